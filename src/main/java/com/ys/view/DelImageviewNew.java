/*
 * Shows one removable image tile, either a local picture (optionally shrunk into the app cache) or
 * a remote one, and can post the local file to the photo upload endpoint. setBean must run before
 * uploadFile or a tap on the success icon does anything, because both return early while bean is
 * null. An empty bean id marks an image that is not yet uploaded. A successful upload writes the
 * server id back into the bean, after which uploadFile skips the request and reports completion at
 * once. showProgess switches the overlay, the spinner animation, and the delete and success icons
 * together.
 */
package com.ys.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.entity.ExportAccessory;
import com.ys.entity.UpLoadImageBean;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.ImageUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DelImageviewNew extends LinearLayout {
	/**
	 * Namespace under which the XML "src" attribute is looked up; when the attribute is absent,
	 * imageSrc stays 0.
	 */
	private String nameSpace="http://com.tmlh.manager";
	@ViewInject(R.id.del)ImageView del;
	@ViewInject(R.id.image)AutoLoadImageView image;
	@ViewInject(R.id.progressBar)ImageView progressBar;
	@ViewInject(R.id.loding_fram)View loding_fram;
	@ViewInject(R.id.success)ImageView success;
	@ViewInject(R.id.ratio)TextView ratio;
	private File cachPath;
	private String localPath;
	private int imageSrc;
	private AnimationDrawable mHeaderChrysanthemumAd;
	public interface OnUploadCommpleteListener{
		void commplete(UpLoadImageBean bean);
	}
	UpLoadImageBean bean;

	public DelImageviewNew(Context context, AttributeSet attrs) {
		// Inflating and injecting must come before init, which uses the injected views, and
		// imageSrc is read before init so init can show it.
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.del_imageview, this);
		x.view().inject(this);
		if(attrs!=null){
			imageSrc = attrs.getAttributeResourceValue(nameSpace, "src", 0);
		}
		init();
	}
	public DelImageviewNew(Context context){
		this(context, null);
	}
	private void init(){
		cachPath = AppContext.getInstance().getCacheDir();
		image.setImageResource(imageSrc);

		// The progress image's drawable is cast to AnimationDrawable, so the layout has to give
		// that view an animation drawable or this cast throws.
		mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();
		del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tile removes itself from its parent; getParent is cast to ViewGroup, so the
				// tile is assumed to be attached.
				ViewGroup p=  (ViewGroup)getParent();
				if(p.getChildCount()>0){
					p.removeView(DelImageviewNew.this);
				}
			}
		});
		success.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean==null){
					return ;
				}
				// Retries only while the bean still has no server id, and passes no listener, so
				// no completion callback fires from this path.
				if(CommonUtil.isNullOrEmpty(bean.getId())){
					uploadFile(null);
				}

			}
		});
		// Starts with the overlay and spinner hidden and delete shown; success is then hidden
		// again, since showProgess(false) makes it visible.
		showProgess(false);
		success.setVisibility(View.INVISIBLE);
	}
	public void hideDelete(){
		del.setVisibility(View.GONE);
	}
	void showProgess(Boolean show){
		if(show){
			loding_fram.setVisibility(View.VISIBLE);
			del.setVisibility(View.INVISIBLE);
			success.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			mHeaderChrysanthemumAd.start();
		}else{
			loding_fram.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			mHeaderChrysanthemumAd.stop();
			success.setVisibility(View.VISIBLE);
			del.setVisibility(View.VISIBLE);
		}
	}
	public String getLocalPath(){
		return localPath;
	}

	public UpLoadImageBean getBean() {
		return bean;
	}

	public void setBean(UpLoadImageBean bean){
		this.bean=bean;
		// Expects a non-null bean; an empty id sends it down the local-file path.
		if (CommonUtil.isNullOrEmpty(bean.getId())) {
			// 本地上传使用
			String url = cachPath + CommonUtil.getPathName(bean.getImageUrl(),File.separator);
			if(bean.getIsCompress()){
				// Writes a copy bounded by 1080 by 1080; the bean's path is switched to it only if
				// the file exists, so a failed save keeps the original path.
				ImageUtil.saveResizedImage(bean.getImageUrl(), url, 1080, 1080, -1);
				if (new File(url).exists()) {
					bean.setImageUrl(url);
				}
			}

			image.load("file://" + bean.getImageUrl());
		} else {
			// 网络图片
			image.load(bean.getImageUrl());
		}
		del.setImageResource(R.drawable.m_bt_push_del);
	}

	public void uploadFile(final OnUploadCommpleteListener listener){
		if(bean==null){
			return ;
		}
		showProgess(true);
		if(CommonUtil.isNullOrEmpty(bean.getId())){
			HashMap<String, String> p = new HashMap<String, String>();
			List<String> files = new ArrayList<String>();
			files.add(bean.getImageUrl());
			// The "type" form field is sent only when an upload type is set.
			if(bean.getUploadType()!=null){
				p.put("type", bean.getUploadType());
			}

			HttpUtil.post(p, CUrl.addPhoto, files, new BaseParser<ExportAccessory>() {
				@Override
				public void pareserAll(CoreDomain coreDomain, ExportAccessory response) {
					showProgess(false);
					// Storing the returned id makes later uploadFile calls and success taps skip
					// the request.
					bean.setId(""+response.id);
					success.setImageResource(R.drawable.icon_zidiv_xuanzhe);

					if(listener!=null){
						listener.commplete(bean);
					}
				}

				@Override
				public void pareserNetWorkError(String error) {
					showProgess(false);
					CommonUtil.showToast(getContext(),error);
					// Every failure path restores the success icon to the delete drawable, which
					// differs from the icon set on success.
					success.setImageResource(R.drawable.m_bt_push_del);
				}

				@Override
				public void pareserSystemError(String error) {
					showProgess(false);
					CommonUtil.showToast(getContext(),error);
					success.setImageResource(R.drawable.m_bt_push_del);
				}

				@Override
				public void pareserError(CoreDomain coreDomain, String msg) {
					showProgess(false);
					CommonUtil.showToast(getContext(),msg);
					super.pareserError(coreDomain, msg);
					success.setImageResource(R.drawable.m_bt_push_del);
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					// Multiplying by 100 as a long before dividing; for example 512 of 2048 bytes
					// gives 25%.
					ratio.setText((current * 100l / total) + "%");//避免溢出

				}
			});
		}else{
			// Already uploaded: no request, just hide progress and hand the existing bean to the
			// listener.
			showProgess(false);
			success.setVisibility(View.VISIBLE);
			if(listener!=null){
				listener.commplete(bean);
			}
		}

	}
}
