/*
 * Shows the store tab of the user home page: a banner of adverts for position "store", a paged
 * store list in floor1, four shortcut menus, a city selector, and a button that opens the user's
 * own store. initView sets up the click handlers and the city label. initData asks the running
 * IndexMainActivity for location permission, then starts the banner request and the user-center
 * request. The banner callbacks reload floor1 from page 1 and end refreshing, while load-more
 * fetches the next floor1 page. The user-center result is kept in userCenter and decides whether
 * the store button shows and whether the apply menu opens or asks for login.
 */
package com.ys.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lljjcoder.style.citylist.CityListSelectActivity;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.ys.base.CAppContext;
import com.ys.base.CBaseFragment;
import com.ys.entity.TopAdvertJson;
import com.ys.event.LocationEvent;
import com.ys.store.activity.ApplyStoreActivity;
import com.ys.store.activity.ManagerStoreActivity;
import com.ys.table.Area;
import com.ys.table.EXPAppMenuShort;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.SearchStoreIndexActivity;
import com.ys.user.activity.ShowStoreSrvItemActivity;
import com.ys.user.activity.StoreMapActivity;
import com.ys.user.activity.WebShareActivity;
import com.ys.user.entity.ExportUserCenter;
import com.ys.user.view.IndexStoreFloor1View;
import com.ys.util.CUrl;
import com.ys.view.CBannerView;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.BorderScrollView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserIndexTab2Fragment extends CBaseFragment implements  BGARefreshLayout.BGARefreshLayoutDelegate
{
    private static final String TAG = "IndexFragment";
    boolean firstLoad = false;
    boolean bannerLoadSuccess = false;

    /**
     * Optional callback that initView calls through createCommolete. When it is null, nothing is
     * notified.
     */
    OnViewCreateListener onViewCreateListener;

    @ViewInject(R.id.bannerView)
    CBannerView cBannerView;
    @ViewInject(R.id.floor1)
    IndexStoreFloor1View floor1;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.myScrollView)
    BorderScrollView myScrollView;

    @ViewInject(R.id.index_menu1)
    ViewGroup index_menu1;
    @ViewInject(R.id.index_menu2)
    ViewGroup index_menu2;
    @ViewInject(R.id.index_menu3)
    ViewGroup index_menu3;
    @ViewInject(R.id.index_menu4)
    ViewGroup index_menu4;

    @ViewInject(R.id.city_tv)
    TextView city_tv;
    @ViewInject(R.id.city_lay)
    View city_lay;

    @ViewInject(R.id.manager_store_tv)
    TextView manager_store_tv;

    private ArrayList<TopAdvertJson> banners;


    public UserIndexTab2Fragment()
    {

    }

    public static UserIndexTab2Fragment getInstance()
    {
        UserIndexTab2Fragment instance = new UserIndexTab2Fragment();
        return instance;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.userindex_tab2_fragment, container, false);
        return view;
    }

    /**
     * Set only by a successful user-center response. While it is null, index_menu3 starts login
     * instead of ApplyStoreActivity.
     */
    ExportUserCenter userCenter;


    @Override
    protected void initView()
    {
        super.initView();

        if(onViewCreateListener != null)
            onViewCreateListener.createCommolete();

        initEventBus();
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        cBannerView.setFocusable(true);
        cBannerView.setFocusableInTouchMode(true);
        cBannerView.requestFocus();

        // The banner takes focus and floor1 refuses it, so focus starts at the banner and not
        // inside the store list.
        floor1.setFocusable(false);
        cBannerView.setOnImageClickListener(new CBannerView.OnImageClickListener()
        {
            @Override
            public void onClick(TopAdvertJson advert)
            {
                // Without a model_name, the web page opened is model_redirect, not url. The url is
                // only checked for "#", so a url of "#" does nothing even when model_redirect is
                // set. An empty model_redirect also does nothing.
                if(CommonUtil.isNullOrEmpty(advert.model_name))
                {
                    if(CommonUtil.null2String(advert.url).equals("#"))
                    {
                    }
                    else
                    {
                        if(CommonUtil.isNullOrEmpty(advert.model_redirect))
                            return;
                        WebShareActivity.toActivity(getContext(), advert.title, new String[]{advert.model_redirect}, "true",
                                advert.share_title,advert.share_content,advert.shareUrl,advert.imageUrl);
                    }
                }
                else
                {
                    EXPAppMenuShort.opnenAppModel(context,advert.emAppMenuType,advert.model_name,advert.model_redirect);
                }
            }
        });

        // The city label uses the user's saved area name first, then the city from the stored
        // location event, then the fixed "广州".
        Area area = CAppContext.getInstance().readUserSelectArea();
        if(area == null)
        {
            LocationEvent locationEvent = CAppContext.getInstance().readLocationEvent();
            if(locationEvent==null)
                city_tv.setText("广州");
            else
                city_tv.setText(locationEvent.getCity() + "");
        }
        else
            city_tv.setText( area.getAreaName() + "");

        city_lay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The province, city and area data must be loaded before the city picker opens. An
                // error shows a toast, and success opens the picker with request code 50, which
                // onActivityResult matches.
                showProgressDialog("正在加载",true);
                Area.loadAll(getActivity(), new Area.OnLoadAearLinstener()
                {
                    @Override
                    public void error() {
                        showToastMsg("加载省市区数据错误，请重试");
                        closeProgressDialog();
                    }

                    @Override
                    public void success()
                    {
                        closeProgressDialog();

                        // The fragment may have detached by the time the load ends. Without this
                        // check the Intent would be built from a null context.
                        if(getActivity() == null)
                            return;
                        Intent intent = new Intent(getActivity(), CityListSelectActivity.class);
                        startActivityForResult(intent, 50);
                    }
                });
            }
        });
        manager_store_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // initUserInfo stores the store id as this view's tag. Before a successful
                // user-center load there is no tag, so the tap is ignored.
                String storeId = (String) v.getTag();
                if(CommonUtil.isNullOrEmpty(storeId))
                    return;

                ManagerStoreActivity.toActivity(context,storeId);
            }
        });

        index_menu1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ShowStoreSrvItemActivity.toActivity(context);
            }
        });

        index_menu2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                SearchStoreIndexActivity.toActivity(context);
            }
        });
        index_menu3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null userCenter means the user-center request has not succeeded, for example
                // while logged out, so login is started instead.
                if(userCenter !=null)
                    ApplyStoreActivity.toActivity(context,userCenter);
                else
                    startLogin();
            }
        });
        index_menu4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                StoreMapActivity.toActivity(context);
            }
        });

        // The banner gets one blank advert so it has an entry before the server list arrives.
        // pareserAll replaces it with the server list.
        banners = new ArrayList<TopAdvertJson>();
        TopAdvertJson advert = new TopAdvertJson();
        advert.imageUrl = "";
        advert.url = "";
        banners.add(advert);
        cBannerView.setData(banners);
    }


    /**
     * 初始化数据
     */
    @Override
    public void initData()
    {
        // Location permission is requested only when IndexMainActivity is running. Otherwise this
        // step is skipped.
        IndexMainActivity indexMainActivity = appContext.getRuningActivity(IndexMainActivity.class);
        if(indexMainActivity!=null)
            indexMainActivity.reqLOCATIONPermission();

        intBannerData();


        if(!firstLoad)
        {
            firstLoad = true;
        }

        // The user-center request runs independently of the banner request and does not touch the
        // refresh indicators.
        initUserInfo();
    }



    private void intBannerData()
    {
        String url = CUrl.getTopAdvert;
        Map<String, String> map = new HashMap<String, String>();
        // Posts position=store to the top-advert URL. Every callback reloads floor1 and stops both
        // refresh indicators.
        map.put("position", "store");
        HttpUtil.post(map, url, new BaseParser<TopAdvertJson>()
        {
            @Override
            public void pareserAll(CoreDomain code, List<TopAdvertJson> list)
            {
                banners.clear();
                cBannerView.setData(list);

                // Every banner answer reloads floor1 from page 1 without a completion callback, so
                // a refresh always resets the store list.
                floor1.loadData(1,0,null);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                bannerLoadSuccess = true;
            }

            @Override
            public void pareserNetWorkError(String msg)
            {
                // A failed request clears isDataLoad but still reloads floor1 and stops the
                // indicators, so the refresh spinner does not stay running.
                isDataLoad = false;

                floor1.loadData(1,0,null);

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg)
            {
                isDataLoad = false;

                floor1.loadData(1,0,null);

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain code, String msg)
            {
                isDataLoad = false;

                floor1.loadData(1,0,null);

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
    {
        // Pull-to-refresh reruns initData in full, including the permission request and the
        // user-center reload.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
    {
        // Copied into a final local so the anonymous completion callback can capture it.
        final BGARefreshLayout refreshLayout_fina = refreshLayout;
        // Requests the page after floor1's current one; if currentPage is 3, page 4 is requested.
        // The callback stops both indicators when the load ends.
        floor1.loadData(floor1.currentPage+1,1,
                new IndexStoreFloor1View.OnLoadCommplete()
        {
            @Override
            public void commplete()
            {
                refreshLayout_fina.endRefreshing();
                refreshLayout_fina.endLoadingMore();
            }
        });

        // The return value follows floor1's loadmore_lay: true while it is not visible, false
        // while it is visible.
        if(floor1.loadmore_lay.getVisibility() != View.VISIBLE) {
            return true;
        }else{
            return  false;
        }
    }

    @Override
    public void onVisableChange(boolean visable)
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 50 matches the city picker started from city_lay. Results other than RESULT_OK, such as
        // a cancel, are ignored.
        if (requestCode==50 && resultCode==Activity.RESULT_OK) {

            if (data == null) {
                return;
            }

            // 返回对象
            CityInfoBean cityInfoBean = (CityInfoBean) data.getExtras().getParcelable("cityinfo");

            if (cityInfoBean == null) {
                return;
            }

            // The chosen city is saved as a level-1 Area with the picker's id and name. initView
            // then shows it through readUserSelectArea ahead of the location city.
            Area area = new Area();
            area.setAreaName(cityInfoBean.getName());
            area.setId(cityInfoBean.getId());
            area.setLevel(1);
            CAppContext.getInstance().saveUserSelectArea(area);
            city_tv.setText(cityInfoBean.getName()+"");
        }
    }

    @Override
    protected void onLoginInEvent()
    {
        // After login, the user center is reloaded so that userCenter and the store button reflect
        // the new account.
        initUserInfo();
    }

    /**
     * Posts an empty parameter map to the user-center URL. Only the success and error-code paths
     * change any state.
     */
    protected void initUserInfo() {
        String url = CUrl.usercenter;
        Map map = new HashMap();
        HttpUtil.post(map, url, new BaseParser<ExportUserCenter>() {
            @Override
            public void pareserAll(CoreDomain code, ExportUserCenter model) {
                userCenter = model;

                // Without a store id the button is hidden with INVISIBLE, which keeps its space in
                // the layout. With a store id it is shown again.
                if(CommonUtil.isNullOrEmpty(model.store_id)) {
                    manager_store_tv.setVisibility(View.INVISIBLE);
                }
                else
                {
                    manager_store_tv.setTag(model.store_id);
                    manager_store_tv.setVisibility(View.VISIBLE);
                }
            }

            // Network and system errors leave userCenter and the store button as they were.
            @Override
            public void pareserNetWorkError(String msg) {
            }

            @Override
            public void pareserSystemError(String msg) {

            }

            @Override
            public void pareserError(CoreDomain code, String msg) {
                // Only code -1 hides the store button. Other error codes leave it unchanged.
                if(code.getCode() == -1L){
                    manager_store_tv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void setOnViewCreateListener(OnViewCreateListener listener)
    {
        this.onViewCreateListener = listener;
    }
    //定义所有回调接口
    public interface OnViewCreateListener
    {
        void createCommolete();

    }
}
