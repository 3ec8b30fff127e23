/*
 * Shows a grid of payment options and keeps at most one of them checked. The constructor wires an
 * adapter whose check callback toggles the tapped option and unchecks every option with a
 * different id. setData replaces the list and preselects its first option. getCheckedPayment reads
 * the choice back.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.adapter.PaymentItemAdapter;
import com.ys.user.entity.EXPPayment;

import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.List;

public class PaymentItemView extends LinearLayout {
    private PaymentItemAdapter adapter;
    @ViewInject(R.id.gridview)
    ExGridView gridview;

    public PaymentItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.payments_view, this);
        // In the layout editor the view returns right after inflating, so injection is skipped and
        // adapter stays null.
        if (isInEditMode()) {
            return;
        }
        x.view().inject(this);
        adapter = new PaymentItemAdapter(context, new PaymentItemAdapter.OnClickListener() {
            @Override
            public void onCheckChange(EXPPayment payment) {
                // The tap toggles rather than sets, so tapping the option that is already checked
                // unchecks it and leaves nothing checked.
                payment.checked = !payment.checked;
                for (EXPPayment item : adapter.getmObjects()) {
                    if (!item.id.equals(payment.id)) {
                        item.checked = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        gridview.setAdapter(adapter);
    }

    public void setData(List<EXPPayment> payments) {
        adapter.clear();
        if (payments.size() > 0) {
            // This changes the caller's own first element, so a non-empty list starts with a
            // default choice; an empty list starts with none checked.
            payments.get(0).checked = true;
        }
        adapter.addAll(payments);
    }

    public EXPPayment getCheckedPayment() {
        EXPPayment checked = null;
        // The loop does not stop at the first match, so it returns the last checked item, or null
        // when none is checked.
        for (EXPPayment item : adapter.getmObjects()) {
            if (item.checked) {
                checked = item;
            }
        }
        return checked;
    }
}
