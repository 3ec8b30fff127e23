/*
 * Shows a product's detail area as two tabs, a web page and a configuration view, switched inside
 * the fl_content container. initView finds the views through the inflated root, then setData
 * builds both child fragments from the same EXPGoodsDetail argument and shows the web one first.
 * Each tab click passes the shown fragment and the target to switchFragment, then updates nowIndex
 * and nowFragment and calls scrollCursor to move the underline and recolor the labels. nowFragment
 * must change only after switchFragment, which reads it to skip a switch to the fragment already
 * shown.
 */
package com.ys.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys.base.CBaseFragment;
import com.ys.user.activity.GoodsDetailNewActivity;
import com.ys.user.entity.EXPGoodsDetail;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailFragment extends CBaseFragment implements View.OnClickListener{

    private GoodsConfigFragment goodsConfigFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private GoodsDetailNewActivity activity;
    private View rootView;
    private LinearLayout ll_goods_detail;
    private LinearLayout ll_goods_config;
    private TextView tv_goods_detail;
    private TextView tv_goods_config;
    private FrameLayout fl_content;
    /**
     * Packs the product details under the key "data"; initView reads that same key back, so the
     * two must match.
     */
    public static GoodsDetailFragment getInstance(EXPGoodsDetail data){
        GoodsDetailFragment instance=new GoodsDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",data);
        instance.setArguments(bundle);
        return instance;
    }
    EXPGoodsDetail goodsDetail;
    private GoodsDetailWebFragment goodsDetailWebFragment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied;
        // initView finds every child through this rootView.
        rootView= inflater.inflate(R.layout.fragment_goods_detail, null);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a GoodsDetailNewActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (GoodsDetailNewActivity) context;
    }

    private List<TextView> tabTextList;
    private View v_tab_cursor;

    private void initListener(){
        ll_goods_detail.setOnClickListener(this);
        ll_goods_config.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        goodsDetail= (EXPGoodsDetail) getArguments().getSerializable("data");
        ll_goods_detail= (LinearLayout) rootView.findViewById(R.id.ll_goods_detail);
        ll_goods_config= (LinearLayout) rootView.findViewById(R.id.ll_goods_config);
        tv_goods_detail= (TextView) rootView.findViewById(R.id.tv_goods_detail);
        tv_goods_config= (TextView) rootView.findViewById(R.id.tv_goods_config);
        fl_content= (FrameLayout) rootView.findViewById(R.id.fl_content);
        v_tab_cursor=rootView.findViewById(R.id.v_tab_cursor);
        // Order matters: position 0 is the detail tab and 1 the config tab, matching the nowIndex
        // values set in onClick.
        tabTextList=new ArrayList<>();
        tabTextList.add(tv_goods_detail);
        tabTextList.add(tv_goods_config);
        initListener();
        setData();
    }
    private Fragment nowFragment;
    public void setData(){
        goodsConfigFragment = GoodsConfigFragment.getInstance(goodsDetail);
        goodsDetailWebFragment = GoodsDetailWebFragment.getInstance(goodsDetail);
        nowFragment=goodsDetailWebFragment;
        fragmentManager=getChildFragmentManager();
        // The web fragment is placed with replace, so it is already added when switchFragment
        // returns to it and takes the show branch.
        fragmentManager.beginTransaction().replace(R.id.fl_content,nowFragment).commitAllowingStateLoss();
    }

    @Override
    public void onVisableChange(boolean visable) {

    }

    @Override
    public void onClick(View v) {
        // Tapping the tab already shown skips the transaction but still reruns scrollCursor, which
        // then animates from and to the same offset.
        switch (v.getId()){
            case R.id.ll_goods_detail:
                switchFragment(nowFragment,goodsDetailWebFragment);
                nowIndex=0;
                nowFragment=goodsDetailWebFragment;
                scrollCursor();
                break;
            case R.id.ll_goods_config:
                switchFragment(nowFragment,goodsConfigFragment);
                nowIndex=1;
                nowFragment=goodsConfigFragment;
                scrollCursor();
                break;
            default:
        }

    }
    private int nowIndex;
    private float fromX;
    private void scrollCursor(){
        // Example with a 120 px wide cursor: switching to config animates from fromX 0 to 120,
        // then fromX becomes 120 so the next move starts where this one ends.
        TranslateAnimation animation = new TranslateAnimation(
                fromX, nowIndex * v_tab_cursor.getWidth(), 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(50);
        fromX = nowIndex * v_tab_cursor.getWidth();
        v_tab_cursor.startAnimation(animation);
        for(int i=0;i<tabTextList.size();i++){
            TextView tv= tabTextList.get(i);
            tv.setTextColor(i==nowIndex?getResources().getColor(com.zxg.common.R.color.red):getResources().getColor(com.muzhi.camerasdk.R.color.black));
        }
    }
    private void switchFragment(Fragment from, Fragment to) {
        if (nowFragment != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            // A fragment not yet added is added while the old one is hidden, so both stay in the
            // manager; later switches only hide and show.
            if (!to.isAdded()) {
                // 先隐藏当前Fragment
                fragmentTransaction.hide(from);
                // 添加Fragment
                fragmentTransaction.add(R.id.fl_content, to);
                // commitAllowingStateLoss lets the switch run even after the host's state was
                // saved, but such a change may be dropped when that state is restored.
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                // 先隐藏当前Fragment
                fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }
}
