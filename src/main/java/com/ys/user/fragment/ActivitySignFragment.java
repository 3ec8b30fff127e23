/*
 * Lets a user sign in to an activity with their current location, and lists the users who have
 * signed in as a four-column paged grid. initView reads the activity detail, registers with the
 * shared location source and starts it, and shows either the sign-in panel or the list based on
 * isActivityUser and is_sign. Sign-in posts the location; on success it marks the detail as
 * signed, swaps to the list and reloads it. The list request is built from the activity id and
 * pages with currentPage and flag.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.location.AMapLocation;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.store.entity.EXPActivityUser;
import com.ys.user.adapter.ActivitySignUserListAdapter;
import com.ys.user.entity.EXPActivitiyDetail;
import com.ys.util.CUrl;
import com.ys.util.LocationUtil;
import com.zxg.common.R;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySignFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, LocationUtil.OnLocationListener {

    public static ActivitySignFragment getInstance(EXPActivitiyDetail data) {
        ActivitySignFragment fragment = new ActivitySignFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.activity_sign_fragment, container, false);
    }

    ActivitySignUserListAdapter adapter;

    @ViewInject(io.dcloud.H54305372.R.id.location_lay)
    View location_lay;
    @ViewInject(io.dcloud.H54305372.R.id.location_address)
    TextView location_address;
    @ViewInject(io.dcloud.H54305372.R.id.sign_btn)
    TextView sign_btn;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;

    EXPActivitiyDetail data;

    private int currentPage = 1;
    /**
     * 0 makes the next response replace the grid, and 1 makes it append.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;


    @Override
    protected void initView() {
        // The detail object must be present, because its id, isActivityUser and is_sign are all
        // read in this fragment.
        data = (EXPActivitiyDetail) getArguments().getSerializable("data");

        adapter = new ActivitySignUserListAdapter(context, new ActivitySignUserListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPActivityUser data) {

            }
        });
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        // The listener is added here and removed in onDestroy, so it stays registered for the
        // fragment's lifetime.
        LocationUtil.getInstance().addListener(this);
        LocationUtil.getInstance().start();
        // Members of the activity, or users who have already signed in, see the list. Anyone else
        // sees the location panel with the sign button.
        if (data.isActivityUser) {
            location_lay.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            if (data.is_sign) {
                location_lay.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                location_lay.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }


        sign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSignActivity();
            }
        });

        // Fills in the address from a location already held, so the panel is not blank until the
        // next location callback.
        if (LocationUtil.getInstance().location != null) {
            location_address.setText(LocationUtil.getInstance().location.getAddress());
        }
    }

    @Override
    public void initData() {
        // Resets paging so the first load replaces the grid. The list is requested even while the
        // sign-in panel hides it.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public void onVisableChange(boolean visiable) {

    }

    protected void initListData() {
        String getActivityUserList = CUrl.getActivityUserList;
        Map<String, String> map = new HashMap<>();
        map.put("activityId", data.id + "");
        map.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        // The error callback below checks for a null CoreDomain, and a null one falls through to
        // the empty view.
        postData(getActivityUserList, map, new PostResultListener<List<EXPActivityUser>>() {
            @Override
            public void success(CoreDomain coreDomain, List<EXPActivityUser> reponed) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page marks the end, but addAll still runs, so an empty refresh leaves
                // the grid cleared.
                if (reponed.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(reponed);
            }

            @Override
            public void error(CoreDomain coreDomain, String msg) {
                if (coreDomain != null) {
                    // Code -3 on a refresh drops the old users first. With users still shown it
                    // means there are no more pages. With none shown it shows the empty view.
                    if (coreDomain.getCode() == -3) {
                        if (flag == 0) {
                            adapter.clear();
                        }
                        if (adapter.getItemCount() > 0) {
                            isHasMore = false;
                            helper.restore();
                        } else {
                            showEmpty(msg, "initListData");
                        }
                    } else {
                        showEmpty(msg, "initListData");
                    }
                } else {
                    showEmpty(msg, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The request is sent before isHasMore is returned, so the result reflects earlier pages.
        // For example, after an empty page 2, the next pull asks for page 3 and returns false.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }


    protected void saveSignActivity() {
        String saveSignActivity = CUrl.saveSignActivity;
        Map<String, String> map = new HashMap<>();
        map.put("activityId", data.id + "");
        // Without a held location the request carries only the activity id, and lng, lat and
        // sign_address are left out.
        if (LocationUtil.getInstance().location != null) {
            map.put("lng", LocationUtil.getInstance().location.getLongitude() + "");
            map.put("lat", LocationUtil.getInstance().location.getLatitude() + "");
            map.put("sign_address", LocationUtil.getInstance().location.getAddress() + "");
        }
        // The dialog is closed in every callback, whether the sign-in succeeds or fails.
        showProgressDialog("正在进行签到", false);
        HttpUtil.post(map, saveSignActivity, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain posted, String reponed) {
                showToastMsg(posted.getMessage());
                closeProgressDialog();
                data.is_sign = true;
                location_lay.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                initListData();
            }

            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                // Any failure only shows a toast. is_sign stays false and the panel stays visible,
                // so the user can try again.
                closeProgressDialog();
                showToastMsg(msg);


            }

        });
    }

    @Override
    public void onGetLocationSuccess(AMapLocation aMapLocation) {
        // Updates the shown address on each new fix. The address is not stored here, because
        // saveSignActivity reads the shared location directly.
        location_address.setText(aMapLocation.getAddress());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationUtil.getInstance().removeListener(this);
    }
}
