/*
 * Shows advert videos in a RecyclerView; each row has a logo, a title, description text and a
 * download progress view. The constructor fetches one DownloadManager instance, and every row
 * shares it. setData hands that manager and the item's down_url to the row's DownLoadProgressView.
 * A row click reads the item from the tag that setData stored and forwards both the view and the
 * item to the listener.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.download.DownloadManager;
import com.ys.user.entity.EXPAdvertVideo;
import com.ys.user.view.DownLoadProgressView;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class AdvertVideoListAdapter extends ArrayWapperRecycleAdapter<EXPAdvertVideo> {

	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

	OnClickListener listener ;
	/**
	 * Fetched once through DownloadManager.getInstance() and passed to each row's progress view on
	 * every bind.
	 */
	DownloadManager downloadManager;

	public AdvertVideoListAdapter(Context context, OnClickListener listener) {
		super(context);
		this.listener = listener;
		downloadManager = DownloadManager.getInstance();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		EXPAdvertVideo info = getItem(position);
		MyViewHolder viewHolder = (MyViewHolder) holder;
		viewHolder.setData(info);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.culture_floor2_view, parent, false);
		return new MyViewHolder(view);
	}


	public class MyViewHolder extends RecyclerView.ViewHolder {
		AutoLoadImageView avatar;
		TextView classTag_tv;
		TextView title_tv;
		TextView dsc;
		DownLoadProgressView downLoadProgressView;  //下载进度
		public MyViewHolder(View view) {
			super(view);
			avatar = (AutoLoadImageView) view.findViewById(R.id.avatar);
			classTag_tv = (TextView) view.findViewById(R.id.classTag_tv);
			title_tv = (TextView) view.findViewById(R.id.title_tv);
			dsc = (TextView) view.findViewById(R.id.dsc);
            downLoadProgressView = (DownLoadProgressView)view.findViewById(R.id.downLoadProgressView);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPAdvertVideo item = (EXPAdvertVideo) v.getTag();
					// The item is not null-checked, so for a row tapped before its first bind the
					// listener receives null.
					if (listener != null) {
						listener.onClick(v, item);
					}
				}
			});

		}

		public void setData(EXPAdvertVideo info) {
			// The item is stored on both the logo and the row; the click handler reads the one on
			// the row.
			avatar.setTag(info);
			itemView.setTag(info);
			title_tv.setText("" + info.title);
			classTag_tv.setText("" + info.dsc);
			avatar.load("" + info.advertLogo);
			dsc.setText("" + info.dsc);
			// Runs on every bind, so a recycled row's progress view is given the current item's
			// download URL.
			downLoadProgressView.setDownloadManager(downloadManager,info.down_url);
		}
	}

	/**
	 * Gets the tapped row view together with its item, which may be null.
	 */
	public interface OnClickListener {
		public void onClick(View view, EXPAdvertVideo item);
	}
}
