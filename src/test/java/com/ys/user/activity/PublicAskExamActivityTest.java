/*
 * Runs the questionnaire flow from the interaction tab's qst_naire menu: a questionnaire list, an
 * exam that shows one question at a time, and the submission. Questions are 单选, 多选 or 问答; answers
 * are gathered as btn_next pages forward and are sent as one JSON array in the answers parameter.
 * A second test checks that a questionnaire whose status is not 进行中 is refused with its status and
 * no screen opens.
 */
package com.ys.user.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicAskExamActivityTest {

    @Test
    public void answersChoiceAndTextQuestionsAndSubmits() {
        Shop.reset();
        Shop.answer("getNaireList", "[{\"id\":\"21\",\"name\":\"饮食问卷\",\"status\":\"进行中\"},{\"id\":\"22\",\"name\":\"睡眠问卷\",\"status\":\"进行中\"}]");
        // Questions are stubbed in the order 51, 53, 52, and the submitted answers keep that list
        // order rather than id order.
        Shop.answer("getNaireQuestionList", "[{\"id\":\"51\",\"title\":\"每天吃早餐吗\",\"questionType\":\"单选\",\"choices\":"
                + "[{\"id\":\"61\",\"optionTag\":\"A\",\"optionName\":\"每天\"},{\"id\":\"62\",\"optionTag\":\"B\",\"optionName\":\"偶尔\"}]},"
                + "{\"id\":\"53\",\"title\":\"常做的运动\",\"questionType\":\"多选\",\"choices\":"
                + "[{\"id\":\"63\",\"optionTag\":\"A\",\"optionName\":\"跑步\"},{\"id\":\"64\",\"optionTag\":\"B\",\"optionName\":\"游泳\"},{\"id\":\"65\",\"optionTag\":\"C\",\"optionName\":\"瑜伽\"}]},"
                + "{\"id\":\"52\",\"title\":\"您的建议\",\"questionType\":\"问答\"}]");
        // The whole reply envelope is given, so the toast text comes from its message field.
        Shop.raw("submmitNaire", "{\"result\":true,\"code\":1,\"message\":\"提交成功\",\"data\":\"\"}");
        // Opens the home screen signed in with a server menu of only this module, taps its single
        // item and builds the screen it starts.
        PublicExamListActivity list = Screens.openMenu("qst_naire", PublicExamListActivity.class);
        ViewGroup rows = list.findViewById(R.id.listView);
        Shop.await(() -> Screens.texts(rows).contains("睡眠问卷|"));
        // Row 1 is the second questionnaire, id 22, so the question list is requested for 22.
        rows.getChildAt(1).performClick();
        PublicAskExamActivity exam = Screens.next(PublicAskExamActivity.class);
        Shop.await(() -> Screens.texts(exam.getWindow().getDecorView()).contains("B 偶尔|"));
        assertEquals("22", Shop.requests("getNaireQuestionList.htm").get(0).params.get("id"));
        String shown = Screens.texts(exam.getWindow().getDecorView());
        // The header is number, dot and title, the type label follows in parentheses, and the
        // progress reads current/total then 题目.
        assertTrue(shown, shown.contains("睡眠问卷|") && shown.contains("1.每天吃早餐吗|(单选题)|") && shown.contains("|A 每天|B 偶尔|") && shown.contains("下一题|") && shown.contains("1/3题目|"));

        exam.findViewById(R.id.btn_next).performClick();
        // Pressing next with nothing chosen only toasts 请回答 and stays on question 1.
        assertEquals("请回答", ShadowToast.getTextOfLatestToast());
        ViewGroup choices = exam.findViewById(R.id.single_contain);
        choices.getChildAt(0).performClick();
        choices.getChildAt(1).performClick();
        // The single-choice radio buttons act as one group, so choosing B clears A and 62 is sent.
        assertFalse(((RadioButton) choices.getChildAt(0)).isChecked());
        exam.findViewById(R.id.btn_next).performClick();
        // Runs the pending main-thread work so the next question is rendered before it is read.
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.texts(exam.getWindow().getDecorView()).contains("2.常做的运动|(多选题)|"));
        ViewGroup many = exam.findViewById(R.id.muti_contain);
        // Taps A, C, B, C: C is turned on and then off again, leaving A and B, which are sent as
        // 63,64.
        for (int i : new int[]{0, 2, 1, 2}) many.getChildAt(i).performClick();
        exam.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        shown = Screens.texts(exam.getWindow().getDecorView());
        // On the last question the button reads 提交问卷 and the progress shows 3/3.
        assertTrue(shown, shown.contains("3.您的建议|(简答题)|") && shown.contains("提交问卷|") && shown.contains("3/3题目|"));

        ((EditText) exam.findViewById(R.id.useranswer_edit)).setText("多吃蔬菜");
        // Submitting asks for confirmation; the positive button sends the answers.
        exam.findViewById(R.id.btn_next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await(exam::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("22", Shop.requests("submmitNaire.htm").get(0).params.get("id"));
        JSONArray answers = JSON.parseArray(Shop.requests("submmitNaire.htm").get(0).params.get("answers"));
        // Each entry pairs a question id with its answer: the chosen option id for single choice,
        // comma-joined option ids for multiple choice, and the typed text for a text question.
        assertEquals("[{\"answer\":\"62\",\"id\":\"51\"},{\"answer\":\"63,64\",\"id\":\"53\"},{\"answer\":\"多吃蔬菜\",\"id\":\"52\"}]", answers.toJSONString());
    }

    @Test
    public void questionnaireNotUnderwayShowsItsStatus() {
        Shop.reset();
        Shop.answer("getNaireList", "[{\"id\":\"21\",\"name\":\"饮食问卷\",\"status\":\"进行中\"},{\"id\":\"23\",\"name\":\"运动问卷\",\"status\":\"已结束\"}]");
        // The list is built directly, since this test needs no menu.
        PublicExamListActivity list = Robolectric.buildActivity(PublicExamListActivity.class).setup().get();
        ViewGroup rows = list.findViewById(R.id.listView);
        // Waits until both rows are bound before tapping.
        Shop.await(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        assertEquals("已结束", ShadowToast.getTextOfLatestToast());
        // A questionnaire that has ended starts no screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
