/*
 * Parses the whole response body straight into T, with no envelope, using the full generic type so
 * nested types survive. A successful parse reaches pareserAll with a fixed success CoreDomain. A
 * parse or hook failure reaches pareserError with code -2, and transport errors are routed as in
 * the other parsers.
 */
package core.parser;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.ex.HttpException;

import core.po.CoreDomain;
import core.util.MyLogger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseParserOriginal<T> implements Callback.ProgressCallback<String>, CoreParserNew<T> {
    private static final String TAG = "BaseParser";

    private Class<T> entityClass;

    private Type entityType;

    public BaseParserOriginal() {
        entityClass = (Class<T>) getClass(((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0]);//通过反射破除泛型 擦除限制 获取调用着类型
        // entityType keeps the full type argument: List<User> stays List<User>, so fastjson builds
        // a list of User. entityClass is reduced to User and here only feeds the log line.
        entityType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        Log.d(TAG, ""+entityClass);
    }

    private Class getClass(Type type){
        if(type instanceof Class){
            return (Class)type;
        }else{
            ParameterizedType p=(ParameterizedType)type;
            return getClass(p.getActualTypeArguments()[0]);
        }
    }



    //返回的是字符串 并且是json格式
    //整个响应直接解析为实体 再调用 pareserAll 方法进行逻辑处理
    @Override
    public void onSuccess(String responseInfo) {
        try {
            // Invalid JSON throws here and lands in the catch below.
            T t = JSON.parseObject(responseInfo,  entityType);
            MyLogger.d("responseInfo", responseInfo);
            // No login events or result check happen here; every parsed body is reported as a
            // success with code 2.
            CoreDomain coreDomain = new CoreDomain(true, "获取成功", 2l);
            pareserAll(coreDomain, t);

        } catch (Exception e) {
            e.printStackTrace();
            pareserError(new CoreDomain(false, e.getLocalizedMessage(), -2l), e.getLocalizedMessage());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        // Exception class names containing java.net, such as java.net.ConnectException, go to the
        // network hook; other non-HTTP failures go to the system hook with the same text.
        String error = ex.getClass().getName();

        if (ex instanceof HttpException) { // 服务器返回的错误
            HttpException httpEx = (HttpException) ex;
            int responseCode = httpEx.getCode();
            String responseMsg = httpEx.getMessage();
            String errorResult = httpEx.getResult();
            pareserSystemError(responseMsg);
        } else if (error.indexOf("java.net") > -1) { // 服务器连接不上或断网等无法连接
            pareserNetWorkError("无法链接到服务器");
        } else {// 未知异常
            pareserSystemError("无法链接到服务器");
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }


    @Override
    public void pareserAll(CoreDomain coreDomain, T t) {
    }

    @Override
    public void pareserError(CoreDomain coreDomain, String exception) {
    }

    enum JSON_TYPE {
        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR, JSON_TYPE_STRING;
    }

    /**
     * First-character classifier: '{' means object and '[' array, while anything else, including
     * empty text, means string.
     */
    private JSON_TYPE getJSONType(String str) {
        if (TextUtils.isEmpty(str)) {
            return JSON_TYPE.JSON_TYPE_STRING;
        }

        final char[] strChar = str.substring(0, 1).toCharArray();
        final char firstChar = strChar[0];

        if (firstChar == '{') {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        } else {
            return JSON_TYPE.JSON_TYPE_STRING;
        }
    }
}
