// Stand-in for the Tencent X5 (TBS) HttpAuthHandler (not the real library).
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    /**
     * @return whether the credentials the web view has kept may be used for this request
     */
    boolean useHttpAuthUsernamePassword();

    void cancel();
}
