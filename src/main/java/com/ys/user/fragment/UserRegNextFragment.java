/*
 * Runs the second registration step, which adds a real name, an ID card number, a district chosen
 * from a province-city-district picker and a street address to the UserVo from newInstance, then
 * posts the whole object to the registration URL. initView configures the shared CityPickerView
 * instance and registers a selection listener that writes the region text and stores the district
 * id as the field's tag. checkFormat validates the fields and copies them into the UserVo, and
 * requestSignIn sends it. The listener is removed again in onDestroyView.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.UserSignInOrUpActivity;
import com.ys.user.vo.UserVo;
import com.ys.util.CUrl;

import core.listener.VText;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

public class UserRegNextFragment extends CBaseFragment {
    /**
     * Set in onActivityCreated only when the host is a UserSignInOrUpActivity; it is checked for
     * null before each use.
     */
    UserSignInOrUpActivity activity;

    @ViewInject(R.id.trueName)
    EditText trueName;
    @ViewInject(R.id.idCardNo)
    EditText idCardNo;
    @ViewInject(R.id.areaIdOrName)
    EditText areaIdOrName;
    @ViewInject(R.id.addressDetail)
    EditText addressDetail;

    private VText v_addressDetail, v_areaIdOrName, v_trueName;
    /**
     * newInstance stores the given UserVo in this static field, shared by every instance, and in
     * the arguments, from which onCreate takes it back when the system has recreated the screen.
     * checkFormat writes into that same object.
     */
    public static UserVo userVo;

    public static UserRegNextFragment newInstance(UserVo userVo) {
        UserRegNextFragment fragment = new UserRegNextFragment();
        UserRegNextFragment.userVo = userVo;
        Bundle args = new Bundle();
        args.putSerializable("userVo", userVo);
        fragment.setArguments(args);
        return fragment;
    }

    public UserRegNextFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance. It reads the UserVo back from them and
        // overwrites the static field, so a recreated fragment works on the object that was saved.
        userVo = (UserVo) getArguments().getSerializable("userVo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.user_fragment_reg_next, container, false);
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }


    /**
     * Starting wheel positions passed into the config in initView. The listener overwrites them on
     * each selection, and they supply the parts of the region text.
     */
    String province = "江苏省";
    String city = "常州市";
    String district = "天宁区";

    @Override
    protected void initView() {
        super.initView();
        setHeadText("完善资料");
        CityConfig cityConfig = new CityConfig.Builder(context)
                .title("选择城市") //标题
                .titleTextSize(18) //标题字体大小
                .titleTextColor("#585858") //标题字体颜色
                .titleBackgroundColor("#E9E9E9") //标题背景颜色
                .confirTextColor("#585858") //确定按钮字体颜色
                .confirmText("确认") //确定按钮文字
                .confirmTextSize(16) //确定按钮字体大小
                .cancelTextColor("#585858") //取消按钮字体颜色
                .cancelText("取消") //取消按钮文字
                .cancelTextSize(16) //取消按钮字体大小
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS) //设置显示的级别
                .showBackground(true) //设置隐藏布局以外的区域显示灰色
                .visibleItemsCount(7) //设置选项显示的个数
                .province(province)  //设置默认省份
                .city(city)      //设置默认城市
                .district(district) //设置默认区县
                .provinceCyclic(true) //省份滚轮是否可以循环滚动
                .cityCyclic(true)     //城市滚轮是否可以循环滚动
                .districtCyclic(true) //区县滚轮是否循环滚动
                .setCustomItemLayout(R.layout.item_city) //自定义item的布局
                .setCustomItemTextViewId(R.id.item_city_name_tv) //自定义item布局里面的textViewid
                .build();
        // CityPickerView is reached through getInstance, so the config and listener set here
        // replace any that were set before and are shared with any other user of the picker.
        CityPickerView.getInstance().setConfig(cityConfig);

        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean pBean, CityBean mBean, DistrictBean cBean) {
                // A null bean leaves the previous name in place. The field text and tag change
                // only when a district is present, for example giving "江苏省-常州市-天宁区" with the
                // district's id as the tag.
                if (pBean != null) {
                    province = pBean.getName();
                }
                if (mBean != null) {
                    city = mBean.getName();
                }
                if (cBean != null) {
                    district = cBean.getName();
                    areaIdOrName.setText(province.trim() + "-" + city.trim() + "-" + district.trim());
                    areaIdOrName.setTag(cBean.getId());
                }
            }

            @Override
            public void onCancel() {
            }
        });


        // Hides the header's operate control, which is inherited from the base fragment.
        head_operate.setVisibility(View.INVISIBLE);
        v_trueName = VText.validate(trueName, VText.Regex.TEXT, "姓名");
        v_addressDetail = VText.validate(addressDetail, VText.Regex.TEXT, "详细地址");
        // Validation checks the displayed region text, while checkFormat sends the view's tag.
        v_areaIdOrName = VText.validate(areaIdOrName, VText.Regex.TEXT, "省市区");
        areaIdOrName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPickerView.getInstance().showCityPicker(context);
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof UserSignInOrUpActivity) {
            activity = (UserSignInOrUpActivity) context;
        }
    }

    @Event(value = {R.id.btn_sign_in, R.id.head_goback})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_goback:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.btn_sign_in:
                checkFormat();
                break;
        }
    }

    private void checkFormat() {
        if (v_trueName.getHasError()) {
            showToastMsg(v_trueName.getErrorMessage());
            return;
        }
        userVo.trueName = v_trueName.getText();
        // The ID card number is copied without any validation, so it may be empty.
        userVo.idCardNo = idCardNo.getText().toString();
        if (v_areaIdOrName.getHasError()) {
            showToastMsg(v_areaIdOrName.getErrorMessage());
            return;
        }
        // Concatenation turns the tag into a string, so a field that has text but no tag sends the
        // text "null".
        userVo.areaIdOrName = areaIdOrName.getTag() + "";
        if (v_addressDetail.getHasError()) {
            showToastMsg(v_addressDetail.getErrorMessage());
            return;
        }
        userVo.addressDetail = v_addressDetail.getText();
        requestSignIn(userVo);
    }


    /**
     * Posts every field of the shared UserVo, including those set in the first step, and adds no
     * countryCode entry of its own.
     */
    private void requestSignIn(UserVo userVo) {
        showProgressDialog("正在注册", true);
        HttpUtil.post(CommonUtil.objectToMap(userVo), CUrl.saveRegister, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String errorCode) {
                closeProgressDialog();
                showToastMsg(errorCode);
            }

            @Override
            public void pareserSystemError(String errorCode) {
                closeProgressDialog();
                showToastMsg(errorCode);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String any) {
                closeProgressDialog();
                showToastMsg(any);
            }

            // Success behaves as in the first step: the server message is shown, then onLogin runs
            // or the host activity finishes.
            @Override
            public void pareserAll(CoreDomain coreDomain, String any) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (activity != null) {
                    activity.onLogin();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removing the listener from the shared picker means it stops holding a callback that
        // writes into this fragment's destroyed views.
        CityPickerView.getInstance().setOnCityItemClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
