/*
 * Shows a bottom sheet for sharing a points-goods item in one of three ways: as a mini-program
 * card to the WEIXIN platform, as the same card to WEIXIN_CIRCLE, or as a generated poster. Each
 * share button first shows a progress dialog and then asks UserTools for share info for
 * goodsDetail.id. On success the callback builds the card or opens MakeIntegralGoodsPosterDialog,
 * then dismisses this sheet. On any error it only closes the progress dialog, so the sheet stays
 * open for another try. The caller's UMShareListener is passed to both ShareAction calls and
 * receives the share results.
 */
package com.ys.user.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.ys.user.activity.WebUrlActivity;
import com.ys.user.entity.EXPGoodsShareInfo;
import com.ys.user.entity.EXPIntegralGoodsDetail;
import com.ys.user.entity.ExportUserCenter;
import com.ys.user.tools.UserTools;
import com.ys.util.CUrl;

import core.activity.BaseDialog;
import core.util.CommonUtil;

public class IntegralGoodsShareDialog extends BaseDialog {

    @ViewInject(io.dcloud.H54305372.R.id.poster_lay)
    LinearLayout poster_lay;
    @ViewInject(R.id.moments_lay)
    LinearLayout moments_lay;
    @ViewInject(R.id.wechat_lay)
    LinearLayout wechat_lay;
    @ViewInject(io.dcloud.H54305372.R.id.share_rule_lay)
    ViewGroup share_rule_lay;
    @ViewInject(io.dcloud.H54305372.R.id.share_rule_img)
    ImageView share_rule_img;
    @ViewInject(io.dcloud.H54305372.R.id.share_rule_title)
    TextView share_rule_title;
    @ViewInject(io.dcloud.H54305372.R.id.share_rule)
    TextView share_rule;
    @ViewInject(R.id.btn_cancle)
    View btn_cancle;

    /**
     * Handed unchanged to both ShareAction calls; this dialog does not react to share results
     * itself.
     */
    private final UMShareListener shareListener;
    private final EXPIntegralGoodsDetail goodsDetail;
    /**
     * Kept besides getContext() because ShareAction is built from the Activity given to the
     * constructor.
     */
    private final Activity activity;

    public IntegralGoodsShareDialog(Activity context, EXPIntegralGoodsDetail goodsDetail, UMShareListener shareListener) {
        super(context, 1.0, -1.0);
        this.shareListener = shareListener;
        this.goodsDetail = goodsDetail;
        this.activity = context;
    }


    @Override
    protected int getContentViewId() {
        return io.dcloud.H54305372.R.layout.goods_share_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the sheet to the bottom edge of the screen and lets its height follow the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        wechat_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("", false);
                // Share info is fetched again on every tap, not cached, so each click makes a new
                // request.
                UserTools.getIntegralGoodsShareInfo(goodsDetail.id, new UserTools.GetGoodsShareInfoListener() {
                    @Override
                    public void onSuccess(EXPGoodsShareInfo shareInfo) {
                        UMImage thumb = new UMImage(getContext(), goodsDetail.goodsimg);
                        thumb.compressStyle = UMImage.CompressStyle.SCALE;

                        String miniapp_path = shareInfo.wxmiapp_path;
                        UMMin umMin = new UMMin(miniapp_path);
                        umMin.setThumb(thumb);
                        umMin.setTitle(goodsDetail.goods_name);
                        // A null or empty goods_tag falls back to a single space, so the card's
                        // description is never empty or null.
                        if (!TextUtils.isEmpty(goodsDetail.goods_tag)) {
                            umMin.setDescription(goodsDetail.goods_tag);
                        } else {
                            umMin.setDescription(" ");
                        }
                        // The fetched wxmiapp_path is used both as the UMMin constructor argument
                        // and as the mini-program page path.
                        umMin.setPath(miniapp_path);
                        umMin.setUserName(CUrl.miniapp_originalid);
                        // share() only starts the share. The progress dialog and this sheet close
                        // right after the call returns, without waiting for shareListener to
                        // report a result.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(umMin)
                                .setCallback(shareListener).share();
                        closeProgressDialog();
                        dismiss();
                    }

                    @Override
                    public void onError(String msg) {
                        closeProgressDialog();
                    }
                });
            }
        });


        moments_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("", false);
                UserTools.getIntegralGoodsShareInfo(goodsDetail.id, new UserTools.GetGoodsShareInfoListener() {
                    @Override
                    public void onSuccess(EXPGoodsShareInfo shareInfo) {
                        // The card built here matches the WEIXIN one and only the platform
                        // differs. In this branch, though, the progress dialog closes before the
                        // card is built rather than after the share call.
                        closeProgressDialog();
                        UMImage thumb = new UMImage(getContext(), goodsDetail.goodsimg);
                        thumb.compressStyle = UMImage.CompressStyle.SCALE;

                        String miniapp_path = shareInfo.wxmiapp_path;
                        UMMin umMin = new UMMin(miniapp_path);
                        umMin.setThumb(thumb);
                        umMin.setTitle(goodsDetail.goods_name);
                        if (!TextUtils.isEmpty(goodsDetail.goods_tag)) {
                            umMin.setDescription(goodsDetail.goods_tag);
                        } else {
                            umMin.setDescription(" ");
                        }
                        umMin.setPath(miniapp_path);
                        umMin.setUserName(CUrl.miniapp_originalid);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(umMin)
                                .setCallback(shareListener).share();
                        dismiss();
                    }

                    @Override
                    public void onError(String msg) {
                        closeProgressDialog();
                    }
                });

            }
        });

        poster_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("", false);
                // The poster needs the user's avatar and name, so user data is loaded first. The
                // share-info request starts only inside onGetUserData, so both requests must
                // succeed before a poster opens.
                UserTools.getUserData(new UserTools.GetUserDataListener() {
                    @Override
                    public void onGetUserData(final ExportUserCenter userCenter) {
                        UserTools.getIntegralGoodsShareInfo(goodsDetail.id, new UserTools.GetGoodsShareInfoListener() {
                            @Override
                            public void onSuccess(EXPGoodsShareInfo shareInfo) {
                                // Only the mini-program QR code URL is taken from the share info.
                                // The poster dialog is shown before this sheet dismisses.
                                new MakeIntegralGoodsPosterDialog(getContext(), goodsDetail, userCenter, shareInfo.wxmiapp_qrcode).show();
                                closeProgressDialog();
                                dismiss();
                            }

                            @Override
                            public void onError(String msg) {
                                closeProgressDialog();
                            }
                        });


                    }

                    @Override
                    public void onError(String msg) {
                        closeProgressDialog();
                    }
                });
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The rule block and its image are shown only for a positive discount amount. For example,
        // a dis_amount of "5.00" shows them and "0" hides them.
        if (CommonUtil.null2Decimal(goodsDetail.dis_amount).floatValue() > 0) {
            share_rule_lay.setVisibility(View.VISIBLE);
            share_rule_img.setVisibility(View.VISIBLE);
        } else {
            share_rule_lay.setVisibility(View.GONE);
            share_rule_img.setVisibility(View.GONE);
        }

        // Formats the title as percent, then amount in parentheses; "10%" and "5.00" give
        // "10%(5.00)".
        share_rule_title.setText(String.format("%s(%s)", goodsDetail.dis_percent_str, goodsDetail.dis_amount_str));
        share_rule.setText(goodsDetail.share_rule);
        share_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens share_rule_url in WebUrlActivity as the only entry of the URL array.
                WebUrlActivity.toActivity(getContext(), "", new String[]{goodsDetail.share_rule_url}, "true", "false");
            }
        });
    }


    private void initView() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();

    }

}
