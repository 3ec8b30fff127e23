/*
 * Shows the report rules as a list of checkbox rows and keeps track of which ones the user ticked.
 * Each rule object carries its own selected flag. Binding copies that flag onto the checkbox, and
 * a checkbox click flips the flag on the rule stored in the view's tag, then asks for that item to
 * be redrawn. getCheckedRules reads the flags back, so the selection lives in the data and not in
 * the recycled views.
 */
package com.ys.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ys.live.entity.EXPLiveRoomNotAllowRule;

import core.adapter.ArrayWapperRecycleAdapter;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择举报规则adapter
 */
public class LiveTipOffRuleAdapter extends ArrayWapperRecycleAdapter<EXPLiveRoomNotAllowRule> {

    public LiveTipOffRuleAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    OnClickListener listener;

    /**
     * Builds a new list of the rules whose selected flag is true, in adapter order. The list is
     * empty when nothing is ticked.
     */
    public List<EXPLiveRoomNotAllowRule> getCheckedRules() {
        List<EXPLiveRoomNotAllowRule> rules = new ArrayList<>();
        for (EXPLiveRoomNotAllowRule rule : getmObjects()) {
            if (rule.selected)
                rules.add(rule);
        }
        return rules;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        EXPLiveRoomNotAllowRule obj = getItem(position);
        // Both the row and the checkbox are tagged with the rule now bound, so a click on a
        // recycled holder acts on this rule and not on the one the holder first showed.
        myViewHolder.itemView.setTag(obj);
        myViewHolder.checkBox.setTag(obj);

        // The empty-string prefix turns a null name into the text "null" instead of passing null
        // to setText.
        myViewHolder.rule_name.setText("" + obj.rule_name);

        // Resets the recycled checkbox to this rule's flag, so a tick left over from an earlier
        // row does not show.
        myViewHolder.checkBox.setChecked(obj.selected);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_tipoff_rule_adapter, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View content_item;
        TextView rule_name;
        CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            rule_name = (TextView) itemView.findViewById(R.id.rule_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            content_item = itemView.findViewById(R.id.content_item);
            // The listener is set once per holder and finds its rule only through the tag that
            // onBindViewHolder sets.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPLiveRoomNotAllowRule obj = (EXPLiveRoomNotAllowRule) v.getTag();
                    if (obj != null) {
                        // For example, an unticked rule becomes selected, and notifyItemChanged
                        // rebinds the row so the checkbox matches the new flag.
                        obj.selected = !obj.selected;
                        notifyItemChanged(obj);
                    }
                }
            });
        }
    }


    public interface OnClickListener {
        void onClick(EXPLiveRoomNotAllowRule obj);
    }
}
