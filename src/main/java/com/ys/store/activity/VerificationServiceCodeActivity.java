/*
 * Lets a user enter a service code for a store and submit it to the server. toActivity puts the
 * store id into the Intent, and onCreate reads it back and sets up the header. When the submit
 * button is clicked, doSubmmit rejects an empty code, shows a progress dialog and posts storeId
 * and serviceCode to CUrl.saveVerificationServiceCode. Every response callback closes the dialog
 * and shows a toast; only the success callback also finishes the screen.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class VerificationServiceCodeActivity extends CBaseActivity {


    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;

    @ViewInject(R.id.head_title)
    protected TextView head_title;

    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;

    @ViewInject(R.id.serviceCode)
    EditText serviceCode;

    @ViewInject(R.id.submmit)
    private Button submmit;


    private String store_id;

    /**
     * This is the intended entry point. The extra key "store_id" must match the key that onCreate
     * reads.
     */
    public static void toActivity(Context context, String store_id) {
        Intent intent = new Intent(context, VerificationServiceCodeActivity.class);

        intent.putExtra("store_id", store_id);

        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.verification_servicecode_activity;
    }
    @Override
    protected void setView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The value is null if the Intent carries no "store_id" extra.
        store_id = getIntent().getStringExtra("store_id");

        // The header is configured after super.onCreate; the operate icon is hidden because this
        // screen has no header action.
        head_title.setText("服务码核销");
        head_operate.setVisibility(View.INVISIBLE);
    }

    private void doSubmmit() {
        // Only an exactly empty string is rejected; input made only of spaces is sent as is.
        if(serviceCode.getText().toString().equals("")){
            showToastMsg("请输入核销码");
            return;
        }

        Map<String,String> queryMap=new HashMap<String, String>();

        // The "" + prefix turns a null store_id into the text "null" instead of throwing.
        queryMap.put("storeId",""+store_id);
        queryMap.put("serviceCode",serviceCode.getText().toString());

        showProgressDialog("正在操作",false);

        // The anonymous BaseParser receives the outcome. Network, system and business errors each
        // go to their own callback, and all of them end the same way: close the dialog, then show
        // the message.
        HttpUtil.post(queryMap, CUrl.saveVerificationServiceCode, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String errorCont) {
                closeProgressDialog();
                // The "" + prefix makes a null error text display as "null".
                showToastMsg("" + errorCont);
            }

            @Override
            public void pareserSystemError(String errorCont) {
                closeProgressDialog();
                showToastMsg("" + errorCont);
            }

            @Override
            public void pareserError(CoreDomain dataObj, String errorCont) {
                closeProgressDialog();
                showToastMsg("" + errorCont);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String sucessMsg) {
                closeProgressDialog();
                // The success text comes from the server's CoreDomain message, not from sucessMsg.
                showToastMsg(coreDomain.getMessage());

                finish();
            }
        });
    }


    @Event({R.id.head_goback,R.id.submmit})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.head_goback:
                finish();
                break;
            case R.id.submmit:
                doSubmmit();
                break;
        }
    }


}
