/*
 * A popup window that inflates bmi_pop_window at the width and height given by the caller. It
 * takes focus, sets a background drawable and allows outside touches, but its touch interceptor
 * consumes every ACTION_OUTSIDE event. That keeps outside touches from reaching the popup's own
 * handling, which would otherwise dismiss it.
 */
package com.ys.slimming.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import io.dcloud.H54305372.R;

public class BmiPopWindow extends PopupWindow {
	/**
	 * 布局打气筒对象
	 */
	private final LayoutInflater mInflater;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 * @param width
	 *            弹窗的宽
	 * @param height
	 *            弹窗的高
	 */
	public BmiPopWindow(Context context, int width, int height) {
		super(context);
		// The literal is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
		// 指定布局
		setContentView(this.mInflater.inflate(R.layout.bmi_pop_window, null));
		// 弹窗的宽度
		setWidth(width);

		// 弹窗高度
		setHeight(height);
		setAnimationStyle(com.zxg.common.R.style.mydialog);// 添加动画
		setBackgroundDrawable(new ColorDrawable());
		setFocusable(true);
		setOutsideTouchable(true);// 设置是否可以触摸外面关闭
		setTouchable(true);// 设置是否可以触摸
		/**
		 * 拦截弹窗外部的触摸事件
		 */
		setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_OUTSIDE is consumed; touches inside the content are passed on to its
				// views.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}
				return false;
			}
		});

		initView();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
	}

	/**
	 * 初始化点击监听器
	 */
	private void initListener() {

	}
}
