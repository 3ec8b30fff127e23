/*
 * Shows a centered dialog that builds a shareable poster for a points-goods item and saves it as
 * an image. The constructor puts one MakePosterAdapter entry per goods image and marks the first
 * as checked; tapping an entry loads that image into the large view. onCreate fills in the user's
 * avatar and name, the goods text, a price line built from the points and extra-price fields, and
 * the QR code from qrcodeUrl. The save button renders poster_lay to a bitmap in getShareImg,
 * passes it to CAppContext.saveFile and then dismisses the dialog.
 */
package com.ys.user.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.user.adapter.MakePosterAdapter;
import com.ys.user.entity.EXPIntegralGoodsDetail;
import com.ys.user.entity.ExportUserCenter;
import com.ys.user.entity.MakePosterEntity;

import core.activity.BaseDialog;
import core.util.CommonUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.io.IOException;

public class MakeIntegralGoodsPosterDialog extends BaseDialog {

    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    Handler mHandler = new Handler();
    @ViewInject(R.id.close_btn)
    View close_btn;
    @ViewInject(R.id.save_pic_btn)
    TextView save_pic_btn;
    @ViewInject(R.id.poster_lay)
    LinearLayout poster_lay;
    @ViewInject(R.id.good_imge)
    AutoLoadImageView good_imge;
    @ViewInject(R.id.user_avatar)
    AutoLoadCircleImageView user_avatar;
    @ViewInject(R.id.qrcode_ImageView)
    AutoLoadImageView qrcode_ImageView;
    @ViewInject(com.muzhi.camerasdk.R.id.listView)
    RecyclerView listView;
    @ViewInject(R.id.user_name)
    TextView user_name;
    @ViewInject(R.id.goods_name)
    TextView goods_name;
    @ViewInject(R.id.goods_tag)
    TextView goods_tag;
    @ViewInject(R.id.goods_price)
    TextView goods_price;

    MakePosterAdapter makePosterAdapter;

    private final EXPIntegralGoodsDetail goodsDetail;
    private final ExportUserCenter userCenter;
    private final String qrcodeUrl;

    public MakeIntegralGoodsPosterDialog(Context context, EXPIntegralGoodsDetail goodsDetail, ExportUserCenter userCenter, String qrcodeUrl) {
        super(context, 1.0, -1.0);
        this.goodsDetail = goodsDetail;
        this.userCenter = userCenter;
        this.qrcodeUrl = qrcodeUrl;

        // Choosing a thumbnail only reloads good_imge; this callback leaves the checked flags as
        // they are.
        makePosterAdapter = new MakePosterAdapter(context, new MakePosterAdapter.OnClickListener() {
            @Override
            public void onClick(MakePosterEntity posterEntity) {
                good_imge.load(posterEntity.image);
            }
        });

        // Images are added unchecked and the first is flagged afterwards, matching images.get(0),
        // which onCreate loads into good_imge. An empty list leaves nothing flagged.
        for (String photo : goodsDetail.images) {
            makePosterAdapter.addAll(new MakePosterEntity(photo, false));
        }

        if (makePosterAdapter.getmObjects().size() > 0) {
            makePosterAdapter.getmObjects().get(0).checked = true;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.make_integralposter_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        listView.setAdapter(makePosterAdapter);
        user_avatar.load(userCenter.photoUrl);
        user_name.setText(String.format("%s向您推荐", userCenter.trueName + ""));
        goods_name.setText(goodsDetail.goods_name + "");
        goods_tag.setText(goodsDetail.goods_tag + "");
        // Builds the price from up to three parts and includes only those with a positive value.
        // For example, goods_integral 100, invite_integral 50 and extra_price 9.9 give
        // "100消费积分+50推荐积分+￥9.9". If all three are zero, the label is empty.
        String strg = "";
        if (CommonUtil.null2Int(goodsDetail.goods_integral) > 0) {
            strg = goodsDetail.goods_integral + "消费积分";
        }
        // A "+" is added only when something is already in the string, so a lone extra price reads
        // "￥9.9" with no leading separator.
        if (CommonUtil.null2Int(goodsDetail.invite_integral) > 0) {
            strg = strg + (strg.length() > 0 ? "+" : "") + goodsDetail.invite_integral + "推荐积分";
        }

        if (CommonUtil.null2Decimal(goodsDetail.extra_price).floatValue() > 0) {
            strg = strg + (strg.length() > 0 ? "+" : "") + "￥" + goodsDetail.extra_price;
        }

        goods_price.setText(strg);
        good_imge.load(goodsDetail.images.get(0));
        // The QR view stays hidden until qrcodeUrl is loaded at the end of onCreate, after the
        // listeners are set.
        qrcode_ImageView.setVisibility(View.INVISIBLE);

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        save_pic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the QR view reports no image URL, saving is refused with a "not ready,
                // please wait" toast and nothing is captured.
                if (CommonUtil.isNullOrEmpty(qrcode_ImageView.getImageUrl())) {
                    showToastMsg("暂未准备好，请稍等");
                    return;
                }
                getShareImg();
            }
        });

        qrcode_ImageView.load(qrcodeUrl);
        qrcode_ImageView.setVisibility(View.VISIBLE);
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

    private void getShareImg() {
        showProgressDialog("", false);
        // Tries the view's drawing cache first. When getDrawingCache returns null, the fallback
        // below draws the view by hand.
        poster_lay.setDrawingCacheEnabled(true);
        poster_lay.buildDrawingCache();
        Bitmap bitmap = poster_lay.getDrawingCache();

        if (bitmap == null) {
            // The fallback uses a new ARGB_8888 bitmap at the view's current size, lays the view
            // out again at its measured size and draws it onto the bitmap. A zero width or height
            // would make createBitmap throw.
            bitmap = Bitmap.createBitmap(poster_lay.getWidth(), poster_lay.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // From HONEYCOMB on, getX and getY keep the view at its current position; older
            // versions lay it out at the origin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                poster_lay.layout((int) poster_lay.getX(), (int) poster_lay.getY(),
                        (int) poster_lay.getX() + poster_lay.getMeasuredWidth(), (int) poster_lay.getY() + poster_lay.getMeasuredHeight());
            } else {
                poster_lay.layout(0, 0, poster_lay.getMeasuredWidth(), poster_lay.getMeasuredHeight());
            }
            poster_lay.draw(canvas);
        }

        try {
            // If the save fails, the exception is printed and a "save failed" toast is shown, but
            // the cleanup and dismiss below still run.
            CAppContext.getInstance().saveFile(getContext(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            showToastMsg("保存失败");
        }

        // The cache is released on both the success and failure paths, before the progress dialog
        // closes.
        poster_lay.destroyDrawingCache();
        closeProgressDialog();
        dismiss();
    }

}
