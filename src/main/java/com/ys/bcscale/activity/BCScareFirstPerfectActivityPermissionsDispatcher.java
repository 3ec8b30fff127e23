/*
 * Runtime-permission gate between BCScareFirstPerfectActivity's picker choice and its camera or
 * album launch. Each check method launches directly when all its permissions are already held, and
 * otherwise requests them with its own code: 4 for camera, 5 for album. The activity forwards the
 * answer to onRequestPermissionsResult, which launches on a full grant or calls the matching
 * denial handler.
 */
package com.ys.bcscale.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BCScareFirstPerfectActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 4;

  private static final int REQUEST_SHOWPHOTOALBUM = 5;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_SHOWPHOTOALBUM = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private BCScareFirstPerfectActivityPermissionsDispatcher() {
  }

  static void showCameraWithPermissionCheck(BCScareFirstPerfectActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void showPhotoAlbumWithPermissionCheck(BCScareFirstPerfectActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHOTOALBUM)) {
      target.showPhotoAlbum();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOALBUM, REQUEST_SHOWPHOTOALBUM);
    }
  }

  /**
   * Request codes other than 4 and 5 fall to the default branch and are ignored.
   */
  static void onRequestPermissionsResult(BCScareFirstPerfectActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      // Launches only when every requested permission was granted; any refusal goes to the denial
      // handler.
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
