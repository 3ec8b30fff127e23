/*
 * Shows another user's profile header and a list of that user's material groups, with follow and
 * unfollow and a confirmed delete per item. initData runs two separate requests: initInfoData
 * fills the header and stores the follow state in attention_btn's tag, and initListData loads one
 * page of groups. saveAttention reads that tag to choose the request and writes the server's
 * answer back into it, which keeps the tag and the button text in step. Pull-to-refresh reloads
 * the header and page 1, while load-more fetches only the next page, appended because flag is 1.
 */
package com.ys.material.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.material.adapter.MyMaterialListAdapter;
import com.ys.material.entity.EXPMaterialAccessory;
import com.ys.material.entity.EXPMaterialAccessoryGroup;
import com.ys.material.entity.EXPMyMaterialInfo;
import com.ys.util.CUrl;
import com.ys.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.PostResultListener;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMaterialInfoActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.header_image)
    AutoLoadCircleImageView header_image;
    @ViewInject(R.id.username)
    TextView username;
    @ViewInject(R.id.image_sex)
    ImageView image_sex;
    @ViewInject(R.id.attention)
    TextView attention;
    @ViewInject(R.id.fans)
    TextView fans;
    @ViewInject(R.id.downloads)
    TextView downloads;
    @ViewInject(R.id.support)
    TextView support;
    @ViewInject(R.id.attention_btn)
    TextView attention_btn;
    @ViewInject(R.id.materialTag)
    TextView materialTag;
    @ViewInject(com.zxg.common.R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;
    MyMaterialListAdapter adapter;
    @ViewInject(com.zxg.common.R.id.stickyNavLayout_ViewPage)
    private BGARefreshLayout refreshLayout;
    /**
     * Page sent as currentPage; set back to 1 on each refresh and raised by one on each load-more.
     */
    private int currentPage = 1;
    /**
     * 0 makes the next list response replace the rows, 1 makes it append them.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    /**
     * Only requests made before the first successful page call helper.showLoading.
     */
    private boolean isFirstLoad = true;
    /**
     * Sent as toUserId when listing and as att_id when following; a missing extra is sent as the
     * text null.
     */
    private String userId = "";

    /************************  外部打开本窗口方式 ***********************************/

    public static void toActivity(Context context, String userId) {
        Intent intent = new Intent(context, UserMaterialInfoActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }


    /************************ 视图及其他功能相关控制代码段 ***********************************/


    @Override
    protected void setView() {
        setHeadText("TA的素材");
        userId = getIntent().getStringExtra("userId");
        // The header's operate button opens WriteMaterialActivity with an empty argument.
        head_operate.setVisibility(View.VISIBLE);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WriteMaterialActivity.toActivity(context,"");
            }
        });
        attention_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAttention();
            }
        });
        // A group click and an accessory click do the same thing: both open the group's detail by
        // material_id, and the accessory argument is not used.
        adapter = new MyMaterialListAdapter(context, new MyMaterialListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMaterialAccessoryGroup data) {
                MaterialDetailActivity.toActivity(context, data.material_id);
            }

            @Override
            public void onAccessoryClick(EXPMaterialAccessoryGroup data, EXPMaterialAccessory accessory) {
                MaterialDetailActivity.toActivity(context, data.material_id);
            }

            @Override
            public void onDelete(final EXPMaterialAccessoryGroup data) {
                // Only the positive button calls saveDelete; the negative one just dismisses the
                // dialog, so nothing is sent.
                new AlertDialog.Builder(context).setMessage("确定删除吗？").setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveDelete(data);
                    }
                }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();

            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter.setHideDelete(true);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(listView);
    }

    @Override
    public void initData() {
        // Runs at start and again on every pull-to-refresh; it never calls beginRefreshing, so the
        // header and list requests go out directly.
        initInfoData();
        initListData();
    }

    /***************************** 数据加载CALLBACK回调 *****************************/

    private void initInfoData() {
        EXPMyMaterialInfo.loadFromServer(userId, new EXPMyMaterialInfo.OnloadCompleteListener() {
            @Override
            public void complete(EXPMyMaterialInfo data) {
                // Values are concatenated with an empty string so setText always receives a
                // String; a null object field shows as the text null.
                header_image.load(""+data.avatar);
                attention.setText("" + data.attention);
                fans.setText("" + data.fans);
                downloads.setText("" + data.downloads);
                support.setText("" + data.support);
                username.setText("" + data.user_name);
                header_image.load(""+data.avatar);
                // Only an exact match selects the woman icon; any other value, null included,
                // selects the man icon.
                if ("女".equals(data.sex)) {
                    image_sex.setImageResource(R.drawable.material_info_activity_icon_woman);
                } else {
                    image_sex.setImageResource(R.drawable.material_info_activity_icon_man);
                }
                if(data.attentioned){
                    attention_btn.setSelected(true);
                    attention_btn.setText("已关注");
                }else{
                    attention_btn.setSelected(false);
                    attention_btn.setText("+关注");
                }
                // The tag holds the follow state as a Boolean; saveAttention reads it to decide
                // whether to send type=1.
                attention_btn.setTag(data.attentioned);
                if (!CommonUtil.isNullOrEmpty(data.materialTag)) {
                    materialTag.setVisibility(View.VISIBLE);
                    materialTag.setText(data.materialTag);
                } else {
                    materialTag.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The row is removed from the adapter only after the server reports success; on error it stays
     * and the message is shown as a toast.
     */
    private void saveDelete(final EXPMaterialAccessoryGroup data) {
        String exeUrl = CUrl.saveDeleteMaterial;
        Map<String, String> params = new HashMap<String, String>();
        // The group is identified by material_id, the same id used to open its detail screen.
        params.put("id" , "" + data.material_id);
        // The progress dialog is closed in both the success and the error callback.
        showProgressDialog("", false);
        postData(exeUrl, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                adapter.remove(data);
            }

            @Override
            public void error(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(s);
            }
        });
    }

    protected void initListData() {
        String exeUrl = CUrl.getUserMaterialAccessory;
        Map<String, String> params = new HashMap<String, String>();
        params.put("toUserId" , "" + userId);
        params.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, exeUrl, new BaseParser<EXPMaterialAccessoryGroup>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPMaterialAccessoryGroup> listT) {
                // Clears the loading view and stops both indicators whichever gesture started the
                // request.
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh (flag 0) replaces the rows before the new page is added.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page turns load-more off; the empty list is still passed to addAll.
                if (listT.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(listT);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Network and system errors keep the current rows and show the retry view, naming
                // initListData as the method to run again.
                showRetry(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg) {
                showRetry(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                // Code -3 means no data. A refresh clears the rows first; during load-more the rows
                // already shown stay and only load-more is turned off. Other error codes show the
                // retry view.
                if (coreDomain != null && coreDomain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() <= 0) {
                        showEmpty(msg, "initListData");
                    } else {
                        isHasMore = false;
                        helper.restore();
                    }
                } else {
                    showRetry(msg, "initListData");
                }
                // Both indicators stop on every error path, including the -3 branch.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /***************************** 部分自定义CALLBACK及其代码段 *****************************/
    public void saveAttention() {
        String exeUrl = CUrl.saveAttentionMaterialUser;
        Map<String, String> params = new HashMap<String, String>();
        params.put("att_id" , "" + userId);
        // type=1 is added only when the tag is true, meaning the header reported this user as
        // already followed. With no tag yet, because the header has not loaded, or a false tag,
        // type is left out.
        if(attention_btn.getTag()!=null&&(boolean)attention_btn.getTag()) {
            params.put("type" , "1");
        }
        postData(exeUrl, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String s) {
                // The response text is turned into a Boolean and treated as the new follow state.
                // For example, an answer that converts to true shows 已关注, and since the tag
                // becomes true, the next tap sends type=1.
                if(CommonUtil.null2Boolean(s)){
                    attention_btn.setSelected(true);
                    attention_btn.setText("已关注");
                }else{
                    attention_btn.setSelected(false);
                    attention_btn.setText("+关注");
                }
                attention_btn.setTag(CommonUtil.null2Boolean(s));
            }

            @Override
            public void error(CoreDomain coreDomain, String s) {
                // On error the button and its tag keep their previous state.
                showToastMsg(s);
            }
        });
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh goes through initData, so the header is reloaded as well as page 1 of the list.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Only the list is requested here, e.g. from page 3 the request asks for page 4 and the
        // header is left as it is.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    protected int getContentView() {
        return R.layout.user_material_info_activity;
    }

}
