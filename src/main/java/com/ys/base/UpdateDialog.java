/*
 * Shows a centered update prompt with the version name and release notes that cannot be cancelled.
 * It reports the chosen button to the listener and then dismisses. When force_update is true, the
 * later button and its divider are removed, leaving only the update button.
 */
package com.ys.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import io.dcloud.H54305372.R;

public class UpdateDialog extends Dialog {

    private OnClickListener listener;
    private String msg,version_name;
    /**
     * Unboxed in onCreate, so it must not be null.
     */
    private Boolean force_update;
    public UpdateDialog(Context context,Boolean force_update,String version_name,String msg,OnClickListener listener) {
        super(context);
        this.version_name=version_name;
        this.msg=msg;
        this.listener=listener;
        this.force_update=force_update;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottom_menu_animation);
        setContentView(R.layout.dialog_updateversion);
        // The back key and outside taps cannot close the dialog; only the two buttons do.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        TextView  update_msg= (TextView) this.findViewById(R.id.updataversion_msg);
        TextView  title= (TextView) this.findViewById(R.id.updataversion_title);
        // version_name "2.1" gives the title 有新版本更新(2.1).
        title.setText(String.format("有新版本更新(%s)",version_name));
        update_msg.setText(msg);
        this.findViewById(R.id.dialog_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; the button then only dismisses.
                if(listener!=null){
                    listener.onCancle();
                }
                UpdateDialog.this.dismiss();
            }
        });
        this.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onUpdate();
                }
                UpdateDialog.this.dismiss();
            }
        });
        if(force_update){
            this.findViewById(R.id.dialog_next).setEnabled(false);
            this.findViewById(R.id.dialog_next).setClickable(false);
            this.findViewById(R.id.dialog_next).setVisibility(View.GONE);
            this.findViewById(R.id.line).setVisibility(View.GONE);
        }

    }


    /**
     * onUpdate runs for dialog_sure and onCancle for dialog_next, each before dismiss.
     */
    public interface OnClickListener {
        void onUpdate();

        void onCancle();
    }

}
