/*
 * Runs the album-save action only once both storage read and write permissions are held.
 * saveToAlbumCheckWithPermissionCheck calls target.saveToAlbumCheck at once when they are granted.
 * Otherwise it parks a pending request in a static field, holding the activity weakly plus the
 * image URL, and asks the system using request code 6. onRequestPermissionsResult, when given that
 * code, either grants the parked request or calls onSTORAGEDenied, then clears it.
 */
package com.ys.elecLive.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ElecLivePicWallActivityPermissionsDispatcher {

    private static final int REQUEST_SAVETOALBUMCHECK = 6;

    /**
     * Both permissions are requested together, and verifyPermissions treats the request as granted
     * only if every result is granted.
     */
    private static final String[] PERMISSION_SAVETOALBUMCHECK = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds at most one request; a second call before the result arrives replaces the first, whose
     * image URL is then lost.
     */
    private static GrantableRequest PENDING_SAVETOALBUMCHECK;

    private ElecLivePicWallActivityPermissionsDispatcher() {
    }

    static void saveToAlbumCheckWithPermissionCheck(ElecLivePicWallActivity target, String imageUrl) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVETOALBUMCHECK)) {
            target.saveToAlbumCheck(imageUrl);
        } else {
            PENDING_SAVETOALBUMCHECK = new ElecLivePicWallActivitySaveToAlbumCheckPermissionRequest(target, imageUrl);
            ActivityCompat.requestPermissions(target, PERMISSION_SAVETOALBUMCHECK, REQUEST_SAVETOALBUMCHECK);
        }
    }

    static void onRequestPermissionsResult(ElecLivePicWallActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVETOALBUMCHECK:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SAVETOALBUMCHECK != null) {
                        PENDING_SAVETOALBUMCHECK.grant();
                    }
                } else {
                    target.onSTORAGEDenied();
                }
                // Cleared on both outcomes so a later result cannot grant a stale request.
                PENDING_SAVETOALBUMCHECK = null;
                break;
            default:
                break;
        }
    }

    private static final class ElecLivePicWallActivitySaveToAlbumCheckPermissionRequest implements GrantableRequest {
        /**
         * Weak so the static pending request does not keep a finished activity alive; each
         * callback returns quietly once the activity has been collected.
         */
        private final WeakReference<ElecLivePicWallActivity> weakTarget;

        private final String imageUrl;

        private ElecLivePicWallActivitySaveToAlbumCheckPermissionRequest(ElecLivePicWallActivity target, String imageUrl) {
            this.weakTarget = new WeakReference<ElecLivePicWallActivity>(target);
            this.imageUrl = imageUrl;
        }

        @Override
        public void proceed() {
            ElecLivePicWallActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_SAVETOALBUMCHECK, REQUEST_SAVETOALBUMCHECK);
        }

        @Override
        public void cancel() {
            ElecLivePicWallActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onSTORAGEDenied();
        }

        @Override
        public void grant() {
            ElecLivePicWallActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.saveToAlbumCheck(imageUrl);
        }
    }
}
