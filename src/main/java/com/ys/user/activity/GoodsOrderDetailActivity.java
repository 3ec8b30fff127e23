/*
 * Shows one goods order, loaded by its id, and lets the user act on it according to its numeric
 * status. toActivity passes the id as an "orderId" extra. setView reads that id, wires the click
 * handlers and hides every action button. initData posts the id, and on success setData fills the
 * views, then setStatusData chooses which buttons to show. Cancel, confirm and delete each post
 * the id and then update this screen and, when one is running, GoodsOrderListActivity. Every
 * handler checks goodsOrderDetail for null, because it stays null until the first load succeeds.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.alipay.AlipayUtil;
import com.ys.alipay.PayResult;
import com.ys.base.CBaseActivity;
import com.ys.tools.UdeskTools;
import com.ys.user.adapter.GoodsOrderChildListAdapter;
import com.ys.user.entity.EXPAddress;
import com.ys.user.entity.EXPGoodsOrderDetail;
import com.ys.user.entity.PayParameter;
import com.ys.user.tools.GoodsOrderTools;
import com.ys.util.CUrl;
import com.ys.util.Tips;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.MyGridview;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;
import io.dcloud.H54305372.wxapi.PayResultEvent;
import io.dcloud.H54305372.wxapi.WXpayUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class GoodsOrderDetailActivity extends CBaseActivity {
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.item_gridview)
    MyGridview item_gridview;

    @ViewInject(R.id.order_sn)
    TextView order_sn;
    @ViewInject(R.id.status)
    TextView status;
    @ViewInject(R.id.trueName)
    TextView trueName;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.add_time)
    TextView add_time;
    @ViewInject(R.id.pay_time)
    TextView pay_time;
    @ViewInject(R.id.finishTime)
    TextView finishTime;
    @ViewInject(R.id.balance_dctd_amount)
    TextView balance_dctd_amount;
    @ViewInject(R.id.coupon_disc_price)
    TextView coupon_disc_price;
    @ViewInject(R.id.ship_code)
    TextView ship_code;

    @ViewInject(R.id.ship_code_lay)
    View ship_code_lay;
    @ViewInject(R.id.ship_name_lay)
    View ship_name_lay;
    @ViewInject(R.id.shippingType)
    TextView shippingType;

    @ViewInject(R.id.ship_name)
    TextView ship_name;
    @ViewInject(R.id.ship_time)
    TextView ship_time;
    @ViewInject(R.id.ship_content)
    TextView ship_content;
    @ViewInject(R.id.msg)
    TextView msg;
    @ViewInject(R.id.total_price)
    TextView total_price;
    @ViewInject(R.id.ship_price)
    TextView ship_price;
    @ViewInject(R.id.goods_price)
    TextView goods_price;
    @ViewInject(R.id.btn_confirm)
    TextView btn_confirm;
    @ViewInject(R.id.btn_cancle)
    TextView btn_cancle;
    @ViewInject(R.id.btn_evaluate)
    TextView btn_evaluate;
    @ViewInject(R.id.btn_pay)
    TextView btn_pay;
    @ViewInject(R.id.btn_delete)
    TextView btn_delete;
    @ViewInject(R.id.btn_edit_address)
    TextView btn_edit_address;
    @ViewInject(R.id.tel_lay)
    View tel_lay;
    @ViewInject(R.id.tohome_lay)
    View tohome_lay;

    @ViewInject(R.id.address_lay)
    View address_lay;

    @ViewInject(R.id.action_lay)
    View action_lay;
    @ViewInject(R.id.bottom_line)
    View bottom_line;


    /**
     * Fills the grid with the order's line items; setData replaces its contents only when the
     * response carries an item list.
     */
    GoodsOrderChildListAdapter adapter;

    /**
     * True until the first successful load, so the full-screen loading state appears only once;
     * later reloads keep the current content on screen while the request runs.
     */
    Boolean isFirstLoad = true;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private String orderId;
    /**
     * The loaded order that every click handler reads; null until initData succeeds, and replaced
     * by each later successful load.
     */
    private EXPGoodsOrderDetail goodsOrderDetail;

    /**
     * The extra key must stay "orderId", because setView reads the id back under that exact key.
     */
    public static void toActivity(Context context, String orderId) {
        Intent intent = new Intent(context, GoodsOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        // Hands mHandler to the Alipay helper so that Alipay results come back as messages to
        // handleMessage. Field initializers run before setView, so mHandler already exists here.
        alipayUtil = new AlipayUtil(context, mHandler);
        setHeadText("订单详情");
        initLoadViewHelper(scrollView);
        // Requires the activity to have been started with extras, as toActivity does; without any
        // extras, bundle is null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");

        adapter = new GoodsOrderChildListAdapter(context);

        item_gridview.setAdapter(adapter);

        tel_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the order has loaded; a logged-out user is sent to login
                // instead of the chat.
                if (goodsOrderDetail != null) {
                    if (!AppContext.getInstance().isLogin()) {
                        startLogin();
                        return;
                    }
                    UdeskTools.entryChat(context,null);
                }
            }
        });
        tohome_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().finishBesideActivity(IndexMainActivity.class);
            }
        });
        address_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ship_code_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // Tracking opens only for status 30 or higher, using the order's expressUrl.
                    // Below 30, setData hides this row anyway.
                    if (CommonUtil.null2Int(goodsOrderDetail.status)>=30) {
                        WebUrlActivity.toActivity(context, "物流查询", new String[]{goodsOrderDetail.expressUrl}, "true", "false");
                    }
                }
            }
        });
        // All actions start hidden so that nothing can be tapped before the data arrives;
        // setStatusData later shows the ones that fit the status.
        btn_edit_address.setVisibility(View.GONE);
        btn_cancle.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_delete.setVisibility(View.GONE);
        btn_pay.setVisibility(View.GONE);
        btn_evaluate.setVisibility(View.GONE);
        bottom_line.setVisibility(View.GONE);
        btn_edit_address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    EXPAddress address = goodsOrderDetail.address;
                    // Passes the current address id, or an empty string when the order has no
                    // address, so the list can mark the current choice.
                    SelectUserAddressListActivity.toActivity(context, address != null ? address.id : "");
                }
            }
        });

        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // Cancelling happens only after the user confirms in a dialog; both buttons
                    // dismiss it.
                    new AlertDialog.Builder(context).setMessage("确认取消该订单？").setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancleOrder(goodsOrderDetail);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
        btn_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // Does not pay directly: opens the payment screen with the order id and the
                    // amount due.
                    GoodsOrderPaymentActivity.toActivity(context, goodsOrderDetail.id, goodsOrderDetail.pay_price);
                }
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // Confirming receipt asks first; a positive answer runs confirmOrder, which
                    // closes this screen on success.
                    new AlertDialog.Builder(context).setMessage("确认完成该订单？").setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmOrder(goodsOrderDetail);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
        btn_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // Deleting also asks first; on success deleteOrder removes the order from the
                    // list screen and closes this one.
                    new AlertDialog.Builder(context).setMessage("确认删除该订单？").setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteOrder(goodsOrderDetail);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
        btn_evaluate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // Passes the whole loaded order to the evaluation screen.
                    WriteGoodsOrderEvaluateActivity.toActivity(context, goodsOrderDetail);
                }
            }
        });
        initEventBus();
    }

    /**
     * Fetches the order detail for orderId and routes the outcome: on success the content is
     * restored and drawn, network and system errors show a retry state, and a server-reported
     * error shows an empty state. Each of these receives the name "initData".
     */
    @Override
    public void initData() {
        String url = CUrl.getMyGoodsOrderDetail;
        Map<String, String> param = new HashMap<>();
        // Appending "" turns the id into a string, so a null id is sent as the text "null".
        param.put("orderId", orderId + "");

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(param, url, new BaseParser<EXPGoodsOrderDetail>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPGoodsOrderDetail info) {
                helper.restore();
                // Cleared only on success, so a failed first attempt still shows the loading state
                // when retried.
                isFirstLoad = false;
                setData(info);
            }

            @Override
            public void pareserNetWorkError(String message) {
                showRetry(message, "initData");
            }

            @Override
            public void pareserSystemError(String message) {
                showRetry(message, "initData");
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                showEmpty(message, "initData");
            }
        });

    }


    /**
     * Deletes the order on the server. On success it shows the server message, removes the row
     * from a running order list, and closes this screen. Every failure only closes the progress
     * dialog and shows the message, and the screen stays open.
     */
    public void deleteOrder(final EXPGoodsOrderDetail orderList) {
        String url = CUrl.saveMyGoodsOrderDelete;
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderList.id + "");
        // The false flag is passed unchanged to the base class's progress dialog.
        showProgressDialog("正在删除", false);
        HttpUtil.post(param, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain cd, String info) {
                closeProgressDialog();
                showToastMsg(cd.getMessage());
                // Both the running check and the null check are needed before touching the list
                // screen; when it is not open, nothing is synced and it shows fresh data when it
                // next loads.
                if (appContext.isActivityRuning(GoodsOrderListActivity.class)) {
                    GoodsOrderListActivity activity = appContext.getRuningActivity(GoodsOrderListActivity.class);
                    if (activity != null) {
                        activity.removeOrderById(orderList.id);
                    }
                }
                finish();
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    /**
     * Marks the order as received. The new status is applied locally rather than reloaded: 40 with
     * its label, the buttons refreshed, the list row updated, and then the screen closes.
     */
    public void confirmOrder(final EXPGoodsOrderDetail orderList) {
        String url = CUrl.saveMyGoodsOrderConfirmReceipt;
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderList.id + "");
        showProgressDialog("正在确认", false);
        HttpUtil.post(param, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain cd, String info) {
                closeProgressDialog();
                showToastMsg(cd.getMessage());
                // Status 40 is the value that setStatusData maps to the evaluate button, and
                // updateStatusById copies it to the list.
                orderList.status = 40;
                orderList.status_str = "待评价";
                setStatusData(orderList);
                if (appContext.isActivityRuning(GoodsOrderListActivity.class)) {
                    GoodsOrderListActivity activity = appContext.getRuningActivity(GoodsOrderListActivity.class);
                    if (activity != null) {
                        activity.updateStatusById(orderList.id, orderList.status, orderList.status_str);
                    }
                }
                finish();
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    /**
     * Cancels the order on the server, then applies status 0 locally. Unlike confirm and delete,
     * the screen stays open, so the user sees the new state right away.
     */
    public void cancleOrder(final EXPGoodsOrderDetail orderList) {
        String url = CUrl.saveMyGoodsOrderCancle;
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderList.id + "");
        showProgressDialog("正在取消订单", false);
        HttpUtil.post(param, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain cd, String info) {
                closeProgressDialog();
                showToastMsg(cd.getMessage());
                // Status 0 makes setStatusData show only the delete button, so a cancelled order
                // can be deleted from this same screen next.
                orderList.status = 0;
                orderList.status_str = "已取消";
                setStatusData(orderList);
                if (appContext.isActivityRuning(GoodsOrderListActivity.class)) {
                    GoodsOrderListActivity activity = appContext.getRuningActivity(GoodsOrderListActivity.class);
                    if (activity != null) {
                        activity.updateStatusById(orderList.id, orderList.status, orderList.status_str);
                    }
                }
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    //支付的工具类
    private AlipayUtil alipayUtil;
    //支付
    public void payOrder(EXPGoodsOrderDetail orderList) {
        // Asks the server for payment parameters for this order, then starts the SDK that matches
        // them.
        String url = CUrl.savePayMyGoodsOrder;
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderList.id + "");
        showProgressDialog("正在支付订单", false);
        HttpUtil.post(param, url, new BaseParser<PayParameter>() {
            @Override
            public void pareserAll(CoreDomain cd, PayParameter info) {
                closeProgressDialog();
                // The channel name picks the SDK: "wxpay" starts a WeChat payment with order_info,
                // and any other value is treated as Alipay.
                if (info.ename.equals("wxpay")) {
                    WXpayUtil.getInstance().directPay(info.order_info, context);
                } else {
                    try {
                                // An exception here is printed and a failure message is shown.
                                // The progress dialog is already closed.
                                alipayUtil.payOrderInfo(info.order_info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToastMsg("支付失败");
                    }
                }
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    @Override
    protected int getContentView() {
        // Layout that holds every view injected through @ViewInject above.
        return R.layout.goods_order_detail_activity;
    }


    /**
     * The header action button only closes this screen.
     */
    @Event(value = R.id.head_operate)
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.head_operate:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Draws a loaded order into the views and keeps it as goodsOrderDetail. Nullable text fields
     * are written as empty strings, and rows that do not apply to the status are hidden. Views
     * hidden here are only re-shown for the coupon and balance rows, so other hidden rows stay
     * hidden on later reloads.
     */
    public void setData(EXPGoodsOrderDetail info) {
        this.goodsOrderDetail = info;
        if (info.goodItems != null) {
            adapter.clear();
            adapter.addAll(info.goodItems);
        }
        // The visible order number comes from order_id, while every server request uses the id
        // field.
        order_sn.setText(String.format("订单编号：%s", "" + info.order_id));
        Spanned span = null;
        // status_str may contain HTML markup. API 24 and above take the flags overload, and older
        // versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            span = Html.fromHtml(info.status_str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            span = Html.fromHtml(info.status_str);
        }
        status.setText(span);
        shippingType.setText(info.shippingType+"");
        if (info.address != null) {
            trueName.setText(info.address.trueName + "");
            address.setText(info.address.address + "");
        } else {
            trueName.setText("");
            address.setText("");
        }
        // Creation time is hidden when absent, whereas payment time keeps its label with an empty
        // value.
        if (info.addTime != null) {
            add_time.setText(String.format("创建时间：%s", "" + info.addTime));
        } else {
            add_time.setVisibility(View.GONE);
        }
        if (info.payTime != null) {
            pay_time.setText(String.format("付款时间：%s", "" + info.payTime));
        } else {
            pay_time.setText(String.format("付款时间：%s", ""));
        }
        ship_code.setText(CommonUtil.null2String(info.ship_code));
        ship_name.setText(CommonUtil.null2String(info.ship_name));
        CommonUtil.null2Int(info.status);

        // Shipping details depend on the status. For example, status 30 shows the shipping time
        // and note (blank when shipTime is missing), while status 20 hides the code and name rows,
        // their separators, and the time and note lines.
        if (CommonUtil.null2Int(info.status) >= 30) {
            if (info.shipTime != null) {
                ship_time.setText(String.format("发货时间：%s", "" + info.shipTime));
                ship_content.setText(String.format("发货说明：%s", "" + info.ship_content));
            } else {
                ship_time.setText(String.format("发货时间：%s", ""));
                ship_content.setText(String.format("发货说明：%s", ""));
            }
        } else {
            ship_code_lay.setVisibility(View.GONE);
            findViewById(R.id.ship_code_line).setVisibility(View.GONE);
            ship_name_lay.setVisibility(View.GONE);
            findViewById(R.id.ship_name_line).setVisibility(View.GONE);
            ship_time.setVisibility(View.GONE);
            ship_content.setVisibility(View.GONE);
        }
        // 40 待评价
        if (CommonUtil.null2Int(info.status) >= 40) {
            if (!CommonUtil.isNullOrEmpty(info.finishTime)) {
                finishTime.setText(String.format("收货时间：%s", "" + info.finishTime));
            } else {
                finishTime.setText(String.format("收货时间：%s", ""));
            }
        } else {
            finishTime.setVisibility(View.GONE);
        }
        // Buttons are set before the price fields below, so the actions are in place even if a
        // later line throws.
        setStatusData(info);
        msg.setText("订单备注：" + CommonUtil.null2String(info.msg));
        // totalPrice, ship_price and good_price must be non-null, because toString is called on
        // each of them directly.
        total_price.setText("¥ " + info.totalPrice.toString());
        ship_price.setText("¥ " + info.ship_price.toString());
        goods_price.setText("¥ " + info.good_price.toString());
        coupon_disc_price.setText(info.coupon_disc_price);
        // The coupon row is the parent of the coupon text view, and it is shown or hidden together
        // with its separator line depending on whether there is discount text.
        if (!CommonUtil.isNullOrEmpty(info.coupon_disc_price)) {
            findViewById(R.id.coupon_disc_pricee_price_line).setVisibility(View.VISIBLE);
            ((View) coupon_disc_price.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) coupon_disc_price.getParent()).setVisibility(View.GONE);
            findViewById(R.id.coupon_disc_pricee_price_line).setVisibility(View.GONE);
        }
        // Balance deduction shows only when the server sends a value; otherwise its row and
        // separator are hidden.
        if (info.balance_dctd_amount != null) {
            balance_dctd_amount.setText(info.balance_dctd_amount.toString());
        }
        if (info.balance_dctd_amount != null) {
            findViewById(R.id.balance_dctd_amount_line).setVisibility(View.VISIBLE);
            ((View) balance_dctd_amount.getParent()).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.balance_dctd_amount_line).setVisibility(View.GONE);
            ((View) balance_dctd_amount.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Decides which actions to show from the status alone. It first hides everything, because it
     * is called again after a local status change and must not keep buttons from the previous
     * status.
     */
    void setStatusData(EXPGoodsOrderDetail info) {
        action_lay.setVisibility(View.GONE);
        btn_edit_address.setVisibility(View.GONE);
        btn_cancle.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_delete.setVisibility(View.GONE);
        btn_pay.setVisibility(View.GONE);
        btn_evaluate.setVisibility(View.GONE);
        bottom_line.setVisibility(View.GONE);
        // Statuses 10, 15 and 16 allow changing the address and cancelling, and only 10 also
        // offers the pay button. Status 20 shows the action bar with no buttons. 30 shows confirm,
        // 40 shows evaluate, 50 shows only the line, and 0 shows delete. Any other value leaves
        // the whole action bar hidden.
        if (info.status == 10 || info.status == 15 || info.status == 16) {
            btn_edit_address.setVisibility(View.VISIBLE);
            btn_cancle.setVisibility(View.VISIBLE);
            bottom_line.setVisibility(View.VISIBLE);
            if (info.status == 10) {
                btn_pay.setVisibility(View.VISIBLE);
            }
            action_lay.setVisibility(View.VISIBLE);
        } else if (info.status == 20) {
            //等待发货中
            action_lay.setVisibility(View.VISIBLE);
        } else if (info.status == 30) {
            bottom_line.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.VISIBLE);
            action_lay.setVisibility(View.VISIBLE);
        } else if (info.status == 40) {
            btn_evaluate.setVisibility(View.VISIBLE);
            bottom_line.setVisibility(View.VISIBLE);
            action_lay.setVisibility(View.VISIBLE);
        } else if (info.status == 50) {
            bottom_line.setVisibility(View.VISIBLE);
            action_lay.setVisibility(View.VISIBLE);
        } else if (info.status == 0) {
            bottom_line.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.VISIBLE);
            action_lay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the chosen address on the server for the loaded order. Only on success is it stored in
     * goodsOrderDetail and shown, with the area name in front of the address, unlike setData,
     * which shows the address alone. It requires goodsOrderDetail to be loaded, because its id is
     * read first.
     */
    public void onChangeAddress(final EXPAddress data) {
        GoodsOrderTools.saveUpdateGoodsOrderAddress(context, goodsOrderDetail.id, data.id, new GoodsOrderTools.CallbackListener<String>() {
            @Override
            public void success(CoreDomain cd, String data4List) {
                goodsOrderDetail.address = data;
                showToastMsg(cd.getMessage());
                if (data != null) {
                    trueName.setText(data.trueName + "");
                    address.setText(data.areaName + " " + data.address);
                } else {
                    trueName.setText("");
                    address.setText("");
                }
            }

            @Override
            public void error(CoreDomain cd, String errorMessage) {
                showToastMsg(errorMessage);
            }
        });
    }

    //事件监听
    public void onEventMainThread(PayResultEvent event) {
    }

    /**
     * Receives Alipay results from alipayUtil on the main thread. A message with what == 1 carries
     * the result map. The status code becomes a PayResultEvent on EventBus: "9000" and "8000" are
     * sent with code 0, and anything else with -1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The helper's dialog is closed before the result is read, so it goes away
                    // whatever the outcome.
                    alipayUtil.closeDialog();
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        //支付结果确认中
                        EventBus.getDefault().post(new PayResultEvent(0, "支付结果确认中"));
                    } else {
                        //支付出了问题
                        EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
                    }
                    break;
            }
        }
    };

}
