/*
 * Shows whether the user has evaluated an activity. The detail object passed to getInstance is
 * read in initView and handed to refreshData, which switches between an evaluate button and a
 * result panel with tips and points. The button opens a web page at the evaluation URL.
 * refreshData is public so a holder can push a newer detail object later, but it uses the injected
 * views, so it must run after initView.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.DwWebUrlActivity;
import com.ys.user.entity.EXPActivitiyDetail;

import io.dcloud.H54305372.R;

public class ActivityEvaluateFragment extends CBaseFragment {

    public static ActivityEvaluateFragment getInstance(EXPActivitiyDetail data) {
        ActivityEvaluateFragment fragment = new ActivityEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_evaluate_fragment, container, false);
    }

    @ViewInject(R.id.evaluate_btn)
    TextView evaluate_btn;
    @ViewInject(R.id.evaludate_lay)
    View evaludate_lay;
    @ViewInject(R.id.evaludate_tips)
    TextView evaludate_tips;
    @ViewInject(R.id.evaludate_integral)
    TextView evaludate_integral;

    EXPActivitiyDetail data;

    @Override
    protected void initView() {
        data = (EXPActivitiyDetail) getArguments().getSerializable("data");
        refreshData(data);
        evaluate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data at click time, so the URL comes from the latest object set by
                // refreshData.
                DwWebUrlActivity.toActivity(context, "活动评价", new String[]{data.evaluationInfoUrl});
            }
        });
    }


    @Override
    public void initData() {

    }

    /**
     * Replaces the held detail and picks the panel. For example, evaludate_integral 5 gives the
     * text "+5积分". A null argument throws on the evaluated check.
     */
    public void refreshData(EXPActivitiyDetail data_new)
    {
        data = data_new;
        if (data.evaluated) {
            evaludate_lay.setVisibility(View.VISIBLE);
            evaluate_btn.setVisibility(View.GONE);

            evaludate_tips.setText(data.evaludate_tips);
            evaludate_integral.setText(String.format("+%s积分", data.evaludate_integral + ""));
        } else {
            evaluate_btn.setVisibility(View.VISIBLE);

            evaludate_lay.setVisibility(View.GONE);
        }

    }

    @Override
    public void onVisableChange(boolean visiable) {

    }
}
