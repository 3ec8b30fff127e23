/*
 * Shows the signed-in user's profile and saves each edited field back to the server. initData
 * fetches the profile and setData fills the views. Every edit, whether name, ID number, address,
 * area or avatar, goes through saveData as a single key/value post, and saveData then reloads the
 * profile. An avatar passes through album or camera (behind runtime permission checks), then a
 * crop step, then an upload whose returned id is saved as "photoId". setData also presets the
 * shared CityPickerView singleton from the stored area, and onDestroy detaches that picker's
 * listener.
 */
package com.ys.user.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.muzhi.camerasdk.utils.FileUtils;
import com.ys.base.CBaseActivity;
import com.ys.entity.ExportAccessory;
import com.ys.store.dialog.SelectInputDialog;
import com.ys.table.Area;
import com.ys.user.entity.ExportUserCenter;
import com.ys.user.fragment.UserMeFragment;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.FileProvider7;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 个人资料
 */
@RuntimePermissions
public class UserPerfectActivity extends CBaseActivity {

    /**
     * No extras are passed; everything the screen shows is fetched in initData.
     */
    public static void toActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, UserPerfectActivity.class));
    }


    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;
    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;
    @ViewInject(R.id.head_title)
    protected TextView head_title;


    @ViewInject(R.id.address_tv)
    TextView address_tv;

    @ViewInject(R.id.area_tv)
    TextView area_tv;

    @ViewInject(R.id.idcard_tv)
    TextView idcard_tv;


    @ViewInject(R.id.mobile_tv)
    TextView mobile_tv;

    @ViewInject(R.id.trueName)
    TextView trueName;

    @ViewInject(R.id.photoUrl)
    AutoLoadCircleImageView photoUrl;

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");// 定义时间显示格式

    /**
     * Profile last handed to setData; it is replaced on every reload, including the reload after
     * each save.
     */
    private ExportUserCenter userdetailJson;

    private Boolean permissionCam = true;
    private Boolean permissionStore = true;


    @Override
    protected int getContentView() {
        return R.layout.user_perfect_activity;
    }

    @Override
    protected void setView() {
        setHeadText("个人资料");
    }

    @Override
    public void initData() {
        // The parameter map is empty. On success the body string is parsed into ExportUserCenter
        // and passed to setData. Each failure only shows a toast, so the previously shown values
        // stay on screen.
        String url = CUrl.usercenter;
        Map<String, String> map = new HashMap<String, String>();
        HttpUtil.post(map, url, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain domain, String t) {
                ExportUserCenter exportData = JSON.parseObject(t, ExportUserCenter.class);
                setData(exportData);
            }

            @Override
            public void pareserNetWorkError(String message) {
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                showToastMsg(message);
            }

        });
    }


    /**
     * Sends exactly one field per request, e.g. key "trueName" with the typed name. On success it
     * flags UserMeFragment's data as stale when that fragment exists, then calls initData so the
     * views show what the server stored rather than the typed text. Only a business error
     * (pareserError) also closes this screen; network and system errors just toast.
     */
    protected void saveData(String key, String value) {
        String url = CUrl.perfect_details;
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);

        HttpUtil.post(map, url, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain domain, String t) {
                showToastMsg(domain.getMessage());
                if (UserMeFragment.mFragment != null) {
                    UserMeFragment.mFragment.setDataLoad(false);
                }
                initData();
            }

            @Override
            public void pareserNetWorkError(String message) {
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                showToastMsg(message);
                finish();
            }

        });
    }

    /**
     * Each optional field with an empty value keeps the "点击完善" hint; otherwise its text is set.
     * The avatar is loaded twice, once in setPhoto and again below.
     */
    protected void setData(ExportUserCenter userdetailJson) {
        this.userdetailJson = userdetailJson;
        if (CommonUtil.isNullOrEmpty(userdetailJson.trueName)) {
            trueName.setHint("点击完善");
        } else {
            trueName.setText("" + userdetailJson.trueName);
        }
        setPhoto("" + userdetailJson.photoUrl);
        mobile_tv.setText("" + userdetailJson.mobile);
        if (CommonUtil.isNullOrEmpty(userdetailJson.idCardNo)) {
            idcard_tv.setHint("点击完善");
        } else {
            idcard_tv.setText("" + userdetailJson.idCardNo);
        }
        if (CommonUtil.isNullOrEmpty(userdetailJson.areaName)) {
            area_tv.setHint("点击完善");
        } else {
            area_tv.setText("" + userdetailJson.areaName);
        }
        if (CommonUtil.isNullOrEmpty(userdetailJson.addressDetail)) {
            address_tv.setHint("点击完善");
        } else {
            address_tv.setText("" + userdetailJson.addressDetail);
        }
        photoUrl.load("" + userdetailJson.photoUrl);

        // The area name is split on single spaces and used only when it yields three parts. For
        // example, "江苏省 常州市 天宁区" becomes province, city and district. Any other count keeps the
        // previous values, initially the field defaults.
        String areaNames = CommonUtil.null2String(userdetailJson.areaName);
        String[] areas = areaNames.split(" ");
        if (areas.length == 3) {
            province = areas[0];
            city = areas[1];
            district = areas[2];
        }
        // The picker config is rebuilt after every load, so the picker opens on the area just read
        // from the server.
        initCitySelector();
    }

    /**
     * Pushes the path to UserMeFragment and asks it to reload when that fragment exists, then
     * shows the same image here. setData passes the server photo URL.
     */
    void setPhoto(String localPath) {
        if (UserMeFragment.mFragment != null)
            UserMeFragment.mFragment.setPhoto(localPath);

        if (UserMeFragment.mFragment != null) {
            UserMeFragment.mFragment.initData();
        }
        photoUrl.load("" + localPath);
    }

    @Event({R.id.photoUrl, R.id.trueName_lay, R.id.btn_changepass, R.id.address_lay, R.id.area_lay, R.id.idcard_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_changepass:
                // The password screen is opened and this one is finished, so back from there does
                // not return here.
                CChangePasswordActivity.toActivity(context);
                finish();
                break;
            case R.id.trueName_lay:
                // The dialog is pre-filled with the currently shown text; the confirmed text is
                // saved under "trueName".
                new SelectInputDialog(context, "输入真实姓名", "", "输入真实姓名", trueName.getText().toString(), 1, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String text) {
                        saveData("trueName", text);
                    }
                }).show();
                break;
            case R.id.idcard_lay:
                new SelectInputDialog(context, "输入身份证号码", "1234567890Xx", "输入身份证号码", idcard_tv.getText().toString(), 1, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String text) {
                        saveData("idCardNo", text);
                    }
                }).show();
                break;
            case R.id.area_lay:
                // Province/city/district data must load first; the picker is shown only after that
                // succeeds.
                Area.loadAll(context, new Area.OnLoadAearLinstener() {
                    @Override
                    public void error() {
                        showToastMsg("加载省市区数据错误，请重试");
                    }

                    @Override
                    public void success() {
                        CityPickerView.getInstance().showCityPicker(context);
                    }
                });
                break;
            case R.id.address_lay:
                new SelectInputDialog(context, "输入详细地址", "", "输入详细地址", address_tv.getText().toString(), 3, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String text) {
                        saveData("addressDetail", text);
                    }
                }).show();
                break;
            case R.id.photoUrl:
                chooeseImg();
                break;
            default:
                break;
        }
    }

    /**
     * 选择照片
     */
    private void chooeseImg() {
        // The item index decides the source: which == 1 is the camera, and any other index opens
        // the album.
        CharSequence[] items = new CharSequence[]{"相册", "拍照"};
        new AlertDialog.Builder(context)
                .setTitle("上传头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            // The dispatcher runs showCamera directly if permission is held.
                            // Otherwise it requests permission and continues from
                            // onRequestPermissionsResult.
                            UserPerfectActivityPermissionsDispatcher.showCameraWithPermissionCheck(UserPerfectActivity.this);
                        } else {
                            UserPerfectActivityPermissionsDispatcher.showPhotoAlbumWithPermissionCheck(UserPerfectActivity.this);
                        }
                    }
                }).create().show();
    }

    /**
     * The camera's result intent is not used to locate the photo; case 1 of onActivityResult reads
     * this field instead.
     */
    private Uri photoOutputUri; // 拍照时指定的相片输出地址
    private Uri cropOutputUri;// 裁剪输出的结果图片

    /**
     * 拍照获取图片
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        // The camera writes the full-size image into a new temp file exposed through a
        // FileProvider URI; request code 1 routes the result back.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 添加这一句表示对目标应用临时授权该Uri所代表的文件
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        photoOutputUri = FileProvider7.getUriForFile(context, FileUtils.createPublicTmpFile(context));
        cameraIntent.putExtra("return-data", false); // 若为false则表示不返回数据
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
        context.startActivityForResult(cameraIntent, 1);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        showToastMsg("请开启相机权限");
    }

    /**
     * 打开相册
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showPhotoAlbum() {
        // Request code 0 routes the result back; the chosen image's URI arrives in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivityForResult(intent, 0);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPhotoAlbumDenied() {
        showToastMsg("请开启相册访问权限");
    }


    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri, int outputX, int outputY) {
        // Crops the image through the platform crop action. The output is 250x250 from both
        // callers, written as JPEG to a new temp file whose URI is kept in cropOutputUri. Request
        // code 3 routes the result back.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Read/write grant flags are added only from API 24 (N) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // One manufacturer gets a different aspect pair; every other device gets a 1:1 square.
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false);// 若为false则表示不返回数据
        cropOutputUri = FileProvider7.getUriForFile(context, FileUtils.createPublicTmpFile(context));// 创建一个文件来保存裁剪后的图片，裁剪后的图片将保存在该文件中。
        FileProvider7.grantPermissions(context, intent, cropOutputUri, true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 0 is the album, 1 the camera and 3 the crop. Both image sources lead into
        // the same crop step.
        switch (requestCode) {
            case 0://相册中获取
                // Because && short-circuits, data is only read when the result is OK.
                if (resultCode == RESULT_OK && data.getData() != null) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri, 250, 250);
                }
                break;
            case 1://拍照获取
                if (resultCode == RESULT_OK) {
                    if (photoOutputUri != null) {
                        // 拍照之后进入裁剪功能
                        startPhotoZoom(photoOutputUri, 250, 250);
                    }
                }
                break;
            case 3:// 裁剪后的结果
                try {
                    if (resultCode == RESULT_OK && cropOutputUri != null) {
                        // The crop output is copied to a fresh temp file. If that file doesn't
                        // exist afterwards, the path resolved from the crop URI is tried. If
                        // neither exists, a toast is shown and nothing is uploaded.
                        File file = FileUtils.createPublicTmpFile(context);
                        FileProvider7.getFilePathString(context, cropOutputUri, file.getAbsolutePath());
                        if (!file.exists()) {
                            // 外面的路径不存在，则使用原先的路径
                            String fileImagePath = FileProvider7.getImageAbsolutePath(context, cropOutputUri);
                            if (fileImagePath != null)
                                file = new File(fileImagePath);
                            if (!file.exists()) {
                                showToastMsg("未获取到图片1");
                                return;
                            }
                        }
                        // 上传头像
                        uploadHeadImage(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    // Any exception here is only printed, so no upload and no toast happen.
                    e.printStackTrace();
                }
                break;
            case 100://银行卡结果
                if (resultCode == RESULT_OK) {
                    data.getStringExtra("bankname");
                    data.getStringExtra("bankno");
                }
                break;
            default:
                break;
        }
        // super runs after this handling, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage(final String localPath) {

        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, String> fileSrc = new HashMap<String, String>();
        String url = CUrl.addPhoto;

        fileSrc.put("user_avatar", localPath);
        showProgressDialog("", false);
        HttpUtil.post(map, url, fileSrc, new BaseParser<ExportAccessory>() {
            @Override
            public void pareserAll(CoreDomain domain, ExportAccessory t) {
                closeProgressDialog();
                saveData("photoId", "" + t.id);
            }

            @Override
            public void pareserNetWorkError(String message) {
                showToastMsg("" + message);
                closeProgressDialog();
            }

            @Override
            public void pareserSystemError(String message) {
                showToastMsg("" + message);
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                showToastMsg("" + message);
                closeProgressDialog();
            }
        });
    }


    /**
     * Default picker selection, used until setData parses a three-part area name.
     */
    String province = "江苏省";

    String city = "常州市";

    String district = "天宁区";

    /**
     * Configures the shared CityPickerView singleton. Setting the listener replaces any earlier
     * one, so the most recent call decides where selections go.
     */
    void initCitySelector() {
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
                .setCustomItemTextViewId(R.id.item_city_name_tv)//自定义item 布局里面的 textViewid
                .build();
        CityPickerView.getInstance().setConfig(cityConfig);
        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The names are kept whatever is selected, but a save happens only when a district
                // is chosen; it sends the district id under "areaIdOrName".
                if (province != null) {
                    UserPerfectActivity.this.province = province.getName();
                }
                if (city != null) {
                    UserPerfectActivity.this.city = city.getName();
                }
                if (district != null) {
                    UserPerfectActivity.this.district = district.getName();
                    saveData("areaIdOrName", "" + district.getId());
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The anonymous listener holds this activity, so clearing it stops the singleton from
        // keeping a destroyed activity alive.
        CityPickerView.getInstance().setOnCityItemClickListener(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which runs the pending action or its denial handler.
        UserPerfectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
