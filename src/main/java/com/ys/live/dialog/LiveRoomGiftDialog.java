/*
 * Bottom dialog where the viewer picks a gift from paged panels, sends it to a live room, and sees
 * their point balance. The gift list is fetched and cut into pages of eight for
 * LiveRoomGiftPanView. A tap records selectedGift and clears the selection on every other gift
 * item view. The send button posts the selected gift's id. On success, the gift's details go to
 * OnSendGiftListener and the balance is fetched again. initListData runs from initView and from
 * show, and each run also refreshes the points.
 */
package com.ys.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.xiaozhibo.business.LiveUiBaseBusiness;
import com.ys.live.entity.EXPLiveRoomGift;
import com.ys.live.tools.LiveBusiness;
import com.ys.live.view.LiveRoomGiftItemView;
import com.ys.live.view.LiveRoomGiftPanView;
import com.ys.user.entity.EXPUserPointInfo;

import core.activity.BaseDialog;
import core.po.CoreDomain;
import core.util.PostResultListener;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择礼物dialog
 */
public class LiveRoomGiftDialog extends BaseDialog {
    private final String roomId;
    private boolean isFirstLoad = true;

    LiveRoomGiftPanView liveRoomGiftPanView;
    ImageView img_close;
    TextView user_point;
    TextView send_btn;
    LiveUiBaseBusiness.OnSendGiftListener onSendGiftListener;

    public LiveRoomGiftDialog(Context context, String roomId, double width, double height, LiveUiBaseBusiness.OnSendGiftListener onSendGiftListener) {
        super(context, width, height);
        this.onSendGiftListener = onSendGiftListener;
        this.roomId = roomId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        initView();
    }

    protected void initView() {
        liveRoomGiftPanView = (LiveRoomGiftPanView) findViewById(R.id.liveRoomGiftPanView);
        img_close = (ImageView) findViewById(R.id.img_close);
        user_point = (TextView) findViewById(R.id.user_point);
        send_btn = (TextView) findViewById(R.id.send_btn);

        // The close button only dismisses the dialog.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, a toast asks the user to pick a gift and no request is
                // sent.
                if (selectedGift == null) {
                    showToastMsg("请选择礼物");
                    return;
                }
                LiveBusiness.sendGift(roomId, selectedGift.id, new PostResultListener<String>() {
                    @Override
                    public void success(CoreDomain resultData, String data) {
                        // The listener is optional. On success it receives the gift's name,
                        // English name, icon, integral and file URL, taken from selectedGift.
                        if (onSendGiftListener != null)
                            onSendGiftListener.sendGift(
                                    selectedGift.gift_name,
                                    selectedGift.gift_enname,
                                    selectedGift.icon,
                                    selectedGift.gift_integral,
                                    selectedGift.file_url);
                        // The balance is fetched again after a successful send.
                        initPointInfo();
                    }

                    @Override
                    public void error(CoreDomain resultData, String msg) {
                        // A failed send only shows the server message. The selection and the
                        // balance are left unchanged.
                        showToastMsg(msg);
                    }
                });
            }
        });

        // The loading and empty states are attached to the gift pan view, so they cover only the
        // gift area.
        initLoadViewHelper(liveRoomGiftPanView);

        initListData();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.live_room_gift_dialog;
    }

    @Override
    public void show() {
        super.show();
        initListData();
    }

    /**
     * Set only by a tap in the gift pan and null until the first tap, which the send button checks
     * for.
     */
    EXPLiveRoomGift selectedGift;

    public void initListData() {
        if (isFirstLoad) {
            this.helper.showLoading("正在加载数据");
        }
        LiveBusiness.getLiveRoomGifts(new PostResultListener<List<EXPLiveRoomGift>>() {
            @Override
            public void success(CoreDomain resultData, List<EXPLiveRoomGift> data) {
                helper.restore();
                isFirstLoad = false;
                // For example, 19 gifts produce pages of 8, 8 and 3. The inner break stops the
                // last page at the end of the data. An empty list produces no pages.
                List<List<EXPLiveRoomGift>> gifts = new ArrayList<>();
                //每8个 切割一下
                int maxCount = 8;
                for (int i = 0; i < data.size(); i += maxCount) {
                    List<EXPLiveRoomGift> gift = new ArrayList<>();
                    for (int j = 0; j < maxCount; j++) {
                        int index = i + j;
                        if (index >= data.size())
                            break;
                        gift.add(data.get(index));
                    }
                    gifts.add(gift);
                }

                liveRoomGiftPanView.setData(gifts, new LiveRoomGiftPanView.OnGiftOnClickListner() {
                    @Override
                    public void onClick(LiveRoomGiftItemView view, EXPLiveRoomGift selectedGift1) {
                        // Records the choice, then tells every other gift item view to drop its
                        // selection.
                        selectedGift = selectedGift1;
                        List<View> views = liveRoomGiftPanView.getViews();
                        for (View view1 : views) {
                            if (view1 instanceof LiveRoomGiftItemView) {
                                LiveRoomGiftItemView liveRoomGiftItemView = (LiveRoomGiftItemView) view1;
                                // The identity check keeps the tapped view from being cleared.
                                if (view != liveRoomGiftItemView) {
                                    liveRoomGiftItemView.setDSelectedAll();
                                }
                            }
                        }
                    }
                });


            }

            @Override
            public void error(CoreDomain resultData, String msg) {
                // Code -3 failures leave the view as it is. Any other failure, including a null
                // result, shows the empty state.
                if (resultData == null || resultData.getCode() != -3) {
                    showEmpty(msg, "initListData");
                }
            }
        });

        // The points request starts right away, in parallel with the gift request, not after it
        // finishes.
        initPointInfo();
    }

    void initPointInfo() {
        LiveBusiness.getUserPointInfo(new PostResultListener<EXPUserPointInfo>() {
            @Override
            public void success(CoreDomain resultData, EXPUserPointInfo data) {
                // Shows the integral as text. On failure the balance shows "0".
                user_point.setText(data.integral + "");
            }

            @Override
            public void error(CoreDomain resultData, String msg) {
                user_point.setText("0");
            }
        });
    }

}
