/*
 * Feeds chat messages from a caller-owned list into a ListView and colours each sender name. Every
 * notifyDataSetChanged trims the list to the newest 50, resizes the ListView to fit up to its last
 * seven rows, and scrolls to the last row unless the user has dragged it. A repeating five-second
 * timer on mTimerHandler turns auto-scroll back on once dragging stops, and onDestroy must be
 * called to stop that timer. Fade helpers record, by position, when each message first got a fade,
 * so continueAnimator can resume a fade part-way.
 */
package com.tencent.qcloud.xiaozhibo.common.msg;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.xiaozhibo.LiveAppContext;
import com.tencent.qcloud.xiaozhibo.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TCChatMsgListAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

    private static String TAG = TCChatMsgListAdapter.class.getSimpleName();

    /**
     * Number of newest rows measured when sizing the list in redrawListViewHeight.
     */
    private static final int ITEM_COUNT = 7;
    /**
     * Cap on mList entries; mArray may hold up to twice this.
     */
    private static final int MAXITEMCOUNT = 50;
    /**
     * Height cap in pixels for the ListView, and also the fallback measure width before the list
     * has a width.
     */
    private static final int MAXLISTVIEWHEIGHT = 500;

    /**
     * Full fade length in milliseconds; a row's remaining fade is this minus its age.
     */
    private static final int ANIMATORDURING = 8000;
    /**
     * Only this many of the newest rows get a fade from continueAnimator.
     */
    private static final int MAXANIMATORCOUNT = 8;

    /**
     * Entities that already have an AnimatorInfo, so each message is timestamped only once;
     * clearFinishItem caps it at 100.
     */
    private ArrayList<TCChatEntity> mArray = new ArrayList<>();
    private Context mContext;
    private ListView mListView;
    private int mTotalHeight;

    /**
     * The caller's list itself, not a copy, so trimming in clearFinishItem also removes entries
     * the caller sees.
     */
    private List<TCChatEntity> mList;
    private LinkedList<AnimatorSet> mAnimatorSetList;
    /**
     * Creation times indexed like mList positions, which continueAnimator reads to resume a fade.
     */
    private LinkedList<AnimatorInfo> mAnimatorInfoList;
    private boolean mScrolling = false;
    private final String roomId;
    /**
     * Whether notifyDataSetChanged may jump to the last row; a touch drag clears it and the timer
     * sets it again.
     */
    private boolean canScroolBottom = true;

    /**
     * Bound to the constructing thread's Looper, so the adapter must be built on a thread that has
     * one, normally the UI thread.
     */
    Handler mTimerHandler = new Handler();
    private Runnable mTimerRunnable;


    public TCChatMsgListAdapter(Context context,
                                ListView listView,
                                List<TCChatEntity> list, String roomId) {
        super();
        mContext = context;
        mListView = listView;
        mList = list;
        this.roomId = roomId;
        mAnimatorSetList = new LinkedList<>();
        mAnimatorInfoList = new LinkedList<>();
        // The adapter listens for scrolls so that a drag can pause auto-scroll.
        mListView.setOnScrollListener(this);
        intRefreshTimer();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Gives each sender a stable colour: all the name's bytes are XORed and the low three bits
     * choose one of eight colours. For "ab", 0x61 ^ 0x62 = 0x03, which picks colorSendName3. An
     * empty name XORs to 0 and gets colorSendName, and a null name returns 0 without any lookup.
     */
    private int calcNameColor(String str){
        if (str == null)
            return 0;//系统

        byte bts[] = str.getBytes();
        byte xor = 0;
        for (int i = 0; i < bts.length; i++){
            xor ^= bts[i];
        }
        int ret = xor & 0x7;
        switch (ret){
            case 1:
                return mContext.getResources().getColor(R.color.colorSendName1);
            case 2:
                return mContext.getResources().getColor(R.color.colorSendName2);
            case 3:
                return mContext.getResources().getColor(R.color.colorSendName3);
            case 4:
                return mContext.getResources().getColor(R.color.colorSendName4);
            case 5:
                return mContext.getResources().getColor(R.color.colorSendName5);
            case 6:
                return mContext.getResources().getColor(R.color.colorSendName6);
            case 7:
                return mContext.getResources().getColor(R.color.colorSendName7);
            default:
                return mContext.getResources().getColor(R.color.colorSendName);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.listview_msg_item, null);
            viewHolder = new ViewHolder(view);
            // Kept under a keyed tag so it can sit beside the AnimatorSet stored under tag_second.
            view.setTag(R.id.tag_first, viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag(R.id.tag_first);
        }

        TCChatEntity entity = mList.get(i);

        // The ViewHolder click listener reads this tag to learn whose card to open; it is reset on
        // every bind so a recycled row never reports an earlier sender.
        viewHolder.sendContext.setTag(entity);
        SpannableString spannableString = new SpannableString(entity.getSenderName() + "  " + entity.getContent());
        // Type 0 colours only the name span by sender and uses white text. Type 4 uses the notify
        // colour with no span. Every other type shows the name in bold italic with colorSendName1
        // text.
        if (entity.getType() == 0) {
            spannableString.setSpan(
                    new ForegroundColorSpan(calcNameColor(entity.getSenderName())),
                    0,
                    entity.getSenderName().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.sendContext.setTextColor(mContext.getResources().getColor(R.color.colorTextWhite));
        }  else if (entity.getType() == 4){
            viewHolder.sendContext.setTextColor(mContext.getResources().getColor(R.color.room_notify));
        } else {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entity.getSenderName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.sendContext.setTextColor(mContext.getResources().getColor(R.color.colorSendName1));
        }

        viewHolder.sendContext.setText(spannableString);
        return view;
    }

    /**
     * Holds the System.currentTimeMillis time from which a message's fade is counted.
     */
    class AnimatorInfo{
        public AnimatorInfo(long timeStamp){
            this.createTime = timeStamp;
        }
        long createTime;
        public long getCreateTime() {
            return createTime;
        }
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    private void stopViewAnimator(View view){
        AnimatorSet as = (AnimatorSet)view.getTag(R.id.tag_second);
        if (as != null) {
            as.cancel();
            mAnimatorSetList.remove(as);
        }
    }

    /**
     * Fades the view from the given alpha to fully transparent over duration ms. The set is
     * recorded in mAnimatorSetList for stopAnimator and on the view itself so stopViewAnimator can
     * cancel it.
     */
    private void playViewAnimator(View view, float alpha, long duration){
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", new float[] {alpha, 0.0f});

        AnimatorSet as2 = new AnimatorSet();
        as2.setDuration(duration);
        as2.play(oa);
        as2.start();

        mAnimatorSetList.add(as2);
        view.setTag(R.id.tag_second, as2);
    }

    public void playDisappearAnimator(int pos, View view){
        int first = mListView.getFirstVisiblePosition();
        // Rows above the first visible position are only logged, not faded.
        if(first <= pos){
            playViewAnimator(view, 1f, ANIMATORDURING);
        } else {
            Log.d(TAG, "playDisappearAnimator->unexpect pos: "+pos+"/"+first);
        }
    }

    /**
     * Resumes a fade where it would be by now. With age = now minus the stored time, duration =
     * 8000 - age and alpha = duration / 8000. A message 2000 ms old restarts at alpha 0.75 for
     * 6000 ms, while one older than 8000 ms is made invisible at once. With no stored time for
     * pos, it fades from full over 8000 ms.
     */
    private void continueAnimator(View view, int pos, TCChatEntity entity){
        // size - 1 - pos counts the rows below pos; with 20 messages, only positions 12 to 19
        // pass.
        if(mList.size() - 1 - pos < MAXANIMATORCOUNT) {
            // Any running fade on this view is cancelled first so that two sets never drive the
            // same alpha.
            stopViewAnimator(view);

            float alpha = 1.0f;
            long duration = ANIMATORDURING;
            if(pos < mAnimatorInfoList.size()){
                long startTime = mAnimatorInfoList.get(pos).getCreateTime();
                duration = ANIMATORDURING -(System.currentTimeMillis() - startTime);
                alpha = duration * 1.0f / ANIMATORDURING;
                if(duration < 0) {
                    view.setAlpha(0);
                    Log.v(TAG, "continueAnimator->already end animator:" + pos+"/"+entity.getContent() +"-" + duration);
                    return;
                }
            }
            Log.v(TAG, "continueAnimator->pos: "+pos+"/"+mList.size()+", alpha:"+alpha+", dur:"+duration);
            playViewAnimator(view, alpha, duration);
        } else {
            Log.v(TAG, "continueAnimator->ignore pos: "+pos+"/"+mList.size());
        }
    }

    private void continueAllAnimator(){
    }

    /**
     * Restarts a full fade on every visible child and stamps that position's time with now, so
     * later ages count from this restart. Child i maps to adapter position first visible + i.
     */
    private void playDisappearAnimator(){
        for (int i = 0; i < mListView.getChildCount(); i++){
            View view = mListView.getChildAt(i);
            if(view == null){
                Log.w(TAG, "playDisappearAnimator->view not found: "+i+"/"+mListView.getCount());
                break;
            }

            int pos = mListView.getFirstVisiblePosition() + i;
            if(pos < mAnimatorInfoList.size()) {
                mAnimatorInfoList.get(pos).setCreateTime(System.currentTimeMillis());
            } else {
                Log.e(TAG, "playDisappearAnimator->error: "+pos+"/"+mAnimatorInfoList.size());
            }
            playViewAnimator(view, 1.0f, ANIMATORDURING);
        }
    }

    private void playViewAnimator(View view, int pos, TCChatEntity entity){
        // contains uses equals, so a message already seen keeps its first timestamp and is not
        // appended again.
        if (!mArray.contains(entity)) {
            mArray.add(entity);
            mAnimatorInfoList.add(new AnimatorInfo(System.currentTimeMillis()));
        }

        // During a drag, rows stay opaque instead of fading.
        if (mScrolling) {
            view.setAlpha(1.0f);
        } else {
            continueAnimator(view, pos, entity);
        }
    }

    /**
     * Drops the oldest messages until 50 remain, removing the front AnimatorInfo with each one,
     * then caps mArray at 100. The last loop removes front AnimatorInfo entries until there are
     * fewer than mList has, or none are left; with 3 messages and 3 times, one time is removed.
     */
    private void clearFinishItem(){
        while(mList.size() > MAXITEMCOUNT){
            mList.remove(0);
            if(mAnimatorInfoList.size() > 0){
                mAnimatorInfoList.remove(0);
            }
        }
        while(mArray.size() > MAXITEMCOUNT * 2){
            mArray.remove(0);
        }
        while(mAnimatorInfoList.size() >= mList.size()){
            Log.e(TAG, "clearFinishItem->error size: "+mAnimatorInfoList.size()+"/"+mList.size());
            if(mAnimatorInfoList.size() > 0) {
                mAnimatorInfoList.remove(0);
            } else {
                break;
            }
        }
    }

    /**
     * Sizes the ListView to its newest rows by measuring up to seven of them bottom-up, using
     * fresh views from getView, and stops at 500 px. Once mTotalHeight reaches 500 it is never
     * recomputed, so the list keeps that height.
     */
    private void redrawListViewHeight(){
        if(mList.size() <= 0){
            return;
        }
        if(mTotalHeight >= MAXLISTVIEWHEIGHT){
            return;
        }
        int height = 0;
        int i, j;
        for (i = mList.size() - 1, j = 0; i >= 0 && j < ITEM_COUNT; i--, j++) {
            View view = getView(i, null, mListView);
            // Before layout the list width is 0, so 500 px serves as the AT_MOST width.
            int width = mListView.getWidth() - mListView.getPaddingLeft() - mListView.getPaddingRight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width > 0 ? width : MAXLISTVIEWHEIGHT, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += view.getMeasuredHeight();
            if(height > MAXLISTVIEWHEIGHT) {
                // 超出时高度限制为最大值
                height = MAXLISTVIEWHEIGHT;
                break;
            }
        }
        mTotalHeight = height;
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // When the loop runs out, j is the number of rows summed and j - 1 dividers are added:
        // three 60 px rows with 2 px dividers give 180 + 2 * 2 = 184.
        params.height = mTotalHeight + mListView.getDividerHeight() * (j - 1);
        mListView.setLayoutParams(params);
    }

    /**
     * Cancels every fade started through playViewAnimator and forgets them all.
     */
    private void stopAnimator(){
        for (AnimatorSet as : mAnimatorSetList){
            as.cancel();
        }
        mAnimatorSetList.clear();
    }

    private void resetAlpha(){
        for (int i = 0; i < mListView.getChildCount(); i++){
            View view = mListView.getChildAt(i);
            view.setAlpha(1f);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        Log.v(TAG, "notifyDataSetChanged->scroll: "+mScrolling );
        // Trimming first means the base class and the height pass both see at most 50 messages.
        clearFinishItem();
        super.notifyDataSetChanged();
        redrawListViewHeight();


        if(canScroolBottom) {
            // Posted so the selection runs on a later pass of the message queue, after this change
            // is handled; getCount() - 1 is the newest row.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(mListView.getCount() - 1);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // A fling leaves both flags as they are. A finger drag stops auto-scroll, while idle only
        // clears mScrolling and leaves re-enabling to the timer.
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:
                mScrolling = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                mScrolling = true;
                canScroolBottom = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    private void intRefreshTimer(){
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // Auto-scroll therefore returns up to five seconds after the list goes idle, not
                // at once.
                if (!canScroolBottom && !mScrolling) {
                    canScroolBottom = true;
                }
                // Reposting itself keeps the check running every 5000 ms until onDestroy removes
                // it.
                mTimerHandler.postDelayed(mTimerRunnable, 5000);
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, 5000);
    }

    public void onDestroy() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }

    /**
     * Wraps the row's TextView; its click opens the manager user-info dialog for the tagged
     * message's user id and ignores rows with no tag.
     */
    class ViewHolder {
        public TextView sendContext;

        public ViewHolder(View view) {
            sendContext = (TextView) view.findViewById(R.id.sendcontext);
            sendContext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCChatEntity entity = (TCChatEntity) v.getTag();
                    if (entity != null) {
                        LiveAppContext.getLiveAppInstance().getLiveUiBusiness().showLiveRoomManagerUserInfoDialog(mContext, roomId, entity.getUserId());
                    }
                }
            });
        }
    }


}
