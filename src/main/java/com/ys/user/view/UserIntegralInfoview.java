/*
 * Shows the signed-in user's points summary: avatar, nickname, mobile, points, invite points and a
 * description. loadData posts an empty parameter map to the point-info endpoint. On success the
 * parsed record is stored in userPointInfo and bound to the child views. Each of the three error
 * callbacks puts its message where the name goes, sets points to 0 and blanks mobile and
 * description. A tap anywhere on the view opens the sign-in screen for guests and the points
 * screen for signed-in users.
 */
package com.ys.user.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys.user.activity.UserIntegralActivity;
import com.ys.user.activity.UserSignInOrUpActivity;
import com.ys.user.entity.EXPUserPointInfo;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class UserIntegralInfoview extends LinearLayout {
    public EXPUserPointInfo userPointInfo;
    AutoLoadCircleImageView photoUrl;
    TextView trueName;
    TextView mobile;
    TextView integral;
    TextView invite_integral;
    TextView desc_tv;


    public UserIntegralInfoview(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.user_integral_info_view, this);
        // In the layout editor the lookups and the click handler are skipped, so these fields stay
        // null there.
        if (isInEditMode()) {
            return;
        }
        // These lookups must finish before loadData is called, because both the success path and
        // the error paths write to these fields.
        photoUrl = (AutoLoadCircleImageView) findViewById(R.id.photoUrl);
        trueName = (TextView) findViewById(R.id.trueName);
        mobile = (TextView) findViewById(R.id.mobile);
        integral = (TextView) findViewById(R.id.integral);
        invite_integral = (TextView) findViewById(R.id.invite_integral);
        desc_tv = (TextView) findViewById(R.id.desc_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on every tap, not once, so a user who signs in later goes
                // straight to the points screen.
                if (!AppContext.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, UserSignInOrUpActivity.class));
                    return;
                }
                UserIntegralActivity.toActivity(context);
            }
        });

    }

    /**
     * Only the success callback calls this. Text fields go through null2String. The avatar is
     * concatenated with an empty string, so a null avatar reaches load as the text "null", with
     * the default user icon as fallback.
     */
    private void setData(EXPUserPointInfo employee) {
        this.userPointInfo = employee;
        photoUrl.load(employee.avatar + "", R.drawable.icon_user_image);
        trueName.setText(CommonUtil.null2String(employee.nickName));
        mobile.setText(CommonUtil.null2String(employee.mobile));
        // Numeric values are shown by concatenation, so 120 points display as "120".
        integral.setText(employee.integral + "");
        invite_integral.setText(employee.invite_integral + "");
        desc_tv.setText(CommonUtil.null2String(employee.integralInfo));
    }

    public void loadData() {
        Map<String, Object> params = new HashMap<String, Object>();
        HttpUtil.post(params, CUrl.getMyPointRecordInfo,
                new BaseParser<EXPUserPointInfo>() {
                    @Override
                    public void pareserError(CoreDomain jsonObj, String msg) {
                        trueName.setText(msg + "");
                        mobile.setText("");
                        integral.setText("0");
                        desc_tv.setText("");
                    }

                    @Override
                    public void pareserSystemError(String msg) {
                        trueName.setText(msg + "");
                        mobile.setText("");
                        integral.setText("0");
                        desc_tv.setText("");
                    }

                    @Override
                    public void pareserNetWorkError(String msg) {
                        trueName.setText(msg + "");
                        mobile.setText("");
                        integral.setText("0");
                        desc_tv.setText("");
                    }

                    @Override
                    public void pareserAll(CoreDomain jsonObj, EXPUserPointInfo data) {
                        // On success the record is kept in userPointInfo as well as shown, so
                        // other code can read it after the request.
                        UserIntegralInfoview.this.setData(data);
                    }
                });
    }
}
