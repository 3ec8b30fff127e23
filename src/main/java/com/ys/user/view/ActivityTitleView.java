/*
 * Compound header view for an activity's details: it inflates its layout, binds the child views
 * through xUtils annotation injection, and fills them from an EXPActivitiyDetail in setData.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPActivitiyDetail;

import io.dcloud.H54305372.R;

public class ActivityTitleView extends LinearLayout {
    @ViewInject(R.id.activityTime)

    TextView activityTime;
    @ViewInject(R.id.activity_type)

    TextView activity_type;
    @ViewInject(R.id.address_lay)

    View address_lay;
    @ViewInject(R.id.address_tv)

    TextView address_tv;

    EXPActivitiyDetail data;
    @ViewInject(R.id.deadline)

    TextView deadline;
    @ViewInject(R.id.status_tv)

    TextView status_tv;
    @ViewInject(cn.udesk.R.id.title)

    TextView title;

    /**
     * Injection is skipped in the layout editor, so the annotated fields stay null there and
     * setData must not be called in edit mode.
     */
    public ActivityTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.activity_title_view, this);
        if (!isInEditMode()) {
            x.view().inject(this);
        }
    }

    /**
     * The status background changes only for the two known status strings. Any other status keeps
     * whatever background the view already had, which matters if the view is reused. Each field is
     * concatenated with "", so a null value shows as the text "null" and is never passed as a null
     * reference.
     */
    public void setData(EXPActivitiyDetail data) {
        this.data = data;
        this.title.setText("" + this.data.title);
        if ("进行中".equals(data.status)) {
            this.status_tv.setBackgroundResource(R.drawable.activity_status_tv_bg_jxz);
        } else if ("已结束".equals(data.status)) {
            this.status_tv.setBackgroundResource(R.drawable.activity_status_tv_bg_finlsh);
        }
        this.status_tv.setText("" + data.status);
        this.activity_type.setText(String.format("活动类型：%s   %s", data.activity_type + "", data.activity_cat));
        this.activityTime.setText(String.format("活动时间：%s", data.activityTime + ""));
        this.deadline.setText(String.format("报名截止：%s", data.deadline + ""));
        // The address row is shown only when signAddress is present and is hidden otherwise, so a
        // reused view does not keep a previous address.
        if (this.data.signAddress != null) {
            this.address_tv.setText("" + data.signAddress.sign_address);
            this.address_lay.setVisibility(VISIBLE);
            return;
        }
        this.address_lay.setVisibility(GONE);
    }
}
