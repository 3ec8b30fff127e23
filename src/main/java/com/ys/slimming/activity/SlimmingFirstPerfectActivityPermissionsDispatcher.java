/*
 * Gates the activity's camera and photo-album actions behind Android runtime permissions. Each
 * check method runs the action at once if every listed permission is already held; otherwise it
 * asks for the permissions under its own request code. The activity must pass its permission
 * result to onRequestPermissionsResult, which matches the code and runs either the action or the
 * matching denial callback.
 */
package com.ys.slimming.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SlimmingFirstPerfectActivityPermissionsDispatcher {
    /**
     * Codes 8 and 9 must differ so a returned result can be routed to the right action.
     */
    private static final int REQUEST_SHOWCAMERA = 8;

    private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

    private static final int REQUEST_SHOWPHOTOALBUM = 9;

    /**
     * The album opens only once both storage permissions are held.
     */
    private static final String[] PERMISSION_SHOWPHOTOALBUM = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private SlimmingFirstPerfectActivityPermissionsDispatcher() {
    }

    static void showCameraWithPermissionCheck(SlimmingFirstPerfectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void showPhotoAlbumWithPermissionCheck(SlimmingFirstPerfectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHOTOALBUM)) {
            target.showPhotoAlbum();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOALBUM, REQUEST_SHOWPHOTOALBUM);
        }
    }

    static void onRequestPermissionsResult(SlimmingFirstPerfectActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_SHOWCAMERA:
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
        // Results for any other request code are ignored here.
        default:
            break;
        }
    }
}
