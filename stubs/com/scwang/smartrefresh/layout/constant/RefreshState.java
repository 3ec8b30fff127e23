// Stand-in for SmartRefreshLayout's RefreshState (not the real library).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading, RefreshFinish, LoadFinish
}
