/*
 * A CircleImageView that fetches its picture through the Universal Image Loader singleton, with
 * memory and disk caching and EXIF orientation applied. The ImageLoader must already be configured
 * before load is called. The constructor chain builds default options that show one gray
 * placeholder while loading, for an empty URI and on failure. load(String) uses the current
 * options, while load(String, int) replaces them with options built around the given placeholder.
 */
package core.windget;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zxg.common.R;

import core.util.MyLogger;
import core.view.CircleImageView;

public class AutoLoadCircleImageView extends CircleImageView{
	private static String tag="AutoLoadCircleImageView";
									
	private DisplayImageOptions options;

	public AutoLoadCircleImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(getScaleType());

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loding_bg_gray)
				.showImageForEmptyUri(R.drawable.loding_bg_gray)
				.showImageOnFail(R.drawable.loding_bg_gray).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
			}

	public AutoLoadCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLoadCircleImageView(Context context) {
		this(context, null, 0);
	}



	public void load(String imageUrl) {
		if(options==null){
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loding_bg_gray)
					.showImageForEmptyUri(R.drawable.loding_bg_gray)
					.showImageOnFail(R.drawable.loding_bg_gray).cacheOnDisk(true)
					.cacheInMemory(true).considerExifParams(true)
					.displayer(new SimpleBitmapDisplayer()).build();
		}
		ImageLoader.getInstance().displayImage(imageUrl, this, options);
	}

	public void load(String imageUrl,int resid) {
        // A null URL returns before any logging or loading.
        if(imageUrl==null){
            return ;
        }
		MyLogger.d(tag,imageUrl);
		// These options overwrite the field, so later load(String) calls also use resid as their
		// placeholder.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resid)
				.showImageForEmptyUri(resid)
				.showImageOnFail(resid).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
        ImageLoader.getInstance().displayImage(imageUrl, this, options);
	}



}
