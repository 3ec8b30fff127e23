/*
 * Lists activity sign-up users in a RecyclerView, each row showing a nickname and a circular
 * avatar. onCreateViewHolder inflates the row and MyViewHolder attaches one click listener to it.
 * onBindViewHolder then passes the item at that position to setData, which stores it as the row's
 * tag. The click handler reads the tag back, ignores a row that has not been bound yet, and
 * otherwise hands the user to the OnClickListener given to the constructor.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.store.entity.EXPActivityUser;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

public class ActivitySignUserListAdapter extends ArrayWapperRecycleAdapter<EXPActivityUser> {
    private ColorMatrixColorFilter grayFilter;
    private ColorMatrixColorFilter filter;

    private OnClickListener listener;

    /**
     * Builds two colour filters from saturation matrices: saturation 0 drains all colour to grey,
     * and saturation 1 leaves colours unchanged.
     */
    public ActivitySignUserListAdapter(Context context,  OnClickListener listener) {
        super(context);
        ColorMatrix grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(grayMatrix);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(1);
        filter = new ColorMatrixColorFilter(colorMatrix);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).setData(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_sign_user_list_item, parent, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        AutoLoadCircleImageView icon;
        TextView title;


        public MyViewHolder(View view  ) {
            super(view);
            // Both ids come from cn.udesk.R, so the inflated row layout must contain views with
            // these ids; otherwise the fields stay null and setData fails.
            icon =  (AutoLoadCircleImageView)view.findViewById(cn.udesk.R.id.icon);
            title = (TextView) view.findViewById(cn.udesk.R.id.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is null until setData has run for this row, hence the null check
                    // below.
                    EXPActivityUser item =  ( EXPActivityUser )v.getTag();

                    if( item != null && listener != null ){
                        listener.onClick( item);
                    }
                }
            });

        }

        public void setData(EXPActivityUser user) {
            // The tag is replaced on every bind, so a recycled row reports the user it currently
            // shows, not the one it showed before.
            itemView.setTag(user);
            // Concatenating with "" turns a null field into the text "null" instead of throwing.
            title.setText("" + user.nickName);
            icon.load( ""+user.avatar);
        }
    }

    /**
     * Receives the user whose row was tapped, never null.
     */
    public interface OnClickListener{

        public void onClick(EXPActivityUser item);
    }
}
