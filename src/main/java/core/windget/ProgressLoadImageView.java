/*
 * Stacks an AutoLoadImageView filling the frame under a centred ProgressBar. load shows the
 * spinner and passes the url, with a listener, to the image view. That listener hides the spinner
 * when the load ends either way and forwards a completion to the optional OnloadListener.
 */
package core.windget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * An image loaded from a url, with a spinner in its middle until the load ends.
 */
public class ProgressLoadImageView extends FrameLayout {
    private final AutoLoadImageView image;
    private final ProgressBar progress;
    private OnloadListener onloadListener;

    public ProgressLoadImageView(Context context) {
        super(context);
        image = new AutoLoadImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Exposes the inner image view, so callers can set it up directly.
     */
    public ImageView getAutoLoadImageView() {
        return image;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }

    public void setOnloadListener(OnloadListener onloadListener) {
        this.onloadListener = onloadListener;
    }

    /**
     * The listener hears only of a completed load. A failure just hides the spinner.
     */
    public void load(String url) {
        // Shown again on each load, so a later load brings the spinner back after an earlier one
        // hid it.
        progress.setVisibility(VISIBLE);
        image.load(url, new AutoLoadImageView.ImageLoadingListener() {
            @Override
            public void onCommplite() {
                progress.setVisibility(GONE);
                if (onloadListener != null) {
                    // The listener field is read at completion, so a listener set after load
                    // started still hears of it.
                    onloadListener.onLoadingComplete(image);
                }
            }

            @Override
            public void onError() {
                progress.setVisibility(GONE);
            }
        });
    }

    public interface OnloadListener {
        void onLoadingComplete(View view);
    }
}
