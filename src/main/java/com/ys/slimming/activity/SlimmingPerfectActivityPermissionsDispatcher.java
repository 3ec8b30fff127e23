/*
 * Runs the activity's camera or album method only after the needed runtime permissions are held.
 * Each WithPermissionCheck method calls the action directly if the permissions are already
 * granted; otherwise it requests them under its own request code. The activity forwards
 * onRequestPermissionsResult here, and the code is mapped back to the action when granted or to
 * the matching denial method when not.
 */
package com.ys.slimming.activity;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SlimmingPerfectActivityPermissionsDispatcher {
    /**
     * These request codes tell the two flows apart when results come back; any other code is
     * ignored.
     */
    private static final int REQUEST_SHOWCAMERA = 23;
    private static final int REQUEST_SHOWPHOTOALBUM = 24;
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA};
    private static final String[] PERMISSION_SHOWPHOTOALBUM = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SlimmingPerfectActivityPermissionsDispatcher() {
    }

    static void showCameraWithPermissionCheck(@NonNull SlimmingPerfectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void showPhotoAlbumWithPermissionCheck(@NonNull SlimmingPerfectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHOTOALBUM)) {
            target.showPhotoAlbum();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOALBUM, REQUEST_SHOWPHOTOALBUM);
        }
    }

    static void onRequestPermissionsResult(@NonNull SlimmingPerfectActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                // The camera opens only when the grant results pass verifyPermissions; otherwise
                // the user is shown the denial toast.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    target.onCameraDenied();
                }
                break;
            case REQUEST_SHOWPHOTOALBUM:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showPhotoAlbum();
                } else {
                    target.onPhotoAlbumDenied();
                }
                break;
            default:
                break;
        }
    }
}
