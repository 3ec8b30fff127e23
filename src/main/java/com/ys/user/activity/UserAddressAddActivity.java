/*
 * Form for creating or editing a user address: contact name, phone, street address, a
 * province-city-district area and a default flag. setView fills the form when an EXPAddress
 * arrives in the intent, configures the shared city picker with the current province, city and
 * district, and opens the picker only after area data has loaded. The chosen district's id is kept
 * as the area field's tag. saveData posts all fields, reloads any running address list screens on
 * success, then closes.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.ys.base.CBaseActivity;
import com.ys.table.Area;
import com.ys.user.entity.EXPAddress;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class UserAddressAddActivity extends CBaseActivity {
    private static final String TAG = "UserAddressAddActivity";
    private String addressStr = "";
    //edittext
    @ViewInject(R.id.address)
    EditText address;
    @ViewInject(R.id.linkman)
    EditText linkman;
    @ViewInject(R.id.contact_number)
    EditText contact_number;
    @ViewInject(R.id.area_name)
    EditText area_name;
    @ViewInject(R.id.btn_sign_in)
    Button btn_sign_in;

    /**
     * Initial picker selection; replaced from an edited address whose area name splits into three
     * parts, and later by each picker choice.
     */
    String province = "江苏省", city = "常州市", district = "天宁区";

    //其他
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(R.id.is_default)
    RadioButton is_default;


    /**
     * Address being edited, or null when adding; decides whether saveData sends an id.
     */
    EXPAddress userAddressList;

    /**
     * The address is put under "data" even when null, so setView always finds an extras bundle
     * holding that key.
     */
    public static void toActivity(Activity uCAddressListsActivity, EXPAddress userAddressList) {
        Intent intent = new Intent(uCAddressListsActivity, UserAddressAddActivity.class);
        intent.putExtra("data", userAddressList);
        uCAddressListsActivity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.useraddress_add_activity;
    }

    @Override
    protected void setView() {
        setHeadText("新增地址");
        userAddressList = (EXPAddress) getIntent().getExtras().get("data");
        head_operate.setVisibility(View.INVISIBLE);
        head_operate.setImageResource(R.drawable.useraddresslist_activity_operate_icon);

        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        // Edit mode: the fields and the area id tag come from the passed address.
        if (userAddressList != null) {
            address.setText(userAddressList.address);
            linkman.setText(userAddressList.trueName);
            contact_number.setText(userAddressList.mobile);
            area_name.setText(userAddressList.areaName);
            area_name.setTag(userAddressList.area_id + "");
            is_default.setChecked(userAddressList.defaulted);

            // Only an area name of exactly three space-separated parts seeds the picker, e.g. "A B
            // C" gives province A, city B, district C; anything else keeps the defaults.
            String[] strs = userAddressList.areaName.split(" ");
            if (strs.length == 3) {
                province = strs[0];
                city = strs[1];
                district = strs[2];
            }
        }


        // The config captures province, city and district as they are now; later picks do not
        // rebuild it.
        CityConfig cityConfig = new CityConfig.Builder(context)
                .title("选择城市")//标题
                .titleTextSize(18)//标题文字大小
                .titleTextColor("#585858")//标题文字颜色
                .titleBackgroundColor("#E9E9E9")//标题栏背景色
                .confirTextColor("#585858")//确认按钮文字颜色
                .confirmText("确认")//确认按钮文字
                .confirmTextSize(16)//确认按钮文字大小
                .cancelTextColor("#585858")//取消按钮文字颜色
                .cancelText("取消")//取消按钮文字
                .cancelTextSize(16)//取消按钮文字大小
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示类型
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(7)//显示item的数量
                .province(province)//默认显示的省份
                .city(city)//默认显示省份下面的城市
                .district(district)//默认显示省市下面的区县数据
                .provinceCyclic(true)//省份滚轮是否可以循环滚动
                .cityCyclic(true)//城市滚轮是否可以循环滚动
                .districtCyclic(true)//区县滚轮是否循环滚动
                .setCustomItemLayout(R.layout.item_city)//自定义item的布局
                .setCustomItemTextViewId(R.id.item_city_name_tv)//自定义item布局里面的textViewid
                .build();

        // CityPickerView is a shared instance, so this screen's config and listener replace any
        // set elsewhere, and onDestroy clears the listener.
        CityPickerView.getInstance().setConfig(cityConfig);

        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Each level updates only when the picker supplies it; the field text and area id
                // change only when a district is chosen, joined with hyphens, unlike the spaces
                // parsed in setView.
                if (province != null)
                    UserAddressAddActivity.this.province = province.getName();

                if (city != null)
                    UserAddressAddActivity.this.city = city.getName();

                if (district != null) {
                    UserAddressAddActivity.this.district = district.getName();
                    area_name.setText(UserAddressAddActivity.this.province.trim() + "-" + UserAddressAddActivity.this.city.trim() + "-" + UserAddressAddActivity.this.district.trim());
                    area_name.setTag(district.getId());
                }

            }

            @Override
            public void onCancel() {

            }
        });

        area_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("正在加载", true);
                // Area data must finish loading before the picker opens; on error the dialog
                // closes and the picker stays hidden, so a later tap tries again.
                Area.loadAll(context, new Area.OnLoadAearLinstener() {

                    @Override
                    public void error() {
                        showToastMsg("加载省市区数据错误，请重试");
                        closeProgressDialog();
                    }

                    @Override
                    public void success() {
                        closeProgressDialog();
                        CityPickerView.getInstance().showCityPicker(context);
                    }
                });


            }
        });


    }

    @Override
    protected void onDestroy() {
        // Clearing the shared listener keeps the picker from calling back into this finished
        // activity.
        CityPickerView.getInstance().setOnCityItemClickListener(null);
        super.onDestroy();
    }

    protected void saveData() {

        Map<String, String> parameters = new HashMap<>();
        String url = CUrl.saveMyAddress;
        if (userAddressList != null) {
            // The id is sent only when editing; a new address omits it.
            parameters.put("id", userAddressList.id + "");
        }
        parameters.put("address", address.getText().toString() + "");
        parameters.put("trueName", linkman.getText().toString() + "");
        parameters.put("mobile", contact_number.getText().toString() + "");
        // The area id comes from the field's tag, set from the edited address or the picked
        // district, not from the visible text.
        parameters.put("area_id", area_name.getTag() + "");
        parameters.put("defaulted", is_default.isChecked() ? "true" : "false");

        showProgressDialog("正在保存", false);
        HttpUtil.post(parameters, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain entity, String strMsg) {
                closeProgressDialog();
                showToastMsg(entity.getMessage());
                // Running list screens reload so they show the saved address once this screen
                // finishes.
                if (appContext.isActivityRuning(UserAddressListActivity.class)) {
                    appContext.getRuningActivity(UserAddressListActivity.class).initData();
                }
                if (appContext.isActivityRuning(SelectUserAddressListActivity.class)) {
                    appContext.getRuningActivity(SelectUserAddressListActivity.class).initData();
                }
                finish();
            }

            // Errors keep the form open with its entries so saving can be tried again.
            @Override
            public void pareserNetWorkError(String strMsg) {
                closeProgressDialog();
                showToastMsg(strMsg);
            }

            @Override
            public void pareserSystemError(String strMsg) {
                closeProgressDialog();
                showToastMsg(strMsg);
            }

            @Override
            public void pareserError(CoreDomain entity, String strMsg) {
                // The entity's message is preferred when the error carries one.
                closeProgressDialog();
                if (entity != null)
                    showToastMsg(entity.getMessage());
                else
                    showToastMsg(strMsg);
            }

        });


    }


    /**
     * Nothing to load here; the form is filled in setView.
     */
    @Override
    public void initData() {


    }
}
