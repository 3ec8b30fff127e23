// Stand-in for the Tencent X5 (TBS) ValueCallback (not the real library).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
