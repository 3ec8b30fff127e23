/*
 * Gates showAddDialog on the two Bluetooth permissions. showAddDialogWithPermissionCheck calls it
 * at once when both are held; otherwise it asks the fragment to request them with code 22. The
 * fragment must forward onRequestPermissionsResult here. A code-22 result with every permission
 * granted opens the dialog, and a denial does nothing.
 */
package com.ys.slimming.fragment;

import permissions.dispatcher.PermissionUtils;

final class SlimmingIndexFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWADDDIALOG = 22;

  private static final String[] PERMISSION_SHOWADDDIALOG = new String[] {"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"};

  private SlimmingIndexFragmentPermissionsDispatcher() {
  }

  static void showAddDialogWithPermissionCheck(SlimmingIndexFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWADDDIALOG)) {
      target.showAddDialog();
    } else {
      target.requestPermissions(PERMISSION_SHOWADDDIALOG, REQUEST_SHOWADDDIALOG);
    }
  }

  static void onRequestPermissionsResult(SlimmingIndexFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWADDDIALOG:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showAddDialog();
      }
      break;
      default:
      break;
    }
  }
}
