/*
 * Routes the QR screen's save action through a runtime storage permission check.
 * saveImageWithPermissionCheck calls saveImage at once if both permissions are held, and otherwise
 * requests them under REQUEST_SAVEIMAGE. onRequestPermissionsResult receives the result from the
 * activity and calls saveImage if verifyPermissions accepts the grants, or onSTORAGEDenied if it
 * does not.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityQrcodeActivityPermissionsDispatcher {
  private static final int REQUEST_SAVEIMAGE = 1;

  private static final String[] PERMISSION_SAVEIMAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private ActivityQrcodeActivityPermissionsDispatcher() {
  }

  static void saveImageWithPermissionCheck(ActivityQrcodeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMAGE)) {
      target.saveImage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMAGE, REQUEST_SAVEIMAGE);
    }
  }

  static void onRequestPermissionsResult(ActivityQrcodeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVEIMAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.saveImage();
        } else {
          target.onSTORAGEDenied();
        }
        break;
      // Results for any other request code are ignored.
      default:
        break;
    }
  }
}
