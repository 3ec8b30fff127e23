/*
 * Guards the activity's share action with the read and write external storage permissions. The
 * check method runs the action at once if both are held, and otherwise requests them under its own
 * code. The result, forwarded from the activity, runs the action when the permissions are granted
 * and calls the denial hook when they are not.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class GoodsDetailNewActivityPermissionsDispatcher {
  /**
   * Links a request to its result; other request codes are ignored in onRequestPermissionsResult.
   */
  private static final int REQUEST_GETSTORAGEPERMISSION = 7;
  private static final String[] PERMISSION_GETSTORAGEPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private GoodsDetailNewActivityPermissionsDispatcher() {
  }

  static void getSTORAGEPermissionWithPermissionCheck(GoodsDetailNewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSTORAGEPERMISSION)) {
      target.getSTORAGEPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETSTORAGEPERMISSION, REQUEST_GETSTORAGEPERMISSION);
    }
  }

  static void onRequestPermissionsResult(GoodsDetailNewActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETSTORAGEPERMISSION:
        // Requires every requested permission to be granted; any refused entry goes to the denial
        // hook.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getSTORAGEPermission();
        } else {
          target.onSTORAGEDenied();
        }
        break;
      default:
        break;
    }
  }
}
