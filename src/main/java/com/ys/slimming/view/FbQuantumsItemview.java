/*
 * Shows one removable time range as begin and end text fields inflated from fb_quantum_item_view.
 * Tapping the delete icon removes the row from its parent, so callers read values through the
 * getters while the row is attached.
 */
package com.ys.slimming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H54305372.R;

public class FbQuantumsItemview extends LinearLayout {


    TextView time_begin;
    TextView time_end;
    ImageView img_del;
    public FbQuantumsItemview(Context context) {
        this(context, null);
    }

    public FbQuantumsItemview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.fb_quantum_item_view, this);
        // Layout previews stop here, after inflating but before the lookups and click listener.
        if (isInEditMode()) {
            return;
        }
        time_begin = findViewById(R.id.time_begin);
        time_end = findViewById(R.id.time_end);
        img_del = findViewById(R.id.img_del);
        img_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView( FbQuantumsItemview.this);
            }
        });
    }

    public void setData(String time_begin_str,String time_end_str){
        time_begin.setText(time_begin_str);
        time_end.setText(time_end_str);
    }

    /**
     * Returns the currently shown text, as set by setData or the layout.
     */
    public String getTimeBeginStr(){
        return time_begin.getText().toString();
    }
    public String getTimeEndStr(){
        return time_end.getText().toString();
    }

}
