/*
 * Shows the detail of one points-goods order, found by the "orderId" extra, and lets the user
 * cancel, pay, confirm or delete it. setView wires the buttons and leaves them hidden. initData
 * then posts the id, and setData fills the labels and calls setStatusData, which picks the buttons
 * from the numeric status. The loaded order sits in goodsOrderDetail, and every action listener
 * does nothing until it is set. Each action posts the order id and, on success, updates this
 * screen and, if it is running, the order list screen. Alipay results come back through mHandler,
 * become PayResultEvent posts on EventBus, and are handled in onEventMainThread.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.alipay.AlipayUtil;
import com.ys.alipay.PayResult;
import com.ys.base.CBaseActivity;
import com.ys.tools.UdeskTools;
import com.ys.user.adapter.IntegralGoodsOrderChildListAdapter;
import com.ys.user.entity.EXPAddress;
import com.ys.user.entity.EXPIntegralGoodsOrderDetail;
import com.ys.user.entity.PayParameter;
import com.ys.user.tools.IntegralGoodsOrderTools;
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

public class IntegralGoodsOrderDetailActivity extends CBaseActivity {
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    IntegralGoodsOrderChildListAdapter adapter;
    /**
     * Decides whether initData covers the content with the loading overlay; it is cleared only
     * after a successful load, so a load that fails still shows the overlay on the next call.
     */
    Boolean isFirstLoad = true;


    /**
     * The id is stored under "orderId", the same key setView reads back, so both must be changed
     * together.
     */
    public static void toActivity(Context context, String id) {
        Intent intent = new Intent(context, IntegralGoodsOrderDetailActivity.class);
        intent.putExtra("orderId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.integralgoods_order_detail_activity;
    }

    @Override
    protected void setView() {
        setHeadText("订单详情");
        alipayUtil = new AlipayUtil(context, mHandler);
        initLoadViewHelper(scrollView);
        orderId = getIntent().getExtras().getString("orderId");
        adapter = new IntegralGoodsOrderChildListAdapter(context);
        item_gridview.setAdapter(adapter);
        // Before the detail has loaded a tap does nothing; after that, a logged-out user is sent
        // to login instead of the chat.
        tel_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    if (!AppContext.getInstance().isLogin()) {
                        startLogin();
                    } else {
                        UdeskTools.entryChat(context, null);
                    }
                }
            }
        });
        tohome_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().finishBesideActivity(IndexMainActivity.class);
            }
        });
        address_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ship_code_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // Tracking opens only from status 30 upward, the same threshold setData uses
                    // to show the shipping rows, and it uses the expressUrl from the loaded order.
                    if (CommonUtil.null2Int(goodsOrderDetail.status) >= 30) {
                        WebUrlActivity.toActivity(context, "物流查询", new String[]{goodsOrderDetail.expressUrl}, "true", "false");
                    }
                }
            }
        });
        // All action buttons start hidden, so nothing can be tapped until setStatusData has chosen
        // them from a loaded status.
        btn_cancle.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_delete.setVisibility(View.GONE);
        btn_pay.setVisibility(View.GONE);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // The cancel request is sent only from the positive button; the negative
                    // button just closes the dialog.
                    new AlertDialog.Builder(context)
                            .setMessage("确认取消该订单？")// 设置内容
                            .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {// 设置确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancleOrder(goodsOrderDetail);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {// 设置取消按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    }).show();//在按键响应事件中显示此对话框
                }
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // Confirming receipt follows the same pattern: only the positive button calls
                    // confirmOrder.
                    new AlertDialog.Builder(context)
                            .setMessage("确认完成该订单？")// 设置内容
                            .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {// 设置确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmOrder(goodsOrderDetail);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {// 设置取消按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    }).show();//在按键响应事件中显示此对话框
                }
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // Payment starts straight away with no confirmation dialog, unlike cancel,
                    // confirm and delete.
                    payOrder(goodsOrderDetail);
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrderDetail != null) {
                    // Deleting also needs the positive button; the request itself runs in
                    // deleteOrder.
                    new AlertDialog.Builder(context)
                            .setMessage("确认删除该订单？")// 设置内容
                            .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {// 设置确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteOrder(goodsOrderDetail);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {// 设置取消按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();//在按键响应事件中显示此对话框
                }
            }
        });

        //注册event
        initEventBus();
    }

    @Override
    public void initData() {
        String _url = CUrl.getMyIntegralGoodsOrderDetail;
        Map<String, String> _Map = new HashMap<>();
        _Map.put("orderId", "" + orderId);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(_Map, _url, new BaseParser<EXPIntegralGoodsOrderDetail>() {
            @Override
            public void pareserAll(CoreDomain _bHttpResult,
                                   EXPIntegralGoodsOrderDetail _detail) {
                helper.restore();
                isFirstLoad = false;
                setData(_detail);
            }

            @Override
            public void pareserNetWorkError(String info) {
                showRetry(info, "initData");
            }

            @Override
            public void pareserSystemError(String info) {
                showRetry(info, "initData");
            }

            @Override
            public void pareserError(CoreDomain _bHttpResult, String info) {
                showEmpty(info, "initData");
            }
        });
    }

    /**
     * On success the response body is ignored. The passed order is marked cancelled locally, its
     * buttons are redrawn, it is removed from a running list screen, and this screen closes.
     */
    public void cancleOrder(final EXPIntegralGoodsOrderDetail orderList) {
        String _url = CUrl.saveMyIntegralOrderCancle;
        Map<String, String> _Map = new HashMap<>();
        _Map.put("orderId", "" + orderList.id);
        showProgressDialog("正在取消订单", false);
        HttpUtil.post(_Map, _url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain _bHttpResult,
                                   String _detail) {
                closeProgressDialog();
                showToastMsg(_bHttpResult.getMessage());

                // The status is set to -1 on the client, the one state in which setStatusData
                // shows only the delete button.
                orderList.status = -1;
                setStatusData(orderList);
                // The list screen is updated only while it is running, and the returned activity
                // is still null-checked before use.
                if (appContext.isActivityRuning(IntegralGoodsOrderListActivity.class)) {
                    IntegralGoodsOrderListActivity activity = appContext.getRuningActivity(IntegralGoodsOrderListActivity.class);
                    if (activity != null) {
                        activity.removeOrderById(orderList.id);
                    }
                }
                finish();
            }

            @Override
            public void pareserNetWorkError(String info) {
                closeProgressDialog();
                showToastMsg(info);
            }

            @Override
            public void pareserSystemError(String info) {
                closeProgressDialog();
                showToastMsg(info);
            }

            @Override
            public void pareserError(CoreDomain _bHttpResult, String info) {
                closeProgressDialog();
                showToastMsg(info);
            }
        });
    }

    /**
     * Like cancleOrder, but the local status is left unchanged because the screen closes right
     * after the order is removed from the list screen.
     */
    public void deleteOrder(final EXPIntegralGoodsOrderDetail orderList) {
        String _url = CUrl.saveMyIntegralOrderDelete;
        Map<String, String> _Map = new HashMap<>();
        _Map.put("orderId", "" + orderList.id);
        showProgressDialog("正在删除", false);
        HttpUtil.post(_Map, _url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain _bHttpResult,
                                   String _detail) {
                closeProgressDialog();
                showToastMsg(_bHttpResult.getMessage());
                if (appContext.isActivityRuning(IntegralGoodsOrderListActivity.class)) {
                    IntegralGoodsOrderListActivity activity = appContext.getRuningActivity(IntegralGoodsOrderListActivity.class);
                    if (activity != null) {
                        activity.removeOrderById(orderList.id);
                    }
                }
                finish();
            }

            @Override
            public void pareserNetWorkError(String info) {
                closeProgressDialog();
                showToastMsg(info);
            }

            @Override
            public void pareserSystemError(String info) {
                closeProgressDialog();
                showToastMsg(info);
            }

            @Override
            public void pareserError(CoreDomain _bHttpResult, String info) {
                closeProgressDialog();
                showToastMsg(info);
            }
        });
    }

    /**
     * Unlike cancel and delete, this keeps the screen open. The order is set to status 40, which
     * hides every action, and the list row is updated in place instead of being removed.
     */
    public void confirmOrder(final EXPIntegralGoodsOrderDetail orderList) {
        String _url = CUrl.saveMyIntegralOrderConfirmReceipt;
        Map<String, String> _Map = new HashMap<>();
        _Map.put("orderId", "" + orderList.id);
        showProgressDialog("正在确认", false);
        HttpUtil.post(_Map, _url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain _bHttpResult,
                                   String _detail) {
                closeProgressDialog();
                showToastMsg(_bHttpResult.getMessage());
                orderList.status = 40;
                setStatusData(orderList);
                if (appContext.isActivityRuning(IntegralGoodsOrderListActivity.class)) {
                    IntegralGoodsOrderListActivity activity = appContext.getRuningActivity(IntegralGoodsOrderListActivity.class);
                    if (activity != null) {
                        activity.updateStatusById(orderList.id, orderList.status);
                    }
                }
            }

            @Override
            public void pareserNetWorkError(String info) {
                closeProgressDialog();
                showToastMsg(info);
            }

            @Override
            public void pareserSystemError(String info) {
                closeProgressDialog();
                showToastMsg(info);
            }

            @Override
            public void pareserError(CoreDomain _bHttpResult, String info) {
                closeProgressDialog();
                showToastMsg(info);
            }
        });
    }

    /**
     * The server returns payment parameters for this order. An ename of "wxpay" sends order_info
     * to the WeChat helper, and any other value sends it to Alipay, whose result returns through
     * mHandler.
     */
    public void payOrder(final EXPIntegralGoodsOrderDetail orderList) {
        String _url = CUrl.savePayMyIntegralOrder;
        Map<String, String> _Map = new HashMap<>();
        _Map.put("orderId", "" + orderList.id);
        showProgressDialog("正在支付订单", false);
        HttpUtil.post(_Map, _url, new BaseParser<PayParameter>() {
            @Override
            public void pareserAll(CoreDomain _bHttpResult, PayParameter payParameter) {
                closeProgressDialog();
                if (payParameter.ename.equals("wxpay")) {
                    WXpayUtil.getInstance().directPay(payParameter.order_info, context);
                } else {
                    // An Alipay start failure is printed and a failure message is shown; the
                    // progress dialog is already closed.
                    try {
                        alipayUtil.payOrderInfo(payParameter.order_info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToastMsg("支付失败");
                    }
                }
            }

            @Override
            public void pareserNetWorkError(String info) {
                closeProgressDialog();
                showToastMsg(info);
            }

            @Override
            public void pareserSystemError(String info) {
                closeProgressDialog();
                showToastMsg(info);
            }

            @Override
            public void pareserError(CoreDomain _bHttpResult, String info) {
                closeProgressDialog();
                showToastMsg(info);
            }
        });
    }


    @Event(value = {R.id.head_operate})
    void onclick(View view) {
        switch (view.getId()) {

            case R.id.head_operate:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Null until the first successful load; setData sets it, and onChangeAddress and every action
     * listener read it.
     */
    private EXPIntegralGoodsOrderDetail goodsOrderDetail;

    @ViewInject(R.id.order_sn)
    TextView order_sn;
    @ViewInject(R.id.status)
    TextView status;
    @ViewInject(R.id.shippingType)
    TextView shippingType;
    @ViewInject(R.id.item_gridview)
    MyGridview item_gridview;
    @ViewInject(R.id.address_lay)
    View address_lay;
    @ViewInject(R.id.trueName)
    TextView trueName;

    @ViewInject(R.id.address)
    TextView address;

    @ViewInject(R.id.msg)
    TextView msg;
    @ViewInject(R.id.pay_time)
    TextView pay_time;
    @ViewInject(R.id.ship_code_lay)
    View ship_code_lay;
    @ViewInject(R.id.ship_code)
    TextView ship_code;
    @ViewInject(R.id.ship_name_lay)
    View ship_name_lay;
    @ViewInject(R.id.ship_name)
    TextView ship_name;
    @ViewInject(R.id.ship_time)
    TextView ship_time;
    @ViewInject(R.id.ship_content)
    TextView ship_content;

    @ViewInject(R.id.finishTime)
    TextView finishTime;

    @ViewInject(R.id.ship_price)
    TextView ship_price;
    @ViewInject(R.id.extra_price_lay)
    View extra_price_lay;
    @ViewInject(R.id.extra_price_line)
    View extra_price_line;
    @ViewInject(R.id.extra_price)
    TextView extra_price;
    @ViewInject(R.id.coupon_disc_price)
    TextView coupon_disc_price;
    @ViewInject(R.id.balance_dctd_amount)
    TextView balance_dctd_amount;

    @ViewInject(R.id.btn_pay)
    TextView btn_pay;
    @ViewInject(R.id.btn_delete)
    TextView btn_delete;

    @ViewInject(R.id.btn_cancle)
    TextView btn_cancle;
    @ViewInject(R.id.btn_confirm)
    TextView btn_confirm;

    @ViewInject(R.id.btn_edit_address)
    TextView btn_edit_address;

    @ViewInject(R.id.action_lay)
    View action_lay;
    @ViewInject(R.id.tel_lay)
    View tel_lay;
    @ViewInject(R.id.tohome_lay)
    View tohome_lay;
    private String orderId;
    private SimpleDateFormat formateDate = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss");
    private AlipayUtil alipayUtil;
    /**
     * Receives the Alipay result that AlipayUtil, built with this handler in setView, sends with
     * what == 1 and a Map in obj. It turns resultStatus into a PayResultEvent. For example "9000"
     * and "8000" both post code 0 with different messages, and any other value, null included,
     * posts -1.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The Alipay progress dialog is closed here before the event is posted;
                    // onEventMainThread closes it again.
                    alipayUtil.closeDialog();
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        EventBus.getDefault().post(new PayResultEvent(0, "支付结果确认中"));
                    } else {
                        EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Every button and the action bar are hidden first, so a status change such as cancel to -1
     * never leaves old buttons showing. Then: 0 shows edit-address, cancel and pay; 10 shows
     * edit-address and cancel; 20 shows the bar with no buttons; 30 shows confirm; -1 shows
     * delete. 40 and any other value leave everything hidden.
     */
    void setStatusData(EXPIntegralGoodsOrderDetail goodsOrderDetail) {
        action_lay.setVisibility(View.GONE);
        btn_edit_address.setVisibility(View.GONE);
        btn_cancle.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_delete.setVisibility(View.GONE);
        btn_pay.setVisibility(View.GONE);
        if (goodsOrderDetail.status == 0) {
            btn_edit_address.setVisibility(View.VISIBLE);
            btn_cancle.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.VISIBLE);
            action_lay.setVisibility(View.VISIBLE);
        } else if (goodsOrderDetail.status == 10) {
            btn_edit_address.setVisibility(View.VISIBLE);
            btn_cancle.setVisibility(View.VISIBLE);
            action_lay.setVisibility(View.VISIBLE);
        } else if (goodsOrderDetail.status == 20) {
            action_lay.setVisibility(View.VISIBLE);
        } else if (goodsOrderDetail.status == 30) {
            btn_confirm.setVisibility(View.VISIBLE);
            action_lay.setVisibility(View.VISIBLE);
        } else if (goodsOrderDetail.status == 40) {

        } else if (goodsOrderDetail.status == -1) {

            btn_delete.setVisibility(View.VISIBLE);
            action_lay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the order for the listeners, then fills every label from it and chooses the action
     * buttons. Each optional price row is shown or hidden together with its divider.
     */
    public void setData(EXPIntegralGoodsOrderDetail _data) {
        this.goodsOrderDetail = _data;
        // The order's goods are appended to the grid adapter only when the list is present.
        if (goodsOrderDetail.goodItems != null) {
            adapter.addAll(goodsOrderDetail.goodItems);
        }
        order_sn.setText(String.format("订单编号：%s", "" + _data.order_sn));
        msg.setText("订单备注：" + CommonUtil.null2String(_data.msg));
        status.setText("" + _data.status_str);
        shippingType.setText("" + _data.shippingType);

        // With no address, both labels are cleared so nothing is left over from the layout.
        if (_data.address != null) {
            trueName.setText("" + _data.address.trueName);
            address.setText("" + _data.address.address);
        } else {
            trueName.setText("");
            address.setText("");
        }

        if (_data.pay_time != null) {
            pay_time.setText(String.format("付款时间：%s", "" + _data.pay_time));
        } else {
            pay_time.setText(String.format("付款时间：%s", ""));
        }

        ship_code.setText(CommonUtil.null2String(_data.ship_code));

        ship_name.setText(CommonUtil.null2String(_data.ship_name));
        // From status 30 upward the shipping time and note are filled in; below 30 the shipping
        // code, name, time and note are hidden. These views are never made visible here, so above
        // 30 they rely on the layout's own visibility.
        if (CommonUtil.null2Int(_data.status) >= 30) {
            if (_data.ship_time != null) {
                ship_time.setText(String.format("发货时间：%s", "" + _data.ship_time));
            } else {
                ship_time.setText(String.format("发货时间：%s", ""));
            }
            ship_content.setText(String.format("发货说明：%s", "" + _data.ship_content));
        } else {
            ship_code_lay.setVisibility(View.GONE);
            ship_name_lay.setVisibility(View.GONE);
            ship_time.setVisibility(View.GONE);
            ship_content.setVisibility(View.GONE);
        }
        // The receipt time row appears only from status 40, so a status of 30 shows the shipping
        // rows but not the receipt row.
        if (CommonUtil.null2Int(_data.status) >= 40) {
            if (!CommonUtil.isNullOrEmpty(_data.receipt_time)) {
                finishTime.setText(String.format("收货时间：%s", "" + _data.receipt_time));
            } else {
                finishTime.setText(String.format("收货时间：%s", ""));
            }
        } else {
            finishTime.setVisibility(View.GONE);
        }

        // The buttons come from the same object the labels just used, and are chosen before the
        // price rows are filled.
        setStatusData(_data);
        ship_price.setText(String.format("¥ %s", _data.trans_fee.toString()));
        // The extra-price row and its divider show only for a strictly positive value; for example
        // 0 or null hides both.
        if (_data.total_extra_price != null && _data.total_extra_price.floatValue() > 0) {
            extra_price.setText("¥" + _data.total_extra_price.toString());
        } else {
            extra_price_lay.setVisibility(View.GONE);
            extra_price_line.setVisibility(View.GONE);
        }
        // The coupon text is always set, but its row and divider are shown only when the value is
        // not empty.
        coupon_disc_price.setText(_data.coupon_disc_price);
        if (!CommonUtil.isNullOrEmpty(_data.coupon_disc_price)) {
            findViewById(R.id.coupon_disc_pricee_price_line).setVisibility(View.VISIBLE);
            ((View) coupon_disc_price.getParent()).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.coupon_disc_pricee_price_line).setVisibility(View.GONE);
            ((View) coupon_disc_price.getParent()).setVisibility(View.GONE);
        }
        // The balance row is shown whenever the amount is non-null, zero included, unlike the
        // extra price, which needs a value above zero.
        if (_data.balance_dctd_amount != null) {
            balance_dctd_amount.setText(_data.balance_dctd_amount.toString());
        }
        if (_data.balance_dctd_amount != null) {
            findViewById(R.id.balance_dctd_amount_line).setVisibility(View.VISIBLE);
            ((View) balance_dctd_amount.getParent()).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.balance_dctd_amount_line).setVisibility(View.GONE);
            ((View) balance_dctd_amount.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Called by EventBus on the main thread for each PayResultEvent, whether it comes from
     * mHandler or elsewhere. Both payment dialogs are closed and the message is shown, and the
     * screen closes whatever the result code was.
     */
    public void onEventMainThread(PayResultEvent event) {
        WXpayUtil.getInstance().closeDialog();
        alipayUtil.closeDialog();
        showToastMsg(event.getMessage());
        finish();
    }

    /**
     * Sends the loaded order's id and the chosen address id. Only after the server succeeds are
     * the local order's address and the labels replaced. The address label here puts areaName
     * before the address, while setData shows the address field alone.
     */
    public void onChangeAddress(final EXPAddress data) {
        IntegralGoodsOrderTools.saveUpdateIntegralGoodsOrderAddress(context,
                goodsOrderDetail.id,
                data.id,
                new IntegralGoodsOrderTools.CallbackListener<String>() {
                    @Override
                    public void success(CoreDomain bHttpResult, String mod) {
                        goodsOrderDetail.address = data;
                        showToastMsg(bHttpResult.getMessage());
                        if (data != null) {
                            trueName.setText("" + data.trueName);
                            address.setText(data.areaName + " " + data.address);
                        } else {
                            trueName.setText("");
                            address.setText("");
                        }
                    }

                    @Override
                    public void error(CoreDomain bHttpResult, String msg) {
                        showToastMsg(msg);
                    }
                });

    }

}
