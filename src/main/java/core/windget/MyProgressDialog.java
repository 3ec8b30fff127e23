/*
 * Builds the dialog's content in code: a centred vertical column with a spinner above a white
 * text, on a rounded, translucent black panel, using the mydialog style. The static show opens a
 * dialog, then sets its message and cancel behaviour. setMessage can be called again later to
 * change the text.
 */
package core.windget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zxg.common.R;

/**
 * Waiting dialog: a spinner over an optional message.
 */
public class MyProgressDialog extends Dialog {
    private final TextView message;

    public MyProgressDialog(Context context) {
        super(context, R.style.mydialog);
        // 16 dp of padding in pixels, reused at half size for the corner radius.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: black with alpha 0xCC, about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(pad / 2f);
        content.setBackground(background);
        content.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        // Hidden until setMessage gives a non-empty text.
        message.setVisibility(View.GONE);
        content.addView(message);
        setContentView(content);
    }

    /**
     * Shows a waiting dialog with the message; one that is not cancelable also keeps Back from
     * closing it.
     */
    public static MyProgressDialog show(Context context, String msg, boolean cancelable) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        // The message and flags are set after show. Touches outside never close the dialog,
        // whatever cancelable is.
        dialog.show();
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        if (!cancelable) {
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for Back consumes the key, so it cannot dismiss the dialog;
                    // other keys fall through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        return dialog;
    }

    /**
     * An empty message hides the text.
     */
    public void setMessage(String msg) {
        message.setText(msg);
        message.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
