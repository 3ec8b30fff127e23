/*
 * Shows one product's details in three swipeable tabs and handles favoriting, buying now, adding
 * to the cart, opening the cart, contacting support and sharing. setView reads the "id" extra and
 * wires the buttons. initData posts that id, and its success handler stores goodsDetail, builds
 * the tab pages and sets the favorite button. Until goodsDetail is loaded, each button that needs
 * it returns without acting. The cart badge is reloaded on every onResume and after each
 * successful add. Sharing runs reqSTORAGEPermission, then the permission dispatcher, then
 * getSTORAGEPermission, whose share dialog reports success to saveToShare.
 */
package com.ys.user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.melbelor.OnLoadingAndRetryListener;
import com.muzhi.camerasdk.view.PagerSlidingTabStrip;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ys.base.CBaseActivity;
import com.ys.tools.UdeskTools;
import com.ys.user.adapter.ItemTitlePagerAdapter;
import com.ys.user.dialog.GoodsPropertySelectDialog;
import com.ys.user.dialog.GoodsShareDialog;
import com.ys.user.entity.EXPGoodsCart;
import com.ys.user.entity.EXPGoodsDetail;
import com.ys.user.entity.EXPGoodsProperty;
import com.ys.user.fragment.GoodsCommentFragment;
import com.ys.user.fragment.GoodsDetailWebFragment;
import com.ys.user.fragment.GoodsInfoFragment;
import com.ys.util.AESOperator;
import com.ys.util.CUrl;
import com.ys.widget.NoScrollViewPager;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 产品详情 主界面
 */
@RuntimePermissions
public class GoodsDetailNewActivity extends CBaseActivity {
    /**
     * Product id taken from the launching Intent; initData sends it as the "id" request parameter.
     */
    private String id;
    @ViewInject(R.id.image_collect)
    ImageView image_collect;
    @ViewInject(R.id.tv_collect)
    TextView tv_collect;
    @ViewInject(R.id.collect_lay)
    View collect_lay;
    @ViewInject(R.id.submmit_lay)
    View submmit_lay;
    @ViewInject(R.id.add_goodcart_lay)
    View add_goodcart_lay;
    public PagerSlidingTabStrip psts_tabs;
    public NoScrollViewPager vp_content;
    public TextView tv_title;
    /**
     * The tab pages in display order; index 2 is the comments page that showCommentPage jumps to.
     * Pages are appended in initData's success handler.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private GoodsDetailWebFragment goodsDetailFragment;
    private GoodsCommentFragment goodsCommentFragment;
    private GoodsInfoFragment goodsInfoFragment;
    /**
     * Null until initData's request succeeds. After the login check, the click handlers return
     * early while it is null.
     */
    private EXPGoodsDetail goodsDetail;//商品详情
    /**
     * Property last confirmed in the selection dialog; each dialog callback overwrites it.
     */
    EXPGoodsProperty selectProperty;
    /**
     * Stays true until the first successful load; the loading view is shown only while it is true,
     * so a later call to initData leaves the current content visible.
     */
    Boolean isFirstLoad = true;
    //购物车按钮
    @ViewInject(R.id.goodscar_lay)
    View goodscar_lay;
    @ViewInject(R.id.goodscar_notification)
    BGABadgeLinearLayout goodscar_notification;
    @ViewInject(R.id.ll_back)
    View ll_back;

    /**
     * Callers must supply the id here, because setView reads it back through
     * getIntent().getExtras() and relies on those extras being present.
     */
    public static void toActivity(Context context, String id) {
        Intent intent = new Intent(context, GoodsDetailNewActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.goodsdetail_new_activity;
    }

    @Override
    protected void setView() {
        id = getIntent().getExtras().getString("id");
        psts_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Installs the loading and retry helper over the pager with a custom loading layout;
        // initData switches it with helper.showLoading and helper.restore.
        initLoadViewHelper(vp_content, new OnLoadingAndRetryListener() {
                    @Override
                    public View generateLoadingLayout() {
                        return LayoutInflater.from(context).inflate(R.layout.goods_detail_load_ing, null);
                    }
                }

        );
        vp_content.setNoScroll(false);
        // Favorite button: sends the user to login first, then toggles the favorite through
        // collect once details are loaded.
        collect_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                if (goodsDetail != null) {
                    collect(goodsDetail);
                }
            }
        });
        submmit_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                if (goodsDetail == null) {
                    return;
                }
                // Products with properties open the selection dialog, which offers both buy and
                // add to cart; products without properties go straight to the order screen.
                if (goodsDetail.properties != null && goodsDetail.properties.size() > 0) {
                    GoodsPropertySelectDialog spd = new GoodsPropertySelectDialog(context, goodsDetail, new GoodsPropertySelectDialog.OnSlectListener() {
                        @Override
                        public void onSubmmit(EXPGoodsProperty selectProperty, String count) {
                            GoodsDetailNewActivity.this.selectProperty = selectProperty;

                            // Clears every property's flag before marking the chosen one, so
                            // exactly one property has checked set to true, as with the default
                            // that initData sets on the first property.
                            for (EXPGoodsProperty property : goodsDetail.properties) {
                                property.checked = false;
                            }
                            selectProperty.checked = true;

                            MakeGoodsOrderActivity.toActivity(context, goodsDetail.id, selectProperty.id, "" + count);
                        }

                        @Override
                        public void onAddGoodcart(EXPGoodsProperty selectProperty, String count) {
                            GoodsDetailNewActivity.this.selectProperty = selectProperty;
                            for (EXPGoodsProperty property : goodsDetail.properties) {
                                property.checked = false;
                            }
                            selectProperty.checked = true;

                            saveToGoodsCart(selectProperty.id, count);

                        }
                    });
                    spd.show();
                } else {
                    // No properties to choose from, so the order uses an empty property id and a
                    // quantity of 1.
                    MakeGoodsOrderActivity.toActivity(context, goodsDetail.id, "", "1");

                }
            }
        });

        //添加购物车
        add_goodcart_lay.setOnClickListener(new View.OnClickListener() {
            // Add-to-cart button: uses the same login check, null check and dialog callbacks as
            // the buy button; only the path without properties differs.
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                if (goodsDetail == null) {
                    return;
                }
                //选择属性
                if (goodsDetail.properties != null && goodsDetail.properties.size() > 0) {
                    GoodsPropertySelectDialog spd = new GoodsPropertySelectDialog(context, goodsDetail, new GoodsPropertySelectDialog.OnSlectListener() {
                        @Override
                        public void onSubmmit(EXPGoodsProperty selectProperty, String count) {
                            GoodsDetailNewActivity.this.selectProperty = selectProperty;

                            for (EXPGoodsProperty property : goodsDetail.properties) {
                                property.checked = false;
                            }
                            selectProperty.checked = true;

                            MakeGoodsOrderActivity.toActivity(context, goodsDetail.id, selectProperty.id, "" + count);
                        }

                        @Override
                        public void onAddGoodcart(EXPGoodsProperty selectProperty, String count) {
                            GoodsDetailNewActivity.this.selectProperty = selectProperty;

                            for (EXPGoodsProperty property : goodsDetail.properties) {
                                property.checked = false;
                            }
                            selectProperty.checked = true;

                            saveToGoodsCart(selectProperty.id, count);

                        }
                    });
                    spd.show();
                } else {
                    // Without properties, adds one unit with an empty property id.
                    saveToGoodsCart("", "1");
                }

            }
        });

        //进入购物车
        goodscar_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the cart needs no login check here, unlike the other buttons.
                GoodsCartActivity.toActivity(context);

            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //联系客服
        findViewById(R.id.kf_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                if (goodsDetail == null) {
                    return;
                }

                // Opens a support chat and passes along the loaded product.
                UdeskTools.entryChat(context, goodsDetail);
            }
        });
    }

    /**
     * Jumps with animation to page 2, the third tab (评价, comments), in the order built by
     * initData.
     */
    public void showCommentPage() {
        vp_content.setNoScroll(false);
        vp_content.setCurrentItem(2, true);
    }

    @Override
    public void initData() {
        // Posts the product id. Network errors show the retry view and system or business errors
        // show the empty view; each passes "initData" as the method name.
        String url = CUrl.getGoodsDetail;
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, url, new BaseParser<EXPGoodsDetail>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPGoodsDetail expGoodsDetail) {
                // Hides the loading view before the pages are attached to the pager.
                helper.restore();
                goodsDetail = expGoodsDetail;

                // All three fragments are built from the same goodsDetail object. The order of
                // these adds must match the titles array 商品, 详情, 评价 passed to the adapter.
                fragmentList.add(goodsInfoFragment = GoodsInfoFragment.getInstance(goodsDetail));
                fragmentList.add(goodsDetailFragment = GoodsDetailWebFragment.getInstance(goodsDetail));
                fragmentList.add(goodsCommentFragment = GoodsCommentFragment.getInstance(goodsDetail));
                vp_content.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), fragmentList, new String[]{"商品", "详情", "评价"}));
                // With three pages, a limit of 3 keeps every page alive once it is created, so
                // switching tabs does not rebuild them.
                vp_content.setOffscreenPageLimit(3);
                psts_tabs.setViewPager(vp_content);
                // favorited is normalized with CommonUtil.null2Boolean, so the button state set
                // here and the toggle in collect start from the same value.
                goodsDetail.favorited = CommonUtil.null2Boolean(expGoodsDetail.favorited);
                if (CommonUtil.null2Boolean(expGoodsDetail.favorited)) {
                    image_collect.setImageResource(R.drawable.icon_goods_collect_fill);
                    tv_collect.setText("取消");
                } else {
                    tv_collect.setText("收藏");
                    image_collect.setImageResource(R.drawable.icon_goods_collect);
                }
                isFirstLoad = false;
                //默认选中第一条记录
                if (goodsDetail.properties != null && goodsDetail.properties.size() > 0) {
                    goodsDetail.properties.get(0).checked = true;
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
                showRetry(msg, "initData");
            }

            @Override
            public void pareserSystemError(String msg) {
                showEmpty(msg, "initData");
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                showEmpty(msg, "initData");
            }
        });
    }

    /**
     * 收藏
     *
     * @param f
     */
    public void collect(EXPGoodsDetail f) {
        // Sends only the product id, so favoriting and unfavoriting use the same request. On
        // success the local flag flips; for example, false becomes true and the label changes from
        // 收藏 to 取消 with the filled icon.
        String url = CUrl.saveFavoriteGoods;
        Map<String, String> params = new HashMap<>();
        params.put("id", f.id + "");
        // Each of the four callbacks closes this progress dialog.
        showProgressDialog("", false);
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String content) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                if (goodsDetail != null) {
                    // Flips the local copy instead of reloading the details; the button therefore
                    // shows the state the client expects after this request.
                    goodsDetail.favorited = !CommonUtil.null2Boolean(goodsDetail.favorited);
                }
                tv_collect.setText(goodsDetail.favorited ? "取消" : "收藏");
                image_collect.setImageResource(goodsDetail.favorited ? R.drawable.icon_goods_collect_fill : R.drawable.icon_goods_collect);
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
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    /**
     * 购物车  赋值数量
     */
    public void refreshGoodsCart() {
        // Fetches only the first page of the cart list, because just total_count is used. A count
        // above zero shows it as a badge; for example, 3 shows "3". Zero or a business error hides
        // the badge, while network and system errors leave it unchanged.
        String url = CUrl.getMyGoodsCartList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "1");
        HttpUtil.post(params, url, new BaseParser<EXPGoodsCart>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPGoodsCart cart) {
                if (cart.total_count > 0) {
                    goodscar_notification.showTextBadge("" + cart.total_count);
                } else {
                    goodscar_notification.hiddenBadge();
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
            }

            @Override
            public void pareserSystemError(String msg) {
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                goodscar_notification.hiddenBadge();
            }
        });
    }

    /**
     * 加入购物车
     *
     * @param id
     * @param count
     */
    public void saveToGoodsCart(String id, String count) {
        // The id parameter is the property id; the product id comes from goodsDetail, so this must
        // run after initData has loaded it. A successful add reloads the badge count.
        String url = CUrl.saveToGoodsCart;
        Map<String, String> params = new HashMap<>();
        params.put("goodId", goodsDetail.id + "");
        params.put("propertyId", id + "");
        params.put("count", count + "");
        showProgressDialog("", false);
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String content) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                refreshGoodsCart();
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
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the badge each time the screen returns to the foreground, for example after the
        // user edits the cart on the cart screen.
        refreshGoodsCart();
    }

    /**
     * 横竖屏 默认竖
     */
    private int screenModel = 0;

    /**
     * Records orientation in screenModel: 0 for portrait, 1 for landscape. Any other orientation
     * value leaves it unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenModel = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenModel = 1;
        }
    }

    /**
     * In landscape, back clears fullscreen and requests portrait instead of leaving; once
     * onConfigurationChanged records portrait, back closes the screen normally.
     */
    @Override
    public void onBackPressed() {
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by the dispatcher when the storage request is refused; it takes no action.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onSTORAGEDenied() {
    }

    /**
     * Forwards the result to the dispatcher, which acts only on its own request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        GoodsDetailNewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs once both storage permissions are held and shows the share dialog for the loaded
     * product. Only a successful share result is recorded, through saveToShare; start, error and
     * cancel are ignored.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getSTORAGEPermission() {
        GoodsShareDialog editorDialog = new GoodsShareDialog(this.context, goodsDetail, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                saveToShare(CUrl.getGoodsDetail);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
        editorDialog.show();
    }

    /**
     * 记录分享记录
     *
     * @param anchorId
     */
    public void saveToShare(String anchorId) {
        // Encrypts "anchorId||currentMillis" with CUrl.AESKEY passed as both key arguments, then
        // posts the result as "from". For example, anchor "x" at millisecond 1000 gives the
        // plaintext "x||1000". If encryption throws, code stays empty and the request is still
        // sent.
        String url = CUrl.share_app_end;
        String code = "";
        try {
            code = AESOperator.getInstance().encrypt(anchorId + "||" + new Date().getTime(), CUrl.AESKEY, CUrl.AESKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("from", code + "");
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String content) {
                // Only a successful post shows a message; the failure callbacks do nothing.
                showToastMsg(domain.getMessage() + "");
            }

            @Override
            public void pareserNetWorkError(String msg) {
            }

            @Override
            public void pareserSystemError(String msg) {
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
            }
        });
    }

    /**
     * Starting point of the share flow: the dispatcher either calls getSTORAGEPermission at once
     * or requests the permissions first.
     */
    public void reqSTORAGEPermission() {
        GoodsDetailNewActivityPermissionsDispatcher.getSTORAGEPermissionWithPermissionCheck(this);
    }
}
