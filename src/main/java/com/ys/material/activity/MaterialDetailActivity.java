/*
 * Shows one material album, chosen by the id in the launching Intent, and lets the user like it,
 * follow its owner, download it whole or file by file, and collect single files. setView wires the
 * click handlers and the file adapter, and then initData fetches the detail. After a successful
 * fetch, materialDetail holds the shared state. refreshView draws that state, and the like, follow
 * and download handlers update it locally once their requests return. Actions that touch storage
 * go through MaterialDetailActivityPermissionsDispatcher, which calls back into the
 * NeedsPermission methods or into onSTORAGEDenied.
 */
package com.ys.material.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.material.adapter.MaterialAccessoryDetailListAdapter;
import com.ys.material.adapter.MaterialAccessoryListAdapter;
import com.ys.material.dialog.MaterDownProgressDialog;
import com.ys.material.dialog.ShowMaterialAccessoryDialog;
import com.ys.material.entity.EXPMaterialAccessory;
import com.ys.material.entity.EXPMaterialDetail;
import com.ys.material.entity.EXPMyMaterialInfo;
import com.ys.tools.MessageNotifyTool;
import com.ys.util.CUrl;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;
import core.windget.AutoLoadCircleImageView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the class for the permissions library, whose dispatcher class in this package routes
 * permission results back to the annotated methods below.
 */
@RuntimePermissions
public class MaterialDetailActivity extends CBaseActivity {

    /**
     * Empty until setView reads the "materialId" extra; it is then used as the id for the detail
     * fetch, the like request and the download record.
     */
    private String materialId = "";

    /**
     * Null until the first successful detail fetch, so the handlers that read the owner id or the
     * files check for null first.
     */
    EXPMaterialDetail materialDetail;
    @ViewInject(R.id.header_image)
    AutoLoadCircleImageView header_image;
    @ViewInject(R.id.materialTag_icon)
    AutoLoadCircleImageView materialTag_icon;

    @ViewInject(R.id.attention_btn)
    TextView attention_btn;
    @ViewInject(R.id.user_name)
    TextView user_name;
    @ViewInject(R.id.down_tv)
    TextView down_tv;
    @ViewInject(R.id.support)
    TextView support;
    @ViewInject(R.id.support_image)
    ImageView support_image;

    @ViewInject(R.id.title_tv)
    EditText title_tv;

    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    /**
     * The grid of album files; the picture-mode toggle switches its column count and square cells.
     */
    @ViewInject(com.zxg.common.R.id.stickyNavLayout_scorllView)
    ExGridView listView;
    /**
     * Created in setView and reused by the mode toggle, the preview dialog and every row refresh.
     */
    MaterialAccessoryDetailListAdapter adapter;

    @ViewInject(R.id.pic_change_tv)
    TextView pic_change_tv;

    /**
     * The "materialId" key must match the extra read in setView.
     */
    public static void toActivity(Context context, String materialId) {
        Intent intent = new Intent(context, MaterialDetailActivity.class);
        intent.putExtra("materialId", materialId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.material_detail_activity;
    }

    @Override
    protected void setView() {
        materialId = getIntent().getStringExtra("materialId");
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.support_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                saveUpprot();
            }
        });
        findViewById(R.id.down_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载
                if (materialDetail != null) {
                    // A whole-album download needs storage access. The dispatcher runs
                    // showMaterDownProgressDialog at once if access is already granted, or after
                    // the user grants it.
                    MaterialDetailActivityPermissionsDispatcher.showMaterDownProgressDialogWithPermissionCheck(MaterialDetailActivity.this);
                }

            }
        });
        header_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (materialDetail == null) {
                    return;
                }
                //跳转
                if (materialDetail == null) return;
                // Compares the owner's id with the current user's id: the user's own album opens
                // MaterialInfoActivity, and anyone else's opens UserMaterialInfoActivity for that
                // owner.
                if (materialDetail.user_id .equals(MessageNotifyTool.getUid())) {
                    MaterialInfoActivity.toActivity(context);
                } else {
                    UserMaterialInfoActivity.toActivity(context, materialDetail.user_id);
                }
            }
        });
        //大小图模式切换
        findViewById(R.id.pic_change_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag holds the mode: null means one column in large mode, and
                // "grid" means three square columns in small mode. For example, the first click
                // sees null, switches to three columns with smallModel true, and tags the view
                // "grid". The next click reverts both.
                if (v.getTag() == null) {
                    listView.setmAsSquare(true);
                    listView.setColumnCount(3);
                    adapter.smallModel = true;
                    // The adapter is set again after smallModel changes so that the grid redraws
                    // in the new mode.
                    listView.setAdapter(adapter);
                    v.setTag("grid");
                    pic_change_tv.setText("小图模式");
                } else {
                    listView.setmAsSquare(false);
                    listView.setColumnCount(1);
                    adapter.smallModel = false;
                    listView.setAdapter(adapter);
                    v.setTag(null);
                    pic_change_tv.setText("大图模式");
                }
            }
        });
        //关注
        attention_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAttention();
            }
        });
        // Row callbacks. A tap opens the preview dialog and the download button fetches one file;
        // both pass the storage permission check first. Collecting needs no permission.
        adapter = new MaterialAccessoryDetailListAdapter(context, new MaterialAccessoryListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMaterialAccessory data) {
                MaterialDetailActivityPermissionsDispatcher.showMaterialAccessoryDialogWithPermissionCheck(MaterialDetailActivity.this,  data);
            }

            @Override
            public void onDownload(EXPMaterialAccessory data) {
                MaterialDetailActivityPermissionsDispatcher.materialDownloadWithPermissionCheck(MaterialDetailActivity.this,  data);
            }

            @Override
            public void onCollect(final EXPMaterialAccessory data) {
                //收藏
                saveCollect(data);
            }
        });

        listView.setAdapter(adapter);
        // Sets up the loading, empty and retry views over the grid; initListData uses this helper.
        initLoadViewHelper(listView);

        title_tv.setText("");

    }

    /**
     * Forwards the result to the dispatcher so it can run the pending action or show the denial
     * dialog. Without this forward, a granted request would run nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MaterialDetailActivityPermissionsDispatcher.onRequestPermissionsResult(MaterialDetailActivity.this, requestCode, grantResults);
    }
    /**
     * Opens a dialog over all of the adapter's items, starting from the tapped one. When the
     * dialog closes, the tapped item's row is redrawn.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showMaterialAccessoryDialog( final EXPMaterialAccessory data) {
        new ShowMaterialAccessoryDialog(context, adapter.getmObjects(), data).showDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                adapter.notifyItemChanged(data);
            }
        });
    }

    /**
     * Downloads every file of the album in one progress dialog and records the album as
     * downloaded. It then raises the local download count by one and redraws the header without
     * refetching.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showMaterDownProgressDialog() {
        MaterDownProgressDialog dialog = new MaterDownProgressDialog(context, materialDetail.files);
        dialog.show();
        dialog.startDownLoad();

        EXPMaterialDetail.saveDownLoadMaterial(materialId);
        if (materialDetail != null) {
            materialDetail.down_count++;
            refreshView();
        }
    }

    /**
     * Wraps a single file in a one-element list so that the same progress dialog can download it.
     * Both the album and the file are recorded as downloaded, and both counters rise locally. For
     * example, an album at 5 and a file at 2 show 6 and 3 afterwards.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void materialDownload(EXPMaterialAccessory data) {
        List<EXPMaterialAccessory> files = new ArrayList<EXPMaterialAccessory>();
        files.add(data);
        MaterDownProgressDialog dialog = new MaterDownProgressDialog(context, files);
        dialog.show();
        dialog.startDownLoad();

        EXPMaterialDetail.saveDownLoadMaterial(materialId);
        EXPMaterialAccessory.saveDownloadMaterialAccessory(data.id);
        if (materialDetail != null) {
            materialDetail.down_count++;
            data.down_count = data.down_count + 1;
            adapter.notifyItemChanged(data);
            refreshView();
        }
    }

    /**
     * Runs when storage access is refused. The positive button opens the app's settings through
     * CAppContext, and the negative one only closes the dialog. setCancelable(false) makes the
     * user pick one of the two.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onSTORAGEDenied() {
        new AlertDialog.Builder(this).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                CAppContext.getInstance().getAppDetailSettingIntent(context);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).setMessage("需要开启存储权限，才能正常使用，建议您进行开启").show();
    }

    @Override
    public void initData() {
        initListData();
    }
    /**
     * Set to false after the first successful fetch, so later reloads update in place without the
     * full loading view.
     */
    Boolean isFirstLoad = true;

    protected void initListData() {
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        // On success, the detail replaces materialDetail, the header is redrawn and the file list
        // is replaced. A second request then loads the owner's profile to fill in the avatar,
        // name, follow state and tag icon.
        EXPMaterialDetail.getMaterialDetail(materialId, new PostResultListener<EXPMaterialDetail>() {
            @Override
            public void success(CoreDomain coreDomain, EXPMaterialDetail object) {
                materialDetail = object;
                refreshView();
                helper.restore();
                isFirstLoad = false;
                adapter.clear();
                adapter.addAll(object.files);
                EXPMyMaterialInfo.loadFromServer(object.user_id , new EXPMyMaterialInfo.OnloadCompleteListener() {
                    @Override
                    public void complete(EXPMyMaterialInfo myMaterialInfo) {
                        header_image.load(myMaterialInfo.avatar + "");
                        user_name.setText(myMaterialInfo.user_name + "");
                        header_image.load(myMaterialInfo.avatar + "");
                        if (myMaterialInfo.attentioned) {
                            attention_btn.setSelected(true);
                            attention_btn.setText("已关注");
                        } else {
                            attention_btn.setSelected(false);
                            attention_btn.setText("+关注");
                        }
                        // The follow state is kept as a Boolean tag so that saveAttention knows
                        // whether to add type 1 to its request.
                        attention_btn.setTag(myMaterialInfo.attentioned);
                        // The tag icon is shown only when the profile gives a non-empty icon;
                        // otherwise it is hidden and takes no space.
                        if (!CommonUtil.isNullOrEmpty(myMaterialInfo.user_material_tag_icon)) {
                            materialTag_icon.load(myMaterialInfo.user_material_tag_icon);
                            materialTag_icon.setVisibility(View.VISIBLE);
                        } else {
                            materialTag_icon.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void error(CoreDomain coreDomain, String errString) {
                // Code -3 leads to the empty view, unless files are already listed, in which case
                // the list is kept. Every other error, including a null coreDomain, shows the
                // retry view.
                if (coreDomain != null && coreDomain.getCode() == -3) {

                    if (adapter.getItemCount() > 0) {
                        helper.restore();
                    } else {
                        showEmpty(errString, "initListData");
                    }

                } else {
                    showRetry(errString, "initListData");
                }
            }

        });
    }

    /**
     * Draws the counters, title and like state from materialDetail, and does nothing before the
     * first fetch. A liked album shows the yellow icon with dark orange text; otherwise it shows
     * the default icon with black text.
     */
    public void refreshView() {

        if (materialDetail != null) {
            down_tv.setText(String.format("专辑下载 • %s", materialDetail.down_count + ""));
            support.setText(String.format("赞 • %s", materialDetail.suport + ""));
            title_tv.setText(materialDetail.title);
            if (materialDetail.supported) {
                support_image.setImageResource(R.drawable.icon_support_yellow);
                support.setTextColor(getResources().getColor(com.zxg.common.R.color.darkorange));
            } else {
                support_image.setImageResource(R.drawable.material_detail_activity_icon_support);
                support.setTextColor(Color.BLACK);
            }

        }

    }

    /**
     * Sends a like for this album behind a non-cancelable progress dialog. On success the like
     * count rises by one locally and the liked style is shown; the reply body is not read.
     */
    public void saveUpprot() {
        String url = CUrl.saveSupportMaterial;
        Map<String, String> params = new HashMap<>();
        params.put("id", materialId + "");

        showProgressDialog("", false);
        postData(url, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                if (materialDetail != null) {
                    materialDetail.suport = materialDetail.suport + 1;
                    materialDetail.supported = true;
                    refreshView();
                }
            }

            @Override
            public void error(CoreDomain coreDomain, String errString) {
                closeProgressDialog();
                showToastMsg(errString);
            }
        });
    }

    public void saveAttention() {
        if (materialDetail == null) {
            return;
        }
        String url = CUrl.saveAttentionMaterialUser;
        Map<String, String> params = new HashMap<>();
        params.put("att_id", materialDetail.user_id + "");
        // type=1 is added only when the tag says the owner is already followed; otherwise the
        // parameter is left out.
        if (attention_btn.getTag() != null) {
            if ((Boolean) attention_btn.getTag()) {
                params.put("type", "1");
            }
        }
        postData(url, params, new PostResultListener<String>() {

            @Override
            public void success(CoreDomain coreDomain, String o) {
                // The reply, converted by null2Boolean, becomes the new follow state for both the
                // label and the tag.
                if (CommonUtil.null2Boolean(o)) {
                    attention_btn.setSelected(true);
                    attention_btn.setText("已关注");
                } else {
                    attention_btn.setSelected(false);
                    attention_btn.setText("+关注");
                }
                attention_btn.setTag(CommonUtil.null2Boolean(o));
            }

            @Override
            public void error(CoreDomain coreDomain, String errString) {
                showToastMsg(errString);
            }
        });
    }

    /**
     * Sends type 1 when the file is already collected and 0 otherwise. On success the reply
     * becomes the new collected flag, and the collect count moves one step in that direction. For
     * example, a count of 4 with a true reply becomes 5.
     */
    private void saveCollect(final EXPMaterialAccessory data) {
        // 收藏
        String url = CUrl.saveCollectMaterialAccessory;
        Map<String, String> params = new HashMap<>();
        params.put("id", data.id + "");
        if (CommonUtil.null2Boolean(data.collected)) {
            params.put("type", "1");
        } else {
            params.put("type", "0");
        }

        postData(url, params, new PostResultListener<String>() {

            @Override
            public void success(CoreDomain coreDomain, String s) {
                data.collected = CommonUtil.null2Boolean(s);
                if (data.collected) {
                    data.collect = CommonUtil.null2Int(data.collect) + 1;
                } else {
                    data.collect = CommonUtil.null2Int(data.collect) - 1;
                }
                adapter.notifyItemChanged(data);
            }

            @Override
            public void error(CoreDomain coreDomain, String errString) {
                showToastMsg(errString);
            }
        });
    }
}
