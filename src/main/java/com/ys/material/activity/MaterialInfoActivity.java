/*
 * Shows the signed-in user's material profile and a paged list of their own published material
 * groups. initData fires two independent requests: one fills the header counters, name, avatar,
 * sex icon and tag, and the other loads list pages into MyMaterialListAdapter. Pull-to-refresh and
 * load-more share initListData and are told apart by the flag field, while currentPage and
 * isHasMore carry paging state between calls. Deleting a group asks for confirmation, posts its
 * material id, and removes it from the adapter only after the server succeeds. An empty list is
 * replaced by a placeholder whose button opens the writing screen.
 */
package com.ys.material.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MaterialInfoActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    @ViewInject(R.id.header_image)
    AutoLoadCircleImageView header_image;

    @ViewInject(R.id.attention)
    TextView attention;

    @ViewInject(R.id.fans)
    TextView fans;

    @ViewInject(R.id.downloads)
    TextView downloads;

    @ViewInject(R.id.support)
    TextView support;


    @ViewInject(R.id.username)
    TextView username;

    @ViewInject(R.id.materialTag)
    TextView materialTag;

    @ViewInject(R.id.image_sex)
    ImageView image_sex;

    @ViewInject(R.id.appbar)
    AppBarLayout appbar;

    MyMaterialListAdapter adapter;

    @ViewInject(com.zxg.common.R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;

    @ViewInject(com.zxg.common.R.id.stickyNavLayout_ViewPage)
    private BGARefreshLayout refreshLayout;

    /**
     * Last page number that loaded successfully. A load-more request asks for currentPage + 1 and
     * only advances this field when the response parses, so a failed load-more asks for the same
     * page again.
     */
    private int currentPage = 1;
    /**
     * It stays 1 after a load-more until the next pull-to-refresh resets it, so any later
     * initListData call behaves as a load-more.
     */
    private int flag = 0;  // 0：代表刷新  1：代表加载
    /**
     * Cleared when a page comes back empty or the server answers code -3 while items are shown;
     * only a pull-to-refresh sets it back to true.
     */
    private boolean isHasMore = true;

    /**
     * Controls the full-screen loading view: it is shown only until the first response parses.
     * Network or system errors leave it true, so the next attempt shows the loading view again.
     */
    private boolean isFirstLoad = true;




    public static void toActivity(Context context) {
        Intent it = new Intent(context, MaterialInfoActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.material_info_activity;
    }


    @Override
    protected void setView() {
        setHeadText("我的素材");
        head_operate.setVisibility(View.VISIBLE);
        head_operate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WriteMaterialActivity.toActivity(context,"");
            }
        });

        findViewById(R.id.collect_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialCollectActivity.toActivity(context);
            }
        });

        findViewById(R.id.attention_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAttentionUserListActivity.toActivity(context);
            }
        });

        findViewById(R.id.manager_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialManagerActivity.toActivity(context);
            }
        });

        // Tapping a group and tapping one of its accessories both open the detail screen for that
        // group's material; deletion goes through a confirmation dialog first.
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
            public void onDelete(EXPMaterialAccessoryGroup data) {
                new AlertDialog.Builder(context).setMessage("确定删除吗？")
                        .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button reaches the server; the negative button
                                // just dismisses the dialog.
                                saveDelete(data);
                            }
                        }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // With the activity as delegate, pull and load-more gestures arrive in
        // onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore below.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(listView);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {


                int abs = Math.abs(verticalOffset);
                if (abs >= appBarLayout.getTotalScrollRange() / 2) {
                    if (abs > appBarLayout.getTotalScrollRange() / 2) {
                        int a = appBarLayout.getTotalScrollRange() / 2;
                        int b = appBarLayout.getTotalScrollRange() / 2;
                    }
                }


            }
        });
    }

    /**
     * Builds a black colour whose alpha is the input colour's alpha scaled by fraction; the
     * input's RGB is discarded. For example, alpha 200 with fraction 0.5 gives argb(100, 0, 0, 0),
     * and alpha 255 with fraction 0.25 gives 63 because the cast truncates 63.75.
     */
    public int changeAlpha(int color, float fraction) {
        int alpha = Color.alpha(color);
        return Color.argb((int)(alpha * fraction), 0, 0, 0);
    }

    @Override
    public void initData() {
        // The header info and the first list page load in parallel, and neither waits for the
        // other.
        initInfoData();
        initListData();
    }


    private void initInfoData() {
        EXPMyMaterialInfo.loadFromServer(new EXPMyMaterialInfo.OnloadCompleteListener() {
            @Override
            public void complete(EXPMyMaterialInfo info) {
                // Each value is concatenated with "", so a null object field is shown as the text
                // "null" rather than throwing.
                header_image.load(info.avatar+"");
                attention.setText(info.attention+"");
                fans.setText(info.fans+"");
                downloads.setText(info.downloads+"");
                support.setText(info.support_me+"");
                username.setText(info.user_name+"");
                header_image.load(info.avatar+"");
                // Only an exact match with the literal shown selects the woman icon; any other
                // value, null included, gets the man icon.
                if("女".equals(info.sex))
                    image_sex.setImageResource(R.drawable.material_info_activity_icon_woman);
                else
                    image_sex.setImageResource(R.drawable.material_info_activity_icon_man);
                // The tag view is hidden rather than left blank when the tag is null or empty.
                if (!CommonUtil.isNullOrEmpty(info.materialTag)) {
                    materialTag.setVisibility(View.VISIBLE);
                    materialTag.setText(info.materialTag);
                }else
                    materialTag.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Sends the group's material id as the id parameter. On success the group is removed from the
     * adapter without reloading the list; on error the progress dialog closes and the server
     * message appears as a toast.
     */
    private void saveDelete(EXPMaterialAccessoryGroup data) {

        String url = CUrl.saveDeleteMaterial;

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", data.material_id + "");

        showProgressDialog("", false);

        postData(url, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String data1) {
                closeProgressDialog();
                adapter.remove(data);
            }

            @Override
            public void error(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    protected void initListData() {
        String getMyMaterialAccessory = CUrl.getMyMaterialAccessory;

        Map<String, String> params = new HashMap<String, String>();
        // On a load-more the request asks for the page after currentPage without changing it yet.
        // For example, after a refresh currentPage is 1, so load-more sends 2, and the success
        // handler then moves currentPage to 2.
        params.put("currentPage", "" + (flag == 1 ? currentPage + 1 : currentPage));
        params.put("type", "2");

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, getMyMaterialAccessory, new BaseParser<EXPMaterialAccessoryGroup>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPMaterialAccessoryGroup> data) {
                // Both the refresh and the load-more indicators are ended, whichever one started
                // the request.
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 1)
                    currentPage++;
                // A refresh replaces the list, while a load-more appends to what is already shown.
                if (flag == 0)
                    adapter.clear();

                // An empty page still flows into addAll and refreshView, so an empty first page
                // shows the placeholder.
                if (data.size() <= 0) {   // 没有数据了，代表不能再加载了
                    isHasMore = false;
                }
                adapter.addAll(data);
                refreshView();
            }

            @Override
            public void pareserNetWorkError(String errorMsg) {
                // Paging fields are left untouched on failure, so running initListData again
                // repeats the same request.
                showRetry(errorMsg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String errorMsg) {
                showRetry(errorMsg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                if (coreDomain != null) {
                    // For server code -3, a refresh clears the list first. If items remain, as
                    // after a load-more past the last page, paging stops and the normal view is
                    // restored; otherwise refreshView below shows the empty placeholder.
                    if (coreDomain.getCode() == -3) {
                        if (flag == 0)
                            adapter.clear();
                        if (adapter.getItemCount() > 0) {
                            isHasMore = false;
                            helper.restore();
                        }
                    }
                }
                refreshView();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

        });

    }

    /**
     * Acts only when the adapter has no items. It swaps in the empty layout with a publish button,
     * relabels that button, centres the content horizontally and sets its top margin to the app
     * bar's height so it sits below the header. When items exist it does nothing.
     */
    void refreshView(){
        if(adapter.getItemCount() <= 0){
            helper.showRetry(R.layout.pioneer_load_empty_view, "您还没有发布素材，赶快去发布吧~", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WriteMaterialActivity.toActivity(context,"");
                }
            });
            TextView btn = (TextView) helper.findViewById(R.id.btn);
            if (btn != null && btn instanceof TextView) {
                btn.setText("去发布");
            }
            LinearLayout retry_content_lay = (LinearLayout) helper.findViewById(R.id.retry_content_lay);
            if(retry_content_lay != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) retry_content_lay.getLayoutParams();
                retry_content_lay.setGravity(Gravity.CENTER_HORIZONTAL);
                // getMeasuredHeight is 0 if the app bar has not been measured yet, in which case
                // no offset is applied.
                layoutParams.setMargins(layoutParams.leftMargin, appbar.getMeasuredHeight()  , layoutParams.rightMargin, layoutParams.bottomMargin);
            }
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts at page 1, switches to refresh mode and re-enables paging before
        // requesting.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The returned isHasMore is the value at the moment initListData returns; an earlier empty
        // page or a code -3 reply makes it false.
        flag = 1;
        initListData();
        return isHasMore;
    }
}
