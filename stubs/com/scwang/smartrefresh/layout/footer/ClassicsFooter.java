// Stand-in for SmartRefreshLayout's ClassicsFooter (not the real library).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics<ClassicsFooter> {

    public ClassicsFooter(Context context) {
        super(context, "\u2191");
    }

    @Override
    protected String titleFor(RefreshState state, boolean pulling) {
        // The pull title stays the same for the whole pull, while the library's footer switches to
        // a release-to-load title.
        if (pulling) return "上拉加载更多";
        return state == RefreshState.LoadFinish ? "加载完成" : "正在加载...";
    }
}
