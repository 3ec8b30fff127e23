/*
 * Loads one goods item by the id in the launching intent and fills the banner, header and web
 * detail from the reply. The header's share action works once the item has an image. It hands the
 * item to ShareUtils, and after a successful share it reports the share through saveToShare with
 * an AES-encrypted type and timestamp. A scroll listener shows the header only at the top and
 * shows the back-to-top button only once the web detail is reached. The banner view follows this
 * activity's resume, pause and destroy steps.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melbelor.OnLoadingAndRetryListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ys.base.CBaseActivity;
import com.ys.user.entity.EXPIntroduceGoodsDetail;
import com.ys.user.view.GoodsDetailWebView;
import com.ys.user.view.IntroduceGoodsBannerView;
import com.ys.user.view.IntroduceGoodsHeadView;
import com.ys.util.AESOperator;
import com.ys.util.CUrl;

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

import syderix.ShareUtils;

public class IntroduceGoodsDetailActivity extends CBaseActivity {

    private String id;
    public static void toActivity(Context mContext,String id){
        Intent intent = new Intent(mContext,IntroduceGoodsDetailActivity.class);
        intent.putExtra("id",id);
        mContext.startActivity(intent);
    }

    @ViewInject(R.id.head_lay)
    View head_lay;
    @ViewInject(R.id.bannerView)
    IntroduceGoodsBannerView bannerView;
    @ViewInject(R.id.headView)
    IntroduceGoodsHeadView headView;
    @ViewInject(R.id.detailWebView)
    GoodsDetailWebView detailWebView;
    @ViewInject(R.id.myScrollView)
    BorderScrollView myScrollView;
    @ViewInject(R.id.img_totop)
    View img_totop;

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, head_lay);
    }

    @Override
    protected int getContentView() {
        return R.layout.introducegoods_detail_activity;
    }

    @Override
    protected void setView() {
        // Requires the id extra, which toActivity always puts.
        id=getIntent().getExtras().getString("id");
        setHeadText("");

        head_operate.setVisibility(View.VISIBLE);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the detail loads, or when it has no image, tapping share does nothing.
                if(goodsDetail!=null&&!CommonUtil.isNullOrEmpty(goodsDetail.goodsimg)){
                    ShareUtils.shareOther(context,
                            goodsDetail.goods_name + "",
                            goodsDetail.goods_tag,
                            goodsDetail.shareUrl ,
                            goodsDetail.goodsimg,
                            new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    // Only a finished share is reported; start, error and cancel
                                    // are ignored.
                                    saveToShare(CUrl.getIntegralGoodsDetail);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            });
                }
            }
        });

        img_totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myScrollView.smoothScrollTo(0, 0);
            }
        });
        img_totop.setVisibility(View.GONE);

        initLoadViewHelper(myScrollView, new OnLoadingAndRetryListener() {
            @Override
            public View generateLoadingLayout() {
                // Supplies the layout shown while the detail is loading.
                return LayoutInflater.from(context).inflate(R.layout.learning_news_detail_load_ing,null);
            }
        });

        myScrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
            @Override
            public void onTop() {
                // The header is visible only at the top: any scroll hides it, and only onTop shows
                // it again.
                head_lay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBottom() {

            }

            @Override
            public void onScroll(int top) {
                head_lay.setVisibility(View.INVISIBLE);
                // Compares the scroll offset with the web view's top: with the web view at 1200,
                // an offset of 1300 shows the button and 800 hides it.
                if(top>detailWebView.getTop()){
                    img_totop.setVisibility(View.VISIBLE);
                }else{
                    img_totop.setVisibility(View.GONE);
                }
            }
        });
    }

    EXPIntroduceGoodsDetail goodsDetail;

    /**
     * Cleared only by a successful reply, so a retry after an error shows the loading view again.
     */
    Boolean isFirstLoad=true;
    @Override
    public void initData() {
        String url = CUrl.getIntroduceGoodsDetail;
        Map<String, String> map = new HashMap<String, String>();
        map.put("id",id+"");

        if(isFirstLoad){
            //显示正在加载动画
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(map, url, new BaseParser<EXPIntroduceGoodsDetail>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPIntroduceGoodsDetail obj) {
                helper.restore();
                // Kept for the share action, which checks it before use.
                goodsDetail=obj;
                isFirstLoad=false;

                bannerView.setData(goodsDetail);
                headView.setData(goodsDetail);
                detailWebView.loadUrl(obj.detailUrl);
            }

            @Override
            public void pareserNetWorkError(String message) {
                showRetry(message,"initData");
            }

            @Override
            public void pareserSystemError(String message) {
                showRetry(message,"initData");
            }

            @Override
            public void pareserError(CoreDomain baseEntity, String message) {
                // Server error codes show the empty view, while network and system errors show
                // retry; both name initData.
                showEmpty(message,"initData");
            }

        });
    }

    public void saveToShare(String type){
        String url = CUrl.share_app_end;
        String from="";
        try {
            // The plain text is the type, two bars and the current millis, so type T at 12345
            // gives T||12345; CUrl.AESKEY is passed for both key arguments.
            from = AESOperator.getInstance().encrypt(type+"||"+new Date().getTime(), CUrl.AESKEY, CUrl.AESKEY);
        } catch (Exception e) {
            // If encryption fails, the trace is printed and the request still goes out with from
            // at its initial value.
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("from",from+"");

        HttpUtil.post( map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String obj) {
                // A successful report shows the server's message as a toast; failures are silent.
                showToastMsg(coreDomain.getMessage() + "");
            }

            @Override
            public void pareserError(CoreDomain baseEntity, String message) {
            }

            @Override
            public void pareserNetWorkError(String message) {
            }

            @Override
            public void pareserSystemError(String message) {
            }
        });
    }

    @Event(value = {R.id.head_goback,R.id.head_goback_cover})
    public void onClick(View view) {
        // Both the normal and the cover back buttons close the screen.
        switch (view.getId()) {
            case R.id.head_goback:
            case R.id.head_goback_cover:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle step is passed on to the banner after the superclass call.
        if(bannerView!=null){
            bannerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(bannerView!=null){
            bannerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(bannerView!=null){
            bannerView.onDestroy();
        }
    }
}
