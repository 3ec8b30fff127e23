/*
 * Builds the second tip-off page for a live room. It has a text box with a live character counter,
 * a comma-joined line of the rule names passed in, and a grid of picked photos that start
 * uploading as soon as they are added. The room id and rule list travel in the fragment arguments
 * and are read back in initView. When the submit button is pressed, they are sent along with the
 * text and the ids of the uploaded images. Photos come from an external picker activity whose
 * result arrives in onActivityResult, which fills image_contain; getImageIds later reads the ids
 * back from those same views.
 */
package com.ys.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.ys.base.CBaseFragment;
import com.ys.entity.UpLoadImageBean;
import com.ys.live.activity.LiveTipOffActivity;
import com.ys.live.adapter.LiveTipOffRuleAdapter;
import com.ys.live.entity.EXPLiveRoomNotAllowRule;
import com.ys.live.tools.LiveBusiness;
import com.ys.view.DelImageview;

import core.activity.SeePhotoDialog;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;
import core.view.GridRadioGroup;

import io.dcloud.H54305372.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveTipOffFragment2 extends CBaseFragment {
    private String room_id;
    TextView size_tv;
    EditText tipoff_info;
    View btn_submmit;
    TextView rule_strs;
    List<EXPLiveRoomNotAllowRule> datas;
    /**
     * Host activity, set in onActivityCreated. The cast there fails if the fragment is attached to
     * any other activity. It is only used to finish the screen after a successful submit.
     */
    private LiveTipOffActivity activity;

    /**
     * Arguments are the only way the room id and rules reach the fragment, so create instances
     * through this method. The cast to Serializable throws ClassCastException if the given list is
     * not serializable.
     */
    public static LiveTipOffFragment2 getInstance(String room_id, List<EXPLiveRoomNotAllowRule> datas) {
        LiveTipOffFragment2 fragment = new LiveTipOffFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", (Serializable) datas);
        bundle.putString("room_id", room_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onVisableChange(boolean isVisable) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_tipoff_fragment2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (LiveTipOffActivity) getActivity();
    }

    @Override
    protected void initView() {
        // Reads the arguments written by getInstance, so a fragment created without them has no
        // room id or rule list.
        room_id = getArguments().getString("room_id");
        datas = (List<EXPLiveRoomNotAllowRule>) getArguments().getSerializable("datas");
        size_tv = (TextView) findViewById(R.id.text_number);
        tipoff_info = (EditText) findViewById(R.id.tipoff_info);
        btn_submmit = findViewById(R.id.btn_submmit);
        rule_strs = (TextView) findViewById(R.id.rule_strs);
        TextWatcher valuTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length of the trimmed text and limits nothing, so typing "
                // ab " shows "2/200".
                String text = s.toString().trim();
                int length = text.length();
                size_tv.setText(length + "/200");
            }
        };
        // Shows every rule name from the arguments joined by commas. For example, rules named A
        // and B give "A,B", and an empty list gives empty text.
        List<String> stringList = new ArrayList<>();
        for (EXPLiveRoomNotAllowRule data1 : datas) {
            stringList.add(data1.rule_name);
        }
        rule_strs.setText(TextUtils.join(",", stringList));
        tipoff_info.addTextChangedListener(valuTextWatcher);
        // add_image is filled by the ViewInject annotation rather than findViewById, so injection
        // must already have happened when this line runs.
        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Intent = new Intent();
                // Starts the picker by class name. The shared parameter object travels in the
                // extras under the same key that onActivityResult reads it back from.
                Intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                Intent.putExtras(bundle);
                // Clearing the list means each pick starts with no image paths in the parameter
                // object.
                mCameraSdkParameterInfo.getImage_list().clear();
                startActivityForResult(Intent, SELECT_ElecLiveAnswer_IMAGE);
            }
        });
        btn_submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submmitData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Request code that onActivityResult matches to recognise a result from the photo picker.
     */
    public static final int SELECT_ElecLiveAnswer_IMAGE = 6;
    /**
     * Picker settings sent to the photo picker; onActivityResult replaces this with the object
     * read from the result.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    private LiveTipOffRuleAdapter adapter;
    @ViewInject(R.id.image_contain)
    GridRadioGroup image_contain;
    @ViewInject(R.id.add_image)
    ImageView add_image;

    /**
     * Collects the id of every rule passed in, in list order, so each rule shown in rule_strs is
     * included in the report.
     */
    private List<String> getRuleIds() {
        List<String> ruleIds = new ArrayList<>();
        for (EXPLiveRoomNotAllowRule data1 : datas) {
            ruleIds.add(data1.id);
        }
        return ruleIds;
    }

    /**
     * Sends the untrimmed text along with the room id, every rule id and the image ids. On success
     * the server message is shown and the host activity finishes. On error the message is shown
     * and the form stays open for another try.
     */
    private void submmitData() {
        showProgressDialog("", true);
        LiveBusiness.saveLiveRoomTipOff(room_id, getRuleIds(), tipoff_info.getText().toString(), getImageIds(), new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void error(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(s);
            }
        });
    }

    /**
     * Reads image ids back from the grid in grid order. Only DelImageview children whose bean is
     * not null contribute; any other child view is skipped.
     */
    private List<String> getImageIds() {
        List<String> ruleIds = new ArrayList<>();
        for (int i = 0; i < image_contain.getChildCount(); i++) {
            View item = image_contain.getChildAt(i);
            if (item instanceof DelImageview) {
                DelImageview delImageview = (DelImageview) item;
                UpLoadImageBean bean = delImageview.getBean();
                if (bean != null) ruleIds.add(bean.getId());
            }
        }
        return ruleIds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick or a missing intent leaves the grid unchanged.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return;
        }
        if (requestCode == SELECT_ElecLiveAnswer_IMAGE) {
            mCameraSdkParameterInfo = (CameraSdkParameterInfo) intent.getExtras().getSerializable("extra_camerasdk_parameter");
            ArrayList<String> image_list = mCameraSdkParameterInfo.getImage_list();
            if (image_list != null)
                for (int i = 0; i < image_list.size(); i++) {
                    final UpLoadImageBean bean = new UpLoadImageBean();
                    // Every picked photo gets upload type "3" and a visible delete control before
                    // the view is bound to its bean.
                    bean.setUploadType(3 + "");
                    final DelImageview image = new DelImageview(context);
                    bean.setImageUrl(image_list.get(i));
                    bean.setHideDelete(false);
                    image.setBean(bean);
                    // Each 90dp square image goes just before the last existing child. With 3
                    // children it is inserted at index 2; with 0 or 1 child the index is 0.
                    image_contain.addView(image, image_contain.getChildCount() - 1 > 0 ? image_contain.getChildCount() - 1 : 0, new ViewGroup.LayoutParams(CommonUtil.dip2px(context, 90), CommonUtil.dip2px(context, 90)));
                    // The upload starts as soon as the view is added, before the user submits.
                    image.uploadFile(null);
                    final ArrayList<String> allURLS = new ArrayList<>();
                    allURLS.add("file://" + bean.getImageUrl());
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SeePhotoDialog(context, allURLS, "file://" + bean.getImageUrl()).show();
                        }
                    });
                }
        }
    }
}
