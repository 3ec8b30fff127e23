/*
 * Keeps a static handle to the running application object so code without a Context can reach it:
 * onCreate stores this after the parent setup, and onTerminate clears it before the parent
 * teardown. Subclasses supply the two live business objects.
 */
package com.tencent.qcloud.xiaozhibo;

import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.business.LiveUiBaseBusiness;

import core.AppContext;

/*
 * Module:   LiveAppContext
 *
 * Function: 应用程序上下文类，在Application中获取到全局的Context
 *
 */
public abstract class LiveAppContext extends AppContext {

    // context对象
    public static LiveAppContext liveAppInstance;

    @Override
    public void onCreate() {
        //程序创建的时候执行
        super.onCreate();
        liveAppInstance = this;
    }

    /**
     * 获取一个全局的上下文
     */
    public static LiveAppContext getLiveAppInstance() {
        // Returns null before onCreate has run or after onTerminate.
        return liveAppInstance;
    }


    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        liveAppInstance = null;
        super.onTerminate();
    }


    public abstract LiveBaseBusiness getLiveBusiness();
    public abstract LiveUiBaseBusiness getLiveUiBusiness();
}
