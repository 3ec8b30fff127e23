/*
 * Routes this activity's runtime permission requests. Each WithPermissionCheck method calls its
 * target directly when every listed permission is already held, and otherwise asks the system with
 * its own request code. onRequestPermissionsResult maps code 2 to the location step and code 3 to
 * startWeight, calling the method on a full grant or the matching denial handler otherwise; any
 * other code is ignored.
 */
package com.ys.bcscale.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BCScaleRecordActivityPermissionsDispatcher {
  private static final int REQUEST_GETLOCATIONPERMISSION = 2;

  private static final String[] PERMISSION_GETLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_STARTWEIGHT = 3;

  /**
   * The weighing set adds the two Bluetooth permissions to the location pair, so a grant for the
   * location step alone does not satisfy it.
   */
  private static final String[] PERMISSION_STARTWEIGHT = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"};

  private BCScaleRecordActivityPermissionsDispatcher() {
  }

  static void getLOCATIONPermissionWithPermissionCheck(BCScaleRecordActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATIONPERMISSION)) {
      target.getLOCATIONPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONPERMISSION, REQUEST_GETLOCATIONPERMISSION);
    }
  }

  static void startWeightWithPermissionCheck(BCScaleRecordActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTWEIGHT)) {
      target.startWeight();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTWEIGHT, REQUEST_STARTWEIGHT);
    }
  }

  static void onRequestPermissionsResult(BCScaleRecordActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOCATIONPERMISSION:
        // Every requested permission must be granted, and a partial grant takes the denial path.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLOCATIONPermission();
        } else {
          target.onLOCATIONDenied();
        }
        break;
      case REQUEST_STARTWEIGHT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startWeight();
        } else {
          target.onStartWeightDenied();
        }
        break;
      default:
        break;
    }
  }
}
