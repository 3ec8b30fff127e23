/*
 * Gates the two photo entry points of IntegralCardGetActivity behind runtime permissions. Each
 * check method calls the target method at once when all its permissions are held; otherwise it
 * requests them with its own request code. onRequestPermissionsResult uses that code to route the
 * user's answer to showCamera, showPhotoAlbum or the matching denied handler, and ignores any
 * other code.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class IntegralCardGetActivityPermissionsDispatcher {
  /**
   * Request codes 12 and 13 are the only way a permission answer is routed back, so they must stay
   * distinct.
   */
  private static final int REQUEST_SHOWCAMERA = 12;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {
    "android.permission.CAMERA" };

  private static final int REQUEST_SHOWPHOTOALBUM = 13;

  /**
   * The album needs both storage permissions; if either is missing, a request is made for both.
   */
  private static final String[] PERMISSION_SHOWPHOTOALBUM = new String[] {
    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };

  private IntegralCardGetActivityPermissionsDispatcher() {
  }

  static void showCameraWithPermissionCheck(IntegralCardGetActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void showPhotoAlbumWithPermissionCheck(IntegralCardGetActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHOTOALBUM)) {
      target.showPhotoAlbum();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOALBUM, REQUEST_SHOWPHOTOALBUM);
    }
  }

  static void onRequestPermissionsResult(IntegralCardGetActivity target, int requestCode,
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
      // The album opens only when every entry in grantResults is granted; otherwise
      // onPhotoAlbumDenied shows its toast.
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
