/*
 * Wraps two storage-needing actions of WebUrlActivity: if the permissions are held the action runs
 * at once, otherwise they are requested and the activity must pass the outcome to
 * onRequestPermissionsResult, which runs the action on grant or calls onSTORAGEDenied on refusal.
 */
package com.ys.user.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs WebUrlActivity's storage-permission methods once the permission is granted.
 */
final class WebUrlActivityPermissionsDispatcher {
    /**
     * The request codes tell, when the answer comes back, which action to resume.
     */
    private static final int REQUEST_INITSCREENSHOTLISTENMANAGER = 28;
    private static final int REQUEST_SAVETOALBUMCHECK = 29;
    /**
     * Both actions ask for the same read and write storage pair.
     */
    private static final String[] PERMISSION_SAVETOALBUMCHECK = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Keeps the image url across the asynchronous request; being static, one pending save is held
     * at a time and a second request before the answer replaces it.
     */
    private static String pendingImageUrl;

    private WebUrlActivityPermissionsDispatcher() {
    }

    static void initScreenShotListenManagerWithPermissionCheck(WebUrlActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVETOALBUMCHECK)) {
            target.initScreenShotListenManager();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SAVETOALBUMCHECK, REQUEST_INITSCREENSHOTLISTENMANAGER);
        }
    }

    static void saveToAlbumCheckWithPermissionCheck(WebUrlActivity target, String imageUrl) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVETOALBUMCHECK)) {
            target.saveToAlbumCheck(imageUrl);
        } else {
            pendingImageUrl = imageUrl;
            ActivityCompat.requestPermissions(target, PERMISSION_SAVETOALBUMCHECK, REQUEST_SAVETOALBUMCHECK);
        }
    }

    static void onRequestPermissionsResult(WebUrlActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_INITSCREENSHOTLISTENMANAGER) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.initScreenShotListenManager();
            } else {
                target.onSTORAGEDenied();
            }
            return;
        }
        // Codes from other requests are left alone.
        if (requestCode != REQUEST_SAVETOALBUMCHECK) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.saveToAlbumCheck(pendingImageUrl);
        } else {
            target.onSTORAGEDenied();
        }
        // Cleared after either outcome so a later result cannot reuse an old url.
        pendingImageUrl = null;
    }
}
