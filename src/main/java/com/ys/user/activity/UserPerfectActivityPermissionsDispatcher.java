/*
 * Gates the activity's camera and album actions behind runtime permissions. If the permissions are
 * already held, the action runs at once. Otherwise they are requested with code 25 (camera) or 26
 * (album), and onRequestPermissionsResult maps that code back to the action or to its denial
 * callback.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UserPerfectActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 25;

  private static final int REQUEST_SHOWPHOTOALBUM = 26;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_SHOWPHOTOALBUM = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private UserPerfectActivityPermissionsDispatcher() {
  }

  static void showCameraWithPermissionCheck(UserPerfectActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void showPhotoAlbumWithPermissionCheck(UserPerfectActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHOTOALBUM)) {
      target.showPhotoAlbum();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOALBUM, REQUEST_SHOWPHOTOALBUM);
    }
  }

  /**
   * verifyPermissions passes only when every entry in grantResults is granted; request codes other
   * than 25 and 26 are ignored.
   */
  static void onRequestPermissionsResult(UserPerfectActivity target, int requestCode,
      int[] grantResults) {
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
      default:
        break;
    }
  }
}
