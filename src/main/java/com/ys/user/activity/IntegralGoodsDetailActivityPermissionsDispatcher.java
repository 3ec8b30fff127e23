/*
 * Routes the share action through the storage permission check. If read and write storage are both
 * already granted, it calls getSTORAGEPermission right away. Otherwise it requests them with code
 * 14. When the result returns through onRequestPermissionsResult, it calls the granted or the
 * denied method on the activity.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class IntegralGoodsDetailActivityPermissionsDispatcher {
    private static final int REQUEST_GETSTORAGEPERMISSION = 14;

    private static final String[] PERMISSION_GETSTORAGEPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private IntegralGoodsDetailActivityPermissionsDispatcher() {
    }

    static void getSTORAGEPermissionWithPermissionCheck(IntegralGoodsDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSTORAGEPERMISSION)) {
            target.getSTORAGEPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSTORAGEPERMISSION, REQUEST_GETSTORAGEPERMISSION);
        }
    }

    static void onRequestPermissionsResult(IntegralGoodsDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETSTORAGEPERMISSION:
                // Every entry in grantResults must be granted for the share to go ahead; any
                // refusal leads to onSTORAGEDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSTORAGEPermission();
                } else {
                    target.onSTORAGEDenied();
                }
                break;
            // Results for other request codes are left to the activity's superclass call.
            default:
                break;
        }
    }
}
