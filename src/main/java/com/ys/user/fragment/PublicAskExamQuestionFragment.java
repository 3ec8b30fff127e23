/*
 * Shows one questionnaire question as a single-choice, multi-choice or free-text item, and writes
 * the user's answer back into that question object. newInstance packs the question and its display
 * number into the arguments, and onCreate unpacks them. initView picks the input area by
 * questionType and lets initChose build one button per choice. onActivityCreated labels the
 * buttons from the host PublicAskExamActivity's position. On the next button, getUserAnswer or the
 * edit text fills userAnswer, and a blank answer blocks both moving on and submitting.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.PublicAskExamActivity;
import com.ys.user.entity.QstNaireChoiceJson;
import com.ys.user.entity.QstNaireQuestionJson;

import core.util.CommonUtil;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷题目：单选、多选、问答
 */
public class PublicAskExamQuestionFragment extends CBaseFragment {

    /**
     * Set only when the host is a PublicAskExamActivity; while it is null, neither the previous
     * nor the next button does anything.
     */
    private PublicAskExamActivity activity;

    QstNaireQuestionJson qstNaireQuestionJson;

    @ViewInject(cn.udesk.R.id.title)
    TextView title;

    @ViewInject(R.id.description)
    TextView description;
    @ViewInject(R.id.useranswer_edit)
    EditText useranswer_edit;
    @ViewInject(R.id.type_tv)
    TextView type_tv;

    @ViewInject(R.id.ask_contain)
    ViewGroup ask_contain;
    @ViewInject(R.id.single_contain)
    ViewGroup single_contain;
    @ViewInject(R.id.muti_contain)
    ViewGroup muti_contain;

    @ViewInject(R.id.error_title)
    TextView error_title;
    @ViewInject(R.id.error_msg)
    TextView error_msg;

    @ViewInject(R.id.btn_prv)
    Button btn_prv;
    @ViewInject(R.id.btn_next)
    Button btn_next;
    /**
     * Reset to true in initView and onActivityCreated; when false, the next button is ignored.
     */
    Boolean canNext = true;

    /**
     * Display index put in front of the title, e.g. number 3 and title "abc" give "3.abc"; the
     * previous button's visibility uses the question's own number field instead.
     */
    private int number;

    /**
     * The keys "data" and "number" must match the ones read in onCreate; the question travels as a
     * Serializable.
     */
    public static PublicAskExamQuestionFragment newInstance( QstNaireQuestionJson qstNaireQuestionJson,int number) {
        PublicAskExamQuestionFragment fragment = new PublicAskExamQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", qstNaireQuestionJson);
        args.putInt("number", number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the question stays null, and initView reads its questionType, so the
        // fragment has to be built through newInstance.
        if (getArguments() != null) {
            qstNaireQuestionJson = (QstNaireQuestionJson) getArguments().getSerializable("data");
            number = getArguments().getInt("number");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exam_question_fragment_style_default, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(context instanceof PublicAskExamActivity){
            activity= (PublicAskExamActivity) context;
            activity.setBottomLayVisable(View.VISIBLE);
            canNext=true;
            // The last question gets the submit label, and any other question gets the next label.
            if(activity.isLast()){
                btn_next.setText("提交问卷");
            }else{
                btn_next.setText("下一题");
            }
            // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the first
            // question hides "previous" without shifting the other controls.
            if(qstNaireQuestionJson.number==1){
                btn_prv.setVisibility(View.INVISIBLE);
                btn_prv.setText("上一题");
            }else{
                btn_prv.setVisibility(View.VISIBLE);
                btn_prv.setText("上一题");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Only the text-answer area is hidden here and then shown again for 问答; the two choice
        // containers are emptied below, but their visibility is left as the layout has it.
        ask_contain.setVisibility(View.GONE);
        error_title.setVisibility(View.GONE);
        error_msg.setVisibility(View.GONE);
        btn_next.setText("下一题");
        canNext=true;

        single_contain.removeAllViews();
        muti_contain.removeAllViews();

        // A questionType other than the three literals matches no case, which leaves the title and
        // the type label unset and shows no input.
        switch (qstNaireQuestionJson.questionType){
            case"单选":
                initChose(single_contain);
                single_contain.setVisibility(View.VISIBLE);
                title.setText(number+"."+qstNaireQuestionJson.title);
                type_tv.setText("(单选题)");
                break;
            case"多选":
                initChose(muti_contain);
                muti_contain.setVisibility(View.VISIBLE);
                title.setText(number+"."+qstNaireQuestionJson.title);
                type_tv.setText("(多选题)");
                break;
            case"问答":
                ask_contain.setVisibility(View.VISIBLE);
                description.setText("");
                title.setText(number+"."+qstNaireQuestionJson.title);
                type_tv.setText("(简答题)");
                break;
        }

    }

    /**
     * Adds one RadioButton per choice to parent. The plain tag holds the choice object that
     * getUserAnswer reads the id from, and the view id is the index, so ids run 0..n-1. An empty
     * choice list adds nothing.
     */
    private void initChose( ViewGroup parent){
        parent.removeAllViews();
        List<QstNaireChoiceJson> list=qstNaireQuestionJson.choices;
        if (list.size()>0){
            for(int i=0;i<list.size();i++){
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 13, 13, 0);
                RadioButton button= (RadioButton) LayoutInflater.from(context).inflate(R.layout.exam_chose_item_radiobutton,null);
                button.setTag(list.get(i));
                button.setText(list.get(i).optionTag+" "+list.get(i).optionName);
                button.setId(i);
                if (qstNaireQuestionJson.questionType.equals("多选")){
                    // A RadioButton cannot be unchecked by clicking it, so multi-choice buttons
                    // keep their own Boolean under a keyed tag and flip it by hand. For example,
                    // the first click turns false into checked, and the second click unchecks
                    // again.
                    button.setTag(R.layout.exam_chose_item_radiobutton,false);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RadioButton radioButton= (RadioButton) v;
                            Boolean tagSaveChoice= (Boolean) radioButton.getTag(R.layout.exam_chose_item_radiobutton);
                            radioButton.setChecked(!tagSaveChoice);
                            radioButton.setTag(R.layout.exam_chose_item_radiobutton,!tagSaveChoice);
                        }
                    });
                }
                parent.addView(button,params);
            }
        }
    }

    /**
     * Walks the children in order and collects the choice id of each checked RadioButton, joined
     * by commas: ids 5 and 9 checked give "5,9". Nothing checked gives an empty string, which
     * onClick treats as unanswered.
     */
    String getUserAnswer(ViewGroup parent){
        List<String> choices=new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view=parent.getChildAt(i);
            if(view instanceof RadioButton){
                RadioButton button= (RadioButton) view;
                if(button.isChecked()){
                    choices.add(""+((QstNaireChoiceJson) button.getTag()).id);
                }
            }
        }
        return TextUtils.join(",", choices);
    }

    @Event(value = { R.id.btn_prv,R.id.btn_next},type = View.OnClickListener.class)
    void onClick(View v){
        switch (v.getId()){
            case R.id.btn_prv:
                if(activity!=null){
                    // Going back does not store the current selection into userAnswer.
                    activity.onPrv();
                }
                break;
            case R.id.btn_next:
                if(!canNext){

                }else{
                    if(activity!=null){
                        // Both branches fill userAnswer the same way and differ only in calling
                        // submmit for the last question and onNext otherwise.
                        if(activity.isLast()){
                            switch (qstNaireQuestionJson.questionType){
                                case "单选":
                                    qstNaireQuestionJson.userAnswer=getUserAnswer(single_contain);
                                    break;
                                case"多选":
                                    qstNaireQuestionJson.userAnswer=getUserAnswer(muti_contain);
                                    break;
                                case"问答":
                                    qstNaireQuestionJson.userAnswer=useranswer_edit.getText().toString();
                                    break;
                            }
                            // Trimming makes a reply of only spaces count as empty; userAnswer
                            // stays set on the question object even when it is rejected.
                            if(CommonUtil.isNullOrEmpty(qstNaireQuestionJson.userAnswer.trim()) ){
                                showToastMsg("请回答");
                            }else{
                                activity.submmit();
                            }

                        }else{
                            switch (qstNaireQuestionJson.questionType){
                                case"单选":
                                    qstNaireQuestionJson.userAnswer=getUserAnswer(single_contain);
                                    break;
                                case"多选":
                                    qstNaireQuestionJson.userAnswer=getUserAnswer(muti_contain);
                                    break;
                                case"问答":
                                    qstNaireQuestionJson.userAnswer=useranswer_edit.getText().toString();
                                    break;
                            }
                            if(CommonUtil.isNullOrEmpty(qstNaireQuestionJson.userAnswer.trim()) ){
                                showToastMsg("请回答");
                            }else{
                                activity.onNext();
                            }
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onVisableChange(boolean b) {

    }
}
