/*
 * Bottom-anchored dialog that collects a text description and one uploaded image, then hands the
 * image's id, its URL and the text to an OnSelectSuccess callback. The add button launches a photo
 * picker through the host activity. The picker result therefore arrives at that activity, which
 * has to pass it on to onActivityResult here. That method adds a DelImageview for each returned
 * path and starts its upload to CUrl.addPhoto. image_contain is the shared state: updateStatus
 * hides the add button while it holds a view, and submit reads its first child.
 */
package com.ys.store.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.udesk.R;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.ys.entity.UpLoadImageBean;
import com.ys.util.CUrl;
import com.ys.view.DelImageview;

import core.activity.BaseDialog;
import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ApplyQualitiyDialog extends BaseDialog {
    /**
     * Receives the result on submit. When it is null, submit passes validation but does nothing,
     * and the dialog stays open.
     */
    private OnSelectSuccess listener;
    public static final int SELECT_ElecLiveAnswer_IMAGE = 0x06;
    EditText title;
    ViewGroup image_contain;
    ImageView addpic, close_img;
    Button submmit;
    Activity activity;
    /**
     * Holds the picker options. It is replaced by the instance the picker returns, so the next
     * launch sends that returned object.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

    public ApplyQualitiyDialog(Activity context, OnSelectSuccess listener) {
        super(context, 0.95, 0.8);
        this.listener = listener;
        this.activity = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom edge and lets its height follow the content.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
        title = (EditText) findViewById(R.id.title);
        addpic = (ImageView) findViewById(io.dcloud.H54305372.R.id.addpic);
        image_contain = (ViewGroup) findViewById(io.dcloud.H54305372.R.id.image_contain);
        close_img = (ImageView) findViewById(io.dcloud.H54305372.R.id.close_img);
        submmit = (Button) findViewById(io.dcloud.H54305372.R.id.submmit);
        image_contain.removeAllViews();
        addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a single image. The request code lets onActivityResult recognise this
                // pick.
                mCameraSdkParameterInfo.setMax_image(1);
                Intent intent = new Intent();
                intent.setClassName(getContext(), "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                intent.putExtras(bundle);
                // Started on the activity rather than the dialog, so the activity's
                // onActivityResult is what receives the result.
                activity.startActivityForResult(intent, SELECT_ElecLiveAnswer_IMAGE);
            }
        });
        image_contain.removeAllViews();

        initView();
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order: description first, then presence of an image, then
                // whether the image got an id.
                if (CommonUtil.isNullOrEmpty(title.getText().toString())) {
                    showToastMsg("请填写");
                    return;
                }
                if (image_contain.getChildCount() <= 0) {
                    showToastMsg("请填写完整");
                    return;
                }
                DelImageview image = (DelImageview) image_contain.getChildAt(0);
                UpLoadImageBean bean = image.getBean();
                // An empty id means the upload produced none. The image is dropped and the add
                // button is shown again so the user can pick anew.
                if (CommonUtil.isNullOrEmpty(bean.getId())) {
                    showToastMsg("资质未上传成功");
                    image_contain.removeAllViews();
                    updateStatus();
                    return;
                }
                if (listener != null) {
                    listener.succress(bean.getId(), bean.getImageUrl(),title.getText().toString());
                    dismiss();
                }

            }
        });
        // Runs once at creation. The container was just emptied, so the add button starts visible.
        updateStatus();
    }

    /**
     * Keeps the add button visible only while image_contain is empty, e.g. 0 children gives
     * VISIBLE and 1 child gives GONE.
     */
    void updateStatus() {
        if (image_contain.getChildCount() > 0) {
            addpic.setVisibility(View.GONE);
        } else {
            addpic.setVisibility(View.VISIBLE);
        }
    }


    private void initView() {
    }

    public interface OnSelectSuccess {
        void succress(String photoId, String path,String desc);
    }

    @Override
    protected int getContentViewId() {
        return io.dcloud.H54305372.R.layout.applyqualitiy_dialog_layout;
    }

    @Override
    public void show() {
        super.show();

        // 延时切换软键盘
        final Timer timer = new Timer();
        // Toggles the soft keyboard 300 ms after showing, on the timer's own thread. The timer
        // cancels itself after its single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 300);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled picks, missing data and results for other request codes.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == SELECT_ElecLiveAnswer_IMAGE) {
            Bundle bundle = data.getExtras();
            mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
            ArrayList<String> image_list = mCameraSdkParameterInfo.getImage_list();
            if (image_list != null) {
                for (int i = 0; i < image_list.size(); i++) {
                    UpLoadImageBean bean = new UpLoadImageBean();
                    // Each picked path becomes a bean with upload type "3", wrapped in a
                    // DelImageview that starts uploading as soon as it is added. Submit reads the
                    // bean's id later.
                    bean.setUploadType("3");
                    DelImageview imageview = new DelImageview(activity);
                    bean.setImageUrl(image_list.get(i));
                    imageview.setBean(bean);
                    image_contain.addView(imageview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageview.uploadFile(null, CUrl.addPhoto);
                }
            }

            // Re-evaluated even when no paths came back, so the add button always matches the
            // container.
            updateStatus();
        }

    }
}
