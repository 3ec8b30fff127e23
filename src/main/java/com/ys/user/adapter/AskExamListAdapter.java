/*
 * Lists questionnaires in a RecyclerView. Each row has a cover image, a name, an activity date
 * range and a status label that also works as an entry button. onBindViewHolder tags both the row
 * and the status TextView with the item. The two click listeners set up in MyViewHolder each read
 * their own view's tag and call onItemClick with that item, so tapping the row and tapping the
 * label act the same. getStatus is static and turns a status string into coloured label text
 * without needing an adapter.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPQstNaire;

import core.AppContext;
import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class AskExamListAdapter extends ArrayWapperRecycleAdapter<EXPQstNaire> {

	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd ");
	private OnCallbackListener listener;

	public AskExamListAdapter(Context context, OnCallbackListener listener2) {
		super(context);
		this.listener = listener2;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder viewHolder = (MyViewHolder) holder;
		EXPQstNaire info = getItem(position);
		// Both views need the tag because each listener calls getTag on the view it is attached
		// to.
		viewHolder.itemView.setTag(info);
		viewHolder.enter_tv.setTag(info);
		viewHolder.title.setText("" + info.name);
		// Each date is cut at its first space, so a value like "D T" shows as "D". A null date
		// becomes "null", which has no space, so it shows as is.
		viewHolder.deadline.setText(String.format("活动时间：%s至%s", ("" + info.beginDate).split(" ")[0], ("" + info.endDate).split(" ")[0]));
		viewHolder.enter_tv.setText(getStatus("" + info.status));
		viewHolder.icon.load("" + info.coverImg);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qstnaire_list_item, parent, false);
		return new MyViewHolder(view);
	}

	/**
	 * Three statuses are known. 已结束 keeps its own text in grey, 未开始 keeps the default text and
	 * colour, and 进行中 shows 立即进入 in a third colour. Any other value, including an empty one, gives
	 * empty text in the default colour.
	 */
	public static CharSequence getStatus(String status) {
		AppContext.getInstance().getResources();
		int color = Color.parseColor("#537B99");
		String text = "未开始";
		switch (CommonUtil.null2String(status)) {
			case "已结束":
				color = Color.parseColor("#8F8F8F");
				text = "已结束";
				break;
			case "未开始":
				color = Color.parseColor("#537B99");
				break;
			case "进行中":
				color = Color.parseColor("#D1016F");
				text = "立即进入";
				break;
			default:
				text = "";
				break;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// The span covers the whole text, and EXCLUSIVE_INCLUSIVE also colours anything appended
		// at the end. For empty text it spans the range 0 to 0.
		builder.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.enter_tv)
		TextView enter_tv;

		@ViewInject(R.id.deadline)
		TextView deadline;

		@ViewInject(cn.udesk.R.id.icon)
		AutoLoadImageView icon;

		@ViewInject(cn.udesk.R.id.title)
		TextView title;

		public MyViewHolder(View view) {
			super(view);
			// Fills the four @ViewInject fields from the row view. This must run before enter_tv
			// gets its listener below, or enter_tv would still be null.
			x.view().inject(this, view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPQstNaire info = (EXPQstNaire) v.getTag();
					// Rows not yet bound have no tag and are skipped.
					if (info != null && listener != null)
						listener.onItemClick(info);
				}
			});
			enter_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPQstNaire info = (EXPQstNaire) v.getTag();
					if (info != null && listener != null)
						listener.onItemClick(info);
				}
			});

		}
	}

	/**
	 * Called with the questionnaire from either the row or its status label.
	 */
	public interface OnCallbackListener {
		void onItemClick(EXPQstNaire item);
	}

}
