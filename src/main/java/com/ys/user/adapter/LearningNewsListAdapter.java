/*
 * Renders a news feed in a RecyclerView with an optional banner row on top and one of five row
 * layouts per item. While setHeader has supplied a non-empty list and the data is non-empty,
 * getItemCount adds one row, position 0 gets type 0, and every other position reads item position
 * - 1. Types 1 to 4 come from the item's layoutType text, and type 5 covers every other value;
 * onCreateViewHolder builds the matching holder, and onBindViewHolder hands it the shifted data
 * index. Each non-banner holder tags its row with the item and forwards row clicks with it to the
 * OnClickListener.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPLearningNews;
import com.ys.user.view.LearningNewsBannerView;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LearningNewsListAdapter extends ArrayWapperRecycleAdapter<EXPLearningNews> {
	public static SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");
	/**
	 * Starts empty, so no banner appears until setHeader supplies entries; it must not be null,
	 * because size() is read on every count, type lookup and bind.
	 */
	private List<EXPLearningNews> header = new ArrayList<EXPLearningNews>();
	/**
	 * May be null; every row click handler checks it first.
	 */
	private final LearningNewsListAdapter.OnClickListener listener;
	DecimalFormat df=new DecimalFormat("#.00");
	
	public LearningNewsListAdapter(Context context, LearningNewsListAdapter.OnClickListener listener) {
		super(context);
		this.listener = listener;
	}
	
	/**
	 * Only swaps the reference and triggers no refresh itself; the banner row still appears only
	 * while the data list is non-empty.
	 */
	public void setHeader(List<EXPLearningNews> header){
		this.header = header;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// with a header banner, data items are shifted by one
		int dataPosition = position;
		if (header.size() > 0){
			// For example, with a header, adapter position 3 binds data item 2.
			dataPosition = position - 1;
		}
		
		// Without a header, getItemViewType never returns 0, so position 0 falls through to the
		// switch like any other row.
		if(position == 0 && getItemViewType(position) == 0){
			MyViewHolder0 viewHolder = (MyViewHolder0) holder;
			viewHolder.itemView.setData(header);
		}else{
			switch (getItemViewType(position)) {
			case 1:
				((MyViewHolder1) holder).setData(dataPosition);
				break;	
			case 2:
				((MyViewHolder2) holder).setData(dataPosition);
				break;
			case 3:
				((MyViewHolder3) holder).setData(dataPosition);
				break;
			case 4:
				((MyViewHolder4) holder).setData(dataPosition);
				break;
			case 5:
				((MyViewHolderDefault) holder).setData(dataPosition);
				break;
			}
		}
	}
	
	@Override
    public int getItemViewType(int position) {
		// Holds an intermediate code: 0 for 单图居左, 1 for 单图居右, 2 for 单图横向, 3 for 多图横向, and -1 for
		// any other text.
		int returnValue = -1;
        if(header.size() > 0){
        	if(position == 0){
        		return 0;
        	}else{
        		// Position 0 is the banner, so item indexes are one lower than adapter positions
        		// here.
        		EXPLearningNews result = getItem(position -1);
        		switch (CommonUtil.null2String(result.layoutType)) {
    			case "单图居右":
    				returnValue = 1;
    				break;
    			case "单图居左":
    				returnValue =  0;
    				break;
    			case "单图横向":
    				returnValue =  2;
    				break;
    			case "多图横向":
    				returnValue =  3;
    				break;
    			}
    			// Adds one to the intermediate code so that type 0 stays reserved for the banner;
    			// 单图居右 gives 1 and then type 2, while an unknown layoutType stays -1 and becomes
    			// type 5.
    			switch (returnValue) {
    			case 0:
    				return 1;
    			case 1:
    				return 2;
    			case 2:
    				return 3;
    			case 3:
    				return 4;
    			default:
    				return 5;
    			}
        	}
        }else{
        	// Without a header, positions map straight to items and the same mapping applies.
        	EXPLearningNews result = getItem(position);
    		switch (CommonUtil.null2String(result.layoutType)) {
			case "单图居右":
				returnValue = 1;
				break;
			case "单图居左":
				returnValue =  0;
				break;
			case "单图横向":
				returnValue =  2;
				break;
			case "多图横向":
				returnValue =  3;
				break;
			}
			switch (returnValue) {
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
				return 4;
			default:
				return 5;
			}
        }
    }

	@Override
	public int getItemCount() {
		// With 10 items and a non-empty header this returns 11; with no items it returns 0 even
		// when a header is set, so an empty feed shows no banner.
		int count = super.getItemCount();
		if (count > 0) {
			if (header.size() > 0) {
				return count + 1;
			}
		}
		return count;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = null;
		switch (viewType) {
		case 0:
			// The banner is built in code rather than inflated and receives the header list at
			// bind time.
			LearningNewsBannerView bannerView = new LearningNewsBannerView(this.getContext());
			MyViewHolder0 holder0 = new MyViewHolder0(bannerView);
			return holder0;
		case 1:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.learning_news_list_item_type1, parent, false);
			MyViewHolder1 holder1 = new MyViewHolder1(v);
			return holder1;
		case 2:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.learning_news_list_item_type2, parent, false);
			MyViewHolder2 holder2 = new MyViewHolder2(v);
			return holder2;
		case 3:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.learning_news_list_item_type3, parent, false);		
			MyViewHolder3 holder3 = new MyViewHolder3(v);
			return holder3;
		case 4:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.learning_news_list_item_type4, parent, false);		
			MyViewHolder4 holder4 = new MyViewHolder4(v);
			return holder4;
		case 5:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.learning_news_list_item_type_default, parent, false);		
			MyViewHolderDefault holder5 = new MyViewHolderDefault(v);
			return holder5;
		default:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.learning_news_list_item_type_default, parent, false);		
			MyViewHolder1 holderDefault = new MyViewHolder1(v);
			return holderDefault;
		}
	}
	
	public static class MyViewHolder0 extends RecyclerView.ViewHolder {
		public MyViewHolder0(View itemView) {
			// The typed field shadows ViewHolder.itemView so onBindViewHolder can call setData on
			// the banner without a cast.
			super(itemView);
			this.itemView = (LearningNewsBannerView) itemView;
		}
		LearningNewsBannerView itemView;
	}

	/**
	 * Holder for type 1 (单图居左): title, source, hit count, publish time and one image.
	 */
	public class MyViewHolder1 extends RecyclerView.ViewHolder {
		public MyViewHolder1(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
			// Attached once per holder; it reads whatever item setData last stored in the row's
			// tag.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPLearningNews temp = (EXPLearningNews) v.getTag();
					if (LearningNewsListAdapter.this.listener != null) {
						LearningNewsListAdapter.this.listener.onClick(temp);
					}
				}
			});
		}

		@ViewInject(cn.udesk.R.id.title)
		TextView title;

		@ViewInject(R.id.hits)
		TextView hits;

		@ViewInject(R.id.className)
		TextView className;
		
		@ViewInject(R.id.pubTime)
		TextView pubTime;

		@ViewInject(R.id.avatar)
		AutoLoadImageView avatar;
		
		/**
		 * position is the data index already shifted past the banner, not the adapter position.
		 */
		public void setData(int position) {
			itemView.setTag(getItem(position));
			title.setText(getItem(position).title + "");
			className.setText(getItem(position).source + "");
			hits.setText("阅读数 " + getItem(position).hits_str);
			pubTime.setText(getItem(position).pubTime);
			avatar.load(getItem(position).photo + "");
			// Both visibility branches are set on every bind because a recycled row may still be
			// hiding the photo or the source from an earlier item.
			if (CommonUtil.isNullOrEmpty(getItem(position).photo)) {
				avatar.setVisibility(View.GONE);
			} else {
				avatar.setVisibility(View.VISIBLE);
			}
			if (CommonUtil.isNullOrEmpty(getItem(position).source)) {
				className.setVisibility(View.GONE);
			} else {
				className.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Holder for type 2 (单图居右), with the same fields as type 1.
	 */
	public class MyViewHolder2 extends RecyclerView.ViewHolder {
		public MyViewHolder2(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPLearningNews temp = (EXPLearningNews) v.getTag();
					if (LearningNewsListAdapter.this.listener != null) {
						LearningNewsListAdapter.this.listener.onClick(temp);
					}
				}
			});
		}
		
		@ViewInject(cn.udesk.R.id.title)
		TextView title;

		@ViewInject(R.id.hits)
		TextView hits;

		@ViewInject(R.id.className)
		TextView className;
		
		@ViewInject(R.id.pubTime)
		TextView pubTime;

		@ViewInject(R.id.avatar)
		AutoLoadImageView avatar;
		
		public void setData(int position) {
			itemView.setTag(getItem(position));
			title.setText(getItem(position).title + "");
			className.setText(getItem(position).source + "");
			// Reads hits, whereas types 1, 4 and 5 show hits_str.
			hits.setText("阅读数 " + getItem(position).hits);
			pubTime.setText(getItem(position).pubTime);
			avatar.load(getItem(position).photo + "");
			if (CommonUtil.isNullOrEmpty(getItem(position).photo)) {
				avatar.setVisibility(View.GONE);
			} else {
				avatar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Holder for type 3 (单图横向), with one wide image under a translucent title.
	 */
	public class MyViewHolder3 extends RecyclerView.ViewHolder {
		public MyViewHolder3(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
			avatar1.setRatio(0.6f);
			// getBackground() must be non-null here, so the layout has to give the title a
			// background.
			title.getBackground().setAlpha(100);// 0~255透明度值
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPLearningNews temp = (EXPLearningNews) v.getTag();
					if (LearningNewsListAdapter.this.listener != null) {
						LearningNewsListAdapter.this.listener.onClick(temp);
					}
				}
			});
		}

		@ViewInject(cn.udesk.R.id.title)
		TextView title;

		@ViewInject(R.id.hits)
		TextView hits;

		@ViewInject(R.id.className)
		TextView className;
		
		@ViewInject(R.id.pubTime)
		TextView pubTime;
		
		@ViewInject(R.id.avatar1)
		AutoLoadImageView avatar1;

		public void setData(int position) {
			itemView.setTag(getItem(position));
			title.setText(getItem(position).title + "");
			className.setText(getItem(position).source + "");
			hits.setText("阅读数 " + getItem(position).hits);
			pubTime.setText(getItem(position).pubTime);
			avatar1.loadRoundedCorners(
					getItem(position).photo + "",8);
			if(CommonUtil.isNullOrEmpty(getItem(position).photo)){
				avatar1.setVisibility(View.GONE);
			}else{
				avatar1.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Holder for type 4 (多图横向), with up to three images in a row.
	 */
	public class MyViewHolder4 extends RecyclerView.ViewHolder {
		public MyViewHolder4(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPLearningNews temp = (EXPLearningNews) v.getTag();
					if (LearningNewsListAdapter.this.listener != null) {
						LearningNewsListAdapter.this.listener.onClick(temp);
					}
				}
			});
		}

		@ViewInject(cn.udesk.R.id.title)
		TextView title;

		@ViewInject(R.id.hits)
		TextView hits;

		@ViewInject(R.id.className)
		TextView className;
		
		@ViewInject(R.id.pubTime)
		TextView pubTime;
		
		@ViewInject(R.id.avatar1)
		AutoLoadImageView avatar1;
		
		@ViewInject(R.id.avatar2)
		AutoLoadImageView avatar2;
		
		@ViewInject(R.id.avatar3)
		AutoLoadImageView avatar3;
		
		public void setData(int position) {
			itemView.setTag(getItem(position));
			title.setText(getItem(position).title + "");
			className.setText(getItem(position).source + "");
			hits.setText("阅读数 " + getItem(position).hits_str);
			pubTime.setText(getItem(position).pubTime);
			
			// All three image views are made visible first, so a recycled row that hid some for a
			// shorter list shows them again.
			avatar1.setVisibility(View.VISIBLE);
			avatar2.setVisibility(View.VISIBLE);
			avatar3.setVisibility(View.VISIBLE);
			
			// Only the first three images are shown: 5 images load indexes 0 to 2, 2 images hide
			// avatar3, and 0 images hide all three. images must not be null.
			if(getItem(position).images.size() >= 3){
				avatar1.load(getItem(position).images.get(0));
				avatar2.load(getItem(position).images.get(1));
				avatar3.load(getItem(position).images.get(2));
			}else if(getItem(position).images.size() == 2){
				avatar1.load(getItem(position).images.get(0));
				avatar2.load(getItem(position).images.get(1));
				avatar3.setVisibility(View.GONE);
			}else if(getItem(position).images.size() == 1){
				avatar1.load(getItem(position).images.get(0));
				avatar2.setVisibility(View.GONE);
				avatar3.setVisibility(View.GONE);
			}else if(getItem(position).images.size() == 0){
				avatar1.setVisibility(View.GONE);
				avatar2.setVisibility(View.GONE);
				avatar3.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Holder for type 5, used for any layoutType outside the four known texts.
	 */
	public class MyViewHolderDefault extends RecyclerView.ViewHolder {
		public MyViewHolderDefault(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPLearningNews temp = (EXPLearningNews) v.getTag();
					if (LearningNewsListAdapter.this.listener != null) {
						LearningNewsListAdapter.this.listener.onClick(temp);
					}
				}
			});
		}
		@ViewInject(cn.udesk.R.id.title)
		TextView title;
		
		@ViewInject(R.id.short_title)
		TextView short_title;

		@ViewInject(R.id.hits)
		TextView hits;
		
		@ViewInject(R.id.pubTime)
		TextView pubTime;
		
		/**
		 * Text-only row: this type binds no image view.
		 */
		public void setData(int position) {
			EXPLearningNews result = getItem(position);
			itemView.setTag(result);
			title.setText(result.title + "");
			short_title.setText(result.short_title + "");
			hits.setText("阅读数 " + result.hits_str);
			pubTime.setText(result.pubTime);
		}
	}

	/**
	 * Called with the item stored in the tapped row's tag.
	 */
	public interface OnClickListener {
		public void onClick(EXPLearningNews item);
	}
}
