/*
 * Manages the images shown for a store. The existing images are loaded as DelImageview children of
 * image_contain, and images chosen in the external photo picker are appended as new children, each
 * of which starts its own upload. Leaving the screen by back or the header arrow runs doSubmmit.
 * That posts the ids and child positions of the images as JSON and then finishes whatever the
 * outcome. The order of image_contain's children is the order saved, and mCameraSdkParameterInfo
 * carries the picker's state from one launch to the next.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.ys.base.CBaseActivity;
import com.ys.entity.UpLoadImageBean;
import com.ys.store.entity.EXPStoreDisplayInfo;
import com.ys.util.CUrl;
import com.ys.view.DelImageview;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreDisplayInfoActivity extends CBaseActivity {
    /**
     * Read from the intent in setView and sent with both the load and the save request.
     */
    private String store_id;
    public static void toActivity(Context context, String store_id) {
        Intent intent = new Intent(context, StoreDisplayInfoActivity.class);
        intent.putExtra("store_id", store_id);
        context.startActivity(intent);
    }

    @ViewInject(R.id.image_contain)
    ViewGroup image_contain;
    @ViewInject(R.id.add_image_lay)
    ViewGroup add_image_lay;
    @ViewInject(R.id.head_title)
    TextView head_title;
    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    @ViewInject(R.id.head_operate)
    ImageView head_operate;
    /**
     *-----------------------------------相册选照片Parameter-----------------------------------
     **/
    public static final int SELECT_IMAGE = 2;
    /**
     * Sent to the picker and replaced by the copy the picker returns, so each launch passes
     * whatever the previous pick returned.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    @Override
    protected int getContentView() {
        return R.layout.storedisplayinfo_activity;
    }

    /**
     * Walks the children in display order and keeps only DelImageview beans with a non-empty id.
     * The sequence is the child index, so gaps can appear. Example: children A (id 5), B (empty
     * id), C (id 9) give [{5,"0"},{9,"2"}].
     */
    private List<ImageJson> getImageIds() {

        List<ImageJson> list = new ArrayList<>();
        for (int i = 0; i < image_contain.getChildCount(); i++) {
            View childAt = image_contain.getChildAt(i);
            if (childAt instanceof DelImageview) {
                UpLoadImageBean bean = ((DelImageview) childAt).getBean();
                if (!CommonUtil.isNullOrEmpty(bean.getId())) {
                    ImageJson image = new ImageJson();
                    image.setId(bean.getId());
                    image.setSequence("" + i);
                    list.add(image);
                }
            }
        }
        return list;

    }

    /**
     * Every outcome closes the progress dialog and calls the listener if there is one. Server
     * errors show their message as a toast, success shows the domain message, and network and
     * system errors give no toast.
     */
    private void doSubmmit(SubmmitLinstener linstener) {

        HashMap<String, String> map = new HashMap<>();
        map.put("storeId", store_id);
        // fastjson serialises through the getters, giving for example [{"id":"5","sequence":"0"}].
        map.put("imageJson", JSON.toJSONString(getImageIds()));

        showProgressDialog("正在提交数据",false);
        HttpUtil.post(map, CUrl.saveStoreDisplayInfo, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String errorMsg) {
                closeProgressDialog();
                if(linstener!=null)
                linstener.error();
            }

            @Override
            public void pareserSystemError(String errorMsg) {
                closeProgressDialog();
                if(linstener!=null)
                linstener.error();
            }

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(""+errorMsg);
                if(linstener!=null)
                linstener.error();
            }

            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                if(linstener!=null)
                linstener.succress();
            }
        });

    }

    @Override
    protected void setView() {
        store_id=getIntent().getStringExtra("store_id");

        head_title.setText("门店形象管理");
        head_operate.setVisibility(View.INVISIBLE);
        // Clears the container so it holds only images loaded by initData or chosen in the picker.
        image_contain.removeAllViews();
        add_image_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Launches the picker by class name within this application, with the parameters
                // in the extras; the result comes back to onActivityResult under SELECT_IMAGE.
                intent.setClassName(getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                intent.putExtras(mBundle);
                startActivityForResult(intent, SELECT_IMAGE);
            }
        });

        // The back arrow saves first, and both listener outcomes call finish, so a failed save
        // still closes the screen.
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmmit(new SubmmitLinstener() {
                    @Override
                    public void succress() {
                        finish();
                    }

                    @Override
                    public void error() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void initData() {


        // Loads the images already saved for the store. Any failure shows a toast and closes the
        // screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("storeId", store_id);

        showProgressDialog("正在加载",false);
        HttpUtil.post(map, CUrl.getStoreDisplayInfo, new BaseParser<EXPStoreDisplayInfo>() {

            @Override
            public void pareserNetWorkError(String errorMsg) {
                closeProgressDialog();
                showToastMsg(""+errorMsg);
                finish();
            }

            @Override
            public void pareserSystemError(String errorMsg) {
                closeProgressDialog();
                showToastMsg(""+errorMsg);
                finish();
            }

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(""+errorMsg);
                finish();
            }

            @Override
            public void pareserAll(CoreDomain domain, List<EXPStoreDisplayInfo> results) {
                closeProgressDialog();
                // Each saved image becomes a bean carrying its id and URL, so getImageIds includes
                // it in the next save. Loaded images are added with MATCH_PARENT, picked ones with
                // WRAP_CONTENT.
                for (EXPStoreDisplayInfo expStoreDisplayInfo : results) {
                    UpLoadImageBean bean=new UpLoadImageBean();
                    bean.setId(""+expStoreDisplayInfo.imageId);
                    bean.setImageUrl(expStoreDisplayInfo.imageUrl);
                    DelImageview delImageview = new DelImageview(context);
                    delImageview.setBean(bean);
                    image_contain.addView(delImageview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or one that returns no data changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {

                case SELECT_IMAGE:
                    // The picker's returned parameter object replaces the field, and its
                    // image_list holds the chosen paths.
                    mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                    ArrayList<String> image_list = mCameraSdkParameterInfo.getImage_list();
                    if (image_list != null) {
                        for (int i = 0; i < image_list.size(); i++) {
                            UpLoadImageBean b = new UpLoadImageBean();
                            b.setUploadType("3");
                            // Each picked path is appended after the current children, so its
                            // index becomes its sequence. The new bean is created with no id, so
                            // getImageIds skips it until its id is set.
                            DelImageview imageview = new DelImageview(context);
                            b.setImageUrl(image_list.get(i));
                            imageview.setBean(b);
                            image_contain.addView(imageview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            imageview.uploadFile(null);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Does not call the superclass method, so the screen closes only through the listener once the
     * save request ends.
     */
    @Override
    public void onBackPressed() {
        doSubmmit(new SubmmitLinstener() {
            @Override
            public void succress() {
                finish();
            }

            @Override
            public void error() {
                finish();
            }
        });
    }


    /**
     * Callback for doSubmmit: succress after a successful reply, error after any failure.
     */
    public interface SubmmitLinstener {
        void succress();

        void error();
    }


    /**
     * One entry of the imageJson payload: an image id and its position among the container's
     * children.
     */
    public class ImageJson implements Serializable {
        private String id;
        private String sequence;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }
    }

}
