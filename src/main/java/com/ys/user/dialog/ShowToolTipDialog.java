/*
 * Shows a tooltip image loaded from TooltipJson.photo_url with a close button, and turns a tap on
 * part of the image into navigation. A touch listener records where the finger went down and
 * accepts the press only inside a target region. On release it opens the sign-in screen when the
 * user is not logged in. Otherwise it opens either a shared web page or an app module, using the
 * tooltip's fields.
 */
package com.ys.user.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ys.base.CAppContext;
import com.ys.base.CBaseDialog;
import com.ys.table.EXPAppMenuShort;
import com.ys.user.activity.UserSignInOrUpActivity;
import com.ys.user.activity.WebShareActivity;
import com.ys.user.entity.TooltipJson;

import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class ShowToolTipDialog extends CBaseDialog {
    ImageView close_image;
    private AutoLoadImageView exam_image;
    WindowManager.LayoutParams p;
    /**
     * Supplies the image URL and all navigation targets, and is read on every accepted tap.
     */
    private final TooltipJson tooltipJson;
    public ShowToolTipDialog(Context context, double width, double heigth, TooltipJson tooltipJson) {
        super(context, width, heigth);
        this.tooltipJson=tooltipJson;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView() {
        close_image=findViewById(R.id.close_image);
        exam_image=findViewById(R.id.exam_image);
        exam_image.load(tooltipJson.photo_url);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        exam_image.setOnTouchListener(new View.OnTouchListener() {
            private int lastX ;
            Boolean imageClick=false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://手指第一次触碰屏幕
                        // Raw coordinates are screen-based, matching the getLocationOnScreen
                        // result below.
                        lastX = (int)event.getRawX();
                        lastY = (int)event.getRawY();
                        // 只有按在图片下半部分、水平居中一半宽度的区域内才算点击
                        // 获取图片在窗口的绝对位置
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // The target is the lower half of the image and the middle half of its
                        // width. For a 400x600 view at screen (100,200): left is 200, right is 400
                        // and bottom is 500. A touch at (300,550) counts and one at (300,450) does
                        // not.
                        int left= location[0] + v.getMeasuredWidth()/4;
                        int top= location[1] ;
                       int right=left+(v.getMeasuredWidth()/2);
                       int bottom = top + (v.getMeasuredHeight()/2);
                        if (lastY<bottom || lastX <left || lastX>right){
                            imageClick=false;
                            // A touch outside the target clears the flag, and returning true still
                            // consumes the gesture.
                            return true;
                        }

                        imageClick=true;
                        break;
                    case MotionEvent.ACTION_UP://手指离开屏幕
                        // Release acts only when the press landed in the target; where the finger
                        // is released is not checked.
                        if (imageClick){
                            if (CAppContext.getInstance().isLogin()) {
                                // With no model_name the tooltip is a web link, and an empty link
                                // or "#" means there is nothing to open.
                                if (CommonUtil.isNullOrEmpty(tooltipJson.model_name)) {
                                    if (CommonUtil.null2String(tooltipJson.link_url).equals("#")
                                            || CommonUtil.isNullOrEmpty(tooltipJson.link_url)) {
                                        return true;
                                    }
                                    WebShareActivity.toActivity(ShowToolTipDialog.this.getContext(),
                                            tooltipJson.title, new String[]{tooltipJson.link_url}, "true",
                                            tooltipJson.share_title, tooltipJson.share_content, tooltipJson.shareUrl, tooltipJson.photo_url);
                                } else {
                                    // A model_name routes to an in-app module chosen by menu type,
                                    // name and redirect.
                                    EXPAppMenuShort.opnenAppModel(ShowToolTipDialog.this.getContext(),
                                            tooltipJson.emAppMenuType, tooltipJson.model_name, tooltipJson.model_redirect);
                                }
                            }else {
                                startLogin();
                            }
                        }
                        // Reset after every release so the next gesture starts unarmed.
                        imageClick=false;
                        break;
                    default:
                        break;
                }
                // Every event is consumed, so the image gets no ordinary click handling.
                return true;
            }

            private int lastY ;
        });
    }
    void startLogin(){

        Intent it=new Intent(getContext(), UserSignInOrUpActivity.class);

        getContext().startActivity(it);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.checksign_dialog_layout;
    }
}
