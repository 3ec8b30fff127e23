/*
 * Entry screen of the material section: a tab pager whose pages are built once the category list
 * arrives from the server, plus a header avatar, search box and write button that each open
 * another screen. intPages puts four fixed tabs first, then one MaterialListFragment per category,
 * and selects index 1. The unread badge on tab 0 is fetched when the pages are built and again
 * each time tab 0 is selected. onHide, onShow and showPager are public hooks that move the write
 * button or switch tabs.
 */
package com.ys.material.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseActivity;
import com.ys.entity.FragmentBean;
import com.ys.material.entity.EXPMaterialCategory;
import com.ys.material.entity.EXPMyMaterialInfo;
import com.ys.material.fragment.MaterialAttentionListFragment;
import com.ys.material.fragment.MaterialHotListFragment;
import com.ys.material.fragment.MaterialListFragment;
import com.ys.material.fragment.MaterialRecommendListFragment;
import com.ys.material.fragment.MaterialSubListFragment;
import com.ys.util.CUrl;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;
import core.util.StatusBarUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MaterialMainActivity extends CBaseActivity {
    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;

    @ViewInject(R.id.pager)
    ViewPager mViewPager;

    @ViewInject(R.id.header_image)
    AutoLoadCircleImageView header_image;

    @ViewInject(R.id.write_btn)
    View write_btn;

    @ViewInject(R.id.back_image)
    View back_image;

    @ViewInject(R.id.search_edit)
    EditText search_edit;

    List<FragmentBean> datas = new ArrayList();

    public static void toActivity(Context context) {
        Intent it = new Intent(context, MaterialMainActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.material_main_activity;
    }


    @Override
    protected void setView() {
        back_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Clicking the search field opens the search result screen with an empty query instead of
        // editing in place.
        search_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialSearchResultActivity.toActivity(context,"");
            }
        });
        // The pager stays empty until this request completes, because intPages is only called from
        // its callback.
        EXPMaterialCategory.loadFromServer(new EXPMaterialCategory.OnloadCompleteListener() {
            @Override
            public void complete(List<EXPMaterialCategory> datas) {
                intPages(datas);
            }
        });
        EXPMyMaterialInfo.loadFromServer(new EXPMyMaterialInfo.OnloadCompleteListener() {
            @Override
            public void complete(EXPMyMaterialInfo info) {
                header_image.load(info.avatar+"");
            }
        });
        header_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialInfoActivity.toActivity(context);
            }
        });
        write_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WriteMaterialActivity.toActivity(context,"");
            }
        });
    }


    /**
     * Tab order fixes the indices used by showPager and the badge. Indices 0 to 3 hold the
     * attention, recommend, hot and sub list fragments, and category i lands at index 4 + i, so
     * three categories give seven tabs. Fragments are appended to datas, which nothing here
     * clears.
     */
    void  intPages(List<EXPMaterialCategory> pages){
        MaterialAttentionListFragment fragment0 = MaterialAttentionListFragment.getInstance();
         datas.add(new FragmentBean("关注", fragment0,true));

        MaterialRecommendListFragment fragment1 = MaterialRecommendListFragment.getInstance();
        datas.add(new FragmentBean("时间轴", fragment1,true));

        MaterialHotListFragment fragment2 = MaterialHotListFragment.getInstance();
        datas.add(new FragmentBean("热门", fragment2,true));

        MaterialSubListFragment fragment3 = MaterialSubListFragment.getInstance();
        datas.add(new FragmentBean("专题", fragment3,true));


        for (int i = 0; i < pages.size(); i++) {
            String title = pages.get(i).cat_name;
            MaterialListFragment fragment = MaterialListFragment.getInstance(pages.get(i).id);
            datas.add(new FragmentBean(title, fragment,true));
        }

        PagerAdapter1 adapter = new PagerAdapter1(getSupportFragmentManager(), datas);

        mViewPager.setAdapter(adapter);
        // A limit of 2000 keeps every tab's fragment alive for any realistic tab count, instead of
        // letting the pager destroy distant ones.
        mViewPager.setOffscreenPageLimit(2000);
        mIndicator.setViewPager(0, mViewPager);
        // Opens on index 1, the second fixed tab, rather than on the badge tab.
        mViewPager.setCurrentItem(1);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
        initUnreadAttentionMaterial();
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener{
        @Override
        public void onPageSelected(int position) {
            // Re-fetches the unread count whenever the badge tab is shown, so the badge reflects
            // the latest state.
            if(position == 0)
            {
                initUnreadAttentionMaterial();
            }
        }
    }

    @Override
    public void initData() {

    }

    public void onHide() {
        // Moves the button down by its height plus its bottom margin, for example 56 + 16 = 72
        // pixels, which takes it fully past the bottom edge. The cast requires write_btn to sit in
        // a FrameLayout.
        int baseLine = ((FrameLayout.LayoutParams) write_btn.getLayoutParams()).bottomMargin;
        int distanceToBottoms = write_btn.getHeight() + baseLine;
        write_btn.animate().translationY(distanceToBottoms).setInterpolator(new AccelerateInterpolator(2.0f)).start();
    }

    public void onShow() {
        // Returns the button to its untranslated position with a decelerating curve, mirroring the
        // accelerating hide.
        write_btn.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f)).start();
    }

    public void showPager(int i) {
        mViewPager.setCurrentItem(i);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(context,Color.parseColor("#D0016F"),0);
    }

    /**
     * Posts with no parameters. An empty result or any string starting with "0" hides the badge on
     * tab 0, and anything else is shown as the badge text. Errors are ignored, leaving the badge
     * as it was.
     */
    public void initUnreadAttentionMaterial(){
        postData(CUrl.getUnReadedCount, null, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String data1) {
                    if(CommonUtil.isNullOrEmpty(data1)||data1.startsWith("0"))
                        mIndicator.hiddenBadge(0);
                    else
                        mIndicator.showTextBadge(0, data1);
            }

            @Override
            public void error(CoreDomain coreDomain, String msg) {

            }
        });
    }
}
