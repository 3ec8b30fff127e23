/*
 * Collects a body-scale user's first profile (sex, birthday, height, current and goal weight,
 * avatar), fills the form from the server on open and saves it back through BCScaleTools. Changing
 * the avatar follows a fixed chain. chooeseImg offers album or camera, and the permission
 * dispatcher gates that choice. The picker or camera returns through onActivityResult with request
 * code 0 or 1, the crop screen returns with code 3, and uploadHeadImage posts the cropped file and
 * saves the returned attachment id as avatar_id. photoOutputUri and cropOutputUri carry the camera
 * and crop targets from the launch methods to onActivityResult, so each must be set before its
 * result arrives.
 */
package com.ys.bcscale.activity;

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
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.utils.FileUtils;
import com.ys.base.CBaseActivity;
import com.ys.bcscale.entity.EXPBCScaleUser;
import com.ys.entity.ExportAccessory;
import com.ys.slimming.dialog.SelectDateDialog;
import com.ys.user.fragment.UserMeFragment;
import com.ys.user.tools.BCScaleTools;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.FileProvider7;
import core.util.HttpUtil;
import core.util.PostResultListener;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 第一次完善信息
 */
@RuntimePermissions
public class BCScareFirstPerfectActivity extends CBaseActivity {
    /**
     * Target the crop intent writes into; assigned in startPhotoZoom and read back when request
     * code 3 returns.
     */
    private Uri cropOutputUri;
    /**
     * 提交
     */
    @ViewInject(R.id.submit_tv)
    View submit_tv;
    @ViewInject(R.id.head_goback)
    protected View head_goback;
    @ViewInject(R.id.head_title)
    protected TextView head_title;
    //头像
    @ViewInject(R.id.photoUrl)
    AutoLoadCircleImageView photoUrl;
    //出生年月
    @ViewInject(R.id.birthday)
    TextView birthday;
    //目标体重
    @ViewInject(R.id.goal_weight)
    TextView goal_weight;
    //身高
    @ViewInject(R.id.stature)
    TextView stature;
    //体重
    @ViewInject(R.id.weight)
    TextView weight;
    @ViewInject(R.id.sex_man)
    RadioButton sex_man;
    @ViewInject(R.id.sex_woman)
    RadioButton sex_woman;
    /**
     * Shared by setData and the save path, so a loaded birthday is shown in this pattern, e.g.
     * "1990-05-03", which is also the text sent on save.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Starts the screen with no extras, because initData fetches the profile itself.
     */
    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, BCScareFirstPerfectActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.bcscare_first_perfect_activity;
    }

    @Override
    protected void setView() {
        setHeadText("完善信息");
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFirstPerfectData();
            }
        });
        photoUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooeseImg();
            }
        });
    }

    @Override
    public void initData() {
            // Asks for the current scale profile with an empty parameter map; the response is
            // parsed as EXPBCScaleUser and, on success, handed to setData to fill the form.
            showProgressDialog("", true);
            HashMap<String, String> map = new HashMap<>();
            postData(CUrl.getBCScaleUser, map, new PostResultListener<EXPBCScaleUser>() {
                @Override
                public void success(CoreDomain coreDomain, EXPBCScaleUser user) {
                    closeProgressDialog();
                    setData(user);
                }

                @Override
                public void error(CoreDomain coreDomain, String errorMsg) {
                    closeProgressDialog();
                    // Code -3: no scale profile yet, the usual answer when this screen first opens.
                    if (coreDomain == null || !coreDomain.getCode().equals(-3L)) {
                        showToastMsg(errorMsg);
                    }
                    if (coreDomain != null) {
                        if (coreDomain.getCode().equals(-3)) {
                        }
                    }
                }
            });
    }

    /**
     * Builds the save request from the form as plain text. Sex is added only when a radio button
     * is checked, so with neither checked the map has no "sex" key. The other four fields are
     * always sent, as empty strings when left blank.
     */
    protected void saveFirstPerfectData() {
        Map<String, String> map = new HashMap<String, String>();
        if (sex_man.isChecked()) {
            map.put("sex", "男");
        } else if (sex_woman.isChecked()) {
            map.put("sex", "女");
        }
        map.put("birthday", birthday.getText().toString());
        map.put("goal_weight", goal_weight.getText().toString());
        map.put("stature", stature.getText().toString());
        map.put("weight", weight.getText().toString());
        // The error path closes this dialog so the user can retry; the success path finishes the
        // activity instead.
        showProgressDialog("", true);
        BCScaleTools.saveUpdateBCScaleUser(context, map, new BCScaleTools.CallbackListener<EXPBCScaleUser>() {
            @Override
            public void success(CoreDomain coreDomain, EXPBCScaleUser user) {
                showToastMsg(coreDomain.getMessage());
                // Resets the load flag on the static profile fragment instance, only when that
                // instance exists.
                if(UserMeFragment.mFragment!=null){
                    UserMeFragment.mFragment.setDataLoad(false);
                }
                // If the record screen is not running it is opened with the saved user; otherwise
                // the running instance refreshes through updateScaleUser and no second copy is
                // started.
                if(!appContext.isActivityRuning(BCScaleRecordActivity.class)){
                    BCScaleRecordActivity.toActivity(context,user);
                }else{
                    appContext.getRuningActivity(BCScaleRecordActivity.class).updateScaleUser();
                }
                finish();
            }
            @Override
            public void error(CoreDomain coreDomain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }
        });
    }

    /**
     * Fills the form from a fetched profile. The birthday is parsed with formateDate and stored
     * both as text and as a Calendar tag, which the date dialog uses as its starting selection. A
     * missing or unparsable birthday is swallowed by the catch and leaves that field unchanged.
     * The other fields are filled either way.
     */
    protected void setData(EXPBCScaleUser user) {
        try {
            Date date=formateDate.parse(user.birthday);
            if(date!=null){
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(date);
                birthday.setTag(calendar);
                birthday.setText(formateDate.format(date));
            }
        } catch (Exception e) {
        }
        photoUrl.load(user.user_avatar);
        weight.setText(user.weight);
        goal_weight.setText(user.goal_weight);
        stature.setText(user.stature);
        // A sex value other than these two exact strings leaves both buttons as they were.
        if (CommonUtil.null2String(user.sex).equals("男")) {
            sex_man.setChecked(true);
        }
        if (CommonUtil.null2String(user.sex).equals("女")) {
            sex_woman.setChecked(true);
        }
    }

    /**
     * Opens the date picker for the birthday row. The range covers the last 100 years, so if the
     * current year is Y the choices run from Y-100 to Y.
     */
    @Event(value = {R.id.birthday_lay})
    public void onClick(View view) {
        if (view.getId() == R.id.birthday_lay) {
            int startYaer = Calendar.getInstance().get(Calendar.YEAR) - 100;
            int endYaer = Calendar.getInstance().get(Calendar.YEAR);
            // The tag is null until a birthday has been loaded or picked, and the cast passes that
            // null through as the dialog's starting value.
            new SelectDateDialog(context, startYaer, endYaer, (Calendar) birthday.getTag(), new SelectDateDialog.OnselectListener() {
                        @Override
                        public void commplete(String date, Calendar calendar) {
                            // Storing the Calendar as the tag makes the next opening start at the
                            // chosen date.
                            birthday.setTag(calendar);
                            birthday.setText(date);
                        }
                    }
            ).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer to the dispatcher, which maps request codes 4 and 5 back to the camera
        // or album launch, or to the matching denial toast.
        BCScareFirstPerfectActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    /**
     * 选择上传图片
     */
    private void chooeseImg() {
        String[] items = {"相册", "拍照"};
        new AlertDialog.Builder(context)
                .setTitle("上传头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 1 is "拍照" (camera); index 0, "相册", takes the album path.
                        if (which == 1) {
                            BCScareFirstPerfectActivityPermissionsDispatcher.showCameraWithPermissionCheck(BCScareFirstPerfectActivity.this);
                        } else {
                            BCScareFirstPerfectActivityPermissionsDispatcher.showPhotoAlbumWithPermissionCheck(BCScareFirstPerfectActivity.this);
                        }
                    }
                }).create().show();
    }

    @NeedsPermission(android.Manifest.permission.CAMERA)
    void showCamera() {
        // EXTRA_OUTPUT makes the camera write the photo into the temp file behind photoOutputUri,
        // so request code 1 carries no image data and onActivityResult reads the photo from that
        // URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grants let the camera app write through the FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoOutputUri =FileProvider7.getUriForFile(context, FileUtils.createPublicTmpFile(context));
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
        context.startActivityForResult(intent, 1);
    }

    @OnPermissionDenied(android.Manifest.permission.CAMERA)
    void onCameraDenied() {
        showToastMsg("请开启相机权限");
    }

    @NeedsPermission({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showPhotoAlbum() {
        // The chosen image's URI comes back as the result intent's data under request code 0.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 如果朋友们要限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivityForResult(intent, 0);
    }

    @OnPermissionDenied({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPhotoAlbumDenied() {
        showToastMsg("请开启相册访问权限");
    }

    /**
     * Starts the system crop action on the given image and asks for a w×h JPEG written to a new
     * temp file behind cropOutputUri. With "return-data" false the image is read from that URI,
     * not from the result intent. The result arrives as request code 3. Both callers pass 250×250.
     */
    private void startPhotoZoom(Uri uri, int w, int h) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The crop app needs these grants to read the source URI and write the output URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("scale", true);// 设置是否保留比例
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            // 华为机型使用特殊的裁剪比例值
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            // 裁剪框比例1:1
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", w);// 设置最后的图片的高宽.
        intent.putExtra("outputY", h);
        intent.putExtra("return-data", false);
        // Each crop gets a fresh temp file, so cropOutputUri refers to this run's output.
        cropOutputUri =FileProvider7.getUriForFile(context, FileUtils.createPublicTmpFile(context));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    private Uri photoOutputUri;
    private File mTmpFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 (album) and 1 (camera) both lead into the crop, and code 3 is the finished crop.
        switch (requestCode) {
            case 0:// 相册返回数据
                // A cancelled pick or a result with no image URI skips the crop.
                if (resultCode == RESULT_OK && data.getData() != null) {
                    startPhotoZoom(data.getData(), 250, 250);
                }
                break;
            case 1:// 相机返回数据
                // photoOutputUri is null unless showCamera ran in this instance, so this check
                // prevents cropping a missing photo.
                if (resultCode == RESULT_OK && photoOutputUri != null) {
                    // 进行裁剪
                    startPhotoZoom(photoOutputUri, 250,250);
                }
                break;
            case 3:// 裁剪后
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        // getFilePathString is given cropOutputUri and a new temp file's path. If
                        // that file still does not exist afterwards, the URI is resolved to a
                        // filesystem path instead, and the method stops with a toast when neither
                        // gives an existing file.
                        File cropOutputFile =FileUtils.createPublicTmpFile(context);
                        FileProvider7.getFilePathString(context,
                                cropOutputUri, cropOutputFile.getAbsolutePath());
                        if(!cropOutputFile.exists()){
                            String path=FileProvider7.getImageAbsolutePath(context,cropOutputUri);
                            cropOutputFile=path!=null?new File(path):cropOutputFile;
                            if(!cropOutputFile.exists()){
                                showToastMsg("未获取到图片1");
                                return;
                            }
                        }
                        uploadHeadImage(cropOutputFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 100:// 银行卡返回
                if (resultCode == RESULT_OK) {
                    String bankname = data.getStringExtra("bankname");
                    String bankno = data.getStringExtra("bankno");
                }
                break;
        }
        // Called after the switch so the base class also sees every result, including the ones
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传头像
     *
     * @param filePath
     */
    private void uploadHeadImage(String filePath) {
        // map goes out empty with the upload and is then cleared and reused as the save request.
        // The follow-up save therefore sends only avatar_id. The file path travels in avaterMap
        // under "user_avatar".
        final Map map = new HashMap<String, String>();
        Map<String, String> avaterMap = new HashMap<>();
        avaterMap.put("user_avatar", filePath);
        showProgressDialog("", false);
        HttpUtil.post(map, CUrl.addPhoto, avaterMap, new BaseParser<ExportAccessory>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, ExportAccessory exportAccessory) {
                // The dialog closes as soon as the upload answers. The follow-up save runs with no
                // dialog, and on success it reloads the avatar from the user it returns.
                closeProgressDialog();
                map.clear();
                map.put("avatar_id", exportAccessory.id);
                BCScaleTools.saveUpdateBCScaleUser(context,map, new BCScaleTools.CallbackListener<EXPBCScaleUser>() {
                    @Override
                    public void success(CoreDomain coreDomain, EXPBCScaleUser user) {
                        photoUrl.load(user.user_avatar);
                    }

                    @Override
                    public void error(CoreDomain coreDomain, String errorMsg) {
                        showToastMsg(errorMsg);
                    }
                });
            }
            // Each of the three upload failure paths shows the message and closes the dialog, so
            // the dialog does not stay open after a failed upload.
            @Override
            public void pareserNetWorkError(String e) {
                showToastMsg("" + e);
                closeProgressDialog();
            }

            @Override
            public void pareserSystemError(String e) {
                showToastMsg("" + e);
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String sourceJSON) {
                showToastMsg("" + sourceJSON);
                closeProgressDialog();
            }
        });
    }

}
