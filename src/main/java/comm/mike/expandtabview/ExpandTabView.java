/*
 * Shows a horizontal strip of tabs, each paired by position with a content view that drops down in
 * a popup below the strip when its tab is tapped. setValue must run first: it fills lsTabView and
 * mViewArray in the same order, and every later call indexes both lists. startAnimation puts the
 * chosen view alone into the shared popContentView, measures it and hands off to showPopup, which
 * sizes the popup, highlights the tab and notifies the listener. onDismiss reverses this: it
 * empties the container and resets the tab whose index was stored as a tag on the popup's content
 * view.
 */
package comm.mike.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zxg.common.R;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener{
	private int displayWidth;
	private int displayHeight;
	/**
	 * Index i holds the drop-down content for the tab at index i of lsTabView; entries are only
	 * ever appended.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();// 为用户通过 setValue和tabview传过来的值先保存起来
	private TabDropDownPopWindow popupWindow;
	private ArrayList<View> lsTabView = new ArrayList<View>();// 为了显示在tab页上的view
	private Context mContext;
	private LinearLayout popContentView;// pop的view
	private int colorDefaut = 0xff000000;// TAB 文本默认颜色
	private int selectColor = Color.parseColor("#0083cb"); // 蓝色
	/**
	 * The -1 is replaced in init, so every popup height passes through the cap set there or by
	 * setMaxHeight.
	 */
	private int maxHeight = -1;
	private OnMenuEventListener onMenuEventListener;
	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		// The popup is capped at 70% of the screen height, for example 1344 px on a 1920 px
		// screen.
		maxHeight = (int) (displayHeight * 0.7);
		setOrientation(LinearLayout.HORIZONTAL);
		// Inflated once without a parent; every tab swaps its own view in and out of this one
		// container.
		popContentView = (LinearLayout) inflate(getContext(), R.layout.explan_tab_pop_content, null);
	}

	/***
	 * 动态设置Tab标题
	 *
	 * @param titleText 标题文本
	 * @param indexTab tab位置  0: 默认第一个TAB
	 */
	public void setTitle(String titleText, int indexTab) {
		// indexTab must be below the number of tabs added by setValue, or get throws
		// IndexOutOfBoundsException.
		TextView tabTitle = (TextView) lsTabView.get(indexTab).findViewById(R.id.title);
		tabTitle.setText(titleText);
	}

	/***
	 * 获取Tab标题
	 *
	 * @param indexTab tab位置  0: 默认第一个TAB
	 */
	public String getTitle(int indexTab) {
		TextView tabTitle = (TextView) lsTabView.get(indexTab).findViewById(R.id.title);
		return tabTitle.getText().toString();
	}

	/**
	 * 根据选中的tab，来确定加载哪个view
	 *
	 * @param tabTexts  tab标题集合
	 * @param viewList  POP内容集合
	 */
	public void setValue(ArrayList<String> tabTexts,ArrayList<View> viewList) {
		if (mContext == null) {
			return;
		}
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The loop count comes from viewList, so tabTexts needs at least as many entries or get(i)
		// throws.
		for (int i = 0; i < viewList.size(); i++) {
			mViewArray.add(viewList.get(i));

			//添加TAB
			View tabView = mInflater.inflate(R.layout.expandtabview_toggle_button, this, false);
			((ImageView) tabView.findViewById(R.id.icon)).setVisibility(GONE);
			addView(tabView);
			//tab分割线
			if (viewList.size() > 1) {
				View tabDivider = new View(getContext());
				LayoutParams layoutParams = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(0,5,0,5);
				tabDivider.setLayoutParams(layoutParams);
				tabDivider.setBackgroundColor(Color.GRAY);
				addView(tabDivider);
			}
			lsTabView.add(tabView);
			// The click listener reads this tag back to know which content view to show.
			tabView.setTag(i);

			//设置tab显示内容
			setTitle(tabTexts.get(i),i);

			// 获取tab监听事件
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tx_title = (TextView) v
							.findViewById(R.id.title);
					int currentShow = ((Integer) v.getTag()).intValue();
					// An open popup is closed before the tapped tab's content is shown.
					if (isShownDropMenu()) {
						onPressBack();
						startAnimation(currentShow);
					} else {
						startAnimation(currentShow);
					}
				}
			});
		}
	}

	/***
	 * 动态设置Tab标题、图标
	 *
	 * @param tabTexts  tab标题集合
	 * @param viewList  POP内容集合
	 * @param imageResIDs tab图标
	 */
	public void setValue(ArrayList<String> tabTexts,ArrayList<View> viewList,int[] imageResIDs) {
		if (mContext == null) {
			return;
		}
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < viewList.size(); i++) {
			mViewArray.add(viewList.get(i));

			//添加TAB
			View tabView = mInflater.inflate(R.layout.expandtabview_toggle_button, this, false);
			ImageView tabImageIcon = (ImageView)tabView.findViewById(R.id.icon);
			// The icon array may be shorter than the views: with 3 views and 2 ids, the third tab
			// hides its icon.
			if (imageResIDs.length <= i) {
				tabImageIcon.setVisibility(GONE);
			}else {
				tabImageIcon.setImageResource(imageResIDs[i]);
			}


			addView(tabView);
			//tab分割线
			if (viewList.size() > 1) {
				View tabDivider = new View(getContext());
				LayoutParams layoutParams = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(0,5,0,5);
				tabDivider.setLayoutParams(layoutParams);
				tabDivider.setBackgroundColor(Color.GRAY);
				addView(tabDivider);
			}
			lsTabView.add(tabView);
			tabView.setTag(i);

			//设置tab显示内容
			setTitle(tabTexts.get(i),i);

			// 获取tab监听事件
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tx_title = (TextView) v
							.findViewById(R.id.title);
					int currentShow = ((Integer) v.getTag()).intValue();
					// This variant colours the title right away and calls startAnimation without
					// first closing an open popup.
					tx_title.setTextColor(selectColor);
					startAnimation(currentShow);
				}
			});
		}
	}

	/**
	 * 点击TAB 弹出 DROP_DOWN
	 *
	 * @param indexTab tab位置  0: 默认第一个TAB
	 */
	public void showMenu(int indexTab){
		// Works as a toggle: if any popup is showing it is closed and indexTab is not opened.
		if (isShownDropMenu()) {
			onPressBack();
		} else {
			startAnimation(indexTab);
		}
	}

	public void startAnimation(int indexTab) {
		View view = mViewArray.get(indexTab);
		// Created on first use, so getPopupWindow returns null until a tab has been shown; the
		// dismiss listener is attached only once.
		if (popupWindow == null) {
			popupWindow = new TabDropDownPopWindow(getContext(), popContentView, displayWidth,
					displayHeight - 300, this);
			popupWindow.setOnDismissListener(this);
		}
		// 判断是否添加到pop上
		if (popContentView.indexOfChild(view) < 0) {
			popContentView.removeAllViews();
			popContentView.setGravity( Gravity.TOP);
			popContentView.addView(mViewArray.get(indexTab));
			// Measuring with AT_MOST bounds gives showPopup the content's natural height.
			mViewArray.get(indexTab).measure(
					MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(displayHeight-300, MeasureSpec.AT_MOST));
			popupWindow.setFocusable(false);
			// onDismiss reads this index to know which tab to reset.
			popupWindow.getContentView().setTag(indexTab);
			showPopup(indexTab);
		} else {
			showPopup(indexTab);
		}
	}

	private void showPopup(int indexTab) {
		int height = mViewArray.get(indexTab).getMeasuredHeight();
		// A measured height of 500 with a cap of 1344 gives 500; a height of 0 or at least the cap
		// gives the cap.
		if (height > 0 && height < maxHeight) {
			popupWindow.update(0, 0, displayWidth, mViewArray.get(indexTab)
					.getMeasuredHeight());
		} else {
			popupWindow.update(0, 0, displayWidth, maxHeight);
		}
		popupWindow.setFocusable(true);
		// 以下拉方式显示popupwindow
		popupWindow.showAsDropDown(this);
		if (null != onMenuEventListener){
			onMenuEventListener.onDropdown();
		}
		// Only the shown tab gets the down arrow and selectColor; every other tab is reset to the
		// right arrow and colorDefaut.
		for (int i = 0; i < lsTabView.size(); i++) {
			if (i == indexTab) {
				((ImageView) lsTabView.get(i).findViewById(R.id.img_arrow)).setImageResource(R.drawable.arrow_d);
				((TextView) lsTabView.get(i).findViewById(R.id.title)).setTextColor(selectColor);
			} else {
				((ImageView) lsTabView.get(i).findViewById(R.id.img_arrow)).setImageResource(R.drawable.arrow_r);
				((TextView) lsTabView.get(i).findViewById(R.id.title)).setTextColor(colorDefaut);
			}
		}
	}

	/**
	 * 设置TAB 字体选中颜色
	 * @param color
	 */
	public void setSelectColor(int color){
		this.selectColor = color;
	}

	/**
	 * 关闭POP事件
	 * @return
	 */
	public boolean onPressBack() {
		// Returns true only when it actually closed a visible popup, so a caller can tell whether
		// the back press was used.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * POP是否显示状态
	 * @return
	 */
	public boolean isShownDropMenu() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDismiss() {
		// Any exception while resetting is printed and swallowed so the dismissal completes.
		try {
			popContentView.removeAllViews();
			// The tag was set in startAnimation before the popup was first shown.
			int currentShow = ((Integer) popupWindow.getContentView().getTag()).intValue();

			((ImageView) lsTabView.get(currentShow).findViewById(R.id.img_arrow)).setImageResource(R.drawable.arrow_r);
			((TextView) lsTabView.get(currentShow).findViewById(R.id.title)).setTextColor(colorDefaut);

			if (null != onMenuEventListener){
				onMenuEventListener.onDismiss();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setOnMenuEventListener(OnMenuEventListener onMenuListener){
		this.onMenuEventListener = onMenuListener;
	}

	/**
	 * onDropdown fires after each showAsDropDown; onDismiss fires after the tab has been reset.
	 */
	public interface OnMenuEventListener{
		public void onDropdown();
		public void onDismiss();
	}

	/**
	 * 动态设置Title，根据传过来的view判断赋值给哪个Title
	 *
	 * @param viewHashCode POP内容view
	 * @param title 标题
	 */
	public void setExpandTabViewTitle(View viewHashCode,String title ) {
		//找到TAB的下标
		int indexTab = -1;
		// Matching is by identity, not equals, and the loop doesn't stop, so the last matching
		// index wins.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == viewHashCode) {
				indexTab = i;
			}
		}

		//给TAB赋值
		if (indexTab >= 0) {
			// The title is written only when it differs from the current text.
			if (!getTitle(indexTab).equals(title)) {
				if (indexTab == 0) {
					//设置tab显示内容
					setTitle(title,0);

				}else {
					setTitle(title,indexTab);

				}
			}
		}
	}

	public PopupWindow getPopupWindow(){
		return popupWindow;
	}
	
	public int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * Takes effect the next time showPopup sizes the popup; an open popup is not resized.
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
}
