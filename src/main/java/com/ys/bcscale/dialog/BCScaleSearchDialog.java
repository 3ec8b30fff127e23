/*
 * Full-screen dialog that lists scales found while scanning, so the user can pick one to connect
 * to. onCreate builds a BCScaleListAdapter whose row clicks are passed on as onConnect. Scan
 * results arrive through setData, which merges them into that adapter by device address. The
 * refresh layout is set up through the base helpers, with pull to refresh and load more both
 * turned off. The static isShowing flag is set in show and cleared on dismiss or window
 * detachment, as in the other scale dialogs.
 */
package com.ys.bcscale.dialog;

import aicare.net.cn.iweightlibrary.entity.BroadData;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.bcscale.adapter.BCScaleListAdapter;

import core.activity.BaseDialog;

import io.dcloud.H54305372.R;

public class BCScaleSearchDialog extends BaseDialog implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "BCScaleSearchDialogy";
    public static Boolean isShowing = false;
    private final OnCallbckListener listener;
    private BCScaleListAdapter adapter;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(com.muzhi.camerasdk.R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.head_goback)
    protected View head_goback;
    @ViewInject(R.id.head_title)
    protected TextView head_title;

    @Override
    protected int getContentViewId() {
        return R.layout.bcscale_search_list_dialog;
    }

    public interface OnCallbckListener {
        public void onConnect(BroadData data);
    }

    /**
     * Results that arrive before onCreate has built the adapter are dropped, not queued.
     */
    public void setData(BroadData data) {
        if (adapter != null) {
            adapter.update(data);
        }
    }

    public BCScaleSearchDialog(Context mContext, OnCallbckListener listener) {
        super(mContext, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);


        head_title.setText("选择设备");
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Picking a device does not close the dialog; closing is left to the listener or the back
        // button.
        adapter = new BCScaleListAdapter(getContext(), new BCScaleListAdapter.OnClickListener() {
            @Override
            public void onClick(BroadData entity) {
                if (listener != null) {
                    listener.onConnect(entity);
                }
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // Both gestures are off, so the delegate callbacks below have nothing to do.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void show() {
        synchronized (this) {
            if (!isShowing) {
                isShowing = true;
                super.show();
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after the window is dismissed; onDetachedFromWindow clears it as well in case
        // the window goes away without dismiss.
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        isShowing = false;
        super.onDetachedFromWindow();
    }

}
