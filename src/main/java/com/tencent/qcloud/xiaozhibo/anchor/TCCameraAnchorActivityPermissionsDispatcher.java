/*
 * Handles the anchor camera activity's request for storage and camera permissions.
 * checkPermWithPermissionCheck either proceeds at once or asks the system.
 * onRequestPermissionsResult, which the activity must forward, then finishes the same flow.
 */
package com.tencent.qcloud.xiaozhibo.anchor;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TCCameraAnchorActivityPermissionsDispatcher {
    /**
     * Request code that ties the system's answer back to this permission set.
     */
    private static final int REQUEST_CHECKPERM = 0;
    private static final String[] PERMISSION_CHECKPERM = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};

    private TCCameraAnchorActivityPermissionsDispatcher() {}

    static void checkPermWithPermissionCheck(TCCameraAnchorActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERM)) {
            target.checkPerm();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERM, REQUEST_CHECKPERM);
        }
    }

    static void onRequestPermissionsResult(TCCameraAnchorActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKPERM:
                // Passes only when every grant result is granted; any denial calls checkDenied
                // instead.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkPerm();
                } else {
                    target.checkDenied();
                }
                break;
            default:
                break;
        }
    }
}
