/*
 * Shows a questionnaire as a column of single-choice groups and hands the answered questions back
 * to the host activity. setData inflates one item per question into item_lay. It tags each
 * RadioGroup with its question and each RadioButton with its choice id. On submit, getSubmmitData
 * walks the same groups, writes each chosen id into userAnswer and returns the list. The click
 * handler then passes that list to the host and moves on.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.PublicAskExamActivity;
import com.ys.user.entity.QstNaireChoiceJson;
import com.ys.user.entity.QstNaireQuestionJson;

import core.util.CommonUtil;

import io.dcloud.H54305372.R;

import java.util.List;

public class CommonQuestionFragment extends CBaseFragment{

	/**
	 * Same list given to setData; getSubmmitData fills userAnswer on these objects in place and
	 * returns this reference.
	 */
	public List<QstNaireQuestionJson> questions;

	@ViewInject(R.id.btn_submmit)
	Button btn_submmit;
    @ViewInject(R.id.item_lay)
    ViewGroup item_lay;

	private PublicAskExamActivity activity;

    String[] ABC = new String[]{"A","B","C","D","E","F","G","H"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_question_dialog, container, false);
	}

	@Override
	protected void initView() {
		super.initView();
        // getSubmmitData runs once as a check and again for the value passed on; each run rewrites
        // userAnswer from the current checks. A null result, meaning some group is unchecked,
        // leaves the page as it is after the toast.
        btn_submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getSubmmitData()!=null){
                    activity.submmitCommonQuestion(getSubmmitData());
                    activity.onNext();
                }
            }
        });
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only with this host is the bottom bar hidden and the button relabelled; otherwise
		// activity stays unset.
		if (context instanceof PublicAskExamActivity) {
			activity = (com.ys.user.activity.PublicAskExamActivity) context;
			activity.setBottomLayVisable(View.GONE);
			btn_submmit.setText("确定提交");
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void onVisableChange(boolean isVisable) {
	}

	public void setData(List<QstNaireQuestionJson> questions){
	    this.questions = questions;
        // Clearing first means a later call replaces the previous questions instead of appending
        // to them.
        item_lay.removeAllViews();
        for(int i=0;i<questions.size();i++){
            QstNaireQuestionJson bean = questions.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.common_question_item,null);
            TextView title = (TextView)view.findViewById(R.id.title);
            // Numbering is one-based from list position: index 0 with title "Q" shows "1.Q".
            title.setText((i+1)+"."+bean.title);
            RadioGroup radio = (RadioGroup)view.findViewById(R.id.single_contain);
            // the question is kept on the group so the answer can be written back on submit
            radio.setTag(bean);
            radio.removeAllViews();
            List<QstNaireChoiceJson> choices = bean.choices;
            for(int j=0;j<choices.size();j++){
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, 13 above and below each option.
                layoutParams.setMargins(0,13,0,13);
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext())
                        .inflate(R.layout.chose_item_radiobutton_hasbutton, null);
                // null2String turns the choice id into a String tag, which getSubmmitData later
                // copies into userAnswer.
                radioButton.setTag(CommonUtil.null2String(choices.get(j).id));
                radioButton.setText(choices.get(j).optionName);
                radio.addView(radioButton, layoutParams);
            }
            item_lay.addView(view);
        }
    }

	public List<QstNaireQuestionJson> getSubmmitData(){
        RadioGroup radio;
        // Stops at the first unchecked group, so earlier groups already have userAnswer written
        // when null is returned.
        for(int i=0;i<item_lay.getChildCount();i++){
            radio = (RadioGroup)item_lay.getChildAt(i).findViewById(R.id.single_contain);
            if(radio!=null){
                if(radio.getCheckedRadioButtonId()<0){
                    showToastMsg("您未填写完成");
                    return null;
                }
                RadioButton button = (RadioButton)radio.findViewById(radio.getCheckedRadioButtonId());
                QstNaireQuestionJson bean = (QstNaireQuestionJson)radio.getTag();
                bean.userAnswer = button.getTag().toString();
            }
        }
        return questions;
    }

}
