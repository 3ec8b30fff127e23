// Stand-in for the gift library's gift display control (not the real library).
package org.dync.giftlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.dync.giftlibrary.widget.CustormAnim;
import org.dync.giftlibrary.widget.GiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each gift as a row "sender gift xN" in the gift layout for 3 s after its last update; a
 * repeat of a showing gift (same id and sender) adds to its count. Gifts past the row limit wait.
 * Display mode 1 puts new rows on top, other modes at the bottom.
 */
public class GiftControl {
    private static final long SHOW_TIME = 3000;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<GiftModel> mWaiting = new ArrayList<>();
    private LinearLayout mGiftLayout;
    private int mMaxCount;
    private boolean mHideMode;
    private CustormAnim mAnim;
    private int mDisplayMode;

    public GiftControl(Context context) {
        mContext = context;
    }

    public GiftControl setGiftLayout(LinearLayout giftLayout, int maxCount) {
        mGiftLayout = giftLayout;
        mMaxCount = maxCount;
        return this;
    }

    /** With hide mode on, the gift layout is hidden while no gift shows. */
    public GiftControl setHideMode(boolean hideMode) {
        mHideMode = hideMode;
        return this;
    }

    public GiftControl setCustormAnim(CustormAnim anim) {
        mAnim = anim;
        return this;
    }

    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
    }

    public void loadGift(GiftModel gift) {
        if (mGiftLayout == null) return;
        for (int i = 0; i < mGiftLayout.getChildCount(); i++) {
            TextView row = (TextView) mGiftLayout.getChildAt(i);
            GiftModel shown = (GiftModel) row.getTag();
            if (same(shown.getGiftId(), gift.getGiftId()) && same(shown.getSendUserId(), gift.getSendUserId())) {
                shown.setGiftCount(shown.getGiftCount() + gift.getGiftCount());
                show(row, shown);
                return;
            }
        }
        if (mGiftLayout.getChildCount() >= mMaxCount) {
            mWaiting.add(gift);
            return;
        }
        TextView row = new TextView(mContext);
        row.setTextColor(0xFFFFFFFF);
        mGiftLayout.addView(row, mDisplayMode == 1 ? 0 : mGiftLayout.getChildCount());
        mGiftLayout.setVisibility(View.VISIBLE);
        if (mAnim != null) row.startAnimation(mAnim.giftEnter());
        show(row, gift);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private void show(final TextView row, GiftModel gift) {
        row.setTag(gift);
        row.setText(gift.getSendUserName() + " " + gift.getGiftName() + " x" + gift.getGiftCount());
        mHandler.removeCallbacksAndMessages(row);
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                mGiftLayout.removeView(row);
                if (!mWaiting.isEmpty()) {
                    loadGift(mWaiting.remove(0));
                } else if (mHideMode && mGiftLayout.getChildCount() == 0) {
                    mGiftLayout.setVisibility(View.GONE);
                }
            }
        }, row, SystemClock.uptimeMillis() + SHOW_TIME);
    }

    public void cleanAll() {
        mHandler.removeCallbacksAndMessages(null);
        mWaiting.clear();
        if (mGiftLayout != null) mGiftLayout.removeAllViews();
    }
}
