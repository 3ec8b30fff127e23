/*
 * Turns a server-configured menu entry into navigation, and fetches those entries. opnenAppModel
 * branches first on emAppMenuType and then on model_name. Each case either opens a screen, runs a
 * login or lookup request that opens a screen when it answers, or opens model_redirect as a web
 * page. loadFromServer posts a menu request and hands the parsed list to a listener.
 * loginGameServer, showProgressDialog and closeProgressDialog share one static progress dialog:
 * the login shows it before posting, and every one of its callbacks closes it.
 */
package com.ys.table;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.ys.bcscale.activity.BCScaleRecordActivity;
import com.ys.bcscale.activity.BCScareFirstPerfectActivity;
import com.ys.bcscale.entity.EXPBCScaleUser;
import com.ys.elecLive.activity.ElecLiveIndexListActivity;
import com.ys.material.activity.MaterialMainActivity;
import com.ys.slimming.activity.SlimmingMainActivity;
import com.ys.tools.MessageNotifyTool;
import com.ys.tools.UdeskTools;
import com.ys.user.activity.ActivityListOfflineActivity;
import com.ys.user.activity.ActivityListOnlineActivity;
import com.ys.user.activity.GoodsClassListActivity;
import com.ys.user.activity.GoodsIndexActivityNew;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.IntegralCardGetActivity;
import com.ys.user.activity.IntegralGoodsIndexActivityNew;
import com.ys.user.activity.JoinVoteActivityListActivity;
import com.ys.user.activity.LotteryIndexActivity;
import com.ys.user.activity.NewsBigPicListActivity;
import com.ys.user.activity.NewsCenterActivity;
import com.ys.user.activity.NewsListActivity;
import com.ys.user.activity.PublicExamListActivity;
import com.ys.user.activity.WebGameActivity;
import com.ys.user.activity.WebUrlActivity;
import com.ys.user.dialog.ShareAgreementDialog;
import com.ys.user.entity.EXPGameLogin;
import com.ys.user.tools.BCScaleTools;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.MyProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance is one menu row, and the xUtils annotations map each public field below to a
 * column of the EXPAppMenuShort table.
 */
@Table(name = "EXPAppMenuShort")
public class EXPAppMenuShort extends EntityBase {
    @Column(name = "emAppMenuPos")
    public String emAppMenuPos;
    /**
     * Selects the outer branch in opnenAppModel; a value matching none of the three compared type
     * strings makes the call do nothing.
     */
    @Column(name = "emAppMenuType")
    public String emAppMenuType;
    /**
     * Selects the case inside the chosen branch. In the native branch a name with no case does
     * nothing, while in the web branch it falls to the default web page.
     */
    @Column(name = "model_name")
    public String model_name;
    @Column(name = "need_login")
    public Boolean need_login;
    @Column(name = "enable")
    public Boolean enable;
    @Column(name = "photo_url")
    public String photo_url;
    /**
     * Read differently per case: parsed as a JSON object for news_class, and passed as the single
     * page URL for web entries.
     */
    @Column(name = "model_redirect")
    public String model_redirect;
    @Column(name = "title")
    public String title;
    @Column(name = "sub_title")
    public String sub_title;
    @Column(name = "disable_msg")
    public String disable_msg;
    @Column(name = "notify_count")
    public int notify_count;

    /**
     * Static, so callers can open an entry from its stored strings alone without building an
     * instance first.
     */
    public static void opnenAppModel(android.content.Context context, String emAppMenuType, String model_name, String model_redirect) {
        if (emAppMenuType.equals("轻应用")){
            // light apps are not opened from here
        } else {
            // Native entries map a fixed model_name to a screen; there is no default case, so an
            // unrecognized name is silently ignored.
            if (emAppMenuType.equals("原生应用")){
                switch (model_name) {
                    case "news_center":
                    {
                        NewsCenterActivity.toActivity(context);
                        break;
                    }
                    case "news_class":
                    {
                        // model_redirect must hold JSON with id, className and show_style. For
                        // example {"id":"12","className":"Tips","show_style":"big_pic"} opens the
                        // big-picture list, while any other show_style, or a missing one, opens
                        // the plain list.
                        JSONObject json = JSON.parseObject(model_redirect);
                        String id = json.getString("id");
                        String className = json.getString("className");
                        String style = json.getString("show_style");
                        if ("big_pic".equals(style)) {
                            NewsBigPicListActivity.toActivity(context, id, className);
                        } else {
                            NewsListActivity.toActivity(context, id, className);
                        }
                        break;
                    }
                    case "integral_mall":
                    {
                        IntegralGoodsIndexActivityNew.toActivity(context);
                        break;
                    }
                    case "qst_naire":
                    {
                        PublicExamListActivity.toActivity(context);
                        break;
                    }
                    case "lottery_activity":
                    {
                        LotteryIndexActivity.toActivity(context);
                        break;
                    }
                    case "hot_activity":
                    {
                        // hot_activity and activity_center_off open the same offline list with the
                        // same flag, so both entries lead to one screen.
                        ActivityListOfflineActivity.toActivity(context, true);
                        break;
                    }
                    case "activity_center_on":
                    {
                        ActivityListOnlineActivity.toActivity(context);
                        break;
                    }
                    case "activity_center_off":
                    {
                        ActivityListOfflineActivity.toActivity(context, true);
                        break;
                    }
                    case "activity_center":
                    {
                        // Switches the already running main screen to page index 2 rather than
                        // starting a new screen; if that screen is not running, the tap does
                        // nothing.
                        IndexMainActivity indexMainActivity = AppContext.getInstance().getRuningActivity(IndexMainActivity.class);
                        if (indexMainActivity != null) {
                            indexMainActivity.showPager(2);
                        }
                        break;
                    }
                    case "vote_activity":
                    {
                        JoinVoteActivityListActivity.toActivity(context);
                        break;
                    }
                    case "goods_index":
                    {
                        GoodsIndexActivityNew.toActivity(context, "");
                        break;
                    }
                    case "integral_card_bind":
                    {
                        IntegralCardGetActivity.toActivity(context);
                        break;
                    }
                    case "slimming_diary":
                    {
                        SlimmingMainActivity.toActivity(context);
                        break;
                    }
                    case "small_game" :
                    {
                        // The game page needs the login result, so it opens only from the success
                        // callback; failures end in a toast shown by loginGameServer.
                        loginGameServer(context, new OnLoginGameServerListener() {
                            @Override
                            public void complete(EXPGameLogin gameLogin) {
                                WebGameActivity.toActivity(context, "小游戏", new String[]{gameLogin.game_url});
                            }
                        });
                        break;
                    }
                    case "live":
                    {
                        ElecLiveIndexListActivity.toActivity(context);
                        break;
                    }
                    case "goods_class_index" :
                    {
                        GoodsClassListActivity.toActivity(context, "");
                        break;
                    }
                    case "pic_material" :
                    {
                        MaterialMainActivity.toActivity(context);
                        break;
                    }
                    case "bc_sacle" :
                    {
                        // The scale user is fetched first, and the response code decides between
                        // the first-setup screen and the records screen.
                        BCScaleTools.getBCScaleUser(context, new BCScaleTools.CallbackListener<EXPBCScaleUser>() {
                            @Override
                            public void success(CoreDomain coreDomain, EXPBCScaleUser bcScaleUser) {
                                // A success response whose code is -3 goes to first setup; any
                                // other success code opens the records screen with the fetched
                                // user.
                                if (coreDomain.getCode().equals(-3L)) {
                                    BCScareFirstPerfectActivity.toActivity(context);
                                } else {
                                    BCScaleRecordActivity.toActivity(context, bcScaleUser);
                                }
                            }

                            @Override
                            public void error(CoreDomain coreDomain, String err_msg) {
                                // Errors with a code above -5 still fall back to first setup. For
                                // example -3 or -4 open it, while -5, any lower code or a null
                                // response leave the user where they are.
                                if (coreDomain != null && coreDomain.getCode() > -5L) {
                                    BCScareFirstPerfectActivity.toActivity(context);
                                }
                            }
                        });
                        break;
                    }
                    case "online_kf" :
                    {
                        UdeskTools.entryChat(context, null);
                        break;
                    }
                }
            } else if (emAppMenuType.equals("网页应用")) {
                // Web entries mostly open model_redirect as a URL; the named cases add a consent
                // step or open a native screen instead.
                switch (model_name) {
                    case "exam_network" :
                    {
                        WebUrlActivity.toActivity(context, "", new String[]{model_redirect}, "true", "false");
                        break;
                    }
                    case "sharegd_act":
                    {
                        // When getShowAgreementShareGoods() returns true the page opens directly.
                        // When it returns false a consent dialog appears first: agreeing closes it
                        // and opens the page, and disagreeing only closes it.
                        if (MessageNotifyTool.getShowAgreementShareGoods()) {
                            WebUrlActivity.toActivity(context, "", new String[]{model_redirect}, "true", "false");
                        } else {
                            new ShareAgreementDialog(context, new ShareAgreementDialog.OnCallbckListener() {
                                @Override
                                public void onAgree(ShareAgreementDialog dialog) {
                                    dialog.dismiss();
                                    WebUrlActivity.toActivity(context, "", new String[]{model_redirect}, "true", "false");
                                }

                                @Override
                                public void onDisAgree(ShareAgreementDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                        break;
                    }
                    case "integral_card_bind" :
                    {
                        // Same screen as the native case of the same name, so this entry works
                        // whichever type the server assigns to it.
                        IntegralCardGetActivity.toActivity(context);
                        break;
                    }
                    default:
                        // Any other web model_name, like exam_network above, opens model_redirect
                        // with an empty title and the string flags "true" and "false".
                        WebUrlActivity.toActivity(context, "", new String[]{model_redirect}, "true", "false");
                        break;
                }
            }
        }
    }

    /**
     * Network and system errors are swallowed, and the error path runs only the base handling, so
     * the listener is called for successful responses alone and callers get no callback when a
     * load fails.
     */
    public static void loadFromServer(String position, final OnloadCompleteListener listener) {
        Map<String, String> params = new HashMap<>();
        // Fixed request parameters are API version 4 and the native_app category; the
        // concatenation below turns a null position into the text "null".
        params.put("version", "4");
        params.put("position", position + "");
        params.put("cat", "native_app");
        HttpUtil.post(params, CUrl.getAppMenu, new BaseParser<EXPAppMenuShort>(){

            @Override
            public void pareserNetWorkError(String message) {

            }

            @Override
            public void pareserSystemError(String message) {

            }

            @Override
            public void pareserError(CoreDomain coreDomain, String err_msg) {
                super.pareserError(coreDomain, err_msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPAppMenuShort> objects) {
                // The parsed list is handed over as it arrived; unlike EXPLearningClass, nothing
                // is written to the local table here.
                if (listener != null) {
                    listener.complete(objects);
                }
            }
        });
    }

    public interface OnloadCompleteListener{
        public void complete(List<EXPAppMenuShort> appMenuShortList);
    }

    public interface OnLoginGameServerListener {
        public void complete(EXPGameLogin gameLogin);
    }

    /**
     * Holds the most recently shown dialog. Each showProgressDialog call overwrites it, so
     * closeProgressDialog dismisses only the latest one, and it does nothing before any dialog has
     * been shown.
     */
    private static MyProgressDialog progressDialog;
    /**
     * Shows a dialog that the back key can cancel, then posts the game login with no parameters.
     * Every outcome closes the dialog: errors show their message as a toast, and success passes
     * the parsed login to the listener.
     */
    public static void loginGameServer(final android.content.Context context, final OnLoginGameServerListener listener) {
        Map<String, String> params = new HashMap<>();
        showProgressDialog(context,  "正在登陆游戏", true);
        HttpUtil.post(null, CUrl.saveGameLogin, new BaseParser<EXPGameLogin>(){
            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                CommonUtil.showToast(context, message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                CommonUtil.showToast(context, message);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String err_msg) {
                super.pareserError(coreDomain, err_msg);
                closeProgressDialog();
                CommonUtil.showToast(context, err_msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, EXPGameLogin object) {
                closeProgressDialog();
                if (listener != null) {
                    listener.complete(object);
                }
            }
        });
    }

    /**
     * The dialog is shown before its message is set, and touching outside it never cancels it in
     * either mode.
     */
    public static void showProgressDialog(android.content.Context activity, String message, boolean isCancelable) {
        progressDialog = new MyProgressDialog(activity);
        progressDialog.show();
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        // When not cancelable, the back key is consumed by returning true for KEYCODE_BACK, so
        // only closeProgressDialog can remove the dialog; other keys return false and keep their
        // normal handling.
        if (!isCancelable) {
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

        }
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
