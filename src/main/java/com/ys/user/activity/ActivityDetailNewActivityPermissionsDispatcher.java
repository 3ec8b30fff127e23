/*
 * Routes the camera permission for ActivityDetailNewActivity. showCameraWithPermissionCheck runs
 * showCamera at once if CAMERA is already granted, and otherwise requests it with code 0.
 * onRequestPermissionsResult, called from the activity's own callback, maps that code to
 * showCamera when verifyPermissions accepts the grant results, and to onCameraDenied when it does
 * not.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityDetailNewActivityPermissionsDispatcher {

    private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};
    /**
     * The only request code handled in onRequestPermissionsResult; any other code is ignored.
     */
    private static final int REQUEST_SHOWCAMERA = 0;

    private ActivityDetailNewActivityPermissionsDispatcher() {
    }

    static void showCameraWithPermissionCheck(ActivityDetailNewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void onRequestPermissionsResult(ActivityDetailNewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    target.onCameraDenied();
                }
                break;
            default:
                break;
        }
    }
}
