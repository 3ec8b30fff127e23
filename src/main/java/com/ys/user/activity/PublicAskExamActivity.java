/*
 * Runs a questionnaire one question per screen. A caller sets the static paper id and name through
 * toActivity. The activity then posts that id to fetch the questions, builds one
 * PublicAskExamQuestionFragment per question and steps through them using the fragment back stack.
 * curser, totalNumber and fragments are shared by showFragment, onNext, onPrv, onBackPressed and
 * isLast, which keep the position label in step. Answers come back through submmitCommonQuestion
 * into question, and submmit asks for confirmation before posting all answers as a JSON array;
 * canFinlsh decides whether leaving needs confirmation.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.base.CBaseFragment;
import com.ys.user.entity.QstNaireQuestionJson;
import com.ys.user.entity.SubmmitPaper;
import com.ys.user.fragment.PublicAskExamQuestionFragment;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicAskExamActivity extends CBaseActivity {

    /**
     * Static so toActivity can set them before the activity exists; each call overwrites both
     * values, and setView and getQuesionData read them later.
     */
    private static String paperId;
    private static String paperName;

    public static void toActivity(Context context, String id, String name) {
        paperId = id;
        paperName = name;
        context.startActivity(new Intent(context, PublicAskExamActivity.class));
    }


    @ViewInject(R.id.bottom_lay)
    ViewGroup bottom_lay;

    /**
     * The value goes straight to setVisibility, so callers pass View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setBottomLayVisable(int visable) {
        bottom_lay.setVisibility(visable);
    }

    @ViewInject(R.id.fragment_container)
    FrameLayout fragment_container;
    private FragmentManager mFragmentManager;
    @ViewInject(R.id.point_tv)
    TextView point_tv;

    /**
     * setData replaces this reference with the server list, and getAnswers reads userAnswer from
     * each entry in it.
     */
    List<QstNaireQuestionJson> question = new ArrayList<>();
    private boolean isFirstLoad = true;

    @Override
    protected int getContentView() {
        return R.layout.public_exam_activity;
    }

    @Override
    protected void setView() {
        initLoadViewHelper(fragment_container);
        setHeadText(paperName);
        mFragmentManager = getSupportFragmentManager();

        // The header back arrow exits at once when canFinlsh is set and otherwise asks first;
        // unlike the Back key it never steps to the previous question.
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canFinlsh){
                    finish();
                }else {
                    new AlertDialog.Builder(context).setMessage("是否中断本次问卷?").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

            }
        });
    }

    List<CBaseFragment> fragments = new ArrayList<>();
    /**
     * Index of the question on screen and the question count; both stay 0 until setData fills
     * fragments.
     */
    int curser = 0;
    int totalNumber = 0;

    /**
     * The first question is added with no back stack entry, and later ones replace the current
     * fragment and push an entry, so each super.onBackPressed pops back one question. The label is
     * built from curser rather than position, so callers set curser first; with curser 2 and
     * totalNumber 5 it reads 3/5题目.
     */
    void showFragment(int position) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setCustomAnimations(com.zxg.common.R.anim.c_slide_right_in, com.zxg.common.R.anim.c_slide_left_out, com.zxg.common.R.anim.c_slide_left_in, com.zxg.common.R.anim.c_slide_right_out);
        if (position == 0) {
            ft.add(R.id.fragment_container, fragments.get(position), position + "");
        } else {
            ft.replace(R.id.fragment_container, fragments.get(position), position + "");
            ft.addToBackStack(null);
        }
        ft.commit();
        point_tv.setText((curser + 1) + "/" + totalNumber + "题目");
    }

    @Override
    public void initData() {
        getQuesionData();
    }

    private void getQuesionData() {
        String getQuestion = CUrl.getNaireQuestionList;
        Map<String, String> params = new HashMap<>();
        params.put("id", paperId + "");

        // The loading view is shown only while isFirstLoad is true.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(params, getQuestion, new BaseParser<QstNaireQuestionJson>() {

            @Override
            public void pareserAll(CoreDomain kr, List<QstNaireQuestionJson> list) {
                helper.restore();
                setData(list);
            }

            @Override
            public void pareserNetWorkError(String error) {
                // Network and system failures offer a retry that names this method; a
                // server-reported error shows the empty view instead and lets Back exit without
                // asking.
                showRetry(error, "getQuesionData");
            }

            @Override
            public void pareserSystemError(String error) {
                showRetry(error, "getQuesionData");
            }

            @Override
            public void pareserError(CoreDomain dm, String error) {
                showEmpty(error, "getQuesionData");
                canFinlsh = true;
            }
        });
    }


    //为true时返回直接退出，不再弹出确认窗口
    Boolean canFinlsh = false;

    @Override
    public void onBackPressed() {

        if (canFinlsh) {
            finish();
        } else {
            // At the first question Back asks before leaving. Past it, curser steps down and the
            // base class pops the back stack entry pushed by showFragment, which returns to the
            // previous question.
            if (curser == 0) {
                new AlertDialog.Builder(context).setMessage("是否中断本次问卷?").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                curser--;
                super.onBackPressed();
                point_tv.setText((curser + 1) + "/" + totalNumber + "题目");
            }
        }
    }

    public void submmit() {

        new AlertDialog.Builder(context).setMessage("是否确定提交问卷?").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doSubmmit();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void doSubmmit() {
        String bookQuestion = CUrl.submmitNaire;
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + paperId);
        params.put("answers", "" + getAnswers());

        showProgressDialog("正在提交问卷，请稍等", true);
        // On success the server message is shown and the activity closes. Any failure only closes
        // the progress dialog and shows the error, so the answers stay on screen and submmit can
        // be run again.
        HttpUtil.post(params, bookQuestion, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain kr, String object) {
                closeProgressDialog();
                showToastMsg(kr.getMessage());
                finish();
            }

            @Override
            public void pareserNetWorkError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserSystemError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserError(CoreDomain kr, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }
        });
    }

    /**
     * Entries that equals matches to the given ones are removed first and the given ones are
     * appended, so a question sent twice is held once, as its latest object.
     */
    public void submmitCommonQuestion(List<QstNaireQuestionJson> questions) {
        question.removeAll(questions);
        question.addAll(questions);
    }

    /**
     * Builds one SubmmitPaper per question in list order, carrying userAnswer and the id as text,
     * and serialises them with fastjson into a JSON array string.
     */
    private String getAnswers() {
        List<SubmmitPaper> list = new ArrayList<>();
        for (QstNaireQuestionJson qs : question) {
            SubmmitPaper entity = new SubmmitPaper();
            entity.setAnswer(qs.userAnswer);
            entity.setId(qs.id + "");
            list.add(entity);
        }
        return JSON.toJSONString(list);
    }

    /**
     * Numbers the questions from 1 in server order and gives each one its own fragment, so
     * fragment i shows question i+1; totalNumber then equals the list size and the first fragment
     * is shown.
     */
    protected void setData(List<QstNaireQuestionJson> data) {
        this.question = data;
        fragments.clear();
        for (int i = 0; i < data.size(); i++) {
            QstNaireQuestionJson qs = data.get(i);
            qs.number = i + 1;
            PublicAskExamQuestionFragment view = PublicAskExamQuestionFragment.newInstance(qs, qs.number);
            fragments.add(view);
        }
        totalNumber = fragments.size();

        showFragment(0);
    }

    /**
     * Steps back only when curser is past the first question, through onBackPressed, which
     * decrements curser; at the first question only the label is refreshed.
     */
    public void onPrv() {
        if (curser <= totalNumber - 1 && curser > 0) {
            onBackPressed();
        }

        point_tv.setText((curser + 1) + "/" + totalNumber + "题目");
    }

    /**
     * Advances only while a later question exists; with totalNumber 3 and curser 2 nothing changes
     * and the label stays 3/3题目.
     */
    public void onNext() {
        if (curser < totalNumber - 1 && curser >= 0) {
            curser++;
            showFragment(curser);
        }
        point_tv.setText((curser + 1) + "/" + totalNumber + "题目");
    }

    /**
     * True while the last question is showing, e.g. curser 4 with totalNumber 5.
     */
    public Boolean isLast() {
        return curser + 1 == totalNumber;
    }

}
