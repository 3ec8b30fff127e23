/*
 * Guards two calls on WebShareActivity, initScreenShotListenManager and saveToAlbumCheck, each of
 * which runs at once when READ and WRITE external storage are held; otherwise a runtime request
 * goes out with its own request code. The activity forwards onRequestPermissionsResult here, which
 * runs the call on grant and onSTORAGEDenied on refusal. A permission request cannot carry
 * arguments, so the image URL for saving is kept in a static pending request until the result
 * comes back.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WebShareActivityPermissionsDispatcher {
  private static final int REQUEST_INITSCREENSHOTLISTENMANAGER = 28;

  private static final String[] PERMISSION_INITSCREENSHOTLISTENMANAGER = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_SAVETOALBUMCHECK = 29;

  private static final String[] PERMISSION_SAVETOALBUMCHECK = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * A single slot: a second save request made before the first result arrives replaces the first
   * URL.
   */
  private static GrantableRequest PENDING_SAVETOALBUMCHECK;

  private WebShareActivityPermissionsDispatcher() {
  }

  static void initScreenShotListenManagerWithPermissionCheck(WebShareActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITSCREENSHOTLISTENMANAGER)) {
      target.initScreenShotListenManager();
    } else {
        ActivityCompat.requestPermissions(target, PERMISSION_INITSCREENSHOTLISTENMANAGER, REQUEST_INITSCREENSHOTLISTENMANAGER);
    }
  }

  static void saveToAlbumCheckWithPermissionCheck(WebShareActivity target, String imageUrl) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVETOALBUMCHECK)) {
      target.saveToAlbumCheck(imageUrl);
    } else {
      PENDING_SAVETOALBUMCHECK = new WebShareActivitySaveToAlbumCheckPermissionRequest(target, imageUrl);
        ActivityCompat.requestPermissions(target, PERMISSION_SAVETOALBUMCHECK, REQUEST_SAVETOALBUMCHECK);
    }
  }

  static void onRequestPermissionsResult(WebShareActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITSCREENSHOTLISTENMANAGER:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initScreenShotListenManager();
        } else {
          target.onSTORAGEDenied();
        }
        break;
      case REQUEST_SAVETOALBUMCHECK:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SAVETOALBUMCHECK != null) {
            PENDING_SAVETOALBUMCHECK.grant();
          }
        } else {
          target.onSTORAGEDenied();
        }
        // Cleared after both outcomes, so a later result cannot save a stale URL.
        PENDING_SAVETOALBUMCHECK = null;
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending request does not keep it alive, and each method returns
   * quietly once the activity is gone. proceed re-sends the request and cancel reports denial;
   * this class itself only calls grant.
   */
  private static final class WebShareActivitySaveToAlbumCheckPermissionRequest implements GrantableRequest  {
    private final WeakReference<WebShareActivity> weakTarget;

    private final String imageUrl;

    private WebShareActivitySaveToAlbumCheckPermissionRequest(WebShareActivity target,
        String imageUrl) {
      this.weakTarget = new WeakReference<WebShareActivity>(target);
      this.imageUrl = imageUrl;
    }

    @Override
    public void proceed() {
      WebShareActivity target = weakTarget.get();
      if (target == null) return;
        ActivityCompat.requestPermissions(target, PERMISSION_SAVETOALBUMCHECK, REQUEST_SAVETOALBUMCHECK);
    }

    @Override
    public void cancel() {
      WebShareActivity target = weakTarget.get();
      if (target == null) return;
      target.onSTORAGEDenied();
    }

    @Override
    public void grant() {
      WebShareActivity target = weakTarget.get();
      if (target == null) return;
      target.saveToAlbumCheck(imageUrl);
    }
  }
}
