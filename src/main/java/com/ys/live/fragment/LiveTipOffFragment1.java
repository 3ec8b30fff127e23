/*
 * Lists the rules a reported live room may have broken and passes the checked ones to the host
 * activity. initData fetches the rules through LiveBusiness and replaces the adapter's contents,
 * and the next button hands adapter.getCheckedRules() to LiveTipOffActivity.onNext.
 */
package com.ys.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ys.base.CBaseFragment;
import com.ys.live.activity.LiveTipOffActivity;
import com.ys.live.adapter.LiveTipOffRuleAdapter;
import com.ys.live.entity.EXPLiveRoomNotAllowRule;
import com.ys.live.tools.LiveBusiness;

import core.po.CoreDomain;
import core.util.PostResultListener;

import io.dcloud.H54305372.R;

import java.util.List;

/**
 *直播举报：选择违规规则
 */
public class LiveTipOffFragment1 extends CBaseFragment {



    private RecyclerView listView;


   /**
    * Set in onActivityCreated by casting the host, so the fragment must sit inside
    * LiveTipOffActivity or that cast throws ClassCastException.
    */
   private   LiveTipOffActivity activity;

    View btn_next;

    private LiveTipOffRuleAdapter adapter;



    public static LiveTipOffFragment1 getInstance() {
        LiveTipOffFragment1 fragment = new LiveTipOffFragment1();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_tipoff_fragment1, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity=(LiveTipOffActivity)getActivity();
    }

    @Override
    protected void initView() {

        listView = (RecyclerView) findViewById(com.muzhi.camerasdk.R.id.listView);
        btn_next=  findViewById(R.id.btn_next);
        adapter = new LiveTipOffRuleAdapter(context, new LiveTipOffRuleAdapter.OnClickListener() {


            // Row taps do nothing here; the checked rules are read from the adapter when next is
            // pressed.
            @Override
            public void onClick(EXPLiveRoomNotAllowRule data) {

            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the hand-off if the button is pressed before onActivityCreated has stored
                // the host.
                if(activity!=null){

                    activity.onNext(adapter.getCheckedRules());
                }


            }
        });



    }

    @Override
    public void initData() {
        super.initData();

        showProgressDialog("",true);
        LiveBusiness.getLiveNotAllowRuleList(new PostResultListener<List<EXPLiveRoomNotAllowRule>>() {
            @Override
            public void success(CoreDomain domain, List<EXPLiveRoomNotAllowRule> result) {

                closeProgressDialog();
                adapter.clear();
                adapter.addAll(result);
            }

            // On failure only the progress dialog closes; the list keeps what it already showed
            // and no message appears.
            @Override
            public void error(CoreDomain domain, String errorMsg) {
                closeProgressDialog();
            }
        });
    }

    @Override
    public void onVisableChange(boolean visable) {


    }
}
