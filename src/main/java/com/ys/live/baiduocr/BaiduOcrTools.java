/*
 * Sends a local image to a remote text-recognition service and hands the parsed result to the
 * caller's listener. getOcr shrinks the file in place, reads its bytes and Base64-encodes them. It
 * then asks BaiduToken for an access token, which comes either from the local store or from a
 * network call. Only when the token arrives is the form posted. A failure before the post reaches
 * the same listener as an error with code -2.
 */
package com.ys.live.baiduocr;

import com.ys.util.Base64Util;

import core.activity.BaseTools;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.ImageUtil;
import core.util.PostResultListenerOriginal;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 百度ocr工具类
 */
public class BaiduOcrTools extends BaseTools {

    /**
     * The OCR server's address; a run points it elsewhere with the system property ocr.url.
     */
    public static String Url = System.getProperty("ocr.url", "https://aip.baidubce.com/");

    /**
     * 通用文字识别接口地址
     */
    public static String general_basic = Url + "rest/2.0/ocr/v1/general_basic";

    /**
     * API Key
     */
    public static String clientId = "YOUR_BAIDU_API_KEY";
    /**
     * Secret Key
     */
    public static String clientSecret = "YOUR_BAIDU_SECRET_KEY";


    /**
     * 以表单方式提交参数到指定地址
     */
    protected static <T> void postData(String mUrl, Map<String, String> paramsMap, final PostResultListenerOriginal<T> listener) {
        // Delegates to HttpUtil.post. The listener's type parameter names the class that the reply
        // is expected to become.
        HttpUtil.post(paramsMap, mUrl, listener);
    }


    /**
     * 根据图片路径将图片读成byte数组
     */
    private static byte[] getFileBytes(String imgPath) {
        try {
            File file = new File(imgPath);
            // The buffer is sized from the file length so that a single read can fill it. Any I/O
            // error is printed and ends in a null return.
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            try {
                fis.read(buffer);
            } finally {
                fis.close();
            }
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取ocr识别
     */
    public static void getOcr(final String imgPath, final PostResultListenerOriginal<OCRResult> listener) {
        /**
         * 压缩图片尺寸，避免上传图片太大
         */
        ImageUtil.saveResizedImage(imgPath, imgPath, 480, 800, 0);


        // This runs after the resize, which wrote the smaller image over the original path, so
        // these are the bytes of the reduced file.
        byte[] bytes = getFileBytes(imgPath);
        if (bytes == null) {
            // A null buffer means the file could not be read. The listener gets a code -2 failure,
            // and no token request or post is made.
            listener.error(new CoreDomain(false, "未识别到，请重试", -2l), "未识别到，请重试");
            return;
        }
        final String finalImgParam = Base64Util.encode(bytes);
        BaiduToken.getDefault(new BaiduToken.GetBaiduTokenListener() {
            @Override
            public void onBaiduToken(BaiduToken baiduToken) {
                // The form carries the token, detect_direction set to true, and the Base64 image.
                // LinkedHashMap keeps the fields in this insertion order.
                Map<String, String> paramsMap = new LinkedHashMap<>();
                paramsMap.put("access_token", baiduToken.access_token);
                paramsMap.put("detect_direction", "true");
                paramsMap.put("image", finalImgParam);
                postData(general_basic, paramsMap, listener);
            }

            @Override
            public void onError(String msg) {
                // A token failure closes the progress dialog and passes the token error message to
                // the OCR listener with code -2.
                closeProgressDialog();
                listener.error(new CoreDomain(false, msg, -2l), msg);
            }
        });
    }


}
