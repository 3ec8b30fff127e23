/*
 * Builds a web-link share card from a title, thumbnail, description and target URL, then opens the
 * Umeng share panel for WeChat, WeChat Moments, QQ and Qzone. The overloads differ in where the
 * thumbnail comes from, how it is compressed, how empty text is handled, which platforms are
 * offered, and whether a listener receives the outcome. Nothing is kept between calls, so each
 * call stands alone.
 */
package syderix;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 分享utils
 *
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";

    static final SHARE_MEDIA displaylist[] = {SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    /**
     * No callback is attached, so the caller never learns whether the share succeeded, failed or
     * was cancelled.
     */
    public static void shareDefault(Activity activity, String title, String text, String url, int icon) {
        UMImage image = new UMImage(activity, icon);//资源id的方式
        image.compressStyle = UMImage.CompressStyle.SCALE;

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(text);//描述
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .open();
    }

    /**
     * Same card as shareDefault, but the given listener receives the share result.
     */
    public static void shareOther(Activity activity, String title, String text, String url, int icon, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, icon);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        UMWeb web = new UMWeb(url);
        web.setTitle(title);  //标题
        web.setThumb(image);  //缩略图
        web.setDescription(text);  //描述
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(umShareListener).open();
    }

    /**
     * Here the thumbnail source is a string handed straight to UMImage rather than a resource id.
     */
    public static void shareOther(Activity activity, String title, String text, String url, String icon, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, icon);
        image.compressStyle = UMImage.CompressStyle.SCALE;

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        // Null or empty text becomes a single space, so this card always carries a description.
        if (!TextUtils.isEmpty(text)) {
            web.setDescription(text);//描述
        }else {
            web.setDescription(" ");//描述
        }
        // Only the two WeChat targets are offered here; QQ and Qzone are left out.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(umShareListener).open();
    }
    // 文件图片作缩略图，按质量压缩
    public static void shareOther(Activity activity, String title, String text, String url, File file, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, file);

        image.compressStyle = UMImage.CompressStyle.QUALITY;

        UMWeb web = new UMWeb(url);
        web.setTitle(title);  //标题
        web.setThumb(image);  //缩略图
        // Unlike the string overload, empty text leaves the description unset rather than filling
        // in a space.
        if (!TextUtils.isEmpty(text)) {
            web.setDescription(text);//描述
        }
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(umShareListener).open();
    }
}
