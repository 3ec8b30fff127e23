/*
 * Shows the user's profile page: a header with name, masked phone and avatar, badge counts on the
 * order, coupon, message and points tiles, the member grade and growth value, and three grid menus
 * whose items are dispatched by their title text. Data comes from one POST to CUrl.usercenter in
 * initUserData. setData stores the parsed ExportUserCenter in userCenter and fills the views, and
 * several click handlers read their web URLs from that field, so they do nothing until it has
 * loaded. Most handlers check login first and call startLogin otherwise. Login and logout events
 * from the base class either reload the data or reset the views to a logged-out look.
 */
package com.ys.user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.GridMenuListAdapter;
import com.ys.base.CAppContext;
import com.ys.base.CBaseFragment;
import com.ys.bcscale.activity.BCScaleRecordActivity;
import com.ys.bcscale.activity.BCScareFirstPerfectActivity;
import com.ys.bcscale.entity.EXPBCScaleUser;
import com.ys.entity.GridMenu;
import com.ys.store.activity.ApplyStoreActivity;
import com.ys.tools.MenuTools;
import com.ys.tools.UdeskTools;
import com.ys.user.activity.CollectLearningNewsListActivity;
import com.ys.user.activity.GoodsOrderListActivity;
import com.ys.user.activity.IntegralGoodsOrderListActivity;
import com.ys.user.activity.MyActivityIndexListActivity;
import com.ys.user.activity.MyApplyStoreSrvListActivity;
import com.ys.user.activity.MyCouponListActivity;
import com.ys.user.activity.NotificationActivity;
import com.ys.user.activity.PayWebUrlActivity;
import com.ys.user.activity.SettingActivity;
import com.ys.user.activity.UserAddressListActivity;
import com.ys.user.activity.UserIntegralActivity;
import com.ys.user.activity.UserPerfectActivity;
import com.ys.user.entity.ExportUserCenter;
import com.ys.user.tools.BCScaleTools;
import com.ys.user.view.MeFragmentSaleView;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The injected view fields are only used after initView runs. isViewLoad, isDataLoad, context and
 * appContext are inherited from CBaseFragment.
 */
public class UserMeFragment extends CBaseFragment {
    @ViewInject(R.id.photoUrl)
    AutoLoadCircleImageView photoUrl;

    @ViewInject(R.id.trueName)
    TextView trueName;

    @ViewInject(R.id.mobile)
    TextView mobile;

    @ViewInject(R.id.image_integral)
    BGABadgeImageView image_integral;

    @ViewInject(R.id.my_coupon)
    BGABadgeImageView my_coupon;

    @ViewInject(R.id.my_money)
    BGABadgeImageView my_money;

    @ViewInject(R.id.image_integral_order)
    BGABadgeImageView image_integral_order;

    @ViewInject(R.id.image_status1)
    BGABadgeImageView image_status1;

    @ViewInject(R.id.image_status2)
    BGABadgeImageView image_status2;

    @ViewInject(R.id.image_status3)
    BGABadgeImageView image_status3;

    @ViewInject(R.id.image_status4)
    BGABadgeImageView image_status4;

    @ViewInject(R.id.image_status5)
    BGABadgeImageView image_status5;

    @ViewInject(R.id.image_ljzx_btn)
    BGABadgeImageView image_ljzx_btn;

    @ViewInject(R.id.image_wdyy_btn)
    BGABadgeImageView image_wdyy_btn;

    @ViewInject(R.id.image_wdgk_btn)
    BGABadgeImageView image_wdgk_btn;

    /**
     * Its parent layout is the "all orders" tap target, which opens GoodsOrderListActivity with
     * index 0.
     */
    @ViewInject(R.id.to_goodsorder_lay)
    TextView to_goodsorder_lay;

    @ViewInject(R.id.image_message)
    BGABadgeImageView image_message;

    @ViewInject(R.id.integral_stat)
    TextView integral_stat;

    /**
     * menu1's adapter, adapter1, is the only one that showServiceMessageNotify scans for the
     * rating count.
     */
    @ViewInject(R.id.menu1)
    GridView menu1;

    @ViewInject(R.id.menu2)
    GridView menu2;

    @ViewInject(R.id.menu3)
    GridView menu3;

    /**
     * Filled in initView from the MenuTools page lists. Each GridMenu title must match a string
     * tested in onItemClickListener, or a tap on it does nothing.
     */
    private GridMenuListAdapter adapter1, adapter2, adapter3;

    @ViewInject(R.id.disc_rights_icon)
    AutoLoadImageView disc_rights_icon;

    @ViewInject(R.id.grade_type)
    TextView grade_type;

    @ViewInject(R.id.growth_val)
    TextView growth_val;

    @ViewInject(R.id.member_rights_lay)
    View member_rights_lay;

    @ViewInject(R.id.member_growth_lay)
    View member_growth_lay;

    @ViewInject(R.id.member_info_lay)
    View member_info_lay;

    @ViewInject(R.id.integral_info_lay)
    View integral_info_lay;

    @ViewInject(R.id.growth_val_new)
    TextView growth_val_new;

    @ViewInject(R.id.meFragmentSaleView)
    MeFragmentSaleView meFragmentSaleView;

    @ViewInject(R.id.meFragmentSaleViewLine)
    View meFragmentSaleViewLine;

    @ViewInject(R.id.needOffsetView)
    View needOffsetView;

    @ViewInject(R.id.message_lay)
    View message_lay;

    /**
     * Exposes the injected needOffsetView to callers outside the fragment. It is only set once the
     * view has been injected.
     */
    public View getNeedOffsetView() {
        return needOffsetView;
    }

    /**
     * Static reference to the most recently created instance, assigned in onCreateView. It keeps
     * pointing at that instance after its view is destroyed.
     */
    public static UserMeFragment mFragment;
    /**
     * Null until the first successful user-center response. Handlers that need its URLs or phone
     * number skip their action while it is null.
     */
    public ExportUserCenter userCenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initEventBus runs here and again in initView, so login and logout events can reach this
        // fragment from creation onward.
        initEventBus();
        mFragment = this;
        return inflater.inflate(R.layout.user_me_fragment, container, false);
    }

    /**
     * Builds the three menus and wires every tap target. Tiles are reached through getParent(), so
     * the whole parent layout of each badge icon takes the tap, not just the icon.
     */
    @Override
    protected void initView() {
        initEventBus();
        adapter1 = new GridMenuListAdapter(context);
        adapter2 = new GridMenuListAdapter(context);
        adapter3 = new GridMenuListAdapter(context);
        adapter1.addAll(MenuTools.getMePage1());
        adapter2.addAll(MenuTools.getMePage2());
        adapter3.addAll(MenuTools.getMePage3());
        menu1.setAdapter(adapter1);
        menu2.setAdapter(adapter2);
        menu3.setAdapter(adapter3);

        // One listener serves all three grids. It reads the item from whichever adapter fired, so
        // an item with the same title behaves the same in any grid.
        menu1.setOnItemClickListener(onItemClickListener);
        menu2.setOnItemClickListener(onItemClickListener);
        menu3.setOnItemClickListener(onItemClickListener);

        // The sign-in label posts the sign request. setData and saveUserSign disable it once the
        // user is signed in for points.
        integral_stat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveUserSign();
            }
        });

        message_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                NotificationActivity.toActivity(context);
            }
        });

        integral_info_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                UserIntegralActivity.toActivity(context);
            }
        });

        ((View) image_integral_order.getParent()).setOnClickListener(new View.OnClickListener() {
            // Like the other tiles, the login check comes before navigation, so a logged-out tap
            // only opens the login flow.
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                IntegralGoodsOrderListActivity.toActivity(context, 0);
            }
        });

        ((View) my_coupon.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                MyCouponListActivity.toActivity(context, 0);
            }
        });

        ((View) my_money.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                // Opens the wallet page at member_index_url. A tap before the user-center data
                // arrives is ignored.
                if (userCenter != null) {
                    PayWebUrlActivity.toActivity(context, "钱包",
                            new String[]{userCenter.member_index_url});
                }
            }
        });

        ((View) to_goodsorder_lay.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                GoodsOrderListActivity.toActivity(context, 0);
            }
        });

        ((View) image_status1.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                // The order-status indices line up with the badges set in setData: 1 for
                // unPayOrder, 2 for waitSippingOrder, 3 for sippingOrder and 4 for completeOrder.
                GoodsOrderListActivity.toActivity(context, 1);
            }
        });

        ((View) image_status2.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                GoodsOrderListActivity.toActivity(context, 2);
            }
        });

        ((View) image_status3.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                GoodsOrderListActivity.toActivity(context, 3);
            }
        });
        ((View) image_status4.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }

                GoodsOrderListActivity.toActivity(context, 4);
            }
        });

        ((View) image_status5.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                if (userCenter != null) {
                    // The refund/after-sales page opens only when after_open converts to true.
                    // Otherwise the user gets a "not open yet" toast and no page.
                    if (!CommonUtil.null2Boolean(userCenter.after_open)) {
                        showToastMsg("功能暂未开放");
                        return;
                    }
                    PayWebUrlActivity.toActivity(context, "退款/售后",
                            new String[]{userCenter.after_url});
                }

            }
        });

        ((View) image_ljzx_btn.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CAppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                if (userCenter != null) {
                    PayWebUrlActivity.toActivity(context, "领奖中心",
                            new String[]{userCenter.prize_menu_url});
                }
            }
        });

        ((View) image_wdyy_btn.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!CAppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                MyApplyStoreSrvListActivity.toActivity(context);

            }
        });
        ((View) image_wdgk_btn.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CAppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                if (userCenter != null) {
                    PayWebUrlActivity.toActivity(context, "我的顾客",
                            new String[]{userCenter.dst_url});
                }
            }
        });

        // The member info block starts hidden, and neither this fragment's setData nor setNoLogin
        // shows it.
        member_info_lay.setVisibility(View.GONE);
        member_rights_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                // Both the rights tile and the growth tile below open the same growth_url; only
                // the page title differs.
                if (userCenter != null)
                    PayWebUrlActivity.toActivity(context, "会员权益",
                            new String[]{userCenter.growth_url});
            }
        });
        member_growth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                if (userCenter != null)
                    PayWebUrlActivity.toActivity(context, "成长值",
                            new String[]{userCenter.growth_url});
            }
        });
        // The sales view and its divider start hidden. setData shows them only when grade_type is
        // non-null and not "注册用户".
        meFragmentSaleView.setVisibility(View.GONE);
        meFragmentSaleViewLine.setVisibility(View.GONE);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The cast assumes every adapter holds GridMenu items. A failing cast, or a null title
            // in the equals calls, ends in the catch below.
            GridMenu gridMenu = (GridMenu) adapterView.getAdapter().getItem(i);
            try {
                // For this title a logged-out user is sent to login, while a logged-in user
                // reaches the return and nothing opens.
                if (gridMenu.getTitle().equals("我的收藏")) {
                    if (!CAppContext.getInstance().isLogin()) {
                        startLogin();
                    }
                    return;
                }

                if (gridMenu.getTitle().equals("地址管理")) {
                    if (!CAppContext.getInstance().isLogin()) {
                        startLogin();
                        return;
                    }
                    UserAddressListActivity.toActivity(context);
                    return;
                }
                if (gridMenu.getTitle().equals("我的活动")) {
                    if (!CAppContext.getInstance().isLogin()) {
                        startLogin();
                        return;
                    }
                    MyActivityIndexListActivity.toActivity(context);
                    return;
                }
                if (gridMenu.getTitle().equals("我的预约")) {
                    if (!CAppContext.getInstance().isLogin()) {
                        startLogin();
                        return;
                    }
                    MyApplyStoreSrvListActivity.toActivity(context);
                    return;
                }
                if (gridMenu.getTitle().equals("收藏课程")) {
                    if (!CAppContext.getInstance().isLogin()) {
                        startLogin();
                        return;
                    }
                    CollectLearningNewsListActivity.toActivity(context);
                    return;
                }
                if (gridMenu.getTitle().equals("申请开店")) {
                    if (!CAppContext.getInstance().isLogin()) {
                        startLogin();
                        return;
                    }
                    // If logged in but the user-center data has not loaded, the login flow is
                    // started instead of the store application.
                    if (userCenter != null)
                        ApplyStoreActivity.toActivity(context, userCenter);
                    else
                        startLogin();
                    return;
                }
                if (gridMenu.getTitle().equals("系统设置")) {
                    // Settings open without any login check.
                    SettingActivity.toActivity(context);
                    return;
                }
                // Both customer-service items need loaded user data. Without it the title falls
                // through every later check and the tap does nothing.
                if (gridMenu.getTitle().equals("联系客服") && userCenter != null) {
                    UdeskTools.entryChat(context, null);
                    return;
                }

                if (gridMenu.getTitle().equals("电话客服") && userCenter != null) {
                    // ACTION_DIAL only fills the dialer with "tel:" plus service_phone and does
                    // not place the call. NEW_TASK lets the activity start from this context.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userCenter.service_phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }

                // There is no return after this branch, so the later title checks still run. None
                // of them match this title, so only this action happens.
                if (gridMenu.getTitle().equals("领奖中心")) {
                    if (!CAppContext.getInstance().isLogin()) {
                        startLogin();
                        return;
                    }
                    if (userCenter != null) {
                        PayWebUrlActivity.toActivity(context, "领奖中心",
                                new String[]{userCenter.prize_menu_url});
                    }
                }

                if (gridMenu.getTitle().equals("我的体脂秤")) {
                    if (!CAppContext.getInstance().isLogin()) {
                        startLogin();
                        return;
                    }
                    // The scale profile is fetched asynchronously, and the callback picks the
                    // screen. Code -3 opens the first-time setup, and any other success opens the
                    // record screen with the result.
                    BCScaleTools.getBCScaleUser(context, new BCScaleTools.CallbackListener<EXPBCScaleUser>() {
                        @Override
                        public void success(CoreDomain domain, EXPBCScaleUser result) {
                            // Code -3: the scale profile has not been filled in yet
                            if (domain.getCode().equals(-3l)) {
                                BCScareFirstPerfectActivity.toActivity(context);
                            } else {
                                BCScaleRecordActivity.toActivity(context, result);
                            }
                        }

                        @Override
                        public void error(CoreDomain domain, String message) {
                            // Errors with a domain whose code is above -5 also open the first-time
                            // setup, e.g. -4. Codes of -5 or lower, or a null domain, leave the
                            // user where they are.
                            if (domain != null && domain.getCode() > -5l)
                                BCScareFirstPerfectActivity.toActivity(context);
                        }
                    });
                }


                // The return rules page needs no login and uses the fixed CUrl.return_protocol
                // rather than a URL from userCenter.
                if (gridMenu.getTitle().equals("退换规则")) {
                    PayWebUrlActivity.toActivity(context, "退换规则",
                            new String[]{CUrl.return_protocol});
                }

                // Needs login and loaded data, like the prize centre. Falls through harmlessly
                // because it is the last check.
                if (gridMenu.getTitle().equals("助力小伙伴")) {
                    if (!CAppContext.getInstance().isLogin()) {
                        startLogin();
                        return;
                    }
                    if (userCenter != null) {
                        PayWebUrlActivity.toActivity(context, "助力小伙伴",
                                new String[]{userCenter.help_user_url});
                    }
                }
            } catch (Exception e) {
                // Any exception from dispatch is only printed, so a bad item never crashes the
                // page; the tap just has no effect.
                e.printStackTrace();
            }
        }
    };


    /**
     * Called on creation by the base class and again from onLoginInEvent. It resets the load flag
     * and starts a fresh user-center request.
     */
    @Override
    public void initData() {
        isDataLoad = false;
        initUserData();
    }

    protected void initUserData() {
        String url = CUrl.usercenter;
        Map map = new HashMap();

        // Posts an empty parameter map. The parser callbacks run the success, business-error,
        // system-error or network-error path.
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String json) {
                // The local userCenter shadows the field. setData copies it into the field, and it
                // is used here to toggle the prize tile.
                ExportUserCenter userCenter = JSON.parseObject(json, ExportUserCenter.class);
                setData(userCenter);
                // INVISIBLE rather than GONE keeps the tile's slot, so the other icons in its row
                // do not shift when the prize menu is off.
                if (CommonUtil.null2Boolean(userCenter.prize_menu_on)) {
                    ((View) image_ljzx_btn.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) image_ljzx_btn.getParent()).setVisibility(View.INVISIBLE);
                }

                // The flag is set back to false after each load, the same value initData set
                // before the request.
                isDataLoad = false;
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                // A business error with code -1 resets the page to the logged-out look. Other
                // codes are ignored.
                if (domain.getCode() == -1) {
                    setNoLogin();
                }
            }

            // System and network failures are silent and leave whatever the page already shows.
            @Override
            public void pareserSystemError(String msg) {
            }

            @Override
            public void pareserNetWorkError(String msg) {
            }
        });

    }

    /**
     * Lets callers outside the fragment set the inherited load flag directly.
     */
    public void setDataLoad(boolean dataLoad) {
        isDataLoad = dataLoad;
    }

    /**
     * Stores the data first, so click handlers see it, then fills each view from it. Every count
     * badge follows one rule: above zero shows the number, zero or less hides the badge.
     */
    protected void setData(ExportUserCenter userCenter) {
        this.userCenter = userCenter;
        // With no real name, the field is cleared and shows a "tap to complete" hint instead.
        if (CommonUtil.isNullOrEmpty(userCenter.trueName)) {
            trueName.setHint("点击完善");
            trueName.setText("");
        } else {
            trueName.setText("" + userCenter.trueName);
        }
        // Mask the middle four digits of the phone number
        if (userCenter.mobile != null && userCenter.mobile.length() >= 1)
            userCenter.mobile = userCenter.mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        // The masking regex rewrites userCenter.mobile in the stored object, e.g. "13812345678"
        // becomes "138****5678". Later users of userCenter, such as ApplyStoreActivity and
        // MeFragmentSaleView, receive the masked number.
        mobile.setText("" + userCenter.mobile);
        photoUrl.load("" + userCenter.photoUrl, R.drawable.icon_user_image);

        // Only a count above zero shows a badge; e.g. unReadMsg 3 shows "3", and 0 hides it.
        if (userCenter.unReadMsg > 0) {
            image_message.showTextBadge("" + userCenter.unReadMsg);
        } else {
            image_message.hiddenBadge();
        }

        if (userCenter.waitUseCoupon > 0) {
            my_coupon.showTextBadge("" + userCenter.waitUseCoupon);
        } else {
            my_coupon.hiddenBadge();
        }

        if (userCenter.integralRemind > 0) {
            image_integral_order.showTextBadge("" + userCenter.integralRemind);
        } else {
            image_integral_order.hiddenBadge();
        }


        if (userCenter.unPayOrder > 0) {
            image_status1.showTextBadge("" + userCenter.unPayOrder);
        } else {
            image_status1.hiddenBadge();
        }

        if (userCenter.waitSippingOrder > 0) {
            image_status2.showTextBadge("" + userCenter.waitSippingOrder);
        } else {
            image_status2.hiddenBadge();
        }

        if (userCenter.sippingOrder > 0) {
            image_status3.showTextBadge("" + userCenter.sippingOrder);
        } else {
            image_status3.hiddenBadge();
        }

        if (userCenter.completeOrder > 0) {
            image_status4.showTextBadge("" + userCenter.completeOrder);
        } else {
            image_status4.hiddenBadge();
        }

        // unEvaluateService is converted through null2Int and pushed onto the matching grid item
        // rather than onto a badge view.
        showServiceMessageNotify(CommonUtil.null2Int(userCenter.unEvaluateService));


        // Keeps the sign button in step with the server: when signup is already true, the button
        // is disabled so the sign request is not posted again.
        if (userCenter.signup) {
            integral_stat.setText("已签到");
            integral_stat.setEnabled(false);
        } else {
            integral_stat.setText("签到得积分");
            integral_stat.setEnabled(true);
        }

        // An empty grade_icon hides the icon with INVISIBLE, so the grade text beside it keeps its
        // position.
        if (!CommonUtil.isNullOrEmpty(userCenter.grade_icon)) {
            disc_rights_icon.load(userCenter.grade_icon);
            disc_rights_icon.setVisibility(View.VISIBLE);
        } else {
            disc_rights_icon.setVisibility(View.INVISIBLE);
        }
        grade_type.setText("" + userCenter.grade_type);

        // Both growth labels show the same value; a null growth_val is formatted as "null".
        growth_val.setText(String.format("成长值：%s", userCenter.growth_val));
        growth_val_new.setText(String.format("成长值：%s", userCenter.growth_val));
        meFragmentSaleView.setData(userCenter);
        // This only ever shows the sales view. Hiding it again is left to setNoLogin and initView.
        if (userCenter.grade_type != null && !userCenter.grade_type.equals("注册用户")) {
            meFragmentSaleViewLine.setVisibility(View.VISIBLE);
            meFragmentSaleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the avatar, with the default user icon as placeholder; setNoLogin passes an empty URL
     * to show just the default.
     */
    public void setPhoto(String url) {
        photoUrl.load(url, R.drawable.icon_user_image);
    }

    /**
     * Finds grid items by the title "服务评价" in adapter1 only and sets their message count. Items in
     * menu2 or menu3 with that title are not updated.
     */
    void showServiceMessageNotify(int count) {
        for (GridMenu menu : adapter1.getmObjects()) {
            if (menu.getTitle().equals("服务评价")) {
                menu.setMessageCount(count);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * When the page becomes visible after its view has loaded, a logged-out user gets the reset
     * look. A logged-in user's data is not reloaded here.
     */
    @Override
    public void onVisableChange(boolean isVisibilty) {
        if (isViewLoad && isVisibilty) {
            if (!appContext.isLogin()) {
                setNoLogin();
            }
        }
    }

    /**
     * Resets every header field, badge, the grade, the growth value and the sales view to a
     * logged-out state. The sign label goes back to its default text, but its enabled state is
     * left as it was.
     */
    void setNoLogin() {
        trueName.setText("");
        trueName.setHint("未登录");
        setPhoto("");
        mobile.setText("");
        integral_stat.setText("点击签到");
        image_message.hiddenBadge();
        image_integral.hiddenBadge();
        my_coupon.hiddenBadge();
        image_integral_order.hiddenBadge();
        image_status1.hiddenBadge();
        image_status2.hiddenBadge();
        image_status3.hiddenBadge();
        image_status4.hiddenBadge();
        image_status5.hiddenBadge();
        disc_rights_icon.setVisibility(View.INVISIBLE);
        member_info_lay.setVisibility(View.GONE);
        meFragmentSaleView.setVisibility(View.GONE);
        meFragmentSaleViewLine.setVisibility(View.GONE);
        grade_type.setText("注册会员");
        growth_val.setText(String.format("成长值：%s", "0"));
    }

    /**
     * The header tap opens profile editing for a logged-in user and the login flow otherwise.
     */
    @Event(value = {R.id.header_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_lay:
                if (!CAppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                UserPerfectActivity.toActivity(context);
                break;
        }
    }

    /**
     * Runs on the base class's logout event. The isViewLoad check keeps it from touching views
     * that are not yet set up, and it clears only the name, avatar, phone, sign label and badges.
     */
    @Override
    protected void onNoLoginInEvent() {
        if (isViewLoad) {
            trueName.setText("未登录");
            setPhoto("");
            mobile.setText("");
            integral_stat.setText("点击签到");
            image_message.hiddenBadge();
            image_integral.hiddenBadge();
            my_coupon.hiddenBadge();
            image_integral_order.hiddenBadge();
            image_status1.hiddenBadge();
            image_status2.hiddenBadge();
            image_status3.hiddenBadge();
            image_status4.hiddenBadge();
            image_status5.hiddenBadge();
        }
    }

    /**
     * Reloads all data after a login event once the view exists. Otherwise the creation path loads
     * the data.
     */
    @Override
    protected void onLoginInEvent() {
        if (isViewLoad)
            initData();
    }

    /**
     * Posts an empty parameter map to the sign endpoint and reports every outcome through a toast.
     */
    protected void saveUserSign() {
        Map params = new HashMap();
        String url = CUrl.saveUserSign;
        HttpUtil.post(params, url, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain domain, String json) {
                // On success the button is disabled straight away, so repeated taps cannot post a
                // second sign request. It then shows the server's message.
                integral_stat.setText("已签到");
                integral_stat.setEnabled(false);
                showToastMsg(domain.getMessage());
            }

            @Override
            public void pareserNetWorkError(String msg) {
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                showToastMsg(msg);
            }
        });
    }

}
