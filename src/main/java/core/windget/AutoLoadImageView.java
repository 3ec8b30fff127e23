/*
 * An ImageView that loads URLs and drawable resources through the Universal Image Loader and
 * derives its height from its width. The load variants share the imageUrl and options fields. Most
 * of them overwrite options with their own placeholders or displayers, and load(String) or
 * load(String, listener) then reuse whatever options the last call left. load(String) also
 * registers this view as the loading listener, so that a finished load of the same URL is not
 * repeated.
 */
package core.windget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zxg.common.R;

import core.util.MyLogger;
import core.util.RoundedCenterBitmapDisplayer;

import java.util.Random;

public class AutoLoadImageView extends ImageView implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener{
	private static String tag="AutoLoadImageView";
	/**
	 * Starts empty, so a first load(String) with a real URL never matches it.
	 */
	private String imageUrl="";
	private int screenWidth=0;
	private DisplayImageOptions options;
	private Boolean firstLoad=true;
	/**
	 * Set only by this view's own onLoadingComplete, which fires only for requests from
	 * load(String). That method also clears it before each new request.
	 */
	private Boolean successLoad=false;
	/**
	 * Height-to-width factor; zero or less means the drawable's own aspect is used. For example,
	 * 0.5 at a width of 720 px gives a height of 360 px.
	 */
	private float ratio=0;
	private int  screenHeight;
	public AutoLoadImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		setScaleType(getScaleType());
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loding_bg_gray)
				.showImageForEmptyUri(R.drawable.loding_bg_gray)
				.showImageOnFail(R.drawable.loding_bg_gray).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
			}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	/**
	 * Builds a random opaque colour. Each channel, 0–255, becomes two uppercase hex digits,
	 * zero-padded (10 becomes "0A"), and the result is parsed as "#RRGGBB".
	 */
	public static Drawable getRandColor()
	{
		Random random = new Random();
		String r, g, b;
		r = Integer.toHexString(random.nextInt(256)).toUpperCase();
		g = Integer.toHexString(random.nextInt(256)).toUpperCase();
		b = Integer.toHexString(random.nextInt(256)).toUpperCase();

		r = r.length() == 1 ? "0" + r : r;
		g = g.length() == 1 ? "0" + g : g;
		b = b.length() == 1 ? "0" + b : b;

		return new ColorDrawable(Color.parseColor("#"+r+g+b));
	}

	public AutoLoadImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLoadImageView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		// An exact height from the parent is kept. Only wrap-content or unspecified heights are
		// derived here.
		if (modeHeight == MeasureSpec.EXACTLY)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else
		{
			int viewWidth = 0;
			int viewHeight = 0;
			try
			{
				// The spec's size is taken whatever its width mode is.
				viewWidth = MeasureSpec.getSize(widthMeasureSpec);
				if (getDrawable() != null)
				{
					// A positive ratio wins over the drawable's shape.
					if(ratio>0){
						viewHeight=(int) (viewWidth * ratio);

					}else{
						// Integer arithmetic keeps the drawable's aspect: a 400×300 drawable at
						// 720 px width gives 720*300/400 = 540. A drawable with intrinsic width 0
						// throws ArithmeticException, which is caught below.
						viewHeight = viewWidth
								* getDrawable().getIntrinsicHeight()
								/ getDrawable().getIntrinsicWidth();
					}
				}
				// With no drawable yet, the measured height is 0.
				setMeasuredDimension(viewWidth, viewHeight);
			} catch (Exception e)
			{
				e.printStackTrace();
				// On any exception the standard ImageView measurement is used instead.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		successLoad = true;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	public void load(String imageUrl) {
		if(imageUrl==null){
			return ;
		}
		MyLogger.d(tag,imageUrl);
		// successLoad is cleared before each load here. Once that load completes, a call with the
		// URL last stored in imageUrl returns early.
		if(imageUrl.equals(this.imageUrl) ){

			if(successLoad){
			return;

			}
		}
		this.imageUrl = imageUrl;
		successLoad = false;
		if(options==null){
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loding_bg_gray)
					.showImageForEmptyUri(R.drawable.loding_bg_gray)
					.showImageOnFail(R.drawable.loding_bg_gray).cacheOnDisk(true)
					.cacheInMemory(true).considerExifParams(true)
					.displayer(new SimpleBitmapDisplayer()).build();
		}

		// Passing this as the listener is what lets onLoadingComplete set successLoad for this
		// request.
		ImageLoader.getInstance().displayImage(this.imageUrl, this, options,
				this);

	}
	/**
	 * Adapts the library's listener to the local ImageLoadingListener: failure and cancellation
	 * both map to onError, and completion maps to onCommplite. Unlike load(String), successLoad is
	 * neither checked nor changed here.
	 */
	public void load(String imageUrl,ImageLoadingListener  imageLoadingListener) {
		if(imageUrl==null){
			return ;
		}
		MyLogger.d(tag,imageUrl);
		this.imageUrl = imageUrl;
		if(options==null){
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loding_bg_gray)
					.showImageForEmptyUri(R.drawable.loding_bg_gray)
					.showImageOnFail(R.drawable.loding_bg_gray).cacheOnDisk(true)
					.cacheInMemory(true).considerExifParams(true)
					.displayer(new SimpleBitmapDisplayer()).build();
		}

		ImageLoader.getInstance().displayImage(this.imageUrl, this, options,new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				if(imageLoadingListener!=null){
					imageLoadingListener.onError();
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(imageLoadingListener!=null){
					imageLoadingListener.onCommplite();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				if(imageLoadingListener!=null){
					imageLoadingListener.onError();
				}
			}
		});

	}


	public void load(int resid) {
		imageUrl="drawable://" + resid;
		ImageLoader.getInstance().getDiskCache().remove(imageUrl);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_loading_pic)
				.showImageOnFail(R.drawable.common_loading_pic)
				.cacheOnDisk(false).cacheInMemory(false)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, this, options);
	}

	public void load(String  imageUrl, int resid) {
		if(imageUrl==null){
			return ;
		}
		MyLogger.d(tag,imageUrl);
		this.imageUrl=imageUrl;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resid)
				.showImageForEmptyUri(resid)
				.showImageOnFail(resid).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage(this.imageUrl, this, options);
	}


	/**
	 * Corners are rounded by the given pixel radius. ImageScaleType.NONE decodes the image without
	 * scaling it down.
	 */
	public void loadRoundedCorners(String  imageUrl, int  pixels) {
		if(imageUrl==null){
			return ;
		}
		MyLogger.d(tag,imageUrl);
		this.imageUrl=imageUrl;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loding_bg_gray)
				.showImageForEmptyUri(R.drawable.loding_bg_gray)
				.showImageOnFail(R.drawable.loding_bg_gray).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE)
				.displayer(new RoundedBitmapDisplayer(pixels)).build();
		ImageLoader.getInstance().displayImage(this.imageUrl, this, options);


	}

    /**
     * Like the two-argument version, but the radius and strokeWidth are handed to
     * RoundedCenterBitmapDisplayer.
     */
    public void loadRoundedCorners(String  imageUrl, int  pixels,float  strokeWidth) {
        if(imageUrl==null){
            return ;
        }
        MyLogger.d(tag,imageUrl);
        this.imageUrl=imageUrl;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loding_bg_gray)
                .showImageForEmptyUri(R.drawable.loding_bg_gray)
                .showImageOnFail(R.drawable.loding_bg_gray).cacheOnDisk(true)
                .cacheInMemory(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .displayer(new RoundedCenterBitmapDisplayer(pixels,strokeWidth)).build();
        ImageLoader.getInstance().displayImage(this.imageUrl, this, options);


    }



    public void load(int resid, int resid2) {
		imageUrl="drawable://" + resid;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resid2)
				.showImageForEmptyUri(resid2)
				.showImageOnFail(resid2).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, this, options);
	}
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Changes only the stored URL that load(String) compares against; nothing is loaded.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	
	/**
	 * onCommplite reports a finished load; onError covers both failure and cancellation.
	 */
	public interface ImageLoadingListener{
		
		void  onCommplite();
		
		void  onError();
	}
}
