/*
 * Shows one registrant's detail in a vote activity and lets a logged-in user vote for them.
 * setView reads the registerId extra and wires the vote button. initData then posts registerId to
 * the detail endpoint, and a successful response goes to setData, which fills the views, sets the
 * button state and stores the object in userDetail. The vote button does nothing until userDetail
 * is set, so voting works only after a load has succeeded. After a successful vote, saveVote flips
 * the voted flag, updates the button and, if VoteActivityUserListActivity is running, asks it to
 * update the matching row.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.entity.EXPVoteActivityUserDetail;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.webview.TencentWebView;
import core.windget.AutoLoadImageView;

import java.util.HashMap;
import java.util.Map;

public class VoteActivityUserDetailActivity extends CBaseActivity {
    @ViewInject(R.id.content_view)
    View content_view;


    @ViewInject(io.dcloud.H54305372.R.id.photo_img)
    AutoLoadImageView photo_img;

    @ViewInject(io.dcloud.H54305372.R.id.nickName)
    TextView nickName;

    @ViewInject(io.dcloud.H54305372.R.id.description)
    TextView description;

    @ViewInject(io.dcloud.H54305372.R.id.vote_btn)
    TextView vote_btn;

    @ViewInject(io.dcloud.H54305372.R.id.votingCount)
    TextView votingCount;

    @ViewInject(io.dcloud.H54305372.R.id.webview)
    private TencentWebView webView;

    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;


    EXPVoteActivityUserDetail userDetail;

    private String registerId;

    /**
     * Starts this screen with registerId as its only extra; setView reads it back under the same
     * key, so both sides must use the same name.
     */
    public static void toActivity(Context context, String registerId) {
        Intent intent_login = new Intent(context, VoteActivityUserDetailActivity.class);
        intent_login.putExtra("registerId", registerId);
        context.startActivity(intent_login);
    }


    @Override
    protected void setView() {
        setHeadText("TA的对比");
        // Must be set before initData calls initDetailData, which sends it. If the extra is
        // absent, the string concatenation there sends the text "null".
        registerId = getIntent().getStringExtra("registerId");
        initLoadViewHelper(content_view);
        vote_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null userDetail means no detail has loaded yet, so clicks are ignored instead
                // of posting a vote without an id.
                if (userDetail != null) {
                    if (!AppContext.getInstance().isLogin()) {
                        startLogin();
                    } else {
                        saveVote(userDetail);
                    }
                }
            }

        });
    }

    @Override
    public void initData() {
        initDetailData();
    }

    /**
     * Stays true until the first successful response, so only the loads before that show the
     * full-screen loading state; retries after a failure still show it.
     */
    Boolean isFirstLoad = true;

    protected void initDetailData() {
        String FullUrl = CUrl.getVoteActivityUserDetail;
        Map<String, String> params = new HashMap<String, String>();
        params.put("registerId", "" + registerId);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, FullUrl, new BaseParser<EXPVoteActivityUserDetail>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPVoteActivityUserDetail obj) {
                helper.restore();
                isFirstLoad = false;
                setData(obj);
            }

            // Network and system errors show the retry view, while an error reported by the server
            // shows the empty view; all three pass initDetailData as the retry target.
            @Override
            public void pareserNetWorkError(String msgTip) {
                showRetry(msgTip, "initDetailData");
            }

            @Override
            public void pareserSystemError(String msgTip) {
                showRetry(msgTip, "initDetailData");
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msgTip) {
                showEmpty(msgTip, "initDetailData");
            }
        });
    }

    /**
     * Posts to the same save-vote endpoint the list screen uses. A progress dialog is shown first,
     * and each of the four callbacks closes it.
     */
    public void saveVote(final EXPVoteActivityUserDetail user) {
        String FullUrl = CUrl.saveVoteActivityRegister;
        Map<String, String> params = new HashMap<String, String>();
        // Sends the id field of the loaded detail, not the registerId extra that was used to fetch
        // it.
        params.put("id", "" + user.id);
        showProgressDialog("", false);
        HttpUtil.post(params, FullUrl, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (user != null) {
                    // The successful call is treated as a toggle: voted is inverted with null read
                    // as false. So null or false becomes true, and the branch below then disables
                    // the button and shows the success label.
                    user.voted = !CommonUtil.null2Boolean(user.voted);
                }
                if (!CommonUtil.null2Boolean(user.voted)) {
                    vote_btn.setText("为TA投票");
                    vote_btn.setEnabled(true);
                } else {
                    vote_btn.setText("投票成功");
                    vote_btn.setEnabled(false);
                }

                //更新投票列表
                if (AppContext.getInstance().isActivityRuning(VoteActivityUserListActivity.class)) {
                    VoteActivityUserListActivity activity = AppContext.getInstance().getRuningActivity(VoteActivityUserListActivity.class);
                    activity.notifyDataChange(user);
                }
            }

            @Override
            public void pareserNetWorkError(String msgTip) {
                closeProgressDialog();
                showToastMsg(msgTip);
            }

            @Override
            public void pareserSystemError(String msgTip) {
                closeProgressDialog();
                showToastMsg(msgTip);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msgTip) {
                closeProgressDialog();
                showToastMsg(msgTip);
            }
        });
    }

    /**
     * Besides filling the views, this stores the object that the vote button and saveVote work on.
     * Each field is joined to "" first, so a null field shows as the text "null".
     */
    public void setData(EXPVoteActivityUserDetail user) {
        this.userDetail = user;
        nickName.setText("" + user.nickName);
        votingCount.setText("" + user.votingCount);
        description.setText("" + user.description);
        // Same rule as after a vote: voted true disables the button, so a second vote cannot be
        // sent from here; null or false leaves it enabled.
        if (!CommonUtil.null2Boolean(user.voted)) {
            vote_btn.setText("为TA投票");
            vote_btn.setEnabled(true);
        } else {
            vote_btn.setText("投票成功");
            vote_btn.setEnabled(false);
        }
        photo_img.load("" + user.avatar);
        // The body of the detail comes from the page at user.url, shown in the web view, and the
        // avatar comes from user.avatar.
        webView.loadUrlNew("" + user.url);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.voteactivityuser_detail_activity;
    }
}
