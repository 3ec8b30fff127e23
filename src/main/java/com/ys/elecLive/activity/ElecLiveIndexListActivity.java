/*
 * Shows the live-stream index as swipeable tabs whose set depends on the current user. setView
 * adds a tappable label to the header group that opens the room-publishing screen, keeps it
 * hidden, registers with EventBus and asks LiveBusiness for the user-center record. Only that
 * callback builds the pages. On success it shows the label when the user may stream and adds a
 * member tab for any grade other than the registered-user grade; on error it falls back to two
 * tabs.
 */
package com.ys.elecLive.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseActivity;
import com.ys.elecLive.fragment.ElecLiveIndexListFragment;
import com.ys.entity.FragmentBean;
import com.ys.live.activity.LiveRoomPubActivity;
import com.ys.live.fragment.LiveIndexListFragment;
import com.ys.live.tools.LiveBusiness;
import com.ys.user.entity.ExportUserCenter;

import core.po.CoreDomain;
import core.util.PostResultListener;
import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户电商直播首页列表
 */
public class ElecLiveIndexListActivity extends CBaseActivity {

	@ViewInject(R.id.mIndicator)
	TabPageIndicator mIndicator;
	@ViewInject(R.id.pager)
	ViewPager mViewPager;

	private PagerAdapter1 adapter;
	@ViewInject(R.id.parentGroup)
	ViewGroup parentGroup;
	/**
	 * Rebuilt in each user-center callback and cleared first, so a repeated call does not append
	 * duplicate tabs.
	 */
	List<FragmentBean> datas = new ArrayList<FragmentBean>();
    /**
     * Indexed by position: 0 and 2 are always used, 1 only for members above the registered grade,
     * so the pager holds two or three pages.
     */
    String[] menus = new String[]{"视频直播", "会员专属直播", "图文直播"};
	private boolean onLine = false;

	public static void toActivity(Context mAct) {
		Intent in = new Intent(mAct, ElecLiveIndexListActivity.class);
		mAct.startActivity(in);
	}

	@Override
	protected int getContentView() {
		return R.layout.eleclive_index_list_layout;
	}

	@Override
	protected void setView() {
		setHeadText("实时直播");
        parentGroup.removeAllViews();
        TextView tv = new TextView(context);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(0,0,9,0);
        tv.setText("直播");
        parentGroup.addView(tv);
        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRoomPubActivity.toActivity(context);
            }
        });
        // Hidden by default, so the label appears only once the server reports can_live.
        parentGroup.setVisibility(View.INVISIBLE);
        // EventBus throws if the same subscriber registers twice, so this check guards against
        // repeated setView calls.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
			EventBus.getDefault().register(this);
		}
		//判断是否是会员
		LiveBusiness.getUserCenter(new PostResultListener<ExportUserCenter>() {
			@Override
			public void success(CoreDomain hp, ExportUserCenter data) {
                if (data.can_live) {
                    parentGroup.setVisibility(View.VISIBLE);
                } else {
                    parentGroup.setVisibility(View.INVISIBLE);
                }
				datas.clear();
				datas.add(new FragmentBean(menus[0], LiveIndexListFragment.getInstance("注册用户"), true));
				if (data.grade_type != null && !data.grade_type.equals("注册用户")) {
					// The indicator is set to fit three tabs only in this branch, where the member
					// tab brings the count to three.
					mIndicator.setVisibleTabCount(3);
					datas.add(new FragmentBean(menus[1], LiveIndexListFragment.getInstance(data.grade_type), true));

				}
                datas.add(new FragmentBean(menus[2], ElecLiveIndexListFragment.getInstance(), true));
				mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
				// A limit of 20 exceeds the page count, so every tab's fragment stays alive while
				// swiping.
				mViewPager.setOffscreenPageLimit(20);
				mIndicator.setViewPager(0, mViewPager);
				mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
			}

			@Override
			public void error(CoreDomain hp, String error) {
                parentGroup.setVisibility(View.INVISIBLE);
                datas.clear();
				// Without user data the video tab gets an empty grade instead of the
				// registered-user grade.
				datas.add(new FragmentBean(menus[0], LiveIndexListFragment.getInstance(""), true));
                datas.add(new FragmentBean(menus[2], ElecLiveIndexListFragment.getInstance(), true));
				mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
				mViewPager.setOffscreenPageLimit(20);
				mIndicator.setViewPager(0, mViewPager);
				mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
			}
		});
	}

	class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {

		}
	}

	@Override
	public void initData() {

	}
}
