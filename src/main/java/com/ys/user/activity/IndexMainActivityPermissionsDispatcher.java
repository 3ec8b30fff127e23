/*
 * Links each permission-gated method of IndexMainActivity to a permission set and a request code.
 * Each WithPermissionCheck method calls the target method directly when all its permissions are
 * already held, and otherwise asks the system. onRequestPermissionsResult then routes the answer
 * by request code alone to the matching granted or denied method, so codes 8 to 11 must differ
 * from any other request the activity issues.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class IndexMainActivityPermissionsDispatcher {
  /**
   * Each permission group has its own code (8 to 11), so results can be told apart in the switch
   * below.
   */
  private static final int REQUEST_GETSTORAGEPERMISSION = 10;

  private static final String[] PERMISSION_GETSTORAGEPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_GETLOCATIONPERMISSION = 8;

  private static final String[] PERMISSION_GETLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_GETPHONESTATEPERMISSION = 9;

  private static final String[] PERMISSION_GETPHONESTATEPERMISSION = new String[] {"android.permission.READ_PHONE_STATE"};

  private static final int REQUEST_SHOWCAMERA = 11;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * Static helpers only; no instances are created.
   */
  private IndexMainActivityPermissionsDispatcher() {
  }

  static void getSTORAGEPermissionWithPermissionCheck(IndexMainActivity target) {
    // The target is called straight away only when every permission in the group is already held;
    // otherwise the system dialog is shown and the answer arrives in onRequestPermissionsResult.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSTORAGEPERMISSION)) {
      target.getSTORAGEPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETSTORAGEPERMISSION, REQUEST_GETSTORAGEPERMISSION);
    }
  }

  static void getLOCATIONPermissionWithPermissionCheck(IndexMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATIONPERMISSION)) {
      target.getLOCATIONPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONPERMISSION, REQUEST_GETLOCATIONPERMISSION);
    }
  }

  static void getPHONESTATEPermissionWithPermissionCheck(IndexMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPHONESTATEPERMISSION)) {
      target.getPHONESTATEPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETPHONESTATEPERMISSION, REQUEST_GETPHONESTATEPERMISSION);
    }
  }

  static void showCameraWithPermissionCheck(IndexMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void onRequestPermissionsResult(IndexMainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETSTORAGEPERMISSION:
      // verifyPermissions decides between the granted method and the denied method for this group.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getSTORAGEPermission();
      } else {
        target.onSTORAGEDenied();
      }
      break;
      case REQUEST_GETLOCATIONPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getLOCATIONPermission();
      } else {
        target.onLOCATIONDenied();
      }
      break;
      case REQUEST_GETPHONESTATEPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getPHONESTATEPermission();
      } else {
        target.onPHONESTATEDenied();
      }
      break;
      case REQUEST_SHOWCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      } else {
        target.onCameraDenied();
      }
      break;
      // Request codes that do not belong to these four groups are ignored here.
      default:
      break;
    }
  }
}
