/*
 * Shows an activity's QR code image, title and sign-up deadline from an EXPActivitiyDetail passed
 * in the "data" extra. The header's parentGroup is replaced by a "save image" label. Tapping it
 * saves the QR image to the album, but only after a storage permission check done through
 * ActivityQrcodeActivityPermissionsDispatcher. That dispatcher calls saveImage once the permission
 * is available, or onSTORAGEDenied if it is refused. initData reads the data field that setView
 * fills from the intent.
 */
package com.ys.user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.user.entity.EXPActivitiyDetail;

import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ActivityQrcodeActivity extends CBaseActivity {
    /**
     * data is put as a Serializable extra, because setView reads it back with
     * getSerializableExtra.
     */
    public static void toActivity(Context context, EXPActivitiyDetail data) {
        Intent intent = new Intent(context, ActivityQrcodeActivity.class);
        intent.putExtra("data",data);
        context.startActivity(intent);
    }

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    TextView title_tv;
    AutoLoadImageView qrcodeUrl;
    TextView deadline;
    EXPActivitiyDetail data;
    @Override
    protected void setView() {
        setHeadText("活动二维码");
        data= (EXPActivitiyDetail) getIntent().getSerializableExtra("data");
        // Clears whatever parentGroup already holds so that the save label is its only child.
        parentGroup.removeAllViews();
        TextView rightTextView = new TextView(context);
        rightTextView.setTextColor(Color.BLACK);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setPadding(0, 0, 9, 0);
        rightTextView.setText("保存图片");
        parentGroup.addView(rightTextView);
        // The listener is set on the whole group rather than on the label, so a tap anywhere in
        // the group starts the save.
        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dispatcher rather than calling saveImage directly, so that the
                // storage permissions are checked or requested first.
                ActivityQrcodeActivityPermissionsDispatcher.saveImageWithPermissionCheck(ActivityQrcodeActivity.this);
            }
        });
        title_tv= (TextView) findViewById(R.id.title_tv);
        qrcodeUrl= (AutoLoadImageView) findViewById(R.id.qrcodeUrl);
        deadline= (TextView) findViewById(R.id.deadline);
        initViewListener();
        // INVISIBLE hides head_operate but keeps the space it takes in the header layout.
        head_operate.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        // Concatenating with "" shows a null field as the text "null" instead of throwing.
        title_tv.setText(data.title+"");
        qrcodeUrl.load(data.qrcode_image+"");
        deadline.setText(String.format("报名截止：%s", data.deadline+""));
    }


    private void initViewListener() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qrcode_activity;
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result so that the dispatcher can run saveImage or
        // onSTORAGEDenied for its request.
        ActivityQrcodeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void saveImage() {

        try {
            // Any exception from saving, including a null qrcode_image, is reported as a failure
            // toast.
            CAppContext.getInstance().saveToAlbum(context, data.qrcode_image);
        }catch (Exception e){
            showToastMsg("保存失败");
        }
    }

    @OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onSTORAGEDenied() {
        showToastMsg("保存失败，未开启权限");
    }

}
