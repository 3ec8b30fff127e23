/*
 * Lists payment options for a list-based view, reusing row views through a holder stored under a
 * tag keyed by the layout id. Each bind puts the item on both the row and its radio button.
 * Tapping the radio button passes that item to the listener, while the checked state shown is
 * taken from item.checked on each bind.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPPayment;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class PaymentItemAdapter extends ArrayWapperAdapter<EXPPayment>{

    // 定义接口
    public interface OnClickListener {
        void onCheckChange(EXPPayment item);
    }

    private OnClickListener listener;

    public PaymentItemAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.payment_list_item, parent, false);
            holder = new MyViewHolder(convertView);
            // Uses a keyed tag so the row's plain tag stays free for the item set below.
            convertView.setTag(R.layout.payment_list_item, holder);
        } else {
            holder = (MyViewHolder) convertView.getTag(R.layout.payment_list_item);
        }

        EXPPayment item = getItem(position);
        holder.radio_button.setTag(item);
        holder.itemView.setTag(item);

        holder.name.setText(CommonUtil.null2String(item.name));
        holder.content.setText(CommonUtil.null2String(item.content));
        holder.icon.load("" + item.icon_url);

        // Reapplied from the model on every bind, so a tap changes the button only until the next
        // bind resets it to item.checked.
        holder.radio_button.setChecked(item.checked);

        // The divider is hidden only on the last row; with 3 options, positions 0 and 1 show it
        // and position 2 does not. Both branches are needed because rows are reused.
        if(position == getCount()-1)
        {
            holder.line.setVisibility(View.GONE);
        }else
        {
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class MyViewHolder {

        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.content)
        TextView content;
        @ViewInject(R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(R.id.radio_button)
        RadioButton radio_button;
        @ViewInject(R.id.line)
        View line;

        View itemView;
        public MyViewHolder(View itemView) {
            this.itemView = itemView;
            x.view().inject(this, itemView);
            // Attached once per holder; the item comes from the button's tag, which getView
            // refreshes on each bind, so a reused row reports its current payment.
            radio_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onCheckChange((EXPPayment)v.getTag());
                    }
                }
            });
        }
    }
}
