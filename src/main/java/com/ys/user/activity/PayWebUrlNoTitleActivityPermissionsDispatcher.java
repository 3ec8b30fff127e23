/*
 * Runs saveToAlbumCheck only when both storage permissions are held. If they are missing, it
 * stores a pending request with the image URL and asks the system for them. The answer comes back
 * through the activity's onRequestPermissionsResult. Under request code 19, the pending request is
 * granted if every permission was allowed; otherwise onSTORAGEDenied runs. The pending slot is
 * cleared in both cases.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PayWebUrlNoTitleActivityPermissionsDispatcher {

    /**
     * Must match the code given to requestPermissions so that onRequestPermissionsResult can tell
     * this answer from others.
     */
    private static final int REQUEST_SAVETOALBUMCHECK = 19;

    private static final String[] PERMISSION_SAVETOALBUMCHECK = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * A single static slot; a second request before the system answers replaces the first, so only
     * the latest image URL is saved.
     */
    private static GrantableRequest PENDING_SAVETOALBUMCHECK;

    private PayWebUrlNoTitleActivityPermissionsDispatcher() {
    }

    static void saveToAlbumCheckWithPermissionCheck(PayWebUrlNoTitleActivity target, String imageUrl) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVETOALBUMCHECK)) {
            target.saveToAlbumCheck(imageUrl);
        } else {

            PENDING_SAVETOALBUMCHECK = new PayWebUrlNoTitleActivitySaveToAlbumCheckPermissionRequest(target, imageUrl);
            ActivityCompat.requestPermissions(target, PERMISSION_SAVETOALBUMCHECK, REQUEST_SAVETOALBUMCHECK);

        }
    }

    static void onRequestPermissionsResult(PayWebUrlNoTitleActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVETOALBUMCHECK:
                // The pending null check covers an answer that arrives after the slot was already
                // cleared or was never set.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SAVETOALBUMCHECK != null) {

                        PENDING_SAVETOALBUMCHECK.grant();

                    }
                } else {
                    target.onSTORAGEDenied();
                }
                // Cleared after both granted and denied answers, so a later answer with the same
                // code cannot replay an old save.
                PENDING_SAVETOALBUMCHECK = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity through a WeakReference so the static pending slot does not keep a
     * destroyed activity alive; each callback returns quietly once it has been collected.
     */
    private static final class PayWebUrlNoTitleActivitySaveToAlbumCheckPermissionRequest implements GrantableRequest {

        private final WeakReference<PayWebUrlNoTitleActivity> weakTarget;

        private final String imageUrl;

        private PayWebUrlNoTitleActivitySaveToAlbumCheckPermissionRequest(PayWebUrlNoTitleActivity target, String imageUrl) {
            this.weakTarget = new WeakReference<>(target);
            this.imageUrl = imageUrl;
        }

        @Override
        public void proceed() {
            PayWebUrlNoTitleActivity target = weakTarget.get();
            if (target == null) {

                return;

            }
            // Asks the system again with the same permissions and request code; nothing in this
            // class calls proceed.
            ActivityCompat.requestPermissions(target, PERMISSION_SAVETOALBUMCHECK, REQUEST_SAVETOALBUMCHECK);

        }

        @Override
        public void cancel() {
            PayWebUrlNoTitleActivity target = weakTarget.get();
            if (target == null) {

                return;

            }
            target.onSTORAGEDenied();
        }

        @Override
        public void grant() {
            PayWebUrlNoTitleActivity target = weakTarget.get();
            if (target == null) {

                return;

            }
            // Runs the save with the URL captured when the request was made.
            target.saveToAlbumCheck(imageUrl);
        }
    }
}
