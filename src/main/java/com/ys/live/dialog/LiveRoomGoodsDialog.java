/*
 * Bottom dialog that lists goods handed in by the caller, with no network request of its own.
 * Tapping an item closes the dialog, opens the goods detail screen, and, if the audience activity
 * is running, asks it to show its live window. The list is filled once, in initView, from datas.
 */
package com.ys.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;

import com.muzhi.camerasdk.R;
import com.tencent.qcloud.xiaozhibo.entity.EXPGoodsList;
import com.ys.live.activity.MyTCAudienceActivity;
import com.ys.live.adapter.LiveRoomGoodsListAdapter;
import com.ys.user.activity.GoodsDetailNewActivity;

import core.AppContext;
import core.activity.BaseDialog;

import java.util.List;

public class LiveRoomGoodsDialog extends BaseDialog {

    private final String roomId;
    private boolean isFirstLoad = true;

    RecyclerView listView;
    LiveRoomGoodsListAdapter adapter;
    List<EXPGoodsList> datas;

    public LiveRoomGoodsDialog(Context context, String roomId, List<EXPGoodsList> datas, double width, double height) {
        super(context, width, height);
        this.roomId = roomId;
        this.datas = datas;
    }

    @Override
    public void show() {
        // The lock and the isShowing check keep a second show() call from showing an already open
        // dialog again.
        synchronized (this) {
            if (!isShowing())
                super.show();
        }
    }

    @Override
    public void dismiss() {
        // adapter is still null if the dialog is dismissed before onCreate built it. Otherwise the
        // adapter's onDestroy runs before the dismiss.
        if (adapter != null)
            adapter.onDestroy();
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
        listView = (RecyclerView) findViewById(R.id.listView);
        adapter = new LiveRoomGoodsListAdapter(getContext(), new LiveRoomGoodsListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPGoodsList obj) {
                // The dialog is dismissed first, so the adapter's onDestroy runs before the detail
                // screen opens.
                dismiss();
                GoodsDetailNewActivity.toActivity(getContext(), obj.id);
                // getRuningActivity may return null when no such activity is running, and the null
                // check guards showLiveWindow.
                MyTCAudienceActivity runingActivity = AppContext.getInstance().getRuningActivity(MyTCAudienceActivity.class);
                if (runingActivity != null)
                    runingActivity.showLiveWindow();
            }
        });
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds the caller's list as given.
        adapter.addAll(datas);
    }

    @Override
    protected int getContentViewId() {
        return io.dcloud.H54305372.R.layout.live_room_goods_dialog;
    }

}
