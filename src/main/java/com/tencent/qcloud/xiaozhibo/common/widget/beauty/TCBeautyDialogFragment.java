package com.tencent.qcloud.xiaozhibo.common.widget.beauty;

import android.app.DialogFragment;

/**
 * The beauty settings panel; BeautyParams are its values.
 */
public class TCBeautyDialogFragment extends DialogFragment {

    /** Style 0 smooth, 1 natural; levels 0-9. */
    public static class BeautyParams {
        public int mBeautyStyle = 0;
        public int mBeautyProgress = 5;
        public int mWhiteProgress = 3;
        public int mRuddyProgress = 2;
    }
}
