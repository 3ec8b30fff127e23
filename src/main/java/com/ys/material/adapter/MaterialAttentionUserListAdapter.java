/*
 * Shows followed users as RecyclerView rows, each with an avatar, a name and a follow toggle, and
 * reports taps to a caller-supplied OnClickListener. Each bind writes the current
 * EXPMaterialAttUser into the tags of both the row and its button. The click handlers are fitted
 * once per holder and read that tag back when tapped, so a recycled row always reports the item it
 * was last bound to. The adapter never changes the attentioned flag itself. The caller must update
 * the item and rebind it for the button label to switch.
 */
package com.ys.material.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.material.entity.EXPMaterialAttUser;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

public class MaterialAttentionUserListAdapter extends ArrayWapperRecycleAdapter<EXPMaterialAttUser> {

    /**
     * May be null. Every click handler checks it before calling, so taps are dropped when no
     * listener is given.
     */
    private OnClickListener listener;

    public MaterialAttentionUserListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        MyViewHolder holder = ((MyViewHolder) h);
        EXPMaterialAttUser item = getItem(p);
        holder.itemView.setTag(item);
        holder.atten_btn.setTag(item);
        // Concatenation turns a null name into the text "null" instead of throwing.
        holder.nickName.setText(item.user_name + "");
        // Both branches set the text and the selected state, because a recycled holder still
        // carries the label and state of the item it showed before.
        if (!item.attentioned) {
            holder.atten_btn.setText("+关注");
            holder.atten_btn.setSelected(false);
        } else {
            holder.atten_btn.setText("取消关注");
            holder.atten_btn.setSelected(true);
        }
        // Concatenation passes the text "null" to load when avatar is null, rather than a null
        // reference.
        holder.photo_img.load(item.avatar+"");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.material_att_user_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.photo_img)
        AutoLoadCircleImageView photo_img;
        @ViewInject(R.id.nickName)
        TextView nickName;
        @ViewInject(R.id.atten_btn)
        TextView atten_btn;

        public MyViewHolder(View v) {
            super(v);
            x.view().inject(this, v);
            atten_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here v is the button, so this reads the button's own tag set in
                    // onBindViewHolder, not the row's tag.
                    EXPMaterialAttUser ex = (EXPMaterialAttUser) v.getTag();
                    if (listener != null) {
                        listener.onToogleAttention(ex);
                    }
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here v is the whole row, whose tag is set on every bind. Before the first
                    // bind the tag is unset, and onDetail would receive null.
                    EXPMaterialAttUser ex = (EXPMaterialAttUser) v.getTag();
                    if (listener != null) {
                        listener.onDetail(ex);
                    }
                }
            });
        }
    }

    public interface OnClickListener {
        void onToogleAttention(EXPMaterialAttUser exMaterialAttUser);

        void onDetail(EXPMaterialAttUser exMaterialAttUser);
    }
}
