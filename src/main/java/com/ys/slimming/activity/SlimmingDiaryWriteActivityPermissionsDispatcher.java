/*
 * Checks and requests the two storage permissions for the write screen's photo picker and routes
 * the system's answer back. The check method opens the picker at once when both permissions are
 * held, otherwise it requests them under code 21. onRequestPermissionsResult then calls
 * showPhotoAlbum or onPhotoAlbumDenied on the activity.
 */
package com.ys.slimming.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SlimmingDiaryWriteActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWPHOTOALBUM = 21;

  private static final String[] PERMISSION_SHOWPHOTOALBUM = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private SlimmingDiaryWriteActivityPermissionsDispatcher() {
  }

  static void showPhotoAlbumWithPermissionCheck(SlimmingDiaryWriteActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHOTOALBUM)) {
      target.showPhotoAlbum();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOALBUM, REQUEST_SHOWPHOTOALBUM);
    }
  }

  static void onRequestPermissionsResult(SlimmingDiaryWriteActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWPHOTOALBUM:
      // The picker opens only when every entry in grantResults is a grant; one refusal leads to
      // the denial message.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showPhotoAlbum();
      } else {
        target.onPhotoAlbumDenied();
      }
      break;
      default:
      // Results for any other request code are ignored.
      break;
    }
  }
}
