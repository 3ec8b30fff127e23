/*
 * Shows one e-commerce live session: a cover and title header over a pull-down ScrollLayout that
 * holds a single-tab pager with the session's image-text fragment. setView reads the session id
 * from the intent, binds views and wires the back, picture-wall and arrow buttons. initData builds
 * the pager, requests the session detail and fits the pager height to the ScrollLayout. Scroll
 * progress dims the header background, and each finished scroll swaps the arrow image, its tag and
 * which title view is visible. Video playback through GSYVideoManager follows the activity's
 * pause, resume, destroy and back events.
 */
package com.ys.elecLive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yinglan.scrolllayout.ScrollLayout;
import com.ys.base.CBaseActivity;
import com.ys.elecLive.entity.ElecLiveUserDetail;
import com.ys.elecLive.fragment.UserElecLiveFragment;
import com.ys.entity.FragmentBean;
import com.ys.user.adapter.TalkFilePagerAdapter;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.StatusBarUtil;
import core.windget.AutoLoadImageView;
import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElecLiveMainActivity extends CBaseActivity {
	TabPageIndicator mIndicator;
	ViewPager mViewPager;
	private Fragment m1;
	private int screenModel = 0;
	List<FragmentBean> datas = new ArrayList<FragmentBean>();
	String[] menus = new String[]{"图文直播"};
	private String elecLiveId;
	ImageView head_goback;
	AutoLoadImageView liveCover;
    View header_lay;
    @ViewInject(R.id.title_tv)
    TextView title_tv;//标题
    private ScrollLayout mScrollLayout;
    /**
     * Static, so it is shared by every instance; setView sets it to the display height, which then
     * sizes the ScrollLayout's maximum offset.
     */
    private static int screenHeight;
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // Maps progress to header alpha: precent is 255 times progress clamped to 0..255, and
            // alpha is 255 minus that, capped at 127. At 0.8, precent 204 gives alpha 51; at 0.2,
            // alpha 204 is capped to 127; at 1 the header is fully transparent.
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
  
                int i = 255 - (int) precent;
                if(i > 127) i = 127;//最多变暗127
                // mutate() gives this drawable its own state, so the alpha change does not alter
                // other drawables loaded from the same resource.
                header_lay.getBackground().mutate().setAlpha(i);
            }
        }
        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // The arrow's tag records the last settled state; the arrow click handler reads it to
            // decide which way to scroll.
            if (currentStatus.equals(ScrollLayout.Status.OPENED)) {
                arrow_image.setImageResource(R.drawable.eleclive_main_activity_arrow_u);
                arrow_image.setTag(ScrollLayout.Status.OPENED);
                head_title.setVisibility(View.INVISIBLE);
                title_tv.setVisibility(View.VISIBLE);
            } else {
                arrow_image.setImageResource(R.drawable.eleclive_main_activity_arrow_d);
                arrow_image.setTag(ScrollLayout.Status.CLOSED);
                head_title.setVisibility(View.VISIBLE);
                title_tv.setVisibility(View.GONE);
            }
        }
  
        @Override
        public void onChildScroll(int top) {
        }
    };
    ImageView arrow_image;
    ImageView picwall_img;
    ElecLiveUserDetail data;

    public static void toActivity(Context mAct, String elecLiveId) {
		Intent in = new Intent(mAct, ElecLiveMainActivity.class);
		in.putExtra("elecLiveId", elecLiveId);
		mAct.startActivity(in);
        screenHeight = mAct.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	protected int getContentView() {
		return R.layout.eleclive_main_activity;
	}

	@Override
	protected void setView() {
        elecLiveId = getIntent().getStringExtra("elecLiveId");
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		mIndicator = (TabPageIndicator) findViewById(R.id.mIndicator);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		head_goback = (ImageView) findViewById(R.id.head_goback);
		liveCover = (AutoLoadImageView) findViewById(R.id.liveCover);
        header_lay = findViewById(R.id.header_lay);
        head_title = (TextView) findViewById(R.id.head_title);
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        arrow_image = (ImageView) findViewById(R.id.arrow_image);
        picwall_img = (ImageView) findViewById(R.id.picwall_img);

		mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
		mScrollLayout.getBackground().setAlpha(0);
		// Max offset is the display height minus the status bar and 200dp. For example, 1920 px
		// with a 72 px bar and 200dp at 3x density (600 px) gives 1248 px.
		mScrollLayout.setMaxOffset(screenHeight - StatusBarUtil.getStatusBarHeight(context)
                - CommonUtil.dip2px(context, 200));

		head_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        picwall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is set only once the detail request succeeds, so taps before then do
                // nothing; the wall opens with the current title and a one-element URL array.
                if (data != null) {
                    ElecLivePicWallActivity.toActivity(context, title_tv.getText().toString(), new String[]{data.picwall_url});
                }
            }
        });
        arrow_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing tag means the state is unknown, so the tap is ignored; setView seeds
                // the tag with OPENED.
                if (null == arrow_image.getTag()) {
                    return;
                }
                if (arrow_image.getTag() == ScrollLayout.Status.OPENED) {
                    mScrollLayout.scrollToClose();
                } else {
                    mScrollLayout.scrollToOpen();
                }
            }
          });
        // Starts in the opened state, matching setToOpen in onAttachedToWindow, with the header
        // title hidden and the picture-wall button shown only after the detail allows it.
        arrow_image.setTag(ScrollLayout.Status.OPENED);
        head_title.setVisibility(View.INVISIBLE);
        picwall_img.setVisibility(View.INVISIBLE);
	}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Opens the layout once the window is attached, consistent with the OPENED tag seeded in
        // setView.
        mScrollLayout.setToOpen();
    }

	@Override
	public void initData() {
        datas.clear();
		// Kept in a field so onActivityResult can forward results to this fragment.
		m1 = UserElecLiveFragment.getInstance(elecLiveId);
		datas.add(new FragmentBean(menus[0], m1, true));
		mViewPager.setAdapter(new TalkFilePagerAdapter(getSupportFragmentManager(), datas));
		mViewPager.setOffscreenPageLimit(20);
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

        // Requests the detail for the session id that setView read from the intent.
        initDetailData();
        // 让ViewPager的高度适配外层ScrollLayout的可用高度
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
          ViewParent parent_v = mViewPager.getParent();
          // Walks up the ancestors to the nearest ScrollLayout. The pager takes that layout's
          // measured height minus minOffset minus 70 px, e.g. 1800 − 300 − 70 = 1430.
          while(null != parent_v) {
              if (parent_v instanceof ScrollLayout) {
                  ScrollLayout scrollLayout = (ScrollLayout) parent_v;
                  int viewPagerHeight = scrollLayout.getMeasuredHeight() - scrollLayout.minOffset - 70;
                  // Returning when the height already matches stops a loop, because
                  // setLayoutParams triggers a new layout that fires this listener again.
                  if (lp.height == viewPagerHeight) {
                      return;
                  }
                  lp.height = viewPagerHeight;
                  break;
              }
              parent_v = parent_v.getParent();
          }
          // Also reached when no ScrollLayout ancestor exists; then the unchanged params are set
          // again.
          mViewPager.setLayoutParams(lp);
        }
        });
	}
    protected void initDetailData() {
        String getUserElecLiveDetail = CUrl.getUserElecLiveDetail;
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("elecLiveId", elecLiveId + "");
        showProgressDialog("正在加载数据", false);
        // Every callback closes the progress dialog opened just above. A server-reported error
        // shows a toast and finishes the screen, while network and system errors only show a toast
        // and leave it open without detail data.
        HttpUtil.get(parameters, getUserElecLiveDetail, new BaseParser<ElecLiveUserDetail>() {
            @Override
            public void pareserAll(CoreDomain hp, ElecLiveUserDetail data) {
                closeProgressDialog();
                ElecLiveMainActivity.this.data = data;
                liveCover.load(data.liveCover);
                title_tv.setText(data.title + "");
                head_title.setText(data.title + "");
                // The picture-wall button is revealed only when this flag, converted by
                // null2Boolean, is true; otherwise it stays hidden as set in setView.
                if (CommonUtil.null2Boolean(data.show_picwall)) {
                    picwall_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void pareserError(CoreDomain hp, String error) {
                closeProgressDialog();
                showToastMsg(error);
                finish();
            }

            @Override
            public void pareserNetWorkError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserSystemError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }
        });
    }
    public ViewPager getmViewPager() {
        return mViewPager;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go straight to the image-text fragment, once initData has created it.
		if (m1 != null) {
			m1.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
		this.getResources().getConfiguration();
		if (orientation != Configuration.ORIENTATION_PORTRAIT) {
			int currentOrientation = newConfig.orientation;
			this.getResources().getConfiguration();
		}
	}

	@Override
	public void onBackPressed() {
		// When backFromWindowFull leaves a full-screen video it returns true, and the back press
		// is consumed instead of closing the screen.
		if (GSYVideoManager.backFromWindowFull(this)) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The shared player pauses and resumes with the activity, and all videos are released on
		// destroy.
		GSYVideoManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GSYVideoManager.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GSYVideoManager.instance().releaseAllVideos();
	}

	class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {

		}
	}
}
