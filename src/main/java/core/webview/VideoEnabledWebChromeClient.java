/*
 * Moves a web page's fullscreen video view between the WebView's place in its parent layout and a
 * separate container, and reports each switch to an optional callback. onShowCustomView detaches
 * the WebView, remembers its parent and child index, shows the container holding the video view
 * and requests landscape when the context is an Activity. onHideCustomView undoes those steps and
 * requests portrait. onBackPressed and onCompletion also call the hide path, and the
 * isVideoFullscreen flag decides whether a show or hide does anything.
 */
package core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class VideoEnabledWebChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener{

    /**
     * Called with true after the video view has been added to the container, and with false when
     * hiding begins, before the views are swapped back.
     */
    public interface ToggledFullscreenCallback {
        public void toggledFullscreen(boolean fullscreen);
    }

    private View myView;
    private CustomViewCallback videoViewCallback;
    private ViewGroup fullView;
    private WebView webView;
    private boolean isVideoFullscreen;
    /**
     * The parent the WebView was removed from. It is set on show and used on hide to put the
     * WebView back.
     */
    private ViewGroup parent;
    /**
     * Null when the constructor's context is not an Activity; orientation requests are then
     * skipped.
     */
    private Activity activity;
    /**
     * The child index the WebView held in parent, so hide reinserts it at the same slot. For
     * example, a WebView at index 1 of 3 children returns to index 1.
     */
    private int oldPostion;
    private ToggledFullscreenCallback toggledFullscreenCallback;
    private Context context;
    private View loadingView;
    
    public VideoEnabledWebChromeClient(Context context, WebView webView, View loadingView, ViewGroup fullView){
        this.webView = webView;
        this.loadingView = loadingView;
        this.fullView = fullView;
        if(context instanceof Activity){
            this.activity = (Activity) context;
        }
        this.context = context;
    }
    
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback){
        this.toggledFullscreenCallback = callback;
    }
    
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only a FrameLayout is taken over, and only when a container exists; any other view is
        // ignored.
        if(view instanceof FrameLayout && fullView!=null){
            // A second show while one is already up returns early, keeping the first view and
            // callback.
            if (this.isVideoFullscreen()) 
            {
                return;
            }
            Log.d("sdf",webView.getTitle()+webView.getUrl());
            // Parent and index are captured before the removal, because after it indexOfChild
            // would return -1.
            this.parent = (ViewGroup)webView.getParent();
            this.oldPostion = (parent.indexOfChild(webView));
            parent.removeView(webView);
            fullView.setVisibility(View.VISIBLE);
            fullView.addView(view);
            this.myView = view;
            this.videoViewCallback = callback;
            this.isVideoFullscreen = true;
            if (this.toggledFullscreenCallback != null)
                this.toggledFullscreenCallback.toggledFullscreen(true);
            if(activity!=null){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is not passed on; the single-argument handler requests
        // landscape whatever was asked.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // Every reference set by a show must be present, so a hide without a prior show does
        // nothing.
        if (isVideoFullscreen() && myView != null && parent!=null && fullView!=null) {
            // The flag is cleared before any callback runs, so a call back into this method from
            // those callbacks finds it false and returns.
            this.isVideoFullscreen = false;
            if (this.toggledFullscreenCallback != null)
                this.toggledFullscreenCallback.toggledFullscreen(false);
            fullView.removeView(myView);
            parent.addView(webView,oldPostion);
            fullView.setVisibility(View.GONE);
            this.myView = null;
            if (videoViewCallback != null) {
                // The callback is taken and nulled before it is invoked, so it fires at most once
                // per shown view.
                CustomViewCallback hiddenCallback = videoViewCallback;
                videoViewCallback = null;
                hiddenCallback.onCustomViewHidden();
            }
            if(activity!=null){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The supplied loading view is made visible each time it is handed out. Without one, the
        // platform default is used.
        if(loadingView!=null){
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }else{
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onHideCustomView();
    }

    /**
     * Returns true when the back press was used to leave fullscreen, and false so the caller
     * handles it otherwise.
     */
    public boolean onBackPressed() {
        if (isVideoFullscreen()){
            onHideCustomView();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Indicates if the video is being displayed using a custom view (typically full-screen)
     * @return true it the video is being displayed using a custom view (typically full-screen)
     */
    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

}
