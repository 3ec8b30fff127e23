/*
 * Runs a two-step report flow for a live room; the room id arrives as the room_id extra. The first
 * step is a fragment declared in the layout, where the user picks rule types. It calls onNext with
 * those choices, which swaps the container to a second step built from the room id and the
 * choices. Once the first step has set mIsFinish, back presses, including the app-bar button,
 * finish the whole screen. Activity results are forwarded to the second step when it exists.
 */
package com.ys.live.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lidroid.xutils.view.annotation.Event;
import com.ys.base.CBaseActivity;
import com.ys.live.entity.EXPLiveRoomNotAllowRule;
import com.ys.live.fragment.LiveTipOffFragment1;
import com.ys.live.fragment.LiveTipOffFragment2;

import io.dcloud.H54305372.R;

import java.util.List;

public class LiveTipOffActivity extends CBaseActivity {

    private FragmentManager mFragmentManager;

    private LiveTipOffFragment1 tipOffFragment1;
    LiveTipOffFragment2 liveTipOffFragment2;

    private String room_id;

    /**
     * Set by the first-step fragment through setmIsFinish; while it is false, back follows the
     * default behaviour.
     */
    private boolean mIsFinish = false;

    public static void toActivity(Context context, String roomId) {
        Intent intent = new Intent(context, LiveTipOffActivity.class);
        intent.putExtra("room_id", roomId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.live_tipoff_activity;
    }

    @Override
    protected void setView() {
        setHeadText("视频举报");
        head_operate.setVisibility(View.INVISIBLE);

        room_id = getIntent().getStringExtra("room_id");
        mFragmentManager = getSupportFragmentManager();
        // The first step is looked up by id in the layout and marked as visible to the user.
        tipOffFragment1 = (LiveTipOffFragment1) mFragmentManager.findFragmentById(R.id.tipOffFragment1);

        tipOffFragment1.setUserVisibleHint(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        if (mIsFinish) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Event({cn.udesk.R.id.left})
    void onAppBarClick(View view) {
        switch (view.getId()) {
            //返回
            case cn.udesk.R.id.left:
                // Sends the app-bar back button through the same mIsFinish check.
                onBackPressed();
                break;
        }
    }

    /**
     * 选择举报类型压入下一个页面
     *
     * @param checkList Fragment1用户选择的举报类型列表
     */
    public void onNext(List<EXPLiveRoomNotAllowRule> checkList) {
        // Fragment2 动画
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The transaction and its animations are set up before the check, but an empty choice
        // returns before commit, leaving the first step in place.
        fragmentTransaction.setCustomAnimations(com.zxg.common.R.anim.c_slide_right_in,
                com.zxg.common.R.anim.c_slide_left_out,
                com.zxg.common.R.anim.c_slide_left_in,
                com.zxg.common.R.anim.c_slide_right_out);

        if(checkList.size() <= 0){
            showToastMsg("请至少选择一个违规类型");
            return;
        }

        liveTipOffFragment2 = LiveTipOffFragment2.getInstance(room_id, checkList);
        fragmentTransaction.replace(R.id.fragment_container, liveTipOffFragment2);
        fragmentTransaction.commit();
    }

    /**
     * 标识 Fragment1 是否允许 finish
     */
    public void setmIsFinish(boolean mIsFinish) {
        this.mIsFinish = mIsFinish;
    }

    public void hideBackButton(){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the second step only after onNext has created it; before that, only the
        // default handling runs.
        if(liveTipOffFragment2 != null)
            liveTipOffFragment2.onActivityResult(requestCode, resultCode, data);
    }
}
