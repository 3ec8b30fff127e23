/*
 * Shows the review details of one material, identified by the id passed in the intent, and lets
 * the user delete it or open it for editing. setView reads the id and wires the attachment grid
 * and the two buttons. initData then fetches the review through MaterialService and fills the text
 * views and grid, relying on the id and load helper that setView prepared. Deleting closes the
 * screen once the server confirms it; on failure the screen stays and a toast shows the message.
 */
package com.ys.material.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.entity.service.MaterialService;
import com.ys.material.adapter.MaterialAccessoryListAdapter;
import com.ys.material.entity.EXPMaterialAccessory;
import com.ys.material.entity.EXPMaterialReview;

import core.po.CoreDomain;
import core.util.PostResultListener;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

public class MaterialReviewInfoActivity extends CBaseActivity {
    @ViewInject(R.id.review_status)
    TextView review_status;
    @ViewInject(R.id.pub_time)
    TextView pub_time;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.review_info)
    TextView review_info;

    @ViewInject(R.id.photos)
    ExGridView photos;

    /**
     * Attachment grid adapter, created in setView with empty callbacks, so tapping, downloading or
     * collecting an attachment does nothing on this screen.
     */
    MaterialAccessoryListAdapter adapter;

    @ViewInject(R.id.scrollView)
    View scrollView;

    @ViewInject(R.id.edit_btn)
    View edit_btn;
    @ViewInject(R.id.del_btn)
    View del_btn;

    /**
     * Read from the intent in setView and used by loading, deleting and editing; getStringExtra
     * gives null when the caller left the extra out.
     */
    String material_id;

    public static void toActivity(Context context, String id) {
        Intent it = new Intent(context, MaterialReviewInfoActivity.class);
        it.putExtra("material_id", id);
        context.startActivity(it);

    }

    @Override
    protected void setView() {
        setHeadText("审核详情");
        material_id = getIntent().getStringExtra("material_id");
        adapter = new MaterialAccessoryListAdapter(context, new MaterialAccessoryListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMaterialAccessory p) {

            }

            @Override
            public void onDownload(EXPMaterialAccessory p) {

            }

            @Override
            public void onCollect(EXPMaterialAccessory p) {

            }
        });
        adapter.setHideBottom(true);
        photos.setAdapter(adapter);
        initLoadViewHelper(scrollView);

        del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A progress dialog with an empty message covers the request, and both callbacks
                // close it before doing anything else.
                showProgressDialog("", false);
                MaterialService.saveDeleteMaterial(material_id, new PostResultListener<String>() {
                    @Override
                    public void success(CoreDomain domain, String data) {
                        closeProgressDialog();
                        // The screen closes only after the server accepts the delete; on error the
                        // user stays here and sees the returned message.
                        finish();
                    }

                    @Override
                    public void error(CoreDomain domain, String msg) {
                        closeProgressDialog();
                        showToastMsg(msg);
                    }
                });
            }
        });
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor for the same id while this screen stays underneath it.
                WriteMaterialActivity.toActivity(context, material_id);
            }
        });

    }

    @Override
    public void initData() {
        // The full-screen loading state covers the scroll view that initLoadViewHelper registered
        // in setView.
        helper.showLoading("正在加载数据");
        MaterialService.getMaterialReview(material_id, new PostResultListener<EXPMaterialReview>() {
            @Override
            public void success(CoreDomain domain, EXPMaterialReview data) {
                helper.restore();
                // Concatenating with "" turns each field into text whatever its type, so a null
                // field shows as "null".
                review_status.setText(data.review_status + "");
                pub_time.setText(data.pub_time + "");
                title_tv.setText(data.title + "");
                review_info.setText(data.review_info + "");

                // Attachments may be absent from the response, and this check keeps a null list
                // away from the adapter.
                if (data.accessorys != null) {
                    adapter.addAll(data.accessorys);
                }

            }

            @Override
            public void error(CoreDomain domain, String msg) {
                // Shows the retry state with the server message, passing the name of this method.
                showRetry(msg, "initData");
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.material_reviewinfo_activity;
    }

}
