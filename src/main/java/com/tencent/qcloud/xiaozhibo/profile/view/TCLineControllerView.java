/*
 * A reusable settings row: it inflates a fixed layout and reads custom XML attributes for a label,
 * a content text and three flags. The flags decide once, at construction, whether the divider, the
 * navigation arrow and either the content text or a switch are shown. The content can then be
 * changed and read back at runtime.
 */
package com.tencent.qcloud.xiaozhibo.profile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tencent.qcloud.xiaozhibo.R;
import com.tencent.qcloud.xiaozhibo.common.utils.TCUtils;

public class TCLineControllerView extends LinearLayout {
    private String      name;
    private String      content;
    /**
     * All three flags default to false when the XML leaves them unset, which gives no divider, no
     * arrow and the content text rather than the switch.
     */
    private boolean     isBottom;
    private boolean     canNav;
    private boolean     isSwitch;

    public TCLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_line_controller, this);

        // The TypedArray must be recycled after use; the finally block ensures this even if
        // reading an attribute or setUpView throws.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TCLineView, 0, 0);

        try {
            name = arr.getString(R.styleable.TCLineView_name);
            content = arr.getString(R.styleable.TCLineView_tclineview_content);
            isBottom = arr.getBoolean(R.styleable.TCLineView_isBottom, false);
            canNav = arr.getBoolean(R.styleable.TCLineView_canNav, false);
            isSwitch = arr.getBoolean(R.styleable.TCLineView_isSwitch, false);
            // The child views can be looked up here because inflate has already attached the
            // layout to this view.
            setUpView();
        } finally {
            arr.recycle();
        }
    }

    private void setUpView() {
        ((TextView)findViewById(R.id.ctl_name)).setText(name);
        ((TextView)findViewById(R.id.ctl_content)).setText(TCUtils.getLimitString(content, 20));
        findViewById(R.id.ctl_bottomLine).setVisibility(isBottom? VISIBLE:GONE);
        ((ImageView)findViewById(R.id.ctl_rightArrow)).setVisibility(canNav? VISIBLE:GONE);
        ((LinearLayout)findViewById(R.id.ctl_contentText)).setVisibility(isSwitch? GONE:VISIBLE);
        ((Switch)findViewById(R.id.ctl_btnSwitch)).setVisibility(isSwitch? VISIBLE:GONE);
    }

    /**
     * The field keeps the full string, while the TextView shows the result of getLimitString with
     * a limit of 20.
     */
    public void setContent(String content) {
        this.content = content;
        ((TextView)findViewById(R.id.ctl_content)).setText(TCUtils.getLimitString(content, 20));
    }

    /**
     * Reads the TextView rather than the content field, so it returns the text after
     * getLimitString, not the raw value passed to setContent.
     */
    public String getContent() {
        return ((TextView)findViewById(R.id.ctl_content)).getText().toString();
    }
}
