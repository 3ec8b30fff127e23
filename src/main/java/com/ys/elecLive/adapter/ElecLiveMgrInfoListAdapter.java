/*
 * Displays manager posts in two row kinds: picture posts show text, a time and a grid of photos,
 * while video posts show text, a time and the first video's cover. getItemViewType picks the kind
 * from info_type, onCreateViewHolder inflates the matching layout and onBindViewHolder fills it.
 * Each bound post is stored as the row's tag for the click listeners. Tapping a picture post goes
 * to the supplied listener, tapping a video post opens PlaySmallVideoActivity directly, and
 * insertToHead adds incoming posts whose ids are not already listed.
 */
package com.ys.elecLive.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ys.elecLive.activity.PlaySmallVideoActivity;
import com.ys.elecLive.dialog.ShowAccessoryDialog;
import com.ys.elecLive.entity.EXPVideoList;
import com.ys.elecLive.entity.ElecLiveMgrInfoList;
import com.ys.entity.ExportAccessory;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ElecLiveMgrInfoListAdapter extends ArrayWapperRecycleAdapter<ElecLiveMgrInfoList> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_PIC = 1;
    private static final int TYPE_VIDEO = 2;
    private final DisplayImageOptions options;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * Time of day with a trailing space; both holders show addTime this way in their
     * managerUserName view.
     */
    private SimpleDateFormat formateTime = new SimpleDateFormat("HH:mm:ss ");

    public ElecLiveMgrInfoListAdapter(Context context,OnClickListener listener) {
        super(context);
        this.listener = listener;
        // The placeholder image is used while loading, on failure and for empty URIs, and images
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.eleclive_image_loding_bg).
                        showImageOnFail(R.drawable.eleclive_image_loding_bg).
                        showImageForEmptyUri(R.drawable.eleclive_image_loding_bg).
                        cacheOnDisk(true). cacheInMemory(true).considerExifParams(true).
                        displayer(new SimpleBitmapDisplayer()).build();

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is evaluated again here, so the holder cast matches the type used when
        // the holder was created.
        if( getItemViewType(position) == TYPE_PIC ){
            ((MyViewHolder) holder).setData( getItem( position ));
        }else if( getItemViewType(position) == TYPE_VIDEO ){
            // Video rows get their tag here, whereas picture rows set it inside
            // MyViewHolder.setData.
            ElecLiveMgrInfoList info = getItem( position );
            ((MyViewHolderVideo) holder).itemView.setTag( info );
            ((MyViewHolderVideo) holder).setData( info );
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(viewType == TYPE_PIC){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eleclive_eleclivemgrinfo_list_item, parent,false);
            return new MyViewHolder( view );
        }else if(viewType == TYPE_VIDEO){
            view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.eleclive_eleclivemgrinfo_list_video_item, parent,false);
            return new  MyViewHolderVideo( view );
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eleclive_eleclivemgrinfo_list_item, parent,false);
            return new MyViewHolder( view );
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Only "视频" yields a video row; every other info_type, including unknown ones, yields a
        // picture row, and info_type must be non-null since equals is called on it.
        if( getItem( position ).info_type.equals("图文") ){
            return TYPE_PIC;
        }else if( getItem( position ).info_type.equals("图文") ){
            return TYPE_PIC;
        }else if( getItem( position ).info_type.equals("视频")){
            return TYPE_VIDEO;
        }
        return TYPE_PIC;
    }

    /**
     * 插入最新的数据
     * @param insertData
     */
    public void insertToHead(List<ElecLiveMgrInfoList> insertData){
        // getmObjects supplies the list currently displayed, used here only for the id check.
        List<ElecLiveMgrInfoList> current = this.getmObjects();
        List<ElecLiveMgrInfoList> tempData = new ArrayList<ElecLiveMgrInfoList>();
        List<Integer> insertPosition = new ArrayList<>();
            // Each incoming post is compared by id against every current post, e.g. 20 current and
            // 5 incoming make 100 comparisons; ids repeated within insertData itself are not
            // filtered.
            for (ElecLiveMgrInfoList cc : insertData) {
                Boolean isOK = true;
                for (int i = 0; i < current.size(); i++) {
                    if (current.get(i).id.equals( cc.id )) {
                        isOK = false;
                    }
                }
                if (isOK) {
                    tempData.add(cc);
                }
            }
            for(Integer a : insertPosition){
                notifyItemChanged( a );
            }
            // Only posts absent from the current list are passed on: current ids {1, 2} and
            // incoming {2, 3} pass just 3.
            this.addAllToHeard( tempData );
    }
    /**
     * Receives picture-row clicks; onDelete is not invoked anywhere in this adapter.
     */
    OnClickListener listener;
    public class MyViewHolderVideo extends RecyclerView.ViewHolder{
        TextView managerUserName, content;
        AutoLoadImageView cover;
        public MyViewHolderVideo(View itemView) {
            super(itemView);
            managerUserName = (TextView) itemView.findViewById(R.id.managerUserName);
            content = (TextView) itemView.findViewById(R.id.content);
            cover = (AutoLoadImageView) itemView.findViewById(R.id.cover );
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ElecLiveMgrInfoList data = (ElecLiveMgrInfoList) v.getTag();
                    // Posts without videos ignore the tap; otherwise only the first video is
                    // played.
                    if(data.videoList != null && data.videoList.size() > 0){
                        EXPVideoList video = data.videoList.get( 0 );
                        Intent intent = new Intent( getContext(),
                                PlaySmallVideoActivity.class );
                        // The extras carry the transition flag, the video URL, the cover URL
                        // passed through null2String, and an empty title.
                        intent.putExtra("TRANSITION", true);
                        intent.putExtra("path", video.video_url );
                        intent.putExtra("mCoverOriginUrl", CommonUtil.null2String( video.cover_url ) );
                        intent.putExtra("title","");
                        // Shared-element transitions need API 21. The tapped row is paired with
                        // the name IMG_TRANSITION, and a non-Activity context starts without
                        // options because the transition needs an Activity.
                        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                            if( getContext() instanceof  Activity){
                                Activity activity = (Activity)getContext();
                                ActivityCompat.startActivity(activity, intent,
                                        ActivityOptionsCompat.makeSceneTransitionAnimation( activity, new Pair<View, String>(v, "IMG_TRANSITION")).toBundle());
                            }else{
                                ActivityCompat.startActivity(getContext(), intent,  null );
                            }
                        }else{
                            // Before API 21 the screen starts plainly, and when the context is an
                            // Activity a fade in and out replaces the default animation.
                            getContext().startActivity( intent );
                            if( getContext() instanceof  Activity){
                                Activity activity = (Activity)getContext();
                                activity.overridePendingTransition(cn.udesk.R.anim.abc_fade_in,cn.udesk.R.anim.abc_fade_out);
                            }
                        }

                    }
                }
            });
        }

        public void setData(ElecLiveMgrInfoList mgr){
            content.setText( mgr.content + "");
            managerUserName.setText( formateTime.format( mgr.addTime )  );
            if(mgr.videoList != null && mgr.videoList.size() > 0){
                EXPVideoList video = mgr.videoList.get( 0 );
                cover.load( video.cover_url );
            }else{
                // Without a video the placeholder drawable is shown, so a recycled row does not
                // keep another post's cover.
                cover.load( R.drawable.eleclive_image_loding_bg );
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView managerUserName, content;
        ExGridView photos;

        public MyViewHolder(View itemView) {
            super(itemView);
            managerUserName = (TextView) itemView.findViewById(R.id.managerUserName);
            content = (TextView) itemView.findViewById(R.id.content);
            photos = (ExGridView) itemView.findViewById(R.id.photos);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ElecLiveMgrInfoList q = (ElecLiveMgrInfoList) v.getTag();
                    if(listener != null) {
                        listener.onClick( q );
                    }

                }
            });

        }

        public void setData( ElecLiveMgrInfoList mgr){
            // The row tag is what the click listener reads.
            itemView.setTag( mgr );
            photos.setTag( mgr );
            content.setText( mgr.content + "");
            managerUserName.setText( formateTime.format( mgr.addTime )  );
            if(mgr.photos != null && mgr.photos.size() > 0){
                photos.setVisibility( View.VISIBLE );
                // A new inner adapter is built on every bind. Tapping a photo opens
                // ShowAccessoryDialog with all of this post's photos and the tapped one, and
                // dismissing it asks the inner adapter to refresh that photo.
                ElecLivePicListAdapter adapter = new ElecLivePicListAdapter(getContext(), new ElecLivePicListAdapter.OnClickListener() {
                    @Override
                    public void onClick(final ElecLivePicListAdapter top, final ExportAccessory a) {
                        new ShowAccessoryDialog(getContext(), top.getmObjects(), a ).showDialog().
                                setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        top.notifyItemChanged( a );
                                    }
                                });
                    }
                });
                // A single photo gets one non-square column; two or more get three square columns,
                // so 4 photos fill a 3-column grid.
                if(mgr.photos.size() <= 1 ){
                    photos.setmAsSquare( false );
                    photos.setColumnCount( 1 );
                }else{
                    photos.setmAsSquare( true );
                    photos.setColumnCount( 3 );
                }
                adapter.addAll( mgr.photos );
                photos.setAdapter( adapter );
            }else{
                // Posts without photos hide the grid entirely.
                photos.setVisibility( View.GONE );
            }
        }
    }

    public interface OnClickListener{
        /**
         * 删除回调
         * @param data
         */
        void onDelete(ElecLiveMgrInfoList data);
        /**
         * 点击回调
         * @param data
         */
        void onClick(ElecLiveMgrInfoList data);

    }
}
