/*
 * Shows slimming diary entries in a RecyclerView, one card per entry. Each card holds a date, mood
 * stars, weather, weight, experience, three meal lines and a list of time ranges.
 * onCreateViewHolder inflates the card and injects its views through xUtils, and onBindViewHolder
 * hands the position to the holder's setData, which fetches the entry from the base adapter. Taps
 * on the card and on the write button go to the caller's OnClickListener as onClick and onEdit.
 * Each handler reads the entry from the tapped view's tag.
 */
package com.ys.slimming.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.slimming.entity.EXPFbQuantum;
import com.ys.slimming.entity.EXPSlimmingDiary;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.StarBar;

import io.dcloud.H54305372.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SlimmingDiaryListAdapter extends ArrayWapperRecycleAdapter<EXPSlimmingDiary>
{
    public static  SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");

    DecimalFormat df   = new DecimalFormat("#.00");
    private List<EXPSlimmingDiary> header = new ArrayList<>();


    /**
     * Callback supplied by the caller: onClick fires for a tap on the whole card, and onEdit for a
     * tap on the write button.
     */
    public interface OnClickListener
    {
         public void onClick(EXPSlimmingDiary data);
         public void onEdit(EXPSlimmingDiary data);
    }

    /**
     * May be null; both click handlers check it before calling.
     */
    private final OnClickListener listener;

    public SlimmingDiaryListAdapter(Context context, OnClickListener listener)
    {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder creates only MyViewHolderDefault instances.
        MyViewHolderDefault viewHolder = (MyViewHolderDefault) holder;
        viewHolder.setData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.slimming_diary_list_item, parent, false);
        MyViewHolderDefault holder = new MyViewHolderDefault(contactView);
        return holder;
    }


    public class MyViewHolderDefault extends RecyclerView.ViewHolder
    {
        @ViewInject(R.id.mood_star)
        StarBar mood_star;
        @ViewInject(R.id.weather)
        TextView weather;
        @ViewInject(R.id.weight)
        TextView weight;
        @ViewInject(R.id.quantum_lay)
        ViewGroup quantum_lay;
        @ViewInject(R.id.experience)
        TextView experience;
        @ViewInject(R.id.breakfast)
        TextView breakfast;
        @ViewInject(R.id.lunch)
        TextView lunch;
        @ViewInject(R.id.dinner)
        TextView dinner;

        @ViewInject(R.id.day_tv)
        TextView day_tv;
        @ViewInject(R.id.month_tv)
        TextView month_tv;
        @ViewInject(R.id.write_btn)
        ImageView write_btn;



        public MyViewHolderDefault(View itemView) {
            super(itemView);
            // Fills the @ViewInject-annotated fields from itemView. setData relies on every one of
            // them being set here.
            x.view().inject(MyViewHolderDefault.this,itemView);
        }

        public void setData(int position)
        {
            final EXPSlimmingDiary data  = getItem(position);

            // Both views carry the entry in their tag, so the click handlers below act on the
            // entry bound at tap time rather than on a captured position.
            itemView.setTag(data);
            write_btn.setTag(data);

            if(data.diary_time != null)
            {
                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH is zero-based, hence the +1. An entry dated 5 March shows "5" as
                // the day and "3月" as the month.
                cal.setTime(data.diary_time);
                day_tv.setText(""+cal.get(Calendar.DAY_OF_MONTH));
                month_tv.setText(String.format("%s月",""+(cal.get(Calendar.MONTH)+1)));
            }
            else
            {
                // Cleared explicitly because the holder is reused and would otherwise keep the
                // previous entry's date.
                day_tv.setText("");
                month_tv.setText("");
            }
            mood_star.setStarMark(CommonUtil.null2Float(data.mood_star));
            // A null field is shown as empty text.
            weather.setText(CommonUtil.null2String(data.weather));
            // Each text field goes through null2String, so a missing value still yields a
            // well-formed label such as the KG suffix or a meal prefix.
            weight.setText((String.format("%sKG",CommonUtil.null2String(data.weight))));
            experience.setText(CommonUtil.null2String(data.experience));
            breakfast.setText(String.format("早餐：%s",CommonUtil.null2String(data.breakfast)));
            lunch.setText(String.format("午餐：%s",CommonUtil.null2String(data.lunch)));
            dinner.setText(String.format("晚餐：%s",CommonUtil.null2String(data.dinner)));

            // Removes the time rows added for whatever entry this holder showed before. Without
            // it, rows would pile up on each rebind.
            quantum_lay.removeAllViews();

            // When there is at least one time range, the parent of quantum_lay is shown. A null or
            // empty list hides the whole section.
            if(data.fbQuantums != null && data.fbQuantums.size() > 0)
            {
                ((View)quantum_lay.getParent()).setVisibility(View.VISIBLE);
                for(EXPFbQuantum quantum:data.fbQuantums)
                {
                    // Each range gets its own TextView built in code: black 14sp text with an 8dp
                    // top margin, reading time_begin~time_end.
                    TextView tv = new TextView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, CommonUtil.dip2px(getContext(), 8), 0, 0);
                    tv.setLayoutParams(params);
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    tv.setText(String.format("%s~%s",quantum.time_begin,quantum.time_end));
                    quantum_lay.addView(tv);
                }
            }
            else
            {
                ((View)quantum_lay.getParent()).setVisibility(View.GONE);
            }

            // A new listener is set on every bind. It reads the entry from the view's tag, so it
            // acts on the entry currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final EXPSlimmingDiary data = (EXPSlimmingDiary) v.getTag();
                    if(data != null && listener != null)
                    {
                        listener.onClick(data);
                    }
                }
            });

            // Follows the same tag-based pattern as the card listener, but forwards to onEdit
            // instead of onClick.
            write_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final EXPSlimmingDiary data = (EXPSlimmingDiary) v.getTag();
                    if(data != null && listener != null)
                    {
                        listener.onEdit(data);
                    }
                }
            });

        }

    }

}
