/*
 * Renders goods evaluation rows for a ListView-style adapter. getView inflates or reuses a row and
 * binds the reviewer name, text, avatar, time, photo grid and star rating from an
 * EXPGoodsEvaluateList. It then stores that item as the tag of both the row and the photo grid.
 * The holder's click handlers read those tags back at click time, so a recycled row reports the
 * item it currently shows. A row click goes to the OnClickListener passed in, and a photo tap
 * opens SeePhotoDialog over the item's photos, starting at the tapped one.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPGoodsEvaluateList;
import com.ys.view.NineGridlayout;

import core.activity.SeePhotoDialog;
import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.view.RatingBar;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailEvaluateAdapter extends ArrayWapperAdapter<EXPGoodsEvaluateList> {
    /**
     * May be null; both click handlers check it, so row clicks are then ignored.
     */
    private GoodsDetailEvaluateAdapter.OnClickListener listener;

    public GoodsDetailEvaluateAdapter(Context context, GoodsDetailEvaluateAdapter.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Holds the injected child views of one row; it is built once per inflated row and kept on
     * that row under a keyed tag.
     */
    public class MyViewHolder {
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




        /**
         * Kept so getView can tag the row itself with the current item.
         */
        View itemView;
        public MyViewHolder(View itemView) {
            this.itemView = itemView;
            // Fills the @ViewInject fields from itemView; it must run before photos is used below,
            // or registering the image listener would hit a null field.
            x.view().inject(this, itemView);

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // The tag is the item bound by the most recent getView, not the one present
                     // when this listener was created.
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
                        // For photos [a, b, c] and position 2, urls becomes [a, b, c] and
                        // loadingUrl becomes b; a position past the end leaves loadingUrl empty.
                        for (String ph : goods.photos) {
                            urls.add(ph);
                            if (i == position) {
                                loadingUrl = ph;
                            }
                            i++;
                        }

                        SeePhotoDialog dialog = new SeePhotoDialog(getContext(), urls, loadingUrl);
                        dialog.show();
                    }
                }
            });
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_evaluate_item, parent, false);
            holder = new MyViewHolder(convertView);
            // The holder goes under the layout id key because the plain tag of this same view is
            // set to the bound item below; one plain tag could not hold both.
            convertView.setTag(R.layout.goods_detail_evaluate_item, holder);
        } else {
            holder = (MyViewHolder) convertView.getTag(R.layout.goods_detail_evaluate_item);
        }

        EXPGoodsEvaluateList address = getItem(position);
        // Both tags are reset on every bind, since the click handlers read them instead of
        // capturing a position.
        holder.photos.setTag(address);
        holder.itemView.setTag(address);

        holder.nickName.setText(CommonUtil.null2String(address.user_name));
        holder.content.setText(address.evaluate_info+"");
        holder.photoUrl.load(address.user_img+"");
        holder.add_time.setText(address.addTime + "");
        holder.photos.setImgs(address.photos,100,100);
        // A missing rating shows zero stars; setting the star value in the else branch also clears
        // stars left by the previous item on a recycled row.
        if (address.description_evaluate != null) {
            holder.rb.setStar(address.description_evaluate.floatValue());
        }else
            holder.rb.setStar(0);
        return convertView;
    }

    /**
     * Callback for a tap on a whole row, given the item that row currently shows.
     */
    public interface OnClickListener {
        void onClick(EXPGoodsEvaluateList goods);
    }
}
