/*
 * Shows a consent dialog for the app agreement, centred over the Activity that opened it, which
 * back presses and outside taps cannot close. The user can open the agreement text in
 * WebUrlActivity, or agree, which stores the consent flag through MessageNotifyTool and closes the
 * dialog. Declining asks for confirmation and then finishes the Activity. onCreate calls setView
 * after super.onCreate, and setView attaches the click handlers to the injected button fields.
 */
package com.ys.user.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.WebUrlActivity;
import com.ys.util.CUrl;

import core.activity.BaseDialog;

import io.dcloud.H54305372.R;

public class ProtocolDialog extends BaseDialog {

    @ViewInject(R.id.btn_dis_agree)
    private TextView btn_dis_agree;
    @ViewInject(R.id.btn_agree)
    private TextView btn_agree;
    @ViewInject(R.id.btn_protocol)
    private TextView btn_protocol;


    public ProtocolDialog(Activity context) {
        super(context, 0.8, 0.5);
        // Kept so the decline path can finish this Activity, and so the alert and the agreement
        // page can be started from it.
        this.activity=context;
    }
    private final Activity activity;
    @Override
    protected int getContentViewId() {
        return R.layout.protocol_dialog;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Back presses and outside taps cannot close the dialog, so the only ways out are agreeing
        // or quitting through the decline confirmation.
        setCancelable(false);
        setView();
    }

    protected void setView(){
        btn_dis_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining does not close this dialog directly; a second alert says the agreement
                // is required and offers to quit or to return.
                new AlertDialog.Builder(activity).setMessage("为保障您的权益，您需同意云禾协议方可继续").
                        setNegativeButton("不同意并退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses this dialog and then finishes the Activity that hosts
                                // it.
                                ProtocolDialog.this.dismiss();
                                activity.finish();
                            }
                        }).setPositiveButton("我知道", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the alert closes, and the agreement dialog stays up for
                                // another choice.
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is recorded before the dialog closes.
                MessageNotifyTool.setShowAgreementProtocol(true);

                dismiss();
            }
        });
        btn_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page over the dialog, which is still open when the user
                // comes back.
                WebUrlActivity.toActivity(activity, "", new String[]{ CUrl.app_protocol },"true","false");

            }
        });
    }
}
