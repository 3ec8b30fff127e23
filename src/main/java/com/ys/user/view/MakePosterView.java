/*
 * Share poster that combines a recommending user's avatar and name, a product's name, tag, price
 * and first image, and a QR code image. It then renders itself to a bitmap and hands that bitmap
 * to the app context to save. Either setData overload fills the same views: one takes regular
 * goods, the other points goods. getShareImg draws the views as they stand when it is called, so
 * it belongs after setData.
 */
package com.ys.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.base.CAppContext;
import com.ys.user.entity.EXPGoodsDetail;
import com.ys.user.entity.EXPIntegralGoodsDetail;
import com.ys.user.entity.ExportUserCenter;

import core.windget.AutoLoadCircleImageView;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.io.IOException;
import java.util.ArrayList;

public class MakePosterView extends LinearLayout {
    @ViewInject(R.id.goods_name)
    TextView goods_name;
    @ViewInject(R.id.good_imge)
    AutoLoadImageView good_imge;
    @ViewInject(R.id.goods_tag)
    TextView goods_tag;
    @ViewInject(R.id.goods_price)
    TextView goods_price;
    @ViewInject(R.id.qrcode_ImageView)
    AutoLoadImageView qrcode_ImageView;
    @ViewInject(R.id.user_avatar)
    AutoLoadCircleImageView user_avatar;
    @ViewInject(R.id.user_name)
    TextView user_name;
    private ArrayList<String> allPhotos = new ArrayList<>();

    public MakePosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.make_poster_view, this);
        x.view().inject(this);
        if (isInEditMode()) {
        }
    }

    EXPGoodsDetail data;
    public void setData(ExportUserCenter userData,EXPGoodsDetail data,String qrcodeUrl) {
        user_avatar.load(userData.photoUrl);
        // The user's name is formatted into a fixed recommendation phrase, and a null name appears
        // as the text "null".
        user_name.setText(String.format("%s向您推荐", userData.trueName+""));
        goods_name.setText(""+data.goods_name);
        goods_tag.setText(""+data.goods_tag);
        goods_price.setText(""+data.goods_price);
        // Only the first product image is used, so images must hold at least one entry or get(0)
        // throws.
        good_imge.load(data.images.get(0));
        qrcode_ImageView.load(qrcodeUrl);
    }

    /**
     * Same steps as the regular-goods overload, reading the points-goods fields instead.
     */
    public void setData(ExportUserCenter userData,EXPIntegralGoodsDetail data,String qrcodeUrl) {
        user_avatar.load(userData.photoUrl);
        user_name.setText(String.format("%s向您推荐", userData.trueName+""));
        goods_name.setText(""+data.goods_name);
        goods_tag.setText(""+data.goods_tag);
        goods_price.setText(""+data.goods_price);
        good_imge.load(data.images.get(0));
        qrcode_ImageView.load(qrcodeUrl);
    }

    /**生成图片并保存到本地*/
    public void getShareImg(){
       // The screen size is read here only to build the layout params that are applied after the
       // manual layout below.
       int width = getContext().getResources().getDisplayMetrics().widthPixels;
       int height = getContext().getResources().getDisplayMetrics().heightPixels;
        // Measuring with UNSPECIFIED specs lets the view take its natural content size. Laying it
        // out at the origin then gives it real bounds even when it is not attached to a window,
        // which the drawing cache needs.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        this.measure(widthMeasureSpec, heightMeasureSpec);
        this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        // The drawing cache holds a bitmap of the view as it is currently laid out;
        // destroyDrawingCache releases it at the end, after saving.
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache();
        Bitmap bitmap = this.getDrawingCache();
        // If no cache bitmap was built, the view is drawn by hand onto a new ARGB_8888 bitmap of
        // its current size, which must be above zero in both directions. On API 11 and later, the
        // view is first re-measured to exactly that size and laid out at its current position.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(getWidth(),
                    getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                int widthMS = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
                int heightMS = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
                measure(widthMS, heightMS);
                layout((int) getX(), (int) getY(),
                        (int) getX() + getMeasuredWidth(),
                        (int) getY() + getMeasuredHeight());
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        0, MeasureSpec.UNSPECIFIED);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        0, MeasureSpec.UNSPECIFIED);
                measure(widthMeasureSpec, heightMeasureSpec);
                layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            }
            draw(canvas);
        }
        // A failed save is only printed, and the cache is still destroyed afterwards.
        try {
            //保存图片
            CAppContext.getInstance().saveFile(getContext(), bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }
        this.destroyDrawingCache();
    }
}
