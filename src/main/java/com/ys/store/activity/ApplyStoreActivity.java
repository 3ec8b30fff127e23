/*
 * Shows and submits a store-opening application form. After setup, initDetailData asks the server
 * for the application saved for the user's store. A returned record fills the form through
 * setData, and its review status decides whether the form stays editable. A business error leaves
 * the blank form with the default region. Region, map location, ID photos and qualification rows
 * come from pickers and dialogs whose results arrive in onSelected, onActivityResult and addItem.
 * saveApplyStore later reads them all back from views and fields, and the shared canEdit flag
 * gates every picker.
 */
package com.ys.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.ys.base.CBaseActivity;
import com.ys.entity.UpLoadImageBean;
import com.ys.store.dialog.ApplyQualitiyDialog;
import com.ys.store.entity.EXPApplyStore;
import com.ys.store.entity.EXPStoreQuality;
import com.ys.store.entity.QualitiesVo;
import com.ys.store.view.ApplyStoreReviewView;
import com.ys.store.view.StorequalityItemview;
import com.ys.user.entity.EXPStoreList;
import com.ys.user.entity.ExportUserCenter;
import com.ys.util.CUrl;
import com.ys.view.DelImageview;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyStoreActivity extends CBaseActivity{
    @ViewInject(R.id.ower)
    EditText ower;
    @ViewInject(R.id.auth_code)
    EditText auth_code ;
    @ViewInject(R.id.reason)
    EditText reason;
    @ViewInject(R.id.ower_card)
    EditText ower_card;
    @ViewInject(R.id.telephone)
    EditText telephone;
    @ViewInject(R.id.address)
    EditText address;
    @ViewInject(R.id.areaId)
    EditText areaId;
    @ViewInject(R.id.submmit)
    Button submmit;

    @ViewInject(R.id.img_selectaddr)
    ImageView img_selectaddr;
    @ViewInject(R.id.loc_address)
    EditText loc_address;

    @ViewInject(R.id.identity_front)
    DelImageview identity_front;
    @ViewInject(R.id.identity_back)
    DelImageview identity_back;

    @ViewInject(R.id.notify_message)
    TextView notify_message;
    @ViewInject(R.id.notify_message_lay)
    View notify_message_lay;
    @ViewInject(R.id.applyStoreReviewView)
    ApplyStoreReviewView applyStoreReviewView;

    @ViewInject(R.id.identity_front_lay)
    View identity_front_lay;
    @ViewInject(R.id.identity_back_lay)
    View identity_back_lay;
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;

    @ViewInject(R.id.img_add_zizhi)
    ImageView img_add_zizhi;

    @ViewInject(R.id.zizhi_items)
    ViewGroup zizhi_items;

    /**
     * Created anew on each press of the add-qualification button and kept here so onActivityResult
     * can forward results to the latest dialog.
     */
    ApplyQualitiyDialog applyQualitiyDialog;

    /**
     * Callers must pass a non-null value: setView stores it and initDetailData reads its store_id.
     */
    public static void toActivity(Context context, ExportUserCenter userCenter){
        Intent intent = new Intent(context,ApplyStoreActivity.class);
        intent.putExtra("userCenter",userCenter);
        context.startActivity(intent);
    }
    ExportUserCenter userCenter;

    /**
     * Holds the last application given to setData and stays null while none has been loaded.
     */
    private EXPApplyStore applyStore;

    @Override
    protected void setView() {
        setHeadText("开店申请");
        userCenter = (ExportUserCenter) getIntent().getSerializableExtra("userCenter");
        submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveApplyStore();
            }
        });
        // Builds the loading and retry helper around the scroll view; initDetailData and its
        // callbacks rely on this helper.
        initLoadViewHelper(scrollView);

        identity_front_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking is blocked after setData loads an application whose status does not
                // reopen the form.
                if (!canEdit){
                    return;
                }
                // Asks the photo picker for one image and passes the target view id; the result
                // returns under select_identity_front.
                CameraSdkParameterInfo cameraSdkParameterInfo = new CameraSdkParameterInfo();
                cameraSdkParameterInfo.setMax_image(1);
                Intent intent = new Intent();
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", cameraSdkParameterInfo);
                bundle.putInt("imageId",R.id.identity_front);
                intent.putExtras(bundle);
                startActivityForResult(intent, select_identity_front);
            }
        });
        identity_back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEdit){
                    return;
                }
                CameraSdkParameterInfo cameraSdkParameterInfo = new CameraSdkParameterInfo();
                cameraSdkParameterInfo.setMax_image(1);
                Intent intent = new Intent();
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", cameraSdkParameterInfo);
                bundle.putInt("imageId",R.id.identity_back);
                intent.putExtras(bundle);
                startActivityForResult(intent, select_identity_back);
            }
        });
        // Both ID photo views hide their delete control; newly picked photos also set hideDelete
        // in onActivityResult.
        identity_front.hideDelete();
        identity_back.hideDelete();

        areaId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEdit){
                    return;
                }
                // The shared picker is configured only by initCitySelector, which runs after the
                // detail request answers with data or a business error.
                CityPickerView.getInstance().showCityPicker(context);
            }
        });
        img_selectaddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canEdit){
                    return;
                }
                // Passes the current coordinates and address as the starting point; the chosen
                // place is handled in onActivityResult under request code 8.
                AddressSelectActivity.toActivity(context, lat, lng, addressStr);
            }
        });




        img_add_zizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEdit){
                    return;
                }
                // Each press builds a fresh dialog whose success callback appends one
                // qualification row.
                applyQualitiyDialog = new ApplyQualitiyDialog(context, new ApplyQualitiyDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String accessoryId, String accessoryImg, String title) {
                        addItem(accessoryId,accessoryImg,title);
                    }
                });
                applyQualitiyDialog.show();
            }
        });
        // The notice stays hidden until a save fails with code 99, and the review panel until
        // setData shows it.
        notify_message_lay.setVisibility(View.GONE);
        applyStoreReviewView.setVisibility(View.GONE);


        // Re-choose labels appear only once a photo exists, either newly picked or loaded for an
        // application with status 11.
        findViewById(R.id.identity_front_re_chose_tv).setVisibility(View.GONE);
        findViewById(R.id.identity_back_re_chose_tv).setVisibility(View.GONE);
        identity_front.setScaleType(ImageView.ScaleType.CENTER_CROP);
        identity_back.setScaleType(ImageView.ScaleType.CENTER_CROP);


    }


    @Override
    public void initData() {
        initDetailData();

    }

    /**
     * Posts the store id and hands any returned application to setData.
     */
    protected void initDetailData(){
        String url = CUrl.getMyApplyStore;
        Map<String, String> map = new HashMap<String, String>();
        map.put("storeId",""+userCenter.store_id);
        helper.showLoading("正在加载数据");
        HttpUtil.post(map, url, new BaseParser<EXPApplyStore>() {
            @Override
            public void pareserAll(CoreDomain pager, EXPApplyStore exp) {
                helper.restore();
                setHeadText("开店申请");
                setData(exp);
            }

            @Override
            public void pareserNetWorkError(String message) {
                // Network and system failures offer a retry, naming this method as text.
                showRetry(message, "initDetailData");
            }

            @Override
            public void pareserSystemError(String message) {
                showRetry(message, "initDetailData");
            }

            @Override
            public void pareserError(CoreDomain pager, String message) {
                // Here canEdit keeps its default of true, so the form stays blank and editable,
                // and the region picker starts from the default province, city and district.
                initCitySelector();
                helper.restore();
            }
        });
    }

    /**
     * Sends every field as a form map with no client-side checks, so empty fields go out as empty
     * strings.
     */
    protected void saveApplyStore(){
        String url = CUrl.saveApplyStore;
        Map<String, String> map = new HashMap<String, String>();
        map.put("ower",""+ower.getText().toString());
        map.put("auth_code",""+auth_code.getText().toString());
        map.put("reason",""+reason.getText().toString());
        map.put("ower_card",""+ower_card.getText().toString());
        map.put("telephone",""+telephone.getText().toString());
        map.put("address",""+address.getText().toString());
        // The tag, not the visible text, carries the district id, set by setData or by the city
        // picker.
        map.put("areaId",""+areaId.getTag());
        // Coordinates stay empty strings until a map place is picked or an application is loaded.
        map.put("longitude",""+lng);
        map.put("latitude",""+lat);

        // Qualification rows become one JSON array of accessory id and title, in on-screen order;
        // with no rows it is an empty array.
        map.put("qualities",JSON.toJSONString(getQualities()));
        // Each photo id is sent only when its view holds a bean, from a loaded application or a
        // new pick.
        if (identity_front.getBean()!=null)
            map.put("identity_front_id",""+identity_front.getBean().getId());
        if (identity_back.getBean()!=null)
            map.put("identity_back_id",""+identity_back.getBean().getId());

        showProgressDialog("正在操作", false);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain pager, String exp) {
                closeProgressDialog();
                showToastMsg(pager.getMessage());
                // Success shows the server message and closes the form.
                finish();
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain pager, String message) {
                closeProgressDialog();
                // For code 99 the server message stays on screen, and the extra field is parsed as
                // a JSON array of stores and passed to ConflictStoreListActivity.
                if (pager.getCode()==99){
                    notify_message.setText(""+pager.getMessage());
                    notify_message_lay.setVisibility(View.VISIBLE);
                    List<EXPStoreList> storeLists = JSON.parseArray(pager.getExtral(),EXPStoreList.class);
                    ConflictStoreListActivity.toActivity(context,storeLists);
                }else {
                    // Any other error becomes a toast and clears an earlier code-99 notice.
                    showToastMsg(message);
                    notify_message.setText("");
                    notify_message_lay.setVisibility(View.GONE);
                }
            }
        });
    }




    /**
     * Fills the form from a loaded application, then sets edit mode from its review status.
     */
    public void setData(EXPApplyStore applyStore){
        this.applyStore = applyStore;
        applyStoreReviewView.setData(applyStore);
        applyStoreReviewView.setVisibility(View.VISIBLE);

        ower.setText(""+applyStore.ower);
        address.setText(applyStore.address);
        // One stored address fills both the typed address and the map location field.
        loc_address.setText(applyStore.address);

        auth_code.setText(""+applyStore.auth_code);
        telephone.setText(""+applyStore.telephone);
        ower_card.setText(""+applyStore.ower_card);
        reason.setText(""+applyStore.reason);
        // The tag keeps the district id that saveApplyStore sends, while the text shows the three
        // region names.
        areaId.setTag(applyStore.district);
        areaId.setText(""+applyStore.provinceName+" "+applyStore.cityName+" "+applyStore.districtName);

        // A resubmission keeps these stored coordinates unless a new map place is picked.
        lat = applyStore.latitude;
        lng = applyStore.longitude;


        UpLoadImageBean identity_front_ =  new UpLoadImageBean(applyStore.identity_front_id,applyStore.identity_front,applyStore.review_status==10);
        identity_front.setBean(identity_front_);
        UpLoadImageBean identity_back_ =  new UpLoadImageBean(applyStore.identity_back_id,applyStore.identity_back,applyStore.review_status==10);
        identity_back.setBean(identity_back_);
        // Only status 11 reopens the form: submit becomes a resubmit button and re-choose labels
        // show. For status 10 or any other value, submit is hidden and canEdit turns false.
        if (applyStore.review_status==11){
            submmit.setText("重新修改提交");
            canEdit = true;

            findViewById(R.id.identity_front_re_chose_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.identity_back_re_chose_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.identity_front_add).setVisibility(View.GONE);
            findViewById(R.id.identity_back_add).setVisibility(View.GONE);
        }else {
            submmit.setVisibility(View.GONE);
            canEdit = false;

            findViewById(R.id.identity_front_re_chose_tv).setVisibility(View.GONE);
            findViewById(R.id.identity_back_re_chose_tv).setVisibility(View.GONE);
            findViewById(R.id.identity_front_add).setVisibility(View.GONE);
            findViewById(R.id.identity_back_add).setVisibility(View.GONE);
        }

        // The loaded names become the region wheel's starting selection when initCitySelector runs
        // just below.
        province = ""+applyStore.provinceName;
        city = ""+applyStore.cityName;
        district = ""+applyStore.districtName;

        initCitySelector();

        // Each stored qualification becomes a row, so getQualities sends it again on resubmission.
        if (applyStore.qualities!=null && applyStore.qualities.size()>0){
            for (EXPStoreQuality qu:applyStore.qualities){
                addItem(qu.accessory_id,qu.accessoryUrl,qu.title);
            }
        }
    }

    /**
     * Appends one row holding the accessory id, image and title; getQualities later reads the rows
     * from zizhi_items.
     */
    void addItem(String accessoryId, String accessoryImg, String title){
        StorequalityItemview storequalityItemview = new StorequalityItemview(context);
        storequalityItemview.setData(accessoryId,accessoryImg,title);
        zizhi_items.addView(storequalityItemview);
    }

    /**
     * Builds one QualitiesVo per child of zizhi_items; every child must be a StorequalityItemview
     * or the cast fails.
     */
    private List<QualitiesVo> getQualities(){
        List<QualitiesVo> qualities = new ArrayList<>();
        for (int i=0;i<zizhi_items.getChildCount();i++){
            StorequalityItemview storequalityItemview = (StorequalityItemview) zizhi_items.getChildAt(i);
            QualitiesVo qualitiesVo  = new QualitiesVo();
            qualitiesVo.accessory_id = storequalityItemview.getImageId();
            qualitiesVo.title = storequalityItemview.getTitle();
            qualities.add(qualitiesVo);
        }
        return qualities;
    }

    /**
     * Request codes for the two ID photos; they must differ from each other and from 8, which the
     * address picker result uses.
     */
    public static final int select_identity_front = 4100;
    public static final int select_identity_back = 4099;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results carrying data are handled here; the dialog below still gets
        // every result.
        if (Activity.RESULT_OK == resultCode && data!=null) {
            switch (requestCode){
                // result of the map address picker
                case 8:
                    if (data!=null && data.getExtras() != null) {

                        lng = data.getExtras().getString("lng");
                        lat = data.getExtras().getString("lat");
                        addressStr = data.getExtras().getString("address");
                        loc_address.setText(addressStr);
                    }
                    break;
                case select_identity_back:
                    // The picker returns its parameter object with the chosen paths; only the
                    // first is used, matching the maximum of one set when it opened.
                    CameraSdkParameterInfo cameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                    List<String> images = cameraSdkParameterInfo.getImage_list();
                    if (images != null && images.size() > 0) {
                        UpLoadImageBean upLoadImageBean = new UpLoadImageBean();
                        // The bean gets an upload type and the local path, then the view starts
                        // uploading it to the photo endpoint right after it is set.
                        upLoadImageBean.setUploadType(""+3);
                        upLoadImageBean.setImageUrl(images.get(0));
                        upLoadImageBean.setHideDelete(true);

                        identity_back.setBean(upLoadImageBean);
                        identity_back.uploadFile(null,CUrl.addPhoto);
                        findViewById(R.id.identity_back_re_chose_tv).setVisibility(View.VISIBLE);
                        findViewById(R.id.identity_back_add).setVisibility(View.GONE);
                    }
                    break;
                case select_identity_front:
                    cameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                    images = cameraSdkParameterInfo.getImage_list();
                    if (images != null && images.size() > 0) {
                        UpLoadImageBean upLoadImageBean = new UpLoadImageBean();
                        upLoadImageBean.setUploadType(""+3);
                        upLoadImageBean.setImageUrl(images.get(0));
                        upLoadImageBean.setHideDelete(true);

                        identity_front.setBean(upLoadImageBean);
                        identity_front.uploadFile(null,CUrl.addPhoto);
                        findViewById(R.id.identity_front_re_chose_tv).setVisibility(View.VISIBLE);
                        findViewById(R.id.identity_front_add).setVisibility(View.GONE);
                    }
                    break;
            }

        }
        // Forwarded for every request code and result, whether or not a case above matched.
        if (applyQualitiyDialog!=null){
            applyQualitiyDialog.onActivityResult(requestCode,resultCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Location state shared by the map picker result, the address picker launch and the save
     * request; empty until chosen or loaded.
     */
    private String lat = "";
    private String lng = "";
    private String addressStr = "";
    /**
     * Checked by every picker listener; true for a new form and set by setData from the review
     * status.
     */
    Boolean canEdit = true;



    @Override
    protected int getContentView() {
        return R.layout.apply_store_activity;
    }

    @Override
    protected void onDestroy() {
        // CityPickerView is a singleton, and the listener from initCitySelector is an anonymous
        // class that holds this activity, so an empty listener replaces it.
        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener(){
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
            }

            @Override
            public void onCancel() {
            }
        });
        super.onDestroy();
    }


    /**
     * Starting selection for the region wheel when no application has been loaded.
     */
    String province = "江苏省";// 省份
    String city = "常州市";// 城市
    String district = "天宁区";// 地区
    /**
     * Configures the shared picker with province, city and district wheels, starting at the
     * current names, and installs the listener that writes a choice back into the form.
     */
    void initCitySelector(){
        CityConfig cityConfig = new CityConfig.Builder(context)
                .title("选择城市")
                .titleTextSize(18)
                .titleTextColor("#585858")
                .titleBackgroundColor("#E9E9E9")
                .confirTextColor("#585858")
                .confirmText("确认")
                .confirmTextSize(16)
                .cancelTextColor("#585858")
                .cancelText("取消")
                .cancelTextSize(16)

                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)

                .showBackground(true)
                .visibleItemsCount(7)
                .province(province)
                .city(city)
                .district(district)
                .provinceCyclic(true)
                .cityCyclic(true)
                .districtCyclic(true)
                .setCustomItemLayout(R.layout.item_city)//自定义item 的布局
                .setCustomItemTextViewId(R.id.item_city_name_tv)//自定义item布局里面的textViewID
                .build();
        CityPickerView.getInstance().setConfig(cityConfig);
        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener(){
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Each level's name updates only when present; the area text and district-id tag
                // change only when a district comes back.
                if (province != null) {
                    ApplyStoreActivity.this.province = province.getName();
                }
                if (city != null) {
                    ApplyStoreActivity.this.city = city.getName();
                }
                if (district != null) {
                    ApplyStoreActivity.this.district = district.getName();
                    areaId.setText(""+province+" "+city+" "+ApplyStoreActivity.this.district);
                    // The district id becomes the tag that saveApplyStore sends as areaId.
                    areaId.setTag(""+district.getId());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
