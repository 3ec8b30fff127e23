/*
 * Lets a user publish a live broadcast: pick one cropped cover picture, enter a title, create the
 * room on the server and open the anchor camera screen. The picker returns its
 * CameraSdkParameterInfo through onActivityResult, which stores it, puts the picked file on the
 * cover view and starts the upload. Submitting checks the title and cover, then calls
 * LiveBusiness.saveCreateLiveRoom with the cover's id. If the video session has no user yet, it
 * logs in through LiveTools before entering the room. Entering the room finishes this screen, so
 * back does not return to the form.
 */
package com.ys.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.tencent.qcloud.xiaozhibo.anchor.TCCameraAnchorActivity;
import com.tencent.qcloud.xiaozhibo.login.TCUserMgr;
import com.ys.base.CBaseActivity;
import com.ys.entity.UpLoadImageBean;
import com.ys.live.entity.EXPCreateLiveRoom;
import com.ys.live.tools.LiveBusiness;
import com.ys.live.tools.LiveTools;
import com.ys.view.DelImageview;

import core.activity.SeePhotoDialog;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;

import io.dcloud.H54305372.R;

import java.util.ArrayList;

/**
 * 发布直播
 */
public class LiveRoomPubActivity extends CBaseActivity {

    /**
     * Request code that routes the picker's result to the cover handling in onActivityResult.
     */
    public static final int SELECT_ElecLiveAnswer_IMAGE = 1;

    public static void toActivity(Context context){
        context.startActivity(new Intent(context, LiveRoomPubActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.liveroom_pub_activity;
    }

    @ViewInject(R.id.room_title)
    EditText room_title;

    @ViewInject(R.id.btn_submmit)
    View btn_submmit;

    @ViewInject(R.id.cover_add)
    View cover_add;

    @ViewInject(R.id.cover_image)
    DelImageview cover_image;

    @ViewInject(R.id.cover_fd)
    View cover_fd;

    @Override
    protected void setView() {
        setHeadText("发布直播");
        head_operate.setVisibility(View.INVISIBLE);
        cover_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same parameter object is reused across picks, so these settings are applied
                // on every open: one image, single mode and cropping, with crop width 5 and height
                // 3.
                CameraSdkParameterInfo info = mCameraSdkParameterInfo;
                info.setMax_image(1);   //设置只能选择一张
                info.setSingle_mode(true);
                info.setCroper_image(true);
                info.cro_image_width = 5;
                info.cro_image_height = 3;

                Intent intent = new Intent();
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", info);
                intent.putExtras(bundle);
                // The previous selection is emptied before launch, so the picker opens with
                // nothing chosen; the new choice is read back from the result extras.
                info.getImage_list().clear();
                startActivityForResult(intent, SELECT_ElecLiveAnswer_IMAGE);
            }
        });

        btn_submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submmitData();
            }
        });
    }

    @Override
    public void initData() {

    }

    private void submmitData() {

        // Checks run in order and stop at the first problem, so the title message wins when both
        // the title and the cover are missing.
        if (CommonUtil.isNullOrEmpty(room_title)) {
            showToastMsg("请填写直播标题");
            return;
        }
        // The cover check only needs a bean on the view, which onActivityResult sets as soon as a
        // picture is picked.
        if (cover_image.getBean() == null) {
            showToastMsg("请上传直播封面");
            return;
        }

        showProgressDialog("", true);

        LiveBusiness.saveCreateLiveRoom(cover_image.getBean().getId(),
                room_title.getText().toString(), new PostResultListener<EXPCreateLiveRoom>() {
                    @Override
                    public void success(final CoreDomain mCoDomain, final EXPCreateLiveRoom data) {
                        closeProgressDialog();
                        // The server's message is shown on success as well, before any login step.
                        showToastMsg(mCoDomain.getMessage());

                        //尚无视频会话用户时先登录再进入直播间
                        if (CommonUtil.isNullOrEmpty(TCUserMgr.getUserId())) {
                            // A second dialog covers the login and is closed whether the login
                            // succeeds or fails.
                            showProgressDialog("", true);
                            LiveTools.login(new LiveTools.LoginListener() {
                                @Override
                                public void success(String identifier) {
                                    closeProgressDialog();
                                    // The title is read from the field again at this point instead
                                    // of being captured at submit time.
                                    toRoom(room_title.getText().toString(), data);
                                }

                                @Override
                                public void onError(String msg) {
                                    closeProgressDialog();
                                    // The not-logged-in message from the login step hands over to
                                    // startLogin; any other message is only shown.
                                    if (msg.equals("未登录")) {
                                        startLogin();
                                    } else {
                                        showToastMsg(msg);
                                    }
                                }
                            });
                        } else {
                            toRoom(room_title.getText().toString(), data);
                        }
                    }

                    @Override
                    public void error(CoreDomain mCoDomain, String msg) {
                        closeProgressDialog();
                        showToastMsg(msg);
                    }
                });
    }

    private void toRoom(String title, EXPCreateLiveRoom data){
        // The anchor screen receives the new room's id and the server's push and accelerate URLs
        // unchanged.
        TCCameraAnchorActivity.toActivity(context, title, data.room_id, data.pushURL, data.accelerateURL);
        finish();
    }

    /**
     * Holds the picker settings and, after a pick, the picker's returned state, including its
     * image list.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without data leaves the current cover as it was.
        if (resultCode != RESULT_OK || null == data) {
            return;
        }
        switch (requestCode) {
            case SELECT_ElecLiveAnswer_IMAGE:
                Bundle bundleCameraSdk = data.getExtras();
                // The returned object replaces the stored one, so the next open starts from it.
                mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundleCameraSdk.
                        getSerializable("extra_camerasdk_parameter");
                final ArrayList<String> imageList = mCameraSdkParameterInfo.getImage_list();
                // Only the first image is used; an empty or missing list changes nothing.
                if (imageList != null && imageList.size() > 0) {
                    final UpLoadImageBean bean = new UpLoadImageBean();
                    bean.setUploadType("3");
                    bean.setImageUrl(imageList.get(0));
                    bean.setHideDelete(false);
                    cover_image.setBean(bean);
                    cover_image.uploadFile(new DelImageview.OnUploadCommpleteListener() {
                        @Override
                        public void commplete(UpLoadImageBean bean) {
                            // cover_fd is hidden only after the upload callback fires.
                            cover_fd.setVisibility(View.GONE);

                        }
                    });
                    final ArrayList<String> allURLS = new ArrayList<>();
                    allURLS.add("file://" + bean.getImageUrl());
                    cover_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SeePhotoDialog seeDialog = new SeePhotoDialog(context, allURLS,
                                    "file://" + bean.getImageUrl());
                            seeDialog.show();
                        }
                    });
                }
                break;
        }
    }
}
