// Stand-in for SmartRefreshLayout's SpinnerStyle (not the real library).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind
}
