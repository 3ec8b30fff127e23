/*
 * Profile section with a single sale-exam button. The constructor wires the button to open
 * PayWebUrlNoTitleActivity with the user's sale-exam URL, and setData supplies that user record
 * later.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.PayWebUrlNoTitleActivity;
import com.ys.user.entity.ExportUserCenter;

import io.dcloud.H54305372.R;

import java.util.ArrayList;

public class MeFragmentSaleView extends LinearLayout {
    @ViewInject(R.id.btn_sale_exam)
    View btn_sale_exam;
    private ArrayList<String> allPhotos = new ArrayList<>();

    public MeFragmentSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.me_fragment_sale_view, this);
        x.view().inject(this);
        // The click listener is not attached in the layout editor's preview.
        if (!isInEditMode()) {
            btn_sale_exam.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setData has been called do nothing, because data is still null.
                    if (data != null)
                        PayWebUrlNoTitleActivity.toActivity(context,
                                new String[]{data.saleexam_url});
                }
            });
        }
    }

    private ExportUserCenter data;

    public void setData(ExportUserCenter userCenter) {
        this.data = userCenter;
    }
}
