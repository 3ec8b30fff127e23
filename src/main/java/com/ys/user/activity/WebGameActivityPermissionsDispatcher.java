/*
 * Runs WebGameActivity.initScreenShotListenManager once READ and WRITE external storage are both
 * held: at once if they are already granted, otherwise after a runtime request whose result the
 * activity must forward to onRequestPermissionsResult. A refusal, or a result for any other
 * request code, does nothing.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WebGameActivityPermissionsDispatcher {
  /**
   * Request code that ties the permission result back to this call.
   */
  private static final int REQUEST_INITSCREENSHOTLISTENMANAGER = 27;

  private static final String[] PERMISSION_INITSCREENSHOTLISTENMANAGER = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private WebGameActivityPermissionsDispatcher() {
  }

  static void initScreenShotListenManagerWithPermissionCheck(WebGameActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITSCREENSHOTLISTENMANAGER)) {
      target.initScreenShotListenManager();
    } else {
        ActivityCompat.requestPermissions(target, PERMISSION_INITSCREENSHOTLISTENMANAGER, REQUEST_INITSCREENSHOTLISTENMANAGER);
    }
  }

  static void onRequestPermissionsResult(WebGameActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITSCREENSHOTLISTENMANAGER:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initScreenShotListenManager();
        }
        break;
      default:
        break;
    }
  }
}
