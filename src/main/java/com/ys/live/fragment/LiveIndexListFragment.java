/*
 * Shows a pull-to-refresh, paged list of live rooms and opens a room when one is tapped.
 * initListData fetches one page from a URL chosen by grade_type. The refresh and load-more
 * callbacks set currentPage and flag before calling it, so the response handlers know whether to
 * replace or append. A tap first makes sure of the IM login through LiveTools. toRoom then fetches
 * room details, retrying with a password when the server asks for one, and routes to the anchor or
 * audience screen by room status.
 */
package com.ys.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.tencent.qcloud.xiaozhibo.anchor.TCCameraAnchorActivity;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomInfo;
import com.ys.base.CAppContext;
import com.ys.base.CBaseFragment;
import com.ys.live.activity.MyTCAudienceActivity;
import com.ys.live.adapter.LiveListAdapter;
import com.ys.live.dialog.ShowLiveRoomPasswordDialog;
import com.ys.live.entity.EXPLiveRoom;
import com.ys.live.tools.LiveBusiness;
import com.ys.live.tools.LiveTools;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.PostResultListener;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页直播组件
 */
public class LiveIndexListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private LiveListAdapter adapter;
    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;
    /**
     * Page to request next; starts at 1, is raised by load-more and is lowered again when that
     * load fails.
     */
    private int currentPage = 1;
    /**
     * 0 means the next response replaces the list, 1 means it is appended.
     */
    private int flag = 0;
    /**
     * Cleared when a page comes back empty or the server answers with code -3; set back to true
     * only by pull-to-refresh.
     */
    private boolean isHasMore = true;
    private String grade_type;


    /**
     * grade_type travels in the arguments bundle so it survives fragment recreation; onCreateView
     * reads it back.
     */
    public static LiveIndexListFragment getInstance(String grade_type) {
        LiveIndexListFragment fragment = new LiveIndexListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("grade_type",grade_type);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        grade_type=getArguments().getString("grade_type");
        return inflater.inflate(R.layout.live_index_list_fragment, container, false);
    }

    @Override
    protected void initView() {


        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(com.muzhi.camerasdk.R.id.listView);


        adapter = new LiveListAdapter(context, new LiveListAdapter.OnClickListener() {
            @Override
            public void onClick(final EXPLiveRoom data) {

                // Entering a room needs the IM login. When it is absent, log in first and continue
                // to the room only on success; an error text of exactly 未登录 sends the user to the
                // login screen, and any other error is toasted.
                if (!CAppContext.getInstance().isImLogin()) {

                    showProgressDialog("", true);
                    LiveTools.login(new LiveTools.LoginListener() {

                        @Override
                        public void success(String msg) {

                            closeProgressDialog();

                            toRoom(data,"");

                        }

                        @Override
                        public void onError(String msg) {

                            closeProgressDialog();
                         if(msg.equals("未登录")){
                                startLogin();
                            }else {

                             showToastMsg(msg);
                         }
                        }
                    });
                } else {

                    toRoom(data,"");
                }


            }


        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

    }


    /**
     * The first call passes an empty password. A -9 error opens the password dialog and calls back
     * in with the typed password, so a wrong one yields -9 again and reopens the dialog until the
     * user cancels.
     */
    private void toRoom(final EXPLiveRoom data,final  String password) {
        showProgressDialog("", true);
        LiveBusiness.getRoomInfo(data.id,password, new PostResultListener<EXPLiveRoomInfo>() {
            @Override
            public void success(CoreDomain domain, EXPLiveRoomInfo result) {

                closeProgressDialog();

                // Only these two statuses open a room. A live room with a non-empty push_url goes
                // to the camera anchor screen; a live room without one, or any 直播回顾 room, goes to
                // the audience screen.
                if ("直播中".equals(result.room_status) || "直播回顾".equals(result.room_status)) {

                    if ("直播中".equals(result.room_status) && !CommonUtil.isNullOrEmpty(result.push_url)) {

                        TCCameraAnchorActivity.toActivity(context, result.title, result.id, result.push_url, result.play_url);
                    } else {

                        MyTCAudienceActivity.toActivity(context,
                                result.id,
                                result.play_url,
                                result.room_title,
                                result.user_id,
                                result.group_id,
                                result.user_name,
                                result.user_avatar,
                                result.back_img,0f);
                    }
                } else {

                    CommonUtil.showToast(CAppContext.getInstance(), "直播未开始或者已经结束");
                }

            }

            @Override
            public void error(CoreDomain domain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);

                // -9: 房间需要密码
                if(domain!=null&&domain.getCode()==-9l){

                    new ShowLiveRoomPasswordDialog(context, new ShowLiveRoomPasswordDialog.OnCallbckListener() {
                        @Override
                        public void onCommplete(String password) {

                            toRoom(data, password);

                        }

                        @Override
                        public void onCancle() {

                        }
                    }).show();
                }
            }
        });

    }

    @Override
    public void onVisableChange(boolean visable) {


    }

    @Override
    public void initData() {
        currentPage = 1;
        flag = 0;
        this.initListData();

    }

    /**
     * Stays true until the first successful page, so the loading view shows on every attempt up to
     * then, retries after errors included.
     */
    private boolean isFirstLoad=true;

    protected void initListData() {

        String url = CUrl.getLiveRoomList;
        // A null grade_type or 注册用户 keeps the general list URL; any other value switches to the
        // member list URL.
        if(grade_type!=null&&!grade_type.equals("注册用户")){
            url = CUrl.getMemberLiveRoomList;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("live_in", "");

        params.put("currentPage", "" + currentPage);


        if(isFirstLoad){

            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, url, new BaseParser<EXPLiveRoom>() {



            @Override
            public void pareserAll(CoreDomain boInfo, List<EXPLiveRoom> items) {

                helper.restore();

                isFirstLoad=false;

                // On a replace load the list is cleared and scrolled to the top; on load-more the
                // page is just appended.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(items);
                    BGARefreshScrollingUtil.scrollToTop(listView);
                } else {

                    adapter.addAll(items);
                }
                // An empty page stops further paging until a pull-to-refresh sets isHasMore back
                // to true.
                if (items.size() <= 0) {

                    isHasMore = false;
                }

                if (adapter.getItemCount() == 0) {

                    helper.showEmpty("未查询到数据");
                }

                // Both indicators are stopped whichever gesture started the load.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String error) {
                pareserError(null, error);
            }

            @Override
            public void pareserNetWorkError(String error) {
                pareserError(null, error);

            }

            @Override
            public void pareserError(CoreDomain boInfo, String error) {

                helper.restore();

                // A failed refresh empties the list. A failed load-more undoes its page increment:
                // currentPage goes from 2 to 3 before the call and back to 2 here, so the next
                // load-more asks for page 3 again.
                if (flag == 0) {

                    adapter.clear();

                } else {
                    currentPage--;
                }
                if(boInfo!=null&&boInfo.getCode()==-3l){

                    isHasMore=false;
                }
                if (adapter.getItemCount() == 0) {

                    showEmpty(error,"initListData");
                }

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });


    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        this.initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        flag = 1;
        this.initListData();
        return isHasMore;
    }

}
