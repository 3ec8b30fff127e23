/*
 * Binds goods evaluation entries into a RecyclerView. onCreateViewHolder inflates a row and builds
 * a MyViewHolder, which wires its click handlers once. onBindViewHolder then fills the name, text,
 * avatar, time, photo grid and star rating for the item at a position. Each bind tags the row and
 * its photo grid with the current item, and the handlers read those tags when tapped, so recycled
 * holders report the item they now display. A row tap goes to the OnClickListener, and a photo tap
 * opens SeePhotoDialog with every photo of the item, opening at the tapped one.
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
import com.ys.user.entity.EXPGoodsEvaluateList;
import com.ys.view.NineGridlayout;

import core.activity.SeePhotoDialog;
import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.RatingBar;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvaluateListAdapter extends ArrayWapperRecycleAdapter<EXPGoodsEvaluateList> {

    /**
     * Null is allowed; row taps then do nothing.
     */
    private OnClickListener listener;

    public GoodsEvaluateListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving the actual attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_evaluate_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mholder = (MyViewHolder) holder;
        EXPGoodsEvaluateList address = getItem(position);

        // Both tags must be set before any tap, since the handlers installed in the holder
        // constructor read them instead of a fixed position.
        mholder.photos.setTag(address);
        mholder.itemView.setTag(address);

        mholder.nickName.setText(CommonUtil.null2String(address.user_name));
        mholder.content.setText(address.evaluate_info+"");
        mholder.photoUrl.load(address.user_img+"");
        mholder.add_time.setText(address.addTime + "");

        mholder.photos.setImgs(address.photos,100,100);

        // A null rating means zero stars; setting it in both branches also wipes a star value left
        // from the holder's previous item.
        if (address.description_evaluate != null) {
            mholder.rb.setStar(address.description_evaluate.floatValue());
        }else
            mholder.rb.setStar(0);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.nickName)
        TextView nickName;
        @ViewInject(R.id.content)
        TextView content;
        @ViewInject(R.id.photoUrl)
        AutoLoadCircleImageView photoUrl;
        @ViewInject(R.id.add_time)
        TextView add_time;
        @ViewInject(R.id.photos)
        NineGridlayout photos;
        @ViewInject(R.id.rb)
        RatingBar rb;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Injection fills the annotated fields; photos is null until this has run, so it must
            // come before the listener setup.
            x.view().inject(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsEvaluateList goods = (EXPGoodsEvaluateList) v.getTag();
                    if (listener != null)
                        listener.onClick(goods);
                }
            });

            photos.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                @Override
                public void onImageClick(View view, int position, String url) {
                    EXPGoodsEvaluateList goods = (EXPGoodsEvaluateList) view.getTag();
                    if (goods != null && goods.photos != null && goods.photos.size() > 0) {
                        // position is 1-based
                        int i = 1;
                        List<String> urls = new ArrayList<>();
                        String loadingUrl = "";
                        // Example: photos [a, b, c] and tapped position 3 give loadingUrl c, while
                        // urls holds the whole list in order.
                        for (String ph : goods.photos) {
                            urls.add(ph);
                            if (i == position) {
                                loadingUrl = ph;
                            }
                            i++;
                        }

                        // getContext here is the outer adapter's context, reachable because
                        // MyViewHolder is an inner class.
                        SeePhotoDialog dialog = new SeePhotoDialog(getContext(), urls, loadingUrl);
                        dialog.show();
                    }
                }
            });

        }
    }

    public interface OnClickListener {
        void onClick(EXPGoodsEvaluateList goods);
    }
}
