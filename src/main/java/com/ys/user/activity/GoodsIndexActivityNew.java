/*
 * Shows a shop screen with a collapsing header holding an advert banner, and a tab strip over a
 * ViewPager with one GoodsGridListFragment tab per goods class. The search keyword comes in the
 * launching Intent. setView reads it and wires the back, search and banner handlers. initData then
 * loads the class list through EXPGoodsClassList.loadFromServer and posts the advert request. When
 * classes arrive, intPages builds a fragment per class carrying the current keyword and installs a
 * new adapter. Relaunching with a new Intent goes through onNewIntent, which replaces the keyword,
 * pushes it to every existing fragment and makes each one reload.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseActivity;
import com.ys.entity.FragmentBean;
import com.ys.entity.TopAdvertJson;
import com.ys.table.EXPAppMenuShort;
import com.ys.user.entity.EXPGoodsClassList;
import com.ys.user.fragment.GoodsGridListFragment;
import com.ys.util.CUrl;
import com.ys.view.CBannerView;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.MyLogger;
import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类列表信息
 */
public class GoodsIndexActivityNew extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.pager)
    ViewPager mViewPager;

    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;

    @ViewInject(R.id.bannerView)
    CBannerView cBannerView;

    @ViewInject(R.id.refreshLayoutP)
    BGARefreshLayout refreshLayout;

    @ViewInject(R.id.toolbarLayout)
    CollapsingToolbarLayout toolbarLayout;

    @ViewInject(R.id.appbar)
    AppBarLayout appbar;

    @ViewInject(R.id.head_goback)
    ImageView head_goback;

    @ViewInject(R.id.tv_search)
    TextView tv_search;

    @ViewInject(R.id.search_edit)
    EditText search_edit;

    private PagerAdapter1 adapter;
    private ArrayList<TopAdvertJson> banners;

    /**
     * One FragmentBean per tab, filled by intPages and walked by refreshAllData to update every
     * fragment.
     */
    List<FragmentBean> datas = new ArrayList<>();

    public static void toActivity(Context context, String keyWord) {
        Intent intent = new Intent(context, GoodsIndexActivityNew.class);
        intent.putExtra("keyWord", keyWord);
        context.startActivity(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        keyWord = intent.getStringExtra("keyWord");
        refreshAllData();
    }

    @Override
    protected int getContentView() {
        return R.layout.goods_index_activity_new;
    }

    /**
     * Current search term. It starts empty and is replaced by the Intent extra in setView and
     * onNewIntent, where it becomes null if that extra is absent.
     */
    private String keyWord = "";

    @Override
    protected void setView() {
        keyWord = getIntent().getStringExtra("keyWord");
        search_edit.setText(keyWord);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the search box or the search label opens the class list with an empty argument;
        // neither one sends the text in the box.
        search_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsClassListActivity.toActivity(context, "");
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsClassListActivity.toActivity(context, "");
            }
        });


        cBannerView.setFocusable(true);
        cBannerView.setFocusableInTouchMode(true);
        cBannerView.requestFocus();
        cBannerView.setHeightRatio(0.5f);
        cBannerView.setOnImageClickListener(new CBannerView.OnImageClickListener() {
            @Override
            public void onClick(TopAdvertJson advertJson) {

                // Same advert routing as the older shop screen: no model name means open the url
                // in a web page unless it is empty or "#", otherwise open the in-app module.
                if (CommonUtil.isNullOrEmpty(advertJson.model_name)) {
                    if (CommonUtil.null2String(advertJson.url).equals("#") || CommonUtil.isNullOrEmpty(advertJson.url)) {
                        return;
                    }
                    WebUrlActivity.toActivity(context, advertJson.title, new String[]{advertJson.url}, "true", "false");
                } else {
                    EXPAppMenuShort.opnenAppModel(context, advertJson.emAppMenuType, advertJson.model_name, advertJson.model_redirect);
                }
            }
        });

        // A single empty advert gives the banner something to show until intBannerData replaces
        // it.
        banners = new ArrayList<>();
        TopAdvertJson tmp = new TopAdvertJson();
        tmp.imageUrl = "";
        tmp.url = "";
        banners.add(tmp);
        cBannerView.setData(banners);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // With auto load-more off and onBGARefreshLayoutBeginLoadingMore returning false, the
        // layout does no paging.
        refreshLayout.setEnableAutoLoadMore(false);


    }


    /**
     * Tabs are not rebuilt here; each existing fragment gets the new keyword and reloads. The
     * casts hold because intPages puts only GoodsGridListFragment instances into datas.
     */
    private void refreshAllData() {
        hideSoftKeyboard();
        search_edit.setText(keyWord);
        for (FragmentBean fragmentBean : datas) {
            ((GoodsGridListFragment) fragmentBean.getFragment()).setKeyWord(keyWord);
            ((GoodsGridListFragment)fragmentBean.getFragment()).initData();
        }
    }


    @Override
    public void initData() {
        MyLogger.d(TAG, "setListener()");
        // Cleared before the class list loads so that intPages appends to an empty list and a
        // repeated initData does not double the tabs.
        datas.clear();

        EXPGoodsClassList.loadFromServer(new EXPGoodsClassList.OnloadCompleteListener() {
            @Override
            public void complete(List<EXPGoodsClassList> expGoodsClassLists) {
                intPages(expGoodsClassLists);
            }
        });
        // The advert request is posted without waiting for the class list.
        intBannerData();


    }

    void intPages(List<EXPGoodsClassList> expGoodsClassLists) {

        // Tab i takes its title and class id from class i in the list, and its fragment starts
        // with the current keyword.
        for (int i = 0; i < expGoodsClassLists.size(); i++) {

            String title = expGoodsClassLists.get(i).class_name;

            GoodsGridListFragment fragment = GoodsGridListFragment.getInstance(expGoodsClassLists.get(i).id, false);
            fragment.setKeyWord(keyWord);

            datas.add(new FragmentBean(title, fragment, true));
        }

        // A new adapter replaces any previous one each time classes load. An offscreen limit of
        // 2000 keeps the fragments of up to 2000 pages on each side of the current one, so tabs
        // are not destroyed and recreated while swiping.
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        mViewPager.setOffscreenPageLimit(2000);

        mIndicator.setViewPager(0, mViewPager);

        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

        // The offset is 0 when the header is fully expanded and reaches minus the total scroll
        // range when collapsed, so alpha runs from 0 to 255. Example: range 400 and offset -200
        // give |255 / 400 × -200| = 127.5. With a range of 0 the float division yields infinity,
        // and at offset 0 the result is NaN.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                //verticalOffset为负
                float Scrolldistance = i;

                //距离为透明所需要滑动的距离
                float TotalScroll = appBarLayout.getTotalScrollRange();
                final float alpha = Math.abs(255 / TotalScroll * Scrolldistance);
            }
        });
    }

    /**
     * Registered on the indicator in intPages; selecting a page triggers no action.
     */
    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        // 页面被选中
        @Override
        public void onPageSelected(int position) {

        }
    }




    private void intBannerData() {

        String url = CUrl.getTopAdvert;

        Map<String, String> map = new HashMap<String, String>();
        map.put("position", "goodindex");
        BaseParser<TopAdvertJson> parser = new BaseParser<TopAdvertJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<TopAdvertJson> topAdvertJsonList) {

                // The banner switches from the placeholder to the server list. Failures leave the
                // placeholder in place and end no indicator, since this screen's refresh callback
                // starts no request.
                banners.clear();
                cBannerView.setData(topAdvertJsonList);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {

            }

            @Override
            public void pareserNetWorkError(String s) {

            }

            @Override
            public void pareserSystemError(String s) {

            }
        };


        HttpUtil.post(map, url, parser);

    }


    /**
     * Returns the pager that intPages fills; it has no adapter until the class list has loaded.
     */
    public ViewPager getmViewPager() {
        return mViewPager;
    }



    // 刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Returning false reports no more data, so pulling up loads nothing; the refresh callback
     * above is also empty, leaving reloads to initData and onNewIntent.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


}
