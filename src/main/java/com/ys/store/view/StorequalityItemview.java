/*
 * Shows one qualification photo with a title and a delete button, and keeps the photo's image id
 * and title as plain fields so callers can read them back. setData loads the image and shows the
 * title. Tapping delete opens a confirm dialog. Confirming removes this item from its parent
 * container, so removal is the only record that the item is gone.
 */
package com.ys.store.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys.util.MessageDialog;

import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class StorequalityItemview extends LinearLayout {
    public StorequalityItemview(Context context) {
        this(context, null);
    }

    AutoLoadImageView photo_img;
    TextView title_tv;
    ImageView img_del;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The fields are read through getImageId and getTitle. setImageId and setTitle change only
     * these fields and not the shown text, while setData updates both.
     */
    private String imageId;
    private String title;


    public StorequalityItemview(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.storequality_item, this);
        if (!isInEditMode()) {
            photo_img = findViewById(R.id.photo_img);
            title_tv = findViewById(cn.udesk.R.id.title);
            img_del = findViewById(R.id.img_del);
            img_del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal waits for the user's confirmation. Cancelling dismisses the dialog
                    // and leaves the item in place.
                    MessageDialog.showConfirmAlert(getContext(), "确定", "取消", "是否确定删除？", "", new MessageDialog.MessageDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface di) {
                            ((ViewGroup) getParent()).removeView(StorequalityItemview.this);

                        }

                        @Override
                        public void onCancle(DialogInterface di) {
                            di.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Call this only after construction outside edit mode, since photo_img and title_tv are null
     * otherwise.
     */
    public void setData(String imageId, String src, String title) {
        this.imageId = imageId;
        this.title = title;
        photo_img.load(src);
        title_tv.setText(title);
    }

}
