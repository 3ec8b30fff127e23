/*
 * Runs each storage-dependent action of MaterialDetailActivity only once read and write access to
 * external storage are granted. Each WithPermissionCheck method calls its action at once when both
 * permissions are held. Otherwise it requests them under its own request code, and an action that
 * takes an accessory first stores a pending request holding that accessory.
 * onRequestPermissionsResult, which the activity must forward, matches the code, runs the pending
 * or direct action on a grant or onSTORAGEDenied on a refusal, and clears any pending slot.
 */
package com.ys.material.activity;

import android.support.v4.app.ActivityCompat;

import com.ys.material.entity.EXPMaterialAccessory;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class MaterialDetailActivityPermissionsDispatcher {
    /**
     * Each action has its own code so that onRequestPermissionsResult can tell which action a
     * result belongs to.
     */
    private static final int REQUEST_MATERIALDOWNLOAD = 15;

    private static final int REQUEST_SHOWMATERDOWNPROGRESSDIALOG = 16;

    private static final int REQUEST_SHOWMATERIALACCESSORYDIALOG = 17;

    private static final String[] PERMISSION_MATERIALDOWNLOAD = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_SHOWMATERDOWNPROGRESSDIALOG = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_SHOWMATERIALACCESSORYDIALOG = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Each slot holds the accessory for the one open request of its action. The slots are static,
     * so a newer request replaces an older one, and they are cleared after each result.
     */
    private static GrantableRequest PENDING_MATERIALDOWNLOAD;

    private static GrantableRequest PENDING_SHOWMATERIALACCESSORYDIALOG;

    private MaterialDetailActivityPermissionsDispatcher() {
    }

    static void showMaterialAccessoryDialogWithPermissionCheck(MaterialDetailActivity target, EXPMaterialAccessory data) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWMATERIALACCESSORYDIALOG)) {
            target.showMaterialAccessoryDialog(data);
        } else {
            PENDING_SHOWMATERIALACCESSORYDIALOG = new MaterialDetailActivityShowMaterialAccessoryDialogPermissionRequest(target, data);
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWMATERIALACCESSORYDIALOG, REQUEST_SHOWMATERIALACCESSORYDIALOG);
        }
    }

    /**
     * No argument needs to be kept, so no pending object is stored; the result handler calls the
     * action on the activity directly.
     */
    static void showMaterDownProgressDialogWithPermissionCheck(MaterialDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWMATERDOWNPROGRESSDIALOG)) {
            target.showMaterDownProgressDialog();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWMATERDOWNPROGRESSDIALOG, REQUEST_SHOWMATERDOWNPROGRESSDIALOG);
        }
    }

    static void materialDownloadWithPermissionCheck(MaterialDetailActivity target, EXPMaterialAccessory data) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MATERIALDOWNLOAD)) {
            target.materialDownload(data);
        } else {
            PENDING_MATERIALDOWNLOAD = new MaterialDetailActivityMaterialDownloadPermissionRequest(target, data);
            ActivityCompat.requestPermissions(target, PERMISSION_MATERIALDOWNLOAD, REQUEST_MATERIALDOWNLOAD);
        }
    }

    static void onRequestPermissionsResult(MaterialDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MATERIALDOWNLOAD:
                // A result counts as granted only if every requested permission was granted; for
                // example, granting read but not write leads to the denial dialog.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_MATERIALDOWNLOAD != null) {
                        PENDING_MATERIALDOWNLOAD.grant();
                    }
                } else {
                    target.onSTORAGEDenied();
                }
                // Cleared whether the result was a grant or a refusal, so a later result cannot
                // replay this accessory.
                PENDING_MATERIALDOWNLOAD = null;
                break;
            case REQUEST_SHOWMATERDOWNPROGRESSDIALOG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showMaterDownProgressDialog();
                } else {
                    target.onSTORAGEDenied();
                }
                break;
            case REQUEST_SHOWMATERIALACCESSORYDIALOG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHOWMATERIALACCESSORYDIALOG != null) {
                        PENDING_SHOWMATERIALACCESSORYDIALOG.grant();
                    }
                } else {
                    target.onSTORAGEDenied();
                }
                PENDING_SHOWMATERIALACCESSORYDIALOG = null;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the activity through a weak reference so that a pending request does not hold a
     * destroyed activity. Each callback returns quietly once the activity is gone. grant runs the
     * single-file download with the saved accessory, proceed requests the permissions again, and
     * cancel shows the denial dialog.
     */
    private static final class MaterialDetailActivityMaterialDownloadPermissionRequest implements GrantableRequest {
        private final WeakReference<MaterialDetailActivity> weakTarget;

        private final EXPMaterialAccessory data;

        private MaterialDetailActivityMaterialDownloadPermissionRequest(MaterialDetailActivity target, EXPMaterialAccessory data) {
            this.weakTarget = new WeakReference<>(target);
            this.data = data;
        }

        @Override
        public void proceed() {
            MaterialDetailActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_MATERIALDOWNLOAD, REQUEST_MATERIALDOWNLOAD);
        }

        @Override
        public void cancel() {
            MaterialDetailActivity target = weakTarget.get();
            if (target == null) return;
            target.onSTORAGEDenied();
        }

        @Override
        public void grant() {
            MaterialDetailActivity target = weakTarget.get();
            if (target == null) return;
            target.materialDownload(data);
        }
    }

    /**
     * Same pattern as the download request, except that grant opens the preview dialog for the
     * saved accessory.
     */
    private static final class MaterialDetailActivityShowMaterialAccessoryDialogPermissionRequest implements GrantableRequest {
        private final WeakReference<MaterialDetailActivity> weakTarget;

        private final EXPMaterialAccessory data;

        private MaterialDetailActivityShowMaterialAccessoryDialogPermissionRequest(MaterialDetailActivity target, EXPMaterialAccessory data) {
            this.weakTarget = new WeakReference<>(target);
            this.data = data;
        }

        @Override
        public void proceed() {
            MaterialDetailActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWMATERIALACCESSORYDIALOG, REQUEST_SHOWMATERIALACCESSORYDIALOG);
        }

        @Override
        public void cancel() {
            MaterialDetailActivity target = weakTarget.get();
            if (target == null) return;
            target.onSTORAGEDenied();
        }

        @Override
        public void grant() {
            MaterialDetailActivity target = weakTarget.get();
            if (target == null) return;
            target.showMaterialAccessoryDialog(data);
        }
    }
}
