// Stand-in for a marquee item factory of the MarqueeView widget (not the real library).
package com.gongwen.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Makes one single-line text item per string. */
public class MarqueeFactoryRelativeLayout {
    private final Context mContext;
    private final List<RelativeLayout> mViews = new ArrayList<>();

    public MarqueeFactoryRelativeLayout(Context context) {
        mContext = context;
    }

    public void setData(List<String> data) {
        mViews.clear();
        for (String text : data) {
            RelativeLayout item = new RelativeLayout(mContext);
            TextView textView = new TextView(mContext);
            textView.setText(text);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            item.addView(textView, params);
            mViews.add(item);
        }
    }

    public List<RelativeLayout> getMarqueeViews() {
        return mViews;
    }
}
