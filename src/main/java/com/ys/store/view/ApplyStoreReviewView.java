/*
 * Shows the review result of one store application. The constructor inflates the layout into this
 * view and caches its three text views, and setData then fills them from an EXPApplyStore. In edit
 * mode the views are not looked up, so setData works only on an instance built at run time.
 */
package com.ys.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys.store.entity.EXPApplyStore;

import io.dcloud.H54305372.R;

public class ApplyStoreReviewView extends LinearLayout {
    public ApplyStoreReviewView(Context context) {
        this(context, null);
    }

    TextView review_status, apply_time, review_notify;

    public ApplyStoreReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.apply_store_review_view, this);
        if (!isInEditMode()) {
            review_status = findViewById(R.id.review_status);
            apply_time = findViewById(R.id.apply_time);
            review_notify = findViewById(R.id.review_notify);
        }
    }

    public void setData(EXPApplyStore vo) {
        // The raw status is turned into a string first, because getStatusStr takes text and maps
        // it to the label that is shown.
        review_status.setText(EXPApplyStore.getStatusStr(vo.review_status + ""));
        apply_time.setText(vo.addTime + "");
        review_notify.setText(vo.review_notify + "");
    }

}
