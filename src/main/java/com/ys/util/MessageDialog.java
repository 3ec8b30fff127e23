/*
 * Static helpers that show AlertDialogs: a single-button alert that cannot be cancelled and passes
 * its click to a caller listener, and a two-button confirm dialog that forwards each button to a
 * callback.
 */
package com.ys.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import io.dcloud.H54305372.R;

public class MessageDialog {

  /**
   * The dialog cannot be dismissed by back or an outside tap, so the positive button is the only
   * way out, and the same click listener is used whether or not it is null.
   */
  public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener click) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton("确定", click);
    builder.setCancelable(false);
    builder.setIcon(R.drawable.jpush_notification_icon);
    builder.create().show();
  }

  /**
   * Receives the dialog instance so that the implementer can act on it from either button.
   */
  public interface MessageDialogCallback {
    public void onConfirm(DialogInterface dialog);

    public void onCancle(DialogInterface dialog);
  }

  public static void showConfirmAlert(Context context, String yesBtn, String noBtn, String title, String message, final MessageDialogCallback callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
          callback.onConfirm(dialog);
        }
      }
    });
    builder.setNegativeButton(noBtn, new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
          callback.onCancle(dialog);
        }
      }
    });
    // A cancelled dialog calls neither onConfirm nor onCancle, because no cancel listener is set.
    builder.setCancelable(true);
    builder.create().show();
  }
}
