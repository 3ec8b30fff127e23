/*
 * Binds a list of news items to a RecyclerView, optionally preceded by one banner row built from a
 * separate header list. Each item's layoutType label picks one of five row types in
 * getItemViewType. onCreateViewHolder inflates the matching layout, and onBindViewHolder shifts
 * the position past the banner before handing the data index to that holder's setData. Holders
 * read items through the outer adapter's getItem and store the bound item as the row view's tag.
 * Each click handler reads that tag back and passes the item to the OnClickListener given at
 * construction.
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
import com.ys.user.entity.EXPNews;
import com.ys.user.view.LearningNewsBannerView;
import com.ys.user.view.NewsBannerView;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends ArrayWapperRecycleAdapter<EXPNews> {

    /**
     * Static, so every adapter instance and every holder share one formatter; each holder renders
     * pubTime with it as a four-digit year, two-digit month and two-digit day joined by hyphens.
     */
    public static SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Items shown in the banner row. When non-empty, position 0 is reserved for the banner and
     * every news item moves down one position. It starts empty, so no banner row appears until
     * setHeader supplies items.
     */
    private List<EXPNews> header = new ArrayList<>();

    /**
     * Keeps two fixed decimals and forces no integer digit; parseHits uses it for the thousand and
     * ten-thousand units.
     */
    DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Receives the item of a tapped row; when null, every holder ignores taps.
     */
    private final OnClickListener listener;

    /**
     * Replaces the banner list by reference. It does not notify the RecyclerView, so the new row
     * count and view types take effect from the adapter's next refresh.
     */
    public void setHeader(List<EXPNews> header) {
        this.header = header;
    }

    public NewsListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // data index is shifted by one when the banner header occupies position 0
        int index = position;
        // With a banner present, list position 3 binds data index 2.
        if(header.size() > 0){
            index--;
        }

        // Only type 0 produces a MyViewHolder0, which is why the banner branch checks both
        // conditions. Other rows dispatch on the same view type that onCreateViewHolder used,
        // which keeps each cast matching its holder class.
        if (position == 0 && getItemViewType(position) == 0) {
            ((MyViewHolder0) holder).itemView.setData(header);
        } else {

            switch (getItemViewType(position)) {
                case 1: {
                    ((MyViewHolder1) holder).setData(index);
                }
                break;
                case 2: {
                    ((MyViewHolder2) holder).setData(index);
                }
                break;
                case 3: {
                    ((MyViewHolder3) holder).setData(index);
                }
                break;
                case 4: {
                    ((MyViewHolder4) holder).setData(index);
                }
                break;
                case 5: {
                    ((MyViewHolderDefault) holder).setData(index);
                }
                break;
            }
        }
    }

    /**
     * Shortens a hit count for display. Below 999 the number is shown as is. Up to 9998 it is
     * divided by 1000 and suffixed 千, e.g. 1500 gives 1.50千. Up to 99998 it is divided by 10000
     * and suffixed 万, e.g. 25000 gives 2.50万. Larger counts get a fixed label by order of
     * magnitude, and counts of 999999999 and above leave the result empty.
     */
    String parseHits(int hits) {
        String result = "";
        if (hits < 999) {
            result += hits;
        } else if (hits < 9999) {
            result += df.format(hits / 1000.0) + "千";
        } else if (hits < 99999) {
            result += df.format(hits / 10000.0) + "万";
        } else if (hits < 999999) {
            result += "10W+";
        } else if (hits < 9999999) {
            result += "100W+";
        } else if (hits < 99999999) {
            result += "1000W+";
        } else if (hits < 999999999) {
            result += "一亿+";
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the banner. Other positions look up item position - 1, so the view type
        // stays aligned with the data index onBindViewHolder computes.
        if(header.size() > 0) {
            if (position == 0) {
                return 0;
            }
            // null2String lets a missing layoutType fall through to the default. Each of the four
            // recognised labels maps to a fixed type from 1 to 4, and any other label gets type 5.
            switch (CommonUtil.null2String(getItem(position - 1).layoutType)) {
                case "单图居右": {
                    return 2;
                }
                case "单图居左": {
                    return 1;
                }
                case "单图横向": {
                    return 3;
                }
                case "多图横向": {
                    return 4;
                }
                default:
                    return 5;
            }
        }else{
            // Same label-to-type mapping without the banner offset, used when no banner is shown.
            switch (CommonUtil.null2String(getItem(position).layoutType)) {
                case "单图居右": {
                    return 2;
                }
                case "单图居左": {
                    return 1;
                }
                case "单图横向": {
                    return 3;
                }
                case "多图横向": {
                    return 4;
                }
                default:
                    return 5;
            }
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // The banner row is added only when there is at least one news item. For example, 10 items
        // plus a header give 11 rows, while 0 items with a header give 0 rows.
        if(itemCount > 0 && header.size() > 0){
            return itemCount + 1;
        }
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each case must use the type numbers from getItemViewType and create the holder class
        // that onBindViewHolder casts to for that type.
        switch (viewType) {
            case 0: {
                // The banner view is built in code rather than inflated, so it is not attached to
                // parent here.
                NewsBannerView view = new NewsBannerView(getContext(), null);
                holder = new MyViewHolder0(view);
            }
            break;
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.news_list_item_type1, parent, false);
                holder = new MyViewHolder1(view);
            }
            break;
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.news_list_item_type2, parent, false);
                holder = new MyViewHolder2(view);
            }
            break;
            case 3: {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.news_list_item_type3, parent, false);
                holder = new MyViewHolder3(view);
            }
            break;
            case 4: {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.news_list_item_type4, parent, false);
                holder = new MyViewHolder4(view);
            }
            break;
            case 5: {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.news_list_item_type_default, parent, false);
                holder = new MyViewHolderDefault(view);
            }
            break;
            default: {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.news_list_item_type_default, parent, false);
                holder = new MyViewHolder1(view);
            }
            break;
        }
        return holder;
    }

    /**
     * Row for type 1, showing title, publish time and a single image.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.avatar)
        AutoLoadImageView avatar;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.pubTime)
        TextView pubTime;

        public MyViewHolder1(final View itemView) {
            super(itemView);
            // Fills the ViewInject-annotated fields from views in itemView with the matching ids,
            // so the inflated layout must contain those ids.
            x.view().inject(this, itemView);

            //相应点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPNews news = (EXPNews)itemView.getTag();
                    if(listener != null){
                        listener.onClick(news);
                    }
                }
            });
        }

        public void setData(int position) {
            // Must be set on every bind, because the click handler reads the item from this tag.
            itemView.setTag(getItem(position));
            title.setText("" + getItem(position).title);
            pubTime.setText(formateDate.format(getItem(position).pubTime));
            avatar.load("" + getItem(position).photo);
            // Visibility is set in both branches because holders are reused; a row without a photo
            // would otherwise keep the visibility left by a previous item.
            if(CommonUtil.isNullOrEmpty(getItem(position).photo)){
                avatar.setVisibility(View.GONE);
            }else{
                avatar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row for type 2; binds the same fields in the same way as MyViewHolder1, against the type-2
     * layout.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.avatar)
        AutoLoadImageView avatar;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.pubTime)
        TextView pubTime;

        public MyViewHolder2(final View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            //相应点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPNews news = (EXPNews)itemView.getTag();
                    if(listener != null){
                        listener.onClick(news);
                    }
                }
            });
        }

        public void setData(int position) {
            itemView.setTag(getItem(position));
            title.setText("" + getItem(position).title);
            pubTime.setText(formateDate.format(getItem(position).pubTime));
            avatar.load("" + getItem(position).photo);
            if(CommonUtil.isNullOrEmpty(getItem(position).photo)){
                avatar.setVisibility(View.GONE);
            }else{
                avatar.setVisibility(View.VISIBLE);
            }
        }
    }

    public class MyViewHolder3 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.avatar1)
        AutoLoadImageView avatar1;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.pubTime)
        TextView pubTime;

        public MyViewHolder3(final View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            // Set once in the constructor, since the ratio does not depend on the bound item.
            avatar1.setRatio(0.6F);

            //相应点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPNews news = (EXPNews) itemView.getTag();
                    if (listener != null) {
                        listener.onClick(news);
                    }
                }
            });
        }

        public void setData(int position) {
            itemView.setTag(getItem(position));
            title.setText("" + getItem(position).title);
            pubTime.setText(formateDate.format(getItem(position).pubTime));
            avatar1.load("" + getItem(position).photo);
            if(CommonUtil.isNullOrEmpty(getItem(position).photo)){
                avatar1.setVisibility(View.GONE);
            }else{
                avatar1.setVisibility(View.VISIBLE);
            }
        }
    }

    public class MyViewHolder4 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.avatar1)
        AutoLoadImageView avatar1;
        @ViewInject(R.id.avatar2)
        AutoLoadImageView avatar2;
        @ViewInject(R.id.avatar3)
        AutoLoadImageView avatar3;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.pubTime)
        TextView pubTime;

        public MyViewHolder4(final View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            //相应点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPNews news = (EXPNews)itemView.getTag();
                    if(listener != null){
                        listener.onClick(news);
                    }
                }
            });
        }

        public void setData(int position) {

            itemView.setTag(getItem(position));
            title.setText("" + getItem(position).title);
            pubTime.setText(formateDate.format(getItem(position).pubTime));

            // All three images are made visible first so that a recycled row, which an earlier
            // shorter image list may have hidden, starts from a known state. The branches below
            // then hide unused slots. For example, two images fill slots 1 and 2 and hide slot 3,
            // and five images show only the first three.
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);
            avatar3.setVisibility(View.VISIBLE);

            if(getItem(position).images.size() >= 3) {
                avatar1.load(getItem(position).images.get(0));
                avatar2.load(getItem(position).images.get(1));
                avatar3.load(getItem(position).images.get(2));
            }else if(getItem(position).images.size() == 2) {
                avatar1.load(getItem(position).images.get(0));
                avatar2.load(getItem(position).images.get(1));
                avatar3.setVisibility(View.GONE);
            }else if(getItem(position).images.size() == 1) {
                avatar1.load(getItem(position).images.get(0));
                avatar2.setVisibility(View.GONE);
                avatar3.setVisibility(View.GONE);
            }else if(getItem(position).images.size() == 0) {
                avatar1.setVisibility(View.GONE);
                avatar2.setVisibility(View.GONE);
                avatar3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fallback row for type 5, showing only title and short title, with no image or date.
     */
    public class MyViewHolderDefault extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.short_title)
        TextView short_title;

        /**
         * The item is read from the view's tag on each click, as set in setData.
         */
        public MyViewHolderDefault(final View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            //相应点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPNews news = (EXPNews)itemView.getTag();
                    if(listener != null){
                        listener.onClick(news);
                    }
                }
            });
        }

        public void setData(int position) {
            itemView.setTag(getItem(position));
            title.setText("" + getItem(position).title);
            short_title.setText("" + getItem(position).short_title);
        }
    }

    /**
     * Static holder for the banner row. It needs no adapter state because onBindViewHolder passes
     * the header list to the banner directly.
     */
    public static class MyViewHolder0 extends RecyclerView.ViewHolder {
        /**
         * Shadows ViewHolder.itemView with the same view typed as NewsBannerView, so
         * onBindViewHolder can call setData on it without another cast.
         */
        NewsBannerView itemView;
        public MyViewHolder0(View itemView) {
            super(itemView);
            this.itemView = (NewsBannerView)itemView;
        }
    }

    /**
     * Callback for row taps, receiving the item stored in the tapped row's tag.
     */
    public interface OnClickListener {
        void onClick(EXPNews news);
    }
}
