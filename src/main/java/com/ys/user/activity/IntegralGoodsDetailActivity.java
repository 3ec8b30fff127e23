/*
 * Shows the details of one points-store item, whose id comes from the "id" extra that toActivity
 * puts in. initData posts that id and, on success, stores the result in goodsDetail. The collect,
 * buy, chat and share handlers all read goodsDetail and do nothing while it is still null.
 * Collecting flips the local favorited flag after the server answers, and buying opens a property
 * dialog when the item has properties. Sharing first passes the storage permission check through
 * the generated dispatcher, then opens a share dialog whose success callback reports the share to
 * the server with an encrypted token.
 */
package com.ys.user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melbelor.OnLoadingAndRetryListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ys.base.CBaseActivity;
import com.ys.tools.UdeskTools;
import com.ys.user.dialog.IntegralGoodsPropertySelectDialog;
import com.ys.user.dialog.IntegralGoodsShareDialog;
import com.ys.user.entity.EXPIntegralGoodsDetail;
import com.ys.user.entity.EXPIntegralGoodsProperty;
import com.ys.user.view.GoodsDetailWebView;
import com.ys.user.view.IntegralGoodsBannerView;
import com.ys.user.view.IntegralGoodsHeadView;
import com.ys.util.AESOperator;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.StatusBarUtil;
import core.view.BorderScrollView;

import io.dcloud.H54305372.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/*
* 积分商城 商品详情
* */
@RuntimePermissions
public class IntegralGoodsDetailActivity extends CBaseActivity {

    @ViewInject(R.id.headView)
    IntegralGoodsHeadView headView;
    @ViewInject(R.id.bannerView)
    IntegralGoodsBannerView bannerView;
    @ViewInject(R.id.myScrollView)
    BorderScrollView myScrollView;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(R.id.head_lay)
    View head_lay;
    @ViewInject(R.id.img_totop)
    View img_totop;
    @ViewInject(R.id.detailWebView)
    GoodsDetailWebView detailWebView;
    @ViewInject(R.id.image_collect)
    ImageView image_collect;
    @ViewInject(R.id.tv_collect)
    TextView tv_collect;
    @ViewInject(R.id.collect_lay)
    View collect_lay;
    @ViewInject(R.id.submmit_lay)
    View submmit_lay;
    @ViewInject(R.id.share_lay)
    View share_lay;
    /**
     * Stays true until the first successful load, so the full loading placeholder covers every
     * attempt up to that point, including retries after a failure.
     */
    Boolean isFirstLoad=true;
    /**
     * Read from the intent extras in setView and sent as the "id" parameter of the detail request.
     */
    private String id;
    public static void toActivity(Context context, String id) {
        Intent mIntent = new Intent(context, IntegralGoodsDetailActivity.class);
        mIntent.putExtra("id", id);
        context.startActivity(mIntent);
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent over the top image, with head_lay as the view that is
        // offset below it.
        StatusBarUtil.setTranslucentForImageView(context, 0, head_lay);
    }

    @Override
    protected void setView() {
        // getExtras() is dereferenced directly, so the activity must be started with extras
        // containing "id", as toActivity does.
        id =getIntent().getExtras().getString("id");
        setHeadText("");

        share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share does not open its dialog directly; it goes through the storage permission
                // check, which ends in getSTORAGEPermission once access is granted.
                reqSTORAGEPermission();
            }
        });
        img_totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myScrollView.smoothScrollTo(0, 0);
            }
        });
        // Starts hidden; onScroll shows it only after scrolling past the web view.
        img_totop.setVisibility(View.GONE);

        // Wraps the scroll view in the loading, retry and empty helper, using a custom placeholder
        // layout for the loading state.
        initLoadViewHelper(myScrollView, new OnLoadingAndRetryListener() {
            @Override
            public View generateLoadingLayout() {
                return LayoutInflater.from(context).inflate(R.layout.integral_goods_detail_load_ing,null);
            }});
        myScrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
            @Override
            public void onTop() {
                // The title bar shows only when the scroll view is at the top and is hidden during
                // any other scroll.
                head_lay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScroll(int i) {
                head_lay.setVisibility(View.INVISIBLE);
                // Compares the reported scroll value with the web view's top. With the web view at
                // 800, a value of 900 shows the back-to-top button and 500 hides it.
                if (i > detailWebView.getTop()) {
                    img_totop.setVisibility(View.VISIBLE);
                } else {
                    img_totop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBottom() {

            }
        });
        collect_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collecting needs a logged-in user; otherwise the login screen opens and nothing
                // is sent.
                if(!AppContext.getInstance().isLogin()){
                    startLogin();
                    return;
                }
                if(goodsDetail!=null){
                    collect(goodsDetail);
                }
            }
        });
        submmit_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!AppContext.getInstance().isLogin()){
                    startLogin();
                    return;
                }
                if(goodsDetail!=null){
                    // With at least one property, the dialog picks one and its id goes to the
                    // order screen. With none, an empty property id is passed instead.
                    if(goodsDetail.properties!=null&&goodsDetail.properties.size()>0){
                        IntegralGoodsPropertySelectDialog dialog=new IntegralGoodsPropertySelectDialog(context, goodsDetail, new IntegralGoodsPropertySelectDialog.OnSlectListener() {
                            @Override
                            public void onSlect(EXPIntegralGoodsProperty goodsProperty) {
                                MakeIntegralGoodsOrderActivity.toActivity(context,goodsDetail.id,goodsProperty.id,"1");
                            }
                        });
                        dialog.show();
                    }else {
                        MakeIntegralGoodsOrderActivity.toActivity(context,goodsDetail.id,"","1");
                    }
                }
            }
        });


        findViewById(R.id.kf_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!AppContext.getInstance().isLogin()){
                    startLogin();
                    return;
                }

                // The chat entry needs the loaded item, so taps before the first successful load
                // are ignored.
                if(goodsDetail==null){
                    return;
                }
                UdeskTools.entryChat(context,  goodsDetail);
            }
        });




    }

    /**
     * Null until initData succeeds; every click handler and the share flow check it before use.
     */
    EXPIntegralGoodsDetail goodsDetail;

    @Override
    public void initData() {
        String url = CUrl.getIntegralGoodsDetail;
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        // Only the first load shows the placeholder, so later calls refresh the data without
        // covering the page.
        if(isFirstLoad){
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map, url, new BaseParser<EXPIntegralGoodsDetail>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPIntegralGoodsDetail exampleDomain) {
                // Removes the loading placeholder before the views are filled.
                helper.restore();
                goodsDetail = exampleDomain;
                // Writes the normalized value back so the ternaries below, and the toggle in
                // collect, read a definite true or false.
                goodsDetail.favorited= CommonUtil.null2Boolean(goodsDetail.favorited);
                if(CommonUtil.null2Boolean(goodsDetail.favorited)){
                    image_collect.setImageResource(R.mipmap.icon_collect_red);
                }else {
                    image_collect.setImageResource(R.mipmap.icon_collect);
                }
                // The label offers the opposite action: "取消" while the item is a favorite, "收藏"
                // while it is not.
                tv_collect.setText(goodsDetail.favorited ? "取消" : "收藏");
                isFirstLoad=false;
                bannerView.setData(exampleDomain);
                headView.setData(exampleDomain);
                detailWebView.loadUrl(exampleDomain.detailUrl);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // A network error shows the retry view and passes the method name "initData".
                // Server and parse errors show the empty view instead.
                showRetry(msg, "initData");
            }

            @Override
            public void pareserSystemError(String msg) {
                showEmpty(msg, "initData");
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                showEmpty(msg, "initData");
            }
        });
    }


    /**
     * Posts the item id to the favorite endpoint and, on success, flips the local favorited flag
     * rather than reloading the detail. The same request is sent whether the item is being added
     * or removed. For example, false becomes true, the label turns to "取消" and the red icon shows.
     * Each callback closes the progress dialog opened before the request.
     */
    public void collect(EXPIntegralGoodsDetail detail) {
        String url = CUrl.saveFavoriteIntegralGoods;
        Map<String, String> map = new HashMap<>();
        map.put("id", detail.id + "");
        showProgressDialog("", false);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (goodsDetail != null) {
                    goodsDetail.favorited= !CommonUtil.null2Boolean(goodsDetail.favorited);
                }
                tv_collect.setText(goodsDetail.favorited ? "取消" : "收藏");
                image_collect.setImageResource(goodsDetail.favorited ? R.mipmap.icon_collect_red : R.mipmap.icon_collect);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {

                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    /**
     * Both header ids are routed here, but only the back button has an action; a head_share click
     * falls through with no effect.
     */
    @Event({R.id.head_goback, R.id.head_share})
    public void onClick(View v) {
        if (v.getId() == R.id.head_goback) {
            finish();
        }
    }

    /**
     * Only a completed share is reported to the server; cancel, error and start are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The detail endpoint URL is passed as the source that the token records.
            saveToShare(CUrl.getIntegralGoodsDetail);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Builds a token from fromUrl, "||" and the current time in milliseconds, for example
     * "u||1000", and encrypts it with AESOperator, using CUrl.AESKEY for both key arguments. If
     * encryption throws, the empty token is still posted. On success the server's message is shown
     * as a toast; failures are silently ignored.
     */
    public void saveToShare(String fromUrl) {
        String url = CUrl.share_app_end;
        String fromToken = "";
        try {
            fromToken = AESOperator.getInstance().encrypt(fromUrl + "||" + new Date().getTime(), CUrl.AESKEY, CUrl.AESKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("from", "" + fromToken);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                showToastMsg("" + coreDomain.getMessage());
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
            }

            @Override
            public void pareserNetWorkError(String s) {
            }

            @Override
            public void pareserSystemError(String s) {
            }
        });
    }
    @Override
    protected int getContentView() {
        return R.layout.integralgoods_detail_activity;
    }

    public void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to the banner after the superclass call. The null check
        // covers the case where injection has not filled the field.
        if (bannerView != null) {
            bannerView.onResume();
        }

    }

    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the dispatcher, which matches the request code and calls either the
        // granted or the denied method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        IntegralGoodsDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only once both storage permissions are held. The share dialog opens only after the
     * detail has loaded and receives shareListener for the result.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getSTORAGEPermission() {
        if (goodsDetail != null) {
            IntegralGoodsShareDialog shareDialog = new IntegralGoodsShareDialog(context, goodsDetail, shareListener);
            shareDialog.show();
        }
    }

    public void reqSTORAGEPermission() {
        // Calls getSTORAGEPermission at once if access is already granted; otherwise it triggers
        // the system request.
        IntegralGoodsDetailActivityPermissionsDispatcher.getSTORAGEPermissionWithPermissionCheck(this);
    }
    /**
     * A denial is ignored, so the share tap simply does nothing.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onSTORAGEDenied() {


    }
}
