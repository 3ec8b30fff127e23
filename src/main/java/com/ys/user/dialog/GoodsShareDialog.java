/*
 * Offers a bottom sheet for sharing one goods item as a WeChat mini-program card to a chat or to
 * Moments, or as a generated poster, and shows the item's share-reward rule. Each share option
 * shows a progress dialog and fetches share info for the goods id through
 * UserTools.getGoodsShareInfo. The card options build a UMMin from that info and the goods detail,
 * then share it with the Umeng ShareAction, reporting to the shareListener given at construction.
 * The poster option first loads user data, then share info, then opens MakeGoodsPosterDialog. On
 * any fetch error only the progress dialog closes, leaving this sheet open for another try.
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
import com.ys.user.entity.EXPGoodsDetail;
import com.ys.user.entity.EXPGoodsShareInfo;
import com.ys.user.entity.ExportUserCenter;
import com.ys.user.tools.UserTools;
import com.ys.util.CUrl;

import core.activity.BaseDialog;
import core.util.CommonUtil;

public class GoodsShareDialog extends BaseDialog {

    /**
     * Supplies the id, photo, name, tag and share-reward fields used throughout onCreate.
     */
    private final EXPGoodsDetail goodsDetail;
    /**
     * Passed through to every ShareAction so the caller hears the share result; this class never
     * calls it itself.
     */
    private final UMShareListener shareListener;
    /**
     * The annotated view fields are used in onCreate after super.onCreate, without any
     * findViewById lookup.
     */
    @ViewInject(R.id.wechat_lay)
    LinearLayout wechat_lay;
    @ViewInject(R.id.moments_lay)
    LinearLayout moments_lay;
    @ViewInject(io.dcloud.H54305372.R.id.poster_lay)
    LinearLayout poster_lay;
    @ViewInject(R.id.btn_cancle)
    View btn_cancle;
    /**
     * Kept as an Activity because ShareAction is built from one; the constructor takes the same
     * object as the dialog context.
     */
    private final Activity activity;
    @ViewInject(io.dcloud.H54305372.R.id.share_rule_lay)
    ViewGroup share_rule_lay;
    @ViewInject(io.dcloud.H54305372.R.id.share_rule_title)
    TextView share_rule_title;
    @ViewInject(io.dcloud.H54305372.R.id.share_rule_img)
    ImageView share_rule_img;
    @ViewInject(io.dcloud.H54305372.R.id.share_rule)
    TextView share_rule;

    public GoodsShareDialog(Activity context, EXPGoodsDetail goodsDetail, UMShareListener umShareListener) {
        super(context, 1.0d, -1.0d);
        this.shareListener = umShareListener;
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
        // Anchoring the window at the bottom with wrap-content height shows the dialog as a sheet
        // sized to its content.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);

        wechat_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until the callback runs; both success and error
                // close it.
                showProgressDialog("", false);
                UserTools.getGoodsShareInfo(goodsDetail.id, new UserTools.GetGoodsShareInfoListener() {

                    @Override
                    public void onSuccess(EXPGoodsShareInfo entity) {
                        closeProgressDialog();
                        // The goods main photo becomes the card thumbnail, with
                        // CompressStyle.SCALE set on it.
                        UMImage thumb = new UMImage(activity, goodsDetail.mainphoto);
                        thumb.compressStyle = UMImage.CompressStyle.SCALE;
                        // The mini-program path from the server is used both in the UMMin
                        // constructor and as the card's path.
                        String path = entity.wxmiapp_path;
                        UMMin umMin = new UMMin(path);
                        umMin.setThumb(thumb);
                        umMin.setTitle(goodsDetail.goods_name);
                        // An empty or null goods_tag is replaced by a single space, so the card
                        // never gets an empty description.
                        if (!TextUtils.isEmpty(goodsDetail.goods_tag)) {
                            umMin.setDescription(goodsDetail.goods_tag);
                        } else {
                            umMin.setDescription(" ");
                        }
                        umMin.setPath(path);
                        // The mini-program original id from CUrl is set as the card's user name,
                        // which identifies the mini-program the card opens.
                        umMin.setUserName(CUrl.miniapp_originalid);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(umMin)
                                .setCallback(shareListener).share();
                        // Dismisses right after starting the share; the result goes to
                        // shareListener, not to this sheet.
                        dismiss();
                    }

                    @Override
                    public void onError(String errorStr) {
                        closeProgressDialog();
                    }
                });
            }
        });
        moments_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("", false);
                UserTools.getGoodsShareInfo(goodsDetail.id, new UserTools.GetGoodsShareInfoListener() {

                    @Override
                    public void onSuccess(EXPGoodsShareInfo entity) {
                        UMImage thumb = new UMImage(getContext(), goodsDetail.mainphoto);
                        thumb.compressStyle = UMImage.CompressStyle.SCALE;
                        String path = entity.wxmiapp_path;
                        UMMin umMin = new UMMin(path);
                        umMin.setThumb(thumb);
                        umMin.setTitle(goodsDetail.goods_name);
                        if (!TextUtils.isEmpty(goodsDetail.goods_tag)) {
                            umMin.setDescription(goodsDetail.goods_tag);
                        } else {
                            umMin.setDescription(" ");
                        }
                        umMin.setPath(path);
                        umMin.setUserName(CUrl.miniapp_originalid);
                        // Same card as the chat option, sent to WEIXIN_CIRCLE instead; here the
                        // progress dialog closes after the share starts.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(umMin)
                                .setCallback(shareListener).share();
                        closeProgressDialog();
                        dismiss();
                    }

                    @Override
                    public void onError(String errorStr) {
                        closeProgressDialog();
                    }
                });


            }


        });

        poster_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("", false);
                // User data is fetched first so the poster can use it; data is final so the nested
                // share-info callback can read it.
                UserTools.getUserData(new UserTools.GetUserDataListener() {
                    @Override
                    public void onGetUserData(final ExportUserCenter data) {
                        UserTools.getGoodsShareInfo(goodsDetail.id, new UserTools.GetGoodsShareInfoListener() {


                            @Override
                            public void onSuccess(EXPGoodsShareInfo entity) {
                                // The poster dialog receives the goods, the user data and the
                                // mini-program QR code from the share info, and it is shown before
                                // this sheet dismisses.
                                MakeGoodsPosterDialog dialog = new MakeGoodsPosterDialog(GoodsShareDialog.this.getContext(), goodsDetail, data, entity.wxmiapp_qrcode);
                                dialog.show();
                                closeProgressDialog();
                                dismiss();
                            }

                            @Override
                            public void onError(String errorStr) {
                                closeProgressDialog();
                            }
                        });

                    }

                    // A user-data failure ends the chain before share info is requested.
                    @Override
                    public void onError(String Msg) {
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

        // The reward section and its image show only when dis_amount converts to a value above
        // zero; for example, "2.5" shows them and "0" hides them.
        if (CommonUtil.null2Decimal(goodsDetail.dis_amount).floatValue() > 0) {
            share_rule_lay.setVisibility(View.VISIBLE);
            share_rule_img.setVisibility(View.VISIBLE);
        } else {
            share_rule_lay.setVisibility(View.GONE);
            share_rule_img.setVisibility(View.GONE);
        }
        // The title joins the percent and amount strings, so "5%" and "3.00" give "5%(3.00)"; the
        // title and rule text are set even when the section is hidden.
        share_rule_title.setText(String.format("%s(%s)", goodsDetail.dis_percent_str, goodsDetail.dis_amount_str));
        share_rule.setText(goodsDetail.share_rule);
        share_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the rule text opens share_rule_url in WebUrlActivity, with an empty
                // first string argument.
                WebUrlActivity.toActivity(getContext(),"",new String[]{goodsDetail.share_rule_url},"true","false");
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
