// Stand-in for the Tencent X5 (TBS) web view extension (not the real library).
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle bundle);
}
