/*
 * Runs PayWebUrlActivity.saveToAlbumCheck only when the read and write external storage
 * permissions are both granted, asking for them first if not. When a permission is missing, the
 * url is stored in a pending request and the system is asked. onRequestPermissionsResult then
 * either grants the pending request, which calls saveToAlbumCheck, or calls onSTORAGEDenied.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PayWebUrlActivityPermissionsDispatcher {
  /**
   * Request code that ties the system's result back to this save; results with any other code are
   * ignored.
   */
  private static final int REQUEST_SAVETOALBUMCHECK = 18;

  private static final String[] PERMISSION_SAVETOALBUMCHECK = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Only one save can wait at a time: a second request before the result replaces the first url.
   * The field is cleared after every result for this code.
   */
  private static GrantableRequest PENDING_SAVETOALBUMCHECK;

  private PayWebUrlActivityPermissionsDispatcher() {
  }

  static void saveToAlbumCheckWithPermissionCheck(PayWebUrlActivity target, String url) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVETOALBUMCHECK)) {
      target.saveToAlbumCheck(url);
    } else {
      PENDING_SAVETOALBUMCHECK = new PayWebUrlActivitySaveToAlbumCheckPermissionRequest(target, url);
      ActivityCompat.requestPermissions(target, PERMISSION_SAVETOALBUMCHECK, REQUEST_SAVETOALBUMCHECK);
    }
  }

  static void onRequestPermissionsResult(PayWebUrlActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVETOALBUMCHECK:
        // verifyPermissions must report every requested permission as granted, so a partial grant
        // counts as a denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SAVETOALBUMCHECK != null) {
            PENDING_SAVETOALBUMCHECK.grant();
          }
        } else {
          target.onSTORAGEDenied();
        }
        PENDING_SAVETOALBUMCHECK = null;
        break;
      default:
        break;
    }
  }

  private static final class PayWebUrlActivitySaveToAlbumCheckPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so a pending request does not keep the activity alive. If the activity has been
     * collected, each action below does nothing.
     */
    private final WeakReference<PayWebUrlActivity> weakTarget;

    private final String url;

    private PayWebUrlActivitySaveToAlbumCheckPermissionRequest(PayWebUrlActivity target, String url) {
      this.weakTarget = new WeakReference<PayWebUrlActivity>(target);
      this.url = url;
    }

    @Override
    public void proceed() {
      PayWebUrlActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SAVETOALBUMCHECK, REQUEST_SAVETOALBUMCHECK);
    }

    @Override
    public void cancel() {
      PayWebUrlActivity target = weakTarget.get();
      if (target == null) return;
      target.onSTORAGEDenied();
    }

    @Override
    public void grant() {
      PayWebUrlActivity target = weakTarget.get();
      if (target == null) return;
      target.saveToAlbumCheck(url);
    }
  }
}
