/*
 * Lays out image views in a grid: a single child fills the full width, while two or more share
 * three equal square columns separated by gap. onMeasure computes each child's top-left corner
 * into listX and listY, and onLayout places child i at entry i with the square cell size, so
 * layout relies on measuring having run for the same set of children. setImgs replaces all
 * children with image views built from the URLs. Taps go to the listener when one is set;
 * otherwise they open a photo dialog with the full URL list.
 */
package com.ys.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.activity.SeePhotoDialog;

import java.util.ArrayList;
import java.util.List;

public class NineGridlayout extends ViewGroup {
	/**
	 * Pixels between cells, used both across and down.
	 */
	private int gap = 15;// 图片之间的间距

	private int singleWidth;
	private int singleHeight;

	private int totalWidth;

	private List<Integer> listX = new ArrayList<Integer>();
	private List<Integer> listY = new ArrayList<Integer>();
	private List<Image> listData;
	// 图片点击监听器
	private OnImageClickListener onImageClickListener;
	private List<String> imagesUrls;

	public NineGridlayout(Context context) {
		super(context);
	}

	public NineGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		this.onImageClickListener = listener;
	}

	// 指定图片点击监听器的接口
	public interface OnImageClickListener {
		// 传入九宫格布局、被点击图片的序号（从1开始）和图片地址
		void onImageClick(View view, int position, String url);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() == 0) {
			return;
		}

		int spanCount =1;
		int childCount=getChildCount();
		if(childCount>1){
			spanCount=3;

		}
		totalWidth = getMeasuredWidth();
		// With width 345, gap 15 and three columns, each cell is (345 - 30) / 3 = 105 pixels wide;
		// padding is not subtracted here.
		singleWidth = (totalWidth - gap * (spanCount-1)) / spanCount;
		singleHeight = singleWidth;


		int left = getPaddingLeft();
		int top = getPaddingTop();
		listX.clear();
		listY.clear();
		for (int i = 0; i < getChildCount(); i++) {
			// 摆满一行了
			if (left + singleWidth > totalWidth - getPaddingRight()) {
				// 不是第一个，换行
				if (left > getPaddingLeft()) {
					left = getPaddingLeft();
					top += singleHeight + gap;
				}
			}
			listX.add(left);
			listY.add(top);
			left = left + singleWidth + gap;
		}
		// Height runs to the last row's top plus one cell; for four children with 105-pixel cells
		// and no padding, the rows start at 0 and 120, giving 225.
		setMeasuredDimension(totalWidth, top + singleHeight + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {

			View childrenView = getChildAt(i);
			// Every child gets the same square size whatever its type.
			int width = this.singleWidth;
			int height = this.singleHeight;
			if (childrenView instanceof CustomImageView) {
				// 强转
				CustomImageView imageView = (CustomImageView) childrenView;
			}

			int XW = listX.get(i);
			int YW = listY.get(i);
			childrenView.layout(XW, YW, XW + width, YW + height);

		}

	}

	public int getGap() {
		return gap;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	/**
	 * Appends to any existing children without clearing them; setImgs clears first.
	 */
	public void setImagesData(List<Image> list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			CustomImageView imageView = generateImageView();
			this.addView(imageView, generateDefaultLayoutParams());
			// 传入每个imageView加载的图片地址
			imageView.setImageUrl(list.get(i).getUrl());
			// The tag is the 1-based position that the click handler reads back.
			imageView.setTag(i + 1);
		}
	}

	/**
	 * 获取一个imageview，imageview显示图片，并指定ImageView的点击事件
	 */
	private CustomImageView generateImageView() {
		final CustomImageView imageView = new CustomImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if (onImageClickListener != null) {
					onImageClickListener.onImageClick(NineGridlayout.this, position, imageView.getUrl());
				} else {
					SeePhotoDialog dia = new SeePhotoDialog(getContext(), imagesUrls, imageView.getUrl());
					dia.show();
				}

			}
		});
		imageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		return imageView;
	}

	public void setImgs(List<String> urls,int width,int height) {
		// Removing the old children first keeps the children in step with imagesUrls.
		removeAllViews();
		this.imagesUrls = urls;
		List<Image> listImgs = new ArrayList<Image>();
		for(String url:urls) {
			listImgs.add(new Image(url, width, height));
		}
		setImagesData(listImgs);
	}
}
