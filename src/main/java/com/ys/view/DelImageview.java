/*
 * A thumbnail tile that shows an image with a delete button, an upload progress overlay, a success
 * mark and a retry button. setBean loads a bean with no id as a local file, optionally downscaled
 * into the app cache directory first, and loads any other bean from its URL, falling back to the
 * default image on error. uploadFile posts the local file when the bean has no id. On success it
 * stores the server id, shows the success mark and calls the listener; on failure it shows a toast
 * and the retry button, and retry repeats the last upload call. A bean that already has an id
 * counts as uploaded and completes at once.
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

/**
 * 显示图标和删除按钮的自定义View
 */
public class DelImageview extends LinearLayout {
	
	 /**
	  * Attribute namespace used to read the custom "src" attribute, which sets the placeholder
	  * image; 0 is used when the attribute is absent.
	  */
	 private String nameSpace="http://com.dz.manager";  
	 private int imageSrc;
	 AutoLoadImageView image;
	 ImageView del;
	 UpLoadImageBean bean;
	 ImageView success;
	 ImageView progressBar;
	 ImageView retry_image;
	 TextView ratio;
	 View loding_fram;
	 private String localPath;
	 private OnUploadCommpleteListener lastListener;
	 private String lastPath;

	 private AnimationDrawable mHeaderChrysanthemumAd;
	 private File cachPath;

	public DelImageview(Context context) {
		this(context, null);
	}

	public DelImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(this.getContext()).inflate(R.layout.del_imageview, this);
		// In the layout editor preview the injection and init are skipped, so only the inflated
		// layout is drawn.
		if(!isInEditMode()){
			x.view().inject(this);
			if(attrs!=null){
			     imageSrc=attrs.getAttributeResourceValue(nameSpace, "src", 0);
			}
			init();
		}
		
	}

	private void init() {
		ratio = (TextView) findViewById(R.id.ratio);
		loding_fram = findViewById(R.id.loding_fram);
		success = (ImageView) findViewById(com.zxg.common.R.id.success);
		progressBar = (ImageView) findViewById(R.id.progressBar);
		del = (ImageView) findViewById(R.id.del);
		retry_image=(ImageView) findViewById(R.id.retry_image);
		image=(AutoLoadImageView) findViewById(cn.udesk.R.id.image);
		cachPath = AppContext.getInstance().getCacheDir();
		image.setImageResource(this.imageSrc);
		// The layout's progressBar drawable must be an AnimationDrawable, otherwise this cast
		// throws.
		mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();
		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting means removing this tile from its parent view; the bean and any upload
				// in progress are not touched.
				ViewGroup viewGroup=(ViewGroup) getParent();
				if(viewGroup.getChildCount()>0){
					viewGroup.removeView(DelImageview.this);
				}
			}
		});
		
		retry_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry reuses the listener and path of the last upload call.
				if(bean==null){
					return;
				}
				if(CommonUtil.isNullOrEmpty(bean.getId())){
					// A null lastPath means the last call was the one-argument form, so the retry
					// uses the default upload endpoint again.
					if(lastPath==null){
						uploadFile(lastListener);
					}else{
						uploadFile(lastListener, lastPath);
					}
				}
			}
		});
		
		hideProgess();
		success.setVisibility(View.INVISIBLE);
		retry_image.setVisibility(View.INVISIBLE);
	}

	public void hideDelete(){
		del.setVisibility(GONE);
	}
	
	void showProgess() {
		loding_fram.setVisibility(View.VISIBLE);
		del.setVisibility(View.INVISIBLE);
		success.setVisibility(View.INVISIBLE);
		retry_image.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		mHeaderChrysanthemumAd.start();
	}

	/**
	 * With no bean, the delete button's visibility is left as it was; with a bean, it is shown
	 * again unless the bean asks to hide it.
	 */
	void hideProgess() {
		loding_fram.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		mHeaderChrysanthemumAd.stop();
		if(getBean() != null && !getBean().getHideDelete()) {
			del.setVisibility(View.VISIBLE);
		}
	}

	public String getLocalPath() {
		return localPath;
	}

	public UpLoadImageBean getBean() {
		return bean;
	}

	public interface OnUploadCommpleteListener{
		void commplete(UpLoadImageBean bean);
	}

	/**
	 * The bean must be non-null, because its id is read at once.
	 */
	public void setBean(UpLoadImageBean bean) {
		this.bean = bean;
		if(CommonUtil.isNullOrEmpty(bean.getId())){
			String pre = File.separator;
			// The cache file name comes from the image path, so the same source path always maps
			// to the same file in the cache directory.
			String pathN = cachPath + CommonUtil.getPathName(bean.getImageUrl(),pre);

			// The resized path replaces the original only when the file really exists, so a failed
			// resize still displays and uploads the original.
			if(bean.getIsCompress()) {
				ImageUtil.saveResizedImage(bean.getImageUrl(), pathN, 1080, 1080, -1);
				if(new File(pathN).exists()){
					bean.setImageUrl(pathN);
				}
			}
			image.load("file://" + bean.getImageUrl());
		}else{
			// A bean with an id is treated as already on the server and loaded from its URL; if
			// that load fails, the placeholder image is shown.
			image.load(bean.getImageUrl(), new AutoLoadImageView.ImageLoadingListener() {
				@Override
				public void onError() {
					image.setImageResource(imageSrc);
				}

				@Override
				public void onCommplite() {

				}
			});
		}
		del.setImageResource(R.drawable.del_imageview_delete_icon);
		if(getBean()!=null && getBean().getHideDelete()){
			del.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds a new bean from a URL and the hide flag, then runs the same loading steps as
	 * setBean(UpLoadImageBean).
	 */
	public void setBean(String imageUrl, boolean isHideBtn) {
		UpLoadImageBean bean = new UpLoadImageBean();
		bean.setHideDelete(isHideBtn);
		bean.setImageUrl(imageUrl);
		this.bean = bean;
		if(CommonUtil.isNullOrEmpty(bean.getId())){
			String pre = File.separator;
			String pathN = cachPath + CommonUtil.getPathName(bean.getImageUrl(),pre);

			if(bean.getIsCompress()) {
				ImageUtil.saveResizedImage(bean.getImageUrl(), pathN, 1080, 1080, -1);
				if(new File(pathN).exists()){
					bean.setImageUrl(pathN);
				}
			}
			image.load("file://" + bean.getImageUrl());
		}else{
			image.load(bean.getImageUrl(), new AutoLoadImageView.ImageLoadingListener() {
				@Override
				public void onError() {
					image.setImageResource(imageSrc);
				}

				@Override
				public void onCommplite() {

				}
			});
		}
		del.setImageResource(R.drawable.del_imageview_delete_icon);
		if(getBean()!=null && getBean().getHideDelete()){
			del.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 上传对象
	 */
	public void uploadFile(final OnUploadCommpleteListener listener){
		// The listener and path are recorded before the null check, so the retry button can repeat
		// this exact call later.
		lastListener = listener;
		lastPath = null;
		if(bean==null){
			return;
		}
		showProgess();
		//判断是否要上传
		if(CommonUtil.isNullOrEmpty(bean.getId())){
			// Sends the bean's image file, plus a "type" field only when the bean has an upload
			// type.
			HashMap<String , String> parms = new HashMap<String , String>();
			List<String> files=new ArrayList<String>();
			files.add(bean.getImageUrl());
			if(bean.getUploadType()!=null){
				parms.put("type", bean.getUploadType());
			}

			HttpUtil.post(parms, CUrl.addPhoto, files, new BaseParser<ExportAccessory>(){
				@Override
				public void pareserAll(CoreDomain what,ExportAccessory exportAccessory) {
					hideProgess();
					// Storing the server id marks the bean as uploaded, so a later retry or upload
					// call skips the network and completes at once.
					bean.setId(exportAccessory.id + "");
					success.setVisibility(View.VISIBLE);
					success.setImageResource(R.drawable.del_imageview_success_icon);
					bean.setImageUrl("file://"+bean.getImageUrl());
					if(listener!=null){
						listener.commplete(bean);
					}
				}

				@Override
				public void pareserNetWorkError(String error) {
					hideProgess();
					CommonUtil.showToast(DelImageview.this.getContext(), error);
					retry_image.setVisibility(View.VISIBLE);
				}

				@Override
				public void pareserSystemError(String error) {
					hideProgess();
					CommonUtil.showToast(DelImageview.this.getContext(), error);
					retry_image.setVisibility(View.VISIBLE);
				}

				@Override
				public void pareserError(CoreDomain what,String error) {
					hideProgess();
					CommonUtil.showToast(DelImageview.this.getContext(), error);
					retry_image.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					// Integer percentage of bytes sent; for example, 512 of 2048 bytes gives
					// 512*100/2048 = 25%.
					ratio.setText(current*100/total+"%");
				}
			});
		}else{
			hideProgess();
			success.setVisibility(View.VISIBLE);
			success.setImageResource(R.drawable.del_imageview_success_icon);
			if(listener!=null){
				listener.commplete(bean);
			}
		}
	}
	/*
	 * 上传对象
	 */
	public void uploadFile(final OnUploadCommpleteListener listener,String path){
		// Same flow as uploadFile(listener), but posts to the caller's URL, and that URL is what a
		// retry reuses.
		lastListener = listener;
		lastPath = path;
		if(bean == null) {
			return;
		}

		showProgess();
		//判断是否要上传
		if(CommonUtil.isNullOrEmpty(bean.getId())){
			HashMap<String , String> parms = new HashMap<String , String>();
			List<String> files = new ArrayList<String>();
			files.add(bean.getImageUrl());
			if(bean.getUploadType() != null){
				parms.put("type", bean.getUploadType());
			}
			HttpUtil.post(parms, path, files, new BaseParser<ExportAccessory>() {
				@Override
				public void pareserAll(CoreDomain what,ExportAccessory exportAccessory) {
					hideProgess();
					bean.setId(exportAccessory.id+"");
					success.setVisibility(View.VISIBLE);
					success.setImageResource(R.drawable.del_imageview_success_icon);
					bean.setImageUrl("file://" + bean.getImageUrl());
					if(listener != null){
						listener.commplete(bean);
					}

				}
				@Override
				public void pareserNetWorkError(String error) {
					hideProgess();
					CommonUtil.showToast(DelImageview.this.getContext(), error);
					retry_image.setVisibility(View.VISIBLE);
				}

				@Override
				public void pareserSystemError(String error) {
					hideProgess();
					CommonUtil.showToast(DelImageview.this.getContext(), error);
					retry_image.setVisibility(View.VISIBLE);
				}

				@Override
				public void pareserError(CoreDomain what,String error) {
					hideProgess();
					CommonUtil.showToast(DelImageview.this.getContext(), error);
					retry_image.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					ratio.setText(current*100/total + "%");
				}
			});
		}else{
			// On this already-uploaded path the success icon is not set, so the success view shows
			// whatever image it already holds.
			hideProgess();
			success.setVisibility(View.VISIBLE);
			if(listener!=null){
				listener.commplete(bean);
			}
		}
	}

	public void setScaleType(ImageView.ScaleType scaleType){
		image.setScaleType(scaleType);
	}

}
