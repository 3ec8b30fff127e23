/*
 * Renders a timed rain of falling red packets and ribbons onto a TextureView's surface from its
 * own thread. The TextureView callbacks publish the SurfaceTexture under mLock and wake run(),
 * which then drives doAnimation(): a pre-roll countdown screen, then per-frame falling, drifting,
 * click, explosion and gift-opening animations. A Handler-posted runnable ticks the pre-roll and
 * the main countdown once per second and calls halt() when time runs out. The render loop also
 * calls halt() once nothing is left on screen. Callers map a touch to a packet with
 * getClickPosition(), then call openBoom() or openGift(), and OnStateChangeListener reports run,
 * halt and gift progress.
 */
package com.tencent.giftrain;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.giftrain.model.BoxPrizeBean;
import com.tencent.qcloud.xiaozhibo.R;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RedPacketRender extends Thread implements TextureView.SurfaceTextureListener {
    private static final String TAG = "xyz RedPacketRender";
    /**
     * Target frame period in milliseconds; the pre-roll screen waits 15 of these (150 ms) per
     * redraw.
     */
    private static final int SLEEP_TIME = 10;
    /**
     * Offset added to an item's y to push it far below the screen, so the visibility test in the
     * frame loop stops drawing it.
     */
    private static final int INVISIBLE_Y = 5000;
    /**
     * Frames shown per image of the boom and gift animations: frame count 17 maps to image 17/8 =
     * 2.
     */
    private static final float BOOM_PER_TIME = 8;
    /**
     * Fall distance per 10 ms. It is static, so all instances share it, and it is recomputed from
     * the packet bitmap height at the start of each animation.
     */
    private static int BLOCK_SPEED = 20;
    /**
     * Guards the handoff of mSurfaceTexture and mDone between the TextureView callbacks, halt()
     * and the render thread; run() waits on it.
     */
    private final Object mLock = new Object();
    private Resources mResources;
    private Paint mPaint;
    private Paint mTextPaint;
    private int mWidth;
    private int mHeight;
    private volatile boolean mDone;
    /**
     * Its size scales every layout value in doAnimation() and is the hit box used for every item
     * in getClickPosition().
     */
    private Bitmap mStandardBitmap;
    /**
     * Decoded bitmaps keyed by drawable resource id, filled lazily by getBitmapFromRes().
     */
    private Map<Integer, Bitmap> mBitmapMap = new ConcurrentHashMap<>();
    /**
     * Items in creation order, each packet followed by its six ribbons. Copy-on-write, so the
     * iterations in getClickPosition() and findRedPacket() each run over a snapshot.
     */
    private List<RedPacket> mRedPackets = new CopyOnWriteArrayList<>();
    /**
     * The packet in the gift-opening state; the main pass skips it so it is drawn last, above
     * everything else.
     */
    private RedPacket mLastDrawRedPacket;
    private Random mRandom = new Random();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the countdown runnable runs there and not on the render thread.
     */
    Handler mCountDownTimerHandler = new Handler();
    private Runnable mCountDownTimerRunnable;
    /**
     * Countdown tick period in milliseconds.
     */
    private int invl = 1000;
    private int second = 20;
    /**
     * Pre-roll seconds; volatile because the handler's thread writes it while the render loop
     * reads it.
     */
    private volatile int startSecond = 3;
    private SurfaceTexture mSurfaceTexture;
    private BoxPrizeBean mBoxPrizeBean;
    private OnStateChangeListener mOnStateChangeListener;
    /**
     * Number of packets generated per animation; each also gets six ribbons.
     */
    private final int mCount;

    public RedPacketRender(Resources res,int count) {
        super("TextureViewCanvas Renderer");
        mResources = res;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStandardBitmap = BitmapFactory.decodeResource(mResources, R.mipmap.img_red_packet);
        mCount=count;
    }

    public void setOnStateChangeListener(OnStateChangeListener l){
        mOnStateChangeListener=l;
    }

    @Override
    public void run() {

        if (mOnStateChangeListener !=null){
            mOnStateChangeListener.onRun();
        }

        mDone = false;

        // The timer starts only when the thread runs, so the pre-roll begins at start() and not at
        // construction.
        intCountDownTimer();
        while (!mDone) {

            SurfaceTexture surfaceTexture = null;


            synchronized (mLock) {
                // Sleeps until onSurfaceTextureAvailable() publishes a texture or halt() sets
                // mDone; both notify mLock. The loop re-checks the condition after each wakeup.
                while (!mDone && (surfaceTexture = mSurfaceTexture) == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ex) {
                        throw new RuntimeException(ex);
                    }
                }
                if (mDone) {
                    break;
                }
            }

            Log.d(TAG, "Got surfaceTexture=" + surfaceTexture);

            // Returns when mDone is set or the surface can no longer be locked; the outer loop
            // then waits for a new texture unless halted.
            doAnimation();
        }
        Log.d(TAG, "Renderer thread exiting");
    }

    private void doAnimation() {
        Surface surface;
        synchronized (mLock) {

            if (mSurfaceTexture == null) {
                Log.d(TAG, "ST null on entry");
                return;
            }
            // The Surface is created under the lock, so the texture cannot be cleared between the
            // null check and its use.
            surface = new Surface(mSurfaceTexture);
        }
        float density = mResources.getDisplayMetrics().density;
        // startSecond is decremented by the countdown runnable on the handler's thread. This loop
        // redraws the number every 150 ms until it reaches 0 or the rain is halted.
        while (startSecond > 0 && !mDone) {
            Canvas canvas = null;
            try {
                canvas = surface.lockCanvas(null);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                Bitmap bitmap = getBitmapFromRes(R.mipmap.hb_ts);
                canvas.drawBitmap(bitmap, (mWidth - bitmap.getWidth()) / 2, (mHeight / 2 - bitmap.getHeight()), mPaint);

                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextSize(60 * density);
                // The digit is centred by subtracting half its measured width; its baseline sits
                // at mid-height, just below the hint image.
                canvas.drawText(startSecond + "", mWidth / 2 - mTextPaint.measureText(startSecond + "") / 2, mHeight / 2, mTextPaint);
                SystemClock.sleep(SLEEP_TIME * 15);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (canvas != null){
                    try {
                        surface.unlockCanvasAndPost(canvas);
                    } catch (IllegalArgumentException ex) {
                        Log.d(TAG, "unlockCanvasAndPost failed: " + ex.getMessage());
                    }
                }
            }
        }

        // The list is rebuilt on every pass, so a second pass after a new texture starts a fresh
        // rain.
        mRedPackets.clear();
        // Speed grows with the packet height: a 340-pixel-tall bitmap gives 10*340/170 = 20.
        BLOCK_SPEED= (int) (10*mStandardBitmap.getHeight()/170f);

        // Size of the opened-gift image in the same proportion: a packet 170 pixels square gives
        // 1000 by 754.
        int openSizeW=1000*mStandardBitmap.getWidth()/170;
        int openSizeH=754*mStandardBitmap.getHeight()/170;

        // Negative half of the growth, so shifting by it keeps the larger gift image centred on
        // the packet: 170 to 1000 gives -415.
        int openPaddingW=-(openSizeW-mStandardBitmap.getWidth())/2;
        int openPaddingH=-(openSizeH-mStandardBitmap.getHeight())/2;


        // Top-left corner that centres the open gift on screen; the type 7 glide moves toward it.
        int openStartX=(mWidth-openSizeW)/2;
        int openStartY=(mHeight-openSizeH)/2;

        // Horizontal room left once one packet width is reserved; the column x positions are 7/30,
        // 16/30 and 5/6 of it.
        int width = mWidth - mStandardBitmap.getWidth();
        int rangeX=mWidth-mStandardBitmap.getWidth()*35/170;
        int startX=width*16/30;
        int startXtwo=width*7/30;
        int endX=width*5/6;
        // An item whose top is at or above this line lies wholly above the screen and is not
        // drawn.
        int startY = -mStandardBitmap.getHeight();
        int startTwoY = mStandardBitmap.getHeight() * 7/10;

        int endY = mHeight;

        int boomSizeW=368*mStandardBitmap.getWidth()/170;
        int boomSizeH=400*mStandardBitmap.getHeight()/170;

        // Half the growth from packet to boom image, used to keep the boom centred on the packet.
        int padingBoomW = (boomSizeW - mStandardBitmap.getWidth())/2;
        int padingBoomH = (boomSizeH - mStandardBitmap.getHeight())/2;

        // Jitter limit for packets from i = 4 on. ranX lies in [-disX, disX] and shifts x and y
        // alike (x twice in column 3); nextInt(1) keeps it 0 when disX is 0.
        int disX = Math.max(0, (width - mStandardBitmap.getWidth() * 3) / 6);
        int ranX=0;
        for (int i = 0; i < mCount; i++) {
            if (i>=4){
                ranX=mRandom.nextInt(disX * 2 + 1) - disX;
            }
            RedPacket view;
            switch (i%4){
                case 0:
                    // Each packet starts a tenth of the screen height above the previous one. With
                    // height 2000 and a 170-pixel bitmap, i=0 starts at y=119, i=1 at -81, and i=2
                    // at 119-400+222 = -59, because columns 2 and 3 drop by endY/9.
                    view = new RedPacket(startX+ranX, startTwoY - endY * i/ 10+ranX);
                    break;
                case 1:
                    view = new RedPacket(endX+ranX, startTwoY - endY * i/ 10+ranX);
                    break;
                case 2:
                    view = new RedPacket(startXtwo+ranX, startTwoY - endY * i/ 10 + (endY/9)+ranX);
                    break;
                case 3:
                    view = new RedPacket(startXtwo+ranX+ranX, startTwoY - endY * i/ 10 + (endY/9)+ranX);
                    break;
                default:
                    view = new RedPacket(startX + ranX, startTwoY - endY * i / 10+ranX);
            }
            int imageRes = RedPacketRes.getPacket();
            view.setImageRes(imageRes);
            view.setIndex(i);
            // 0 drifts right, 1 drifts left and 2 falls straight; the frame loop flips 0 and 1 at
            // the screen edges.
            view.direction = i % 3;
            mRedPackets.add(view);

            // Six ribbons per packet, at a random x in [0, rangeX) and up to 99 pixels above the
            // packet's row; type 12 marks them as ribbons for the frame loop.
            for (int j = 0; j<6; j++){
                RedPacket view2 = new RedPacket((int) (rangeX* mRandom.nextFloat()), startTwoY - endY * i / 10 - mRandom.nextInt(100));
                int imageRes2 = RedPacketRes.getRibbon();
                view2.setImageRes(imageRes2);
                view2.setType(12);
                mRedPackets.add(view2);
            }

        }

        // Timestamp of the previous frame in nanoseconds; 0 marks the first frame.
        long pre = 0;
        while (!mDone) {
            long cost = System.nanoTime();
            Canvas canvas = null;
            try {
                canvas = surface.lockCanvas(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A failed lock ends the animation; the surface is released after the loop.
            if (canvas == null) {
                Log.d(TAG, "lockCanvas() failed");
                break;
            }
            long timenano;
            try {

                if (canvas.getWidth() != mWidth || canvas.getHeight() != mHeight) {
                    Log.d(TAG, "WEIRD: width/height mismatch");
                }

                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                Bitmap bitmap = getBitmapFromRes(R.mipmap.hb_bt);

                canvas.drawBitmap(bitmap, (mWidth - bitmap.getWidth()) / 2, mHeight - 600, mPaint);
                timenano = System.nanoTime();
                // Fall distance follows elapsed time at BLOCK_SPEED pixels per 10 ms: with
                // BLOCK_SPEED 20 and 16 ms between frames, 16*20/10 = 32 pixels. The first frame
                // uses BLOCK_SPEED itself.
                int cur = (pre == 0) ? BLOCK_SPEED : Math.round((timenano - pre) / 1000000f * BLOCK_SPEED/10f);
                // Set when anything is drawn this frame; if it stays false, the rain ends.
                boolean batha = false;
                for (int i = 0; i < mRedPackets.size(); i++) {
                    RedPacket t = mRedPackets.get(i);
                    int nextY = t.nextY(cur);
                    int speedX = 0;
                    if (t.direction == 2) {
                        speedX = 0;
                    } else {
                        // Bounces at the edges: a drifting item turns left once its centre reaches
                        // the right edge and turns right at x <= 0.
                        if (t.getmX() + mStandardBitmap.getWidth() / 2 >= mWidth) {
                            t.direction = 1;
                        } else if (t.getmX() <= 0) {
                            t.direction = 0;
                        }

                        if (t.direction == 0) {
                            speedX = 6;
                        } else {
                            speedX = -6;
                        }
                    }

                    int nextX = t.nextX(speedX);

                    // Ribbons get the opposite offset right after the drift, so their horizontal
                    // shift cancels out.
                    if (t.getType() == 12){
                        nextX= t.nextX(-speedX);
                    }

                    // Only items overlapping the screen vertically advance their state counter and
                    // are drawn; items off screen still keep falling.
                    if (nextY > startY && nextY < mHeight) {

                        // Zero-based frame count from addTypeIndex(); 0 marks the first counted
                        // frame, which the cases use for one-time work.
                        int curStateX = t.addTypeIndex(1) - 1;

                        switch (t.getType()){
                            case 3:
                                if (curStateX == 0) {
                                    t.setImageRes(RedPacketRes.NO_EMOTION);
                                }
                                // After about 60 visible frames, the clicked packet moves on to
                                // the boom state.
                                if (curStateX>60) {
                                    t.setType(5);
                                }
                                break;

                            case 5:
                                int curStateIndex = (int) (curStateX / BOOM_PER_TIME);


                                if (curStateIndex < RedPacketRes.BOOM_LIST.length) {
                                    t.setImageRes(RedPacketRes.BOOM_LIST[curStateIndex]);

                                    // On the first boom frame the item moves up and left by half
                                    // the size growth, so the larger image stays centred: 170 to
                                    // 368 wide moves it 99 pixels left.
                                    if (curStateX == 0){
                                        nextX = t.nextX(-padingBoomW);
                                        nextY = t.nextY(-padingBoomH);
                                    }
                                }else {
                                    // The boom frames are used up, so the item is pushed off
                                    // screen and drawn no more.
                                    t.nextY(INVISIBLE_Y);
                                }
                                break;

                            case 7:
                                // an opening gift stops falling; it is drawn on top after the loop
                                int curY = t.nextY(-cur);
                                int curX = t.nextX(-speedX);
                                int curOpenStateIndex = (int) (curStateX / BOOM_PER_TIME);
                                float curstate;
                                if (curOpenStateIndex < RedPacketRes.GIFT_LIST.length) {
                                    t.setImageRes(RedPacketRes.GIFT_LIST[curOpenStateIndex]);
                                    if (curStateX == 0){
                                        t.nextX(openPaddingW);
                                        t.nextY(openPaddingH);
                                    }else {
                                        // Fraction of the glide done, reaching 1 after
                                        // BOOM_PER_TIME*(GIFT_LIST.length-2) frames. It applies to
                                        // the distance still left each frame, so the gift eases in
                                        // toward openStartX/openStartY and then stays there.
                                        curstate = Math.min(1.f, (curStateX  * 1.f )/ (int) (BOOM_PER_TIME * (RedPacketRes.GIFT_LIST.length - 2)));
                                        t.nextX((int) (curstate * (openStartX-curX)));
                                        t.nextY((int) (curstate * (openStartY-curY)));
                                    }
                                }else{
                                    // Once the opening frames are used up, the done frames loop
                                    // for as long as the gift stays shown.
                                    curOpenStateIndex-=RedPacketRes.GIFT_LIST.length;
                                    t.setImageRes(RedPacketRes.GIFT_DONE_LIST[curOpenStateIndex % RedPacketRes.GIFT_DONE_LIST.length]);
                                }
                                mLastDrawRedPacket=t;

                                // Skips the normal draw; the block after the loop draws this item
                                // on top.
                                continue;
                        }

                        Bitmap targetBitmap = getBitmapFromRes(t.getImageRes());
                        canvas.drawBitmap(targetBitmap, nextX, nextY, mPaint);
                        batha = true;
                    }
                }


                if (mLastDrawRedPacket!=null){
                    // An offset of 0 reads the current position without moving it.
                    int lastX = mLastDrawRedPacket.nextX(0);
                    int lastY = mLastDrawRedPacket.nextY(0);
                    Bitmap targetBitmap = getBitmapFromRes(mLastDrawRedPacket.getImageRes());
                    canvas.drawBitmap(targetBitmap, lastX, lastY, mPaint);
                    if (RedPacketRes.isGiftFullOpen(mLastDrawRedPacket.getImageRes())){
                        // fullOpen makes onGiftFullOpen fire only once per packet.
                        if (mOnStateChangeListener!=null && !mLastDrawRedPacket.fullOpen){
                            mLastDrawRedPacket.fullOpen=true;
                            mOnStateChangeListener.onGiftFullOpen(mBoxPrizeBean);
                        }
                        // The counter advances here as well as in the type 7 branch while the gift
                        // is on screen, so it reaches the hide threshold of GIFT_LIST.length*8+200
                        // sooner.
                        int curStateX = mLastDrawRedPacket.addTypeIndex(1) - 1;

                        if (curStateX>RedPacketRes.GIFT_LIST.length*BOOM_PER_TIME+200){
                            mLastDrawRedPacket.nextY(INVISIBLE_Y);
                            mLastDrawRedPacket=null;
                            mBoxPrizeBean=null;
                            if (mOnStateChangeListener!=null){
                                mOnStateChangeListener.onGiftHide();
                            }
                        }
                    }

                    // A shown gift keeps the rain alive even when every other item has fallen
                    // away.
                    batha = true;
                }

                int left = openSizeW / 6;

                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextSize(40 * density);
                // The main countdown number is centred on x = openSizeW/6, with its baseline at y
                // = 200.
                canvas.drawText(second + "", left - mTextPaint.measureText(second + "") / 2, 200, mTextPaint);


                // Nothing was drawn this frame: every item has fallen past the bottom or been
                // pushed off, so the rain ends before the countdown does.
                if (!batha) {
                    mRedPackets.clear();
                    halt();
                }

            } finally {
                try {
                    surface.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException ex) {
                    Log.d(TAG, "unlockCanvasAndPost failed: " + ex.getMessage());
                    break;
                }
            }

            // Sleeps only the rest of the 10 ms budget: a frame that took 4 ms sleeps 6, and a
            // frame over 10 ms does not sleep.
            long time = SLEEP_TIME - (System.nanoTime() - cost) / 1000000;

            if (time > 0) {
                SystemClock.sleep(time);
            }

            pre = timenano;


        }

        surface.release();

        mRedPackets.clear();
        // Clearing the cache makes the next pass decode its bitmaps again.
        mBitmapMap.clear();
    }

    /**
     * Decodes each resource id at most once per pass and returns the cached bitmap afterwards.
     */
    private Bitmap getBitmapFromRes(int res) {
        Bitmap bitmap;
        if (mBitmapMap.containsKey(res)) {
            bitmap = mBitmapMap.get(res);
        } else {
            bitmap = BitmapFactory.decodeResource(mResources, res);
            mBitmapMap.put(res, bitmap);
        }
        return bitmap;
    }

    /**
     * Returns -1 when halted, when the list is empty or when no clickable item covers the point.
     */
    public int getClickPosition(int x, int y) {
        if (mDone || mStandardBitmap == null) return -1;

        if (mRedPackets.size() <= 0) {
            return -1;
        }

        for (RedPacket t : mRedPackets) {
            if (!t.isClickable()) continue;

            // Every item is tested with the standard bitmap's size. The first match in list order
            // wins and gets type 3, which starts its click animation on its next visible frame.
            if (t.isInArea(x, y, mStandardBitmap.getWidth(), mStandardBitmap.getHeight())) {
                t.setType(3);
                return t.getIndex();
            }
        }
        return -1;
    }

    /**
     * Sets the boom state directly, skipping the type 3 phase; an unknown index is ignored.
     */
    public void openBoom(int index){
        RedPacket t=findRedPacket(index);
        if (t!=null){
            t.setType(5);
        }
    }

    /**
     * Stores the prize for onGiftFullOpen() and starts the gift state; returns false when no
     * packet has this index.
     */
    public boolean openGift(int index, BoxPrizeBean boxPrizeBean){
        RedPacket t=findRedPacket(index);
        if (t!=null){
            mBoxPrizeBean=boxPrizeBean;
            t.setType(7);
            int curY = t.nextY(0);
            // A packet already at or past the bottom edge is moved to the screen centre, so its
            // opening can be seen.
            if (curY>=mHeight){
                t.setXY(mWidth/2,mHeight/2);
            }
            return true;
        }
        return false;
    }

    /**
     * Tries list position index*2 first and keeps it only if its index matches; otherwise it scans
     * for the first item whose getIndex() equals index.
     */
    private RedPacket findRedPacket(int index){
        RedPacket tempT=null;
        if (mRedPackets.size()>index*2){
            tempT=mRedPackets.get(index*2);
        }
        if (tempT==null || tempT.getIndex()!=index){
            for (RedPacket t : mRedPackets) {
                if (t.getIndex()==index){
                    return t;
                }
            }
        }
        return tempT;
    }

    /**
     * Called from the render thread, from the countdown runnable or from outside. Setting mDone
     * under mLock and notifying wakes run() if it is waiting for a surface; the doAnimation()
     * loops see the volatile flag on their next check. onHalt runs on the caller's thread.
     */
    public void halt() {
        synchronized (mLock) {
            mDone = true;
            mLock.notify();
        }
        if (mOnStateChangeListener!=null){
            mOnStateChangeListener.onHalt();
        }
        // Stops any pending countdown tick.
        mCountDownTimerHandler.removeCallbacks(mCountDownTimerRunnable);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable(" + width + "x" + height + ")");
        // The size is written before the texture is published under the lock, so the woken render
        // thread reads it.
        mWidth = width;
        mHeight = height;
        synchronized (mLock) {
            mSurfaceTexture = st;
            mLock.notify();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged(" + width + "x" + height + ")");
        // Layout positions are computed once per doAnimation() pass, so a new size affects only
        // the values read on each frame.
        mWidth = width;
        mHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        synchronized (mLock) {
            // A cleared texture makes run() wait again once the current pass ends. Returning true
            // lets the TextureView release the SurfaceTexture itself.
            mSurfaceTexture = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {

    }


    private void intCountDownTimer() {
        mCountDownTimerRunnable = new Runnable() {

            @Override
            public void run() {
                // With the defaults, the first three ticks take startSecond from 3 to 0, the next
                // nineteen take second from 20 to 1, and the 23rd tick halts, about 23 seconds
                // after run() starts.
                if (second <= 1 && !mDone) {
                    halt();
                    return;
                }

                if (startSecond > 0) {
                    startSecond--;
                } else {
                    if (second > 0) {
                        second--;
                    }
                }

                // Each tick reschedules itself; only halt() removes it.
                mCountDownTimerHandler.postDelayed(mCountDownTimerRunnable, invl);
            }
        };

        mCountDownTimerHandler.postDelayed(mCountDownTimerRunnable, invl);
    }

    /**
     * onRun, onGiftFullOpen and onGiftHide are called on the render thread; onHalt is called on
     * whichever thread calls halt().
     */
    public interface OnStateChangeListener{
        void onRun();

        void onHalt();

        void onGiftFullOpen(BoxPrizeBean boxPrizeBean);

        void onGiftHide();
    }
}
