/*
 * Pops up a dialog showing an image loaded from the TooltipJson photo URL, with a close button
 * that dismisses it. A touch listener on the image counts only presses inside a target region as
 * clicks. When such a press is lifted, the listener opens WebUrlActivity on the tooltip's link
 * URL. The width and height values given to the constructor go straight to CBaseDialog.
 */
package com.ys.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ys.base.CBaseDialog;
import com.ys.user.activity.WebUrlActivity;
import com.ys.user.entity.TooltipJson;

import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class CheckSignDialog extends CBaseDialog {
    ImageView close_image;
    private AutoLoadImageView exam_image;
    WindowManager.LayoutParams layoutParams;
    private final TooltipJson tooltipJson;

    /**
     * tooltipJson must be non-null, because initView reads its photo_url and the touch listener
     * reads its link_url.
     */
    public CheckSignDialog(Context context, double widthPersent, double heightPersent, TooltipJson tooltipJson) {
        super(context, widthPersent, heightPersent);
        this.tooltipJson = tooltipJson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }


    private void initView(){
        close_image = (ImageView)findViewById(R.id.close_image);
        exam_image = (AutoLoadImageView)findViewById(R.id.exam_image);
        exam_image.load(tooltipJson.photo_url);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        exam_image.setOnTouchListener(new View.OnTouchListener() {


            // Set on each press and read on release, so it carries the click decision across the
            // events of one gesture.
            Boolean imageClick = false;
            private int lastX;
            private int lastY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // only a press in the lower half, within the middle horizontal half, counts as a click
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // Example: a view at screen position (100, 200) measuring 400 by 600 gives
                        // left 200, right 400 and bottom 500, so a press at (300, 550) counts and
                        // a press at (300, 450) does not.
                        int leftPoint =  location[0] + v.getMeasuredWidth()/4;
                        int topPoint = location[1];
                        int rightPoint = leftPoint + v.getMeasuredWidth()/2;
                        int bottomPoint = topPoint + v.getMeasuredHeight()/2;
                        if(lastY >= bottomPoint && lastX >= leftPoint && lastX <= rightPoint) {
                            imageClick = true;
                        }else{
                            imageClick = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only the press position decides; where the finger lifts is not checked,
                        // and the flag is cleared afterwards so the next gesture starts unset.
                        if(imageClick)
                            WebUrlActivity.toActivity(getContext(), "", new String[]{tooltipJson.link_url}, "true", "false");
                        imageClick = false;
                        break;

                }

                // Returning true consumes every event, which is what keeps ACTION_UP arriving
                // after ACTION_DOWN.
                return true;
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.checksign_dialog_layout;
    }
}
