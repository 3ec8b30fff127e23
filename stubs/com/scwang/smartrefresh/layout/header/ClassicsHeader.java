// Stand-in for SmartRefreshLayout's ClassicsHeader (not the real library).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> {

    public ClassicsHeader(Context context) {
        super(context, "\u2193");
    }

    @Override
    protected String titleFor(RefreshState state, boolean pulling) {
        // The pull title stays the same for the whole pull, while the library's header switches to
        // a release-to-refresh title.
        if (pulling) return "下拉可以刷新";
        return state == RefreshState.RefreshFinish ? "刷新完成" : "正在刷新...";
    }
}
