/*
 * Shows the interaction tab of the user home page, with a banner of adverts, a grid of app menu
 * entries, and online, offline and floor2 content views, all inside a pull-to-refresh layout.
 * initView sets up the click handling and gives the banner one blank entry. initData then loads
 * the banner adverts for position "interaction" and the "interaction_top" menu list. Every answer
 * to the banner request, whether success or failure, also calls loadData on the three content
 * views and ends the refresh indicators. A pull-to-refresh reruns initData and so reloads the
 * whole page.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.entity.TopAdvertJson;
import com.ys.table.EXPAppMenuShort;
import com.ys.user.activity.WebUrlActivity;
import com.ys.user.adapter.IndexMenuAdapter;
import com.ys.user.view.IndexInteractionFloor2View;
import com.ys.user.view.IndexInteractionOfflineActivityView;
import com.ys.user.view.IndexInteractionOnlineActivityView;
import com.ys.util.CUrl;
import com.ys.view.CBannerView;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.BorderScrollView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserIndexInteractionFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate
{
    private static final String TAG = "UserIndexInteractionFragment";
    boolean firstLoad = false;
    boolean bannerLoadSuccess = false;

    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.myScrollView)
    BorderScrollView myScrollView;

    /**
     * Optional callback that initView calls through createCommolete. When it is null, nothing is
     * notified.
     */
    OnViewCreateListener onViewCreateListener;

    @ViewInject(R.id.bannerView)
    CBannerView cBannerView;
    private ArrayList<TopAdvertJson> banners;
    @ViewInject(R.id.menu)
    ExGridView app_menu;
    private IndexMenuAdapter menuAdapter;

    @ViewInject(R.id.onlineActivityView)
    IndexInteractionOnlineActivityView onlineActivityView;

    @ViewInject(R.id.offlineActivityView)
    IndexInteractionOfflineActivityView offlineActivityView;

    @ViewInject(R.id.floor2)
    IndexInteractionFloor2View floor2;

    public UserIndexInteractionFragment()
    {

    }

    public static UserIndexInteractionFragment getInstance()
    {
        UserIndexInteractionFragment instance = new UserIndexInteractionFragment();
        return instance;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.userindex_interaction_fragment, container, false);
        return view;
    }

    @Override
    protected void initView()
    {
        super.initView();

        // The listener is called before the event bus, the refresh layout and the click handlers
        // are set up.
        if(onViewCreateListener != null)
            onViewCreateListener.createCommolete();

        initEventBus();
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // The banner takes focus and the two activity views refuse it, so focus starts on the
        // banner and not on a content view further down.
        cBannerView.setFocusable(true);
        cBannerView.setFocusableInTouchMode(true);
        cBannerView.requestFocus();

        onlineActivityView.setFocusable(false);
        offlineActivityView.setFocusable(false);
        cBannerView.setOnImageClickListener(new CBannerView.OnImageClickListener()
        {
            @Override
            public void onClick(TopAdvertJson advert)
            {
                // If the advert has a model_name, the app module it names is opened. Otherwise a
                // url of "#" does nothing, an empty url does nothing, and any other url opens in
                // WebUrlActivity with the advert title.
                if(CommonUtil.isNullOrEmpty(advert.model_name))
                {
                    if(CommonUtil.null2String(advert.url).equals("#"))
                    {
                    }
                    else
                    {
                        if(CommonUtil.isNullOrEmpty(advert.url))
                            return;
                        WebUrlActivity.toActivity(context, advert.title, new String[]{advert.url}, "true","false");
                    }
                }
                else
                {
                    EXPAppMenuShort.opnenAppModel(context,advert.emAppMenuType,advert.model_name,advert.model_redirect);
                }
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


        // If an entry has need_login and the user is logged out, login starts instead. Otherwise
        // the entry's enable flag decides between opening the module and showing disable_msg as a
        // toast.
        menuAdapter = new IndexMenuAdapter(getContext(), new IndexMenuAdapter.OnClickListener()
        {
            @Override
            public void onClick(EXPAppMenuShort expams)
            {
                if(expams.need_login && !appContext.isLogin())
                {
                    startLogin();
                    return;
                }

                // enable is a Boolean, so it is checked for null first. Comparing a null Boolean
                // with == true would unbox it and throw. Both null and false show the message.
                if(expams.enable !=null && expams.enable == true)
                    EXPAppMenuShort.opnenAppModel(context,expams.emAppMenuType,expams.model_name,expams.model_redirect);
                else
                    showToastMsg("" + expams.disable_msg);
            }
        });
        app_menu.setAdapter(menuAdapter);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData()
    {
        // The banner request also drives the loading of the content views and the end of
        // refreshing (see intBannerData).
        intBannerData();


        if(!firstLoad)
        {
            firstLoad = true;
        }

        // Each completed load clears the adapter before addAll, so repeated refreshes replace the
        // menu and do not duplicate entries.
        EXPAppMenuShort.loadFromServer("interaction_top", new EXPAppMenuShort.OnloadCompleteListener() {
            @Override
            public void complete(List<EXPAppMenuShort> menus) {
                menuAdapter.clear();
                menuAdapter.addAll(menus);
            }
        });
    }

    /**
     * Posts position=interaction to the top-advert URL. Every callback loads the three content
     * views and stops both refresh indicators.
     */
    private void intBannerData()
    {
        String url = CUrl.getTopAdvert;
        Map<String, String> map = new HashMap<String, String>();
        map.put("position", "interaction");
        HttpUtil.post(map, url, new BaseParser<TopAdvertJson>()
        {
            @Override
            public void pareserAll(CoreDomain code, List<TopAdvertJson> list)
            {
                banners.clear();
                // The list from the server replaces the placeholder banner. bannerLoadSuccess is
                // set only on this path.
                cBannerView.setData(list);

                onlineActivityView.loadData(0,null);
                offlineActivityView.loadData(0,null);
                floor2.loadData(0,null);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                bannerLoadSuccess = true;
            }

            @Override
            public void pareserNetWorkError(String msg)
            {
                // A failed request clears isDataLoad but still loads the content views and stops
                // the indicators, so the refresh spinner does not stay running.
                isDataLoad = false;

                onlineActivityView.loadData(0,null);
                offlineActivityView.loadData(0,null);
                floor2.loadData(0,null);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg)
            {
                isDataLoad = false;

                onlineActivityView.loadData(0,null);
                offlineActivityView.loadData(0,null);
                floor2.loadData(0,null);

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain code, String msg)
            {
                isDataLoad = false;

                onlineActivityView.loadData(0,null);
                offlineActivityView.loadData(0,null);
                floor2.loadData(0,null);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
    {
        // Pull-to-refresh reruns initData. The banner request callbacks stop the indicator later.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
    {
        // Returning false declines load-more, so pulling past the bottom loads nothing on this
        // tab.
        return false;
    }

    @Override
    public void onVisableChange(boolean visable)
    {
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
