/*
 * Serves as a base response callback that unwraps a JSON envelope into CoreDomain and hands its
 * data field to overridable hooks typed by the subclass's type argument. onSuccess first posts a
 * CheckLoginEvent on EventBus when the code is 0 or -1. Then, if the result flag is true, it
 * parses data by its first character into a T, a List<T> or the raw string; a false result or any
 * exception goes to pareserError. onError sorts transport failures into pareserSystemError or
 * pareserNetWorkError.
 */
package core.parser;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.ex.HttpException;

import core.event.CheckLoginEvent;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseParser<T> implements Callback.ProgressCallback<String>, CoreParser<T> {
    private static final String TAG = "BaseParser";
    private Class<T> entityClass;

    /**
     * The concrete class must extend BaseParser directly with a real type argument, as in new
     * BaseParser<User>(){}. A raw subclass makes the ParameterizedType cast throw, and a type
     * variable as the argument fails inside getClass(Type).
     */
    public BaseParser() {
        entityClass = (Class<T>) getClass(((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0]);//通过反射破除泛型 擦除限制 获取调用着类型

        Log.d(TAG, ""+entityClass);
    }

    /**
     * Follows the first type argument down to a plain class: List<User> gives User, and
     * Map<String, User> gives String.
     */
    private Class getClass(Type type){
        if(type instanceof Class){
            return (Class)type;
        }else{
            ParameterizedType  p=(ParameterizedType)type;
            return getClass(p.getActualTypeArguments()[0]);
        }
    }



    //返回的是字符串 并且是json格式
    //1、判断是否有异常 区分中业务异常和系统异常
    //2、中业务异常 区分集合还是普通对象
    //3、最终调用 pareserAll 方法进行逻辑处理
    @Override
    public void onSuccess(String responseInfo) {
        try {
            CoreDomain coreDomain = JSON.parseObject(responseInfo,
                    CoreDomain.class);
            MyLogger.d("responseInfo", responseInfo);
            // The null test comes first so the numeric compare never unboxes a null code. These
            // events are posted before the result flag is read, so they fire for failed responses
            // too.
            if(coreDomain.getCode()!= null && coreDomain.getCode()==0){
                Log.d(TAG,"pst 登录事件");
                EventBus.getDefault().post(new CheckLoginEvent(0,""+ coreDomain.getMessage(),coreDomain.getExtral()));
            }

            if(coreDomain.getCode()!= null && coreDomain.getCode()==-1){
                Log.d(TAG,"pst 未登录事件");
                EventBus.getDefault().post(new CheckLoginEvent(-1,""+ coreDomain.getMessage(),null));
            }

            if (coreDomain.getResult()) {
                String dataString = coreDomain.getData();
                if (!CommonUtil.isNullOrEmpty(dataString)) {
                    switch (getJSONType(dataString)) {
                        case JSON_TYPE_OBJECT://解析json内容为实体
                            T t = JSON.parseObject(dataString, entityClass);
                            pareserAll(coreDomain, t);

                            // Parses dataString a second time just to log it; the instance passed
                            // to pareserAll is the one built above.
                            MyLogger.d(TAG, CommonUtil.ObjectToString(JSON.parseObject(dataString, entityClass)));
                            break;
                        case JSON_TYPE_ARRAY:
                            List<T> list = JSON.parseArray(dataString, entityClass);
                            pareserAll(coreDomain, list);
                            break;
                        case JSON_TYPE_STRING:
                            // The cast is unchecked, so the string only fits a subclass whose T is
                            // String; with another T the mismatch surfaces where the subclass uses
                            // the value.
                            pareserAll(coreDomain, (T) dataString);
                            break;
                        case JSON_TYPE_ERROR:
                            pareserError(coreDomain, "数据格式错误");
                            break;
                        default:
                            pareserError(coreDomain, "数据格式错误");
                            break;
                    }
                } else {
                    // Empty data still calls back through both overloads. The single-value one
                    // gets "" when T is String and null otherwise, and the list one gets an empty
                    // list.
                    if(entityClass==String.class){
                        pareserAll(coreDomain, (T) "");
                        pareserAll(coreDomain, new ArrayList<T>());
                    }
                    else {
                        pareserAll(coreDomain, (T) null);
                        pareserAll(coreDomain, new ArrayList<T>());
                    }
                }
            } else {
                String exception = coreDomain.getMessage();
                pareserError(coreDomain, exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here, including one thrown from a hook, is reported as a synthetic
            // envelope with result false and code -2, carrying the exception text.
            pareserError(new CoreDomain(false, e.getLocalizedMessage(), -2l), e.getLocalizedMessage());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        // The class name is searched for java.net, so java.net.SocketTimeoutException or
        // java.net.UnknownHostException count as network errors. Any other non-HTTP exception goes
        // to the system error hook.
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


    /**
     * Default no-op hooks; a subclass overrides the ones it needs.
     */
    public void pareserAll(CoreDomain coreDomain, List<T> list) {
    }

    public void pareserAll(CoreDomain coreDomain, T t) {
    }

    public void pareserError(CoreDomain coreDomain, String exception) {
    }

    enum JSON_TYPE {
        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR, JSON_TYPE_STRING;
    }

    /**
     * Classifies by the first character alone, with no whitespace skipping: "{"a":1}" is an object
     * and "[1]" an array, while " {"a":1}" or "abc" falls through to string.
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
