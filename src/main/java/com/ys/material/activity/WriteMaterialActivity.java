/*
 * Screen for writing a new material post or re-editing an existing one, made of a text description
 * and a row of images. setView reads the optional material_id extra and wires the back, submit and
 * add-image buttons. initData loads the posting note and, when an id is present, fills the form
 * from the server's detail. Images come either from that detail or from the photo picker that
 * takePhoto starts and onActivityResult receives, and each becomes a DelImageview inside
 * image_contain. doSubmmit reads the text and the images' ids back out of those views and posts
 * them.
 */
package com.ys.material.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.ys.base.CBaseActivity;
import com.ys.entity.UpLoadImageBean;
import com.ys.entity.service.MaterialService;
import com.ys.material.entity.EXPMaterialAccessory;
import com.ys.material.entity.EXPMaterialConfig;
import com.ys.material.entity.EXPMaterialDetail;
import com.ys.material.vo.WriteMaterialVo;
import com.ys.util.CUrl;
import com.ys.view.DelImageview;

import core.activity.SeePhotoDialog;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发表画意
 */
public class WriteMaterialActivity extends CBaseActivity {

    @ViewInject(R.id.submmit_btn)
    View submmit_btn;

    @ViewInject(R.id.content)
    private EditText content;

    @ViewInject(R.id.add_image)
    View add_image;

    @ViewInject(R.id.image_contain)
    ViewGroup image_contain;

    @ViewInject(R.id.write_material_note)
    TextView write_material_note;

    @ViewInject(R.id.head_goback)
    View head_goback;

    /**
     * Request code that takePhoto starts the picker with and that onActivityResult checks before
     * reading picked images.
     */
    public static final int SELECT_IMAGE = 2;

    @ViewInject(R.id.head_title)
    protected TextView head_title;

    /**
     * Id of the post being edited; null or empty means a new post, which decides whether initData
     * loads details and whether doSubmmit sends an id.
     */
    String material_id;

    /**
     * Passing a null or empty id opens a blank form for a new post; any other id opens the form
     * for editing that post.
     */
    public static void toActivity(Context context, String id) {
        Intent intent = new Intent(context, WriteMaterialActivity.class);
        intent.putExtra("material_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        material_id = getIntent().getStringExtra("material_id");
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmmit();
            }
        });
        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        // 首先清除默认的图片
        for (int i = 0; i < image_contain.getChildCount(); i++) {
            View v = image_contain.getChildAt(i);
            if (v instanceof DelImageview) {
                image_contain.removeView(v);
            }
        }
    }

    @Override
    public void initData() {
        //请求发布须知
        EXPMaterialConfig.loadFromServer(new EXPMaterialConfig.OnloadCompleteListener() {
            @Override
            public void complete(EXPMaterialConfig data) {
                // Concatenating with "" turns a null note into the text "null" rather than passing
                // null to setText.
                write_material_note.setText(data.write_material_note + "");
            }
        });
        //如果有画意ID 表示重新编辑 编辑的时候需要加载数据到界面上
        if (!CommonUtil.isNullOrEmpty(material_id)) {
            MaterialService.getMaterialDetail(material_id, new PostResultListener<EXPMaterialDetail>() {
                @Override
                public void success(CoreDomain coreDomain, EXPMaterialDetail object) {
                    head_title.setText("重新编辑");
                    content.setText("" + object.title);
                    // Moves the cursor after the loaded text so typing continues at the end.
                    content.setSelection(content.getText().length());
                    // 加载图片
                    if (object.files != null) {
                        for (int i = 0; i < object.files.size(); i++) {
                            EXPMaterialAccessory o = object.files.get(i);
                            final UpLoadImageBean bean = new UpLoadImageBean();
                            DelImageview img = new DelImageview(context);
                            bean.setImageUrl(o.url);
                            // Keeping the server's accessory id on the bean is what lets
                            // getImageIds send this existing image again on submit.
                            bean.setId(o.accessory_id);
                            img.setBean(bean);
                            // Index childCount - 1 inserts before the container's last child, e.g.
                            // with 3 children the image lands at index 2, so that child stays at
                            // the end and images keep the order of the list.
                            image_contain.addView(img, image_contain.getChildCount() - 1, new ViewGroup.LayoutParams(CommonUtil.dip2px(context, 100), CommonUtil.dip2px(context, 100)));
                            img.uploadFile(null);
                            // Tapping an image opens the photo viewer with just that one image.
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    List<String> list = new ArrayList<String>();
                                    list.add(bean.getImageUrl());
                                    new SeePhotoDialog(context, list, bean.getImageUrl()).show();
                                }
                            });
                        }
                    }
                }

                // On a load error the message is shown and the screen closes, so the form is not
                // submitted without the loaded data.
                @Override
                public void error(CoreDomain coreDomain, String msg) {
                    showToastMsg("" + msg);
                    finish();
                }
            });
        }
    }

    /**
     * 获取图片ID
     */
    private List<WriteMaterialVo> getImageIds() {
        List<WriteMaterialVo> accJson = new ArrayList<WriteMaterialVo>();
        // Walks the container in order and keeps only DelImageview children whose bean has a
        // non-empty id, so an image without an id yet is not part of the post; video_id is always
        // sent empty.
        for (int i = 0; i < image_contain.getChildCount(); i++) {
            View v = image_contain.getChildAt(i);
            if (v instanceof DelImageview) {
                DelImageview img = (DelImageview) v;
                if (!CommonUtil.isNullOrEmpty(img.getBean().getId())) {
                    WriteMaterialVo vo = new WriteMaterialVo();
                    vo.accessory_id = img.getBean().getId();
                    vo.video_id = "";
                    accJson.add(vo);
                }
            }
        }
        return accJson;
    }

    /**
     * Validates the text, posts the form to saveMaterialNew and, on success, refreshes any open
     * detail or manager screen before closing.
     */
    private void doSubmmit() {
        // An empty description stops the submit with a toast before any request is made.
        if (content.getText().toString().equals("")) {
            showToastMsg("请填写简单的描述");
            return;
        }
        HashMap<String, String> bodys = new HashMap<String, String>();
        // Only an edit sends id; a new post leaves the key out entirely.
        if (!CommonUtil.isNullOrEmpty(material_id)) {
            bodys.put("id", "" + material_id);
        }
        bodys.put("cat_id", "");
        bodys.put("title", content.getText().toString());
        // accJson is the JSON form of getImageIds, one object per image with an id, e.g. two such
        // images give a two-element array.
        bodys.put("accJson", JSON.toJSONString(getImageIds()));
        // The progress dialog is closed in both the success and the error callback.
        showProgressDialog("正在提交数据", false);
        postData(CUrl.saveMaterialNew, bodys, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String object) {
                closeProgressDialog();
                showToastMsg("" + coreDomain.getMessage());
                //重新加载画意详情 && 刷新画意列表
                MaterialInfoActivity materialInfo = appContext.getRuningActivity(MaterialInfoActivity.class);
                if (materialInfo != null) {
                    materialInfo.initData();
                }
                MaterialManagerActivity materialManager = appContext.getRuningActivity(MaterialManagerActivity.class);
                if (materialManager != null) {
                    materialManager.refreshData();
                }
                finish();
            }

            @Override
            public void error(CoreDomain coreDomain, String msg) {
                // On failure the screen stays open with the entered text and images, so the user
                // can submit again.
                closeProgressDialog();
                showToastMsg("" + msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled picks, missing result data and any other request code.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == SELECT_IMAGE) {
                // Reads back the parameter object under the same key takePhoto stored it with; its
                // image list holds the picked images.
                CameraSdkParameterInfo info = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                ArrayList<String> list = info.getImage_list();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        final UpLoadImageBean bean = new UpLoadImageBean();
                        DelImageview img = new DelImageview(context);
                        // A picked image gets only its path here and no id; it is included on
                        // submit only once its bean carries an id.
                        bean.setImageUrl(list.get(i));
                        img.setBean(bean);
                        // Inserted before the last child, the same way as images loaded in
                        // initData.
                        image_contain.addView(img, image_contain.getChildCount() - 1, new ViewGroup.LayoutParams(CommonUtil.dip2px(context, 100), CommonUtil.dip2px(context, 100)));
                        img.uploadFile(null);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> list = new ArrayList<String>();
                                list.add(bean.getImageUrl());
                                new SeePhotoDialog(context, list, bean.getImageUrl()).show();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the camera SDK picker by class name, passing a new parameter object through the
     * Bundle.
     */
    void takePhoto() {
        int REQUEST_CODE = SELECT_IMAGE;
        Intent intent = new Intent();
        intent.setClassName(getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
        Bundle bundle = new Bundle();
        CameraSdkParameterInfo info = new CameraSdkParameterInfo();
        bundle.putSerializable("extra_camerasdk_parameter", info);
        // The limit is 10 minus every child of image_contain, so with 4 children the picker allows
        // 6 more.
        info.setMax_image((10 - image_contain.getChildCount()));
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);


    }

    @Override
    protected int getContentView() {
        return R.layout.write_material_activity;
    }
}
