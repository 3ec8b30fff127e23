/*
 * Screen where the user enters a card password and submits it. It also shows an advert banner, an
 * optional prize icon, a link to the records page, and a scan button that fills the password field
 * from a photo. Submitting posts the password together with a JSON string of device details. A
 * success, or an error that carries an extra payload, opens IntegralCardGetResultActivity; any
 * other failure shows a toast. Scanning is a chain of activity results: camera capture (code 1) or
 * album pick (code 0) starts a crop (code 3), the crop output goes to OCR, and a recognised code
 * is written into card_pass. photoOutputUri and cropOutputUri carry the file targets between these
 * steps.
 */
package com.ys.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.utils.FileUtils;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.entity.EXPIntegralCardGetResult;
import com.ys.entity.TopAdvertJson;
import com.ys.event.LocationEvent;
import com.ys.live.baiduocr.BaiduOcrTools;
import com.ys.live.baiduocr.OCRResult;
import com.ys.live.baiduocr.OCRResultItem;
import com.ys.table.EXPAppMenuShort;
import com.ys.user.entity.EXPDeviceInfo;
import com.ys.user.entity.EXPIntegralCardIndexInfo;
import com.ys.user.entity.ExportUserCenter;
import com.ys.user.tools.IntegralCardTools;
import com.ys.user.tools.UserTools;
import com.ys.util.CUrl;
import com.ys.view.CBannerView;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.DeviceUtils;
import core.util.FileProvider7;
import core.util.HttpUtil;
import core.util.PostResultListenerOriginal;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The dispatcher class calls showCamera and showPhotoAlbum once their permissions are held, and
 * the denied handlers when they are refused. Those methods are package-private so the dispatcher
 * in the same package can call them; making them private would break that.
 */
@RuntimePermissions
public class IntegralCardGetActivity extends CBaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.integralcard_get_activity;
    }

    /**
     * Holds the card password, whether typed by hand or filled from OCR; clearData empties it when
     * the result screen's back button is used.
     */
    @ViewInject(R.id.card_pass)
    EditText card_pass;

    @ViewInject(R.id.btn_sign_in)
    Button btn_sign_in;

    @ViewInject(R.id.btn_help)
    TextView btn_help;

    @ViewInject(R.id.getIcon)
    AutoLoadImageView getIcon;

    @ViewInject(R.id.bannerView)
    CBannerView cBannerView;

    @ViewInject(R.id.scan_pic)
    View scan_pic;

    @ViewInject(R.id.mobile_tv)
    TextView mobile_tv;

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    /**
     * Only the layout listener in setView moves this view, scrolling it fully up or fully down.
     */
    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, IntegralCardGetActivity.class));
    }

    @Override
    protected void setView() {
        setHeadText("积分充值");
        head_operate.setVisibility(View.INVISIBLE);
        // The phone-state permission request goes through the index screen; when the lookup
        // returns null, no request is made.
        IndexMainActivity indexMainActivity = appContext.getRuningActivity(IndexMainActivity.class);
        if (indexMainActivity != null) {
            indexMainActivity.reqPHONESTATEPermission();
        }

        // The header slot is emptied and given one text label, and the click listener sits on the
        // whole group, so a tap anywhere in it opens the records web page.
        parentGroup.removeAllViews();
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.textTitleGray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(0, 0, 9, 0);
        textView.setText("充值记录");
        parentGroup.addView(textView);

        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUrlActivity.toActivity(context, "充值记录", new String[]{CUrl.jfk_get_records}, "true", "false");
            }
        });
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener runs on every layout of the decor view, including resizes caused by
                // the soft keyboard. If the visible frame's bottom is at or below the layout
                // bottom, nothing covers the screen and the view scrolls up. Example: bottom 1920
                // with r.bottom 1920 gives 0 and scrolls up; with a keyboard open, r.bottom 1100
                // gives 820 and scrolls down. On the first layout oldBottom is 0, so it always
                // takes the down branch.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //键盘未弹出时滚到顶部，弹出时滚到底部
                if ((bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 0)) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                } else {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });


        cBannerView.setOnImageClickListener(new CBannerView.OnImageClickListener() {
            @Override
            public void onClick(TopAdvertJson advertJson) {
                // An advert with no model_name is a web link and opens only when its url is
                // non-empty and not "#". Otherwise the app module named by the advert is opened.
                if (CommonUtil.isNullOrEmpty(advertJson.model_name)) {
                    //打开网页
                    String url = CommonUtil.null2String(advertJson.url);
                    if (url.equals("#") || CommonUtil.isNullOrEmpty(advertJson.url)) {

                    } else {
                        WebUrlActivity.toActivity(context, advertJson.title, new String[]{advertJson.url}, "true", "false");
                    }
                } else {
                    //打开原生应用
                    EXPAppMenuShort.opnenAppModel(context, advertJson.emAppMenuType, advertJson.model_name, advertJson.model_redirect);
                }
            }
        });

        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayWebUrlActivity.toActivity(context, btn_help.getText().toString(), new String[]{CUrl.CARD_HHELP_URL});
            }
        });

        // The tag holds prize_url set in initData. It stays null until the index info returns an
        // icon, so taps before then do nothing.
        getIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    PayWebUrlActivity.toActivity(context, "选择奖品", new String[]{v.getTag() + ""});
                }
            }
        });
        // This goes through the permission check: showCamera runs at once if CAMERA is already
        // held, otherwise only after the user grants it.
        scan_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralCardGetActivityPermissionsDispatcher.showCameraWithPermissionCheck(IntegralCardGetActivity.this);
            }
        });
    }

    /**
     * Posts position "integral_card" to the advert endpoint and fills the banner with the returned
     * list. All three failure callbacks are empty, so the banner is simply left unfilled.
     */
    private void intBannerData() {
        String url = CUrl.getTopAdvert;
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("position", "integral_card");
        HttpUtil.post(requestParams, url, new BaseParser<TopAdvertJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<TopAdvertJson> list) {
                cBannerView.setData(list);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {

            }

            @Override
            public void pareserNetWorkError(String msg) {

            }

            @Override
            public void pareserSystemError(String msg) {

            }
        });
    }

    @Override
    public void initData() {
        intBannerData();
        // The prize icon stays hidden unless the index info returns a non-empty prize_icon; the
        // success callback then loads it, tags it with the prize URL and shows it.
        getIcon.setVisibility(View.INVISIBLE);
        UserTools.getUserData(new UserTools.GetUserDataListener() {
            @Override
            public void onGetUserData(ExportUserCenter juc) {
                // The user's mobile number fills the label; errors are ignored and leave the label
                // as laid out.
                mobile_tv.setText(juc.mobile + "");
            }

            @Override
            public void onError(String error) {

            }
        });
        IntegralCardTools.getIntegralCardIndexInfo(context, new IntegralCardTools.CallbackListener<EXPIntegralCardIndexInfo>() {

            @Override
            public void success(CoreDomain d, EXPIntegralCardIndexInfo obj) {
                if (!CommonUtil.isNullOrEmpty(obj.prize_icon)) {
                    getIcon.load(obj.prize_icon);
                    getIcon.setTag(obj.prize_url);
                    getIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(CoreDomain d, String msg) {

            }
        });
    }


    protected void saveData() {
        if (CommonUtil.isNullOrEmpty(card_pass)) {
            showToastMsg("请输入积分卡密码");
            return;
        }
        // The request carries two fields: card_pass, and device_info, which is the whole
        // EXPDeviceInfo serialised by fastjson into a single JSON string.
        Map<String, String> map = new HashMap<>();
        map.put("card_pass", "" + card_pass.getText().toString());

        EXPDeviceInfo deviceInfo = new EXPDeviceInfo();
        deviceInfo.app_version = appContext.getVersionName();
        deviceInfo.app_version_code = appContext.getVersionCode() + "";
        deviceInfo.device_id = DeviceUtils.getUUID(appContext);
        deviceInfo.os_type = "android";
        deviceInfo.os_name = DeviceUtils.getDeviceBrand() + DeviceUtils.getSystemModel();
        deviceInfo.os_version = DeviceUtils.getSystemVersion();
        deviceInfo.os_version_code = DeviceUtils.getSystemVersionCode() + "";
        // The city is set only when a location event has been stored; otherwise it stays unset in
        // the JSON.
        LocationEvent locationEvent = CAppContext.getInstance().readLocationEvent();
        if (locationEvent != null) {
            deviceInfo.city = locationEvent.getCity();
        }

        map.put("device_info", JSON.toJSONString(deviceInfo));
        // Each of the four callbacks below closes this dialog before doing anything else, so every
        // outcome dismisses it.
        showProgressDialog("正在提交", false);
        HttpUtil.post(map, CUrl.saveGetIntegralCardV1, new BaseParser<EXPIntegralCardGetResult>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPIntegralCardGetResult result) {
                closeProgressDialog();
                // The result screen reads message for its text and result for its icon, so both
                // are copied from the response envelope into the parsed object.
                result.message = coreDomain.getMessage();
                result.result = coreDomain.getResult();
                IntegralCardGetResultActivity.toActivity(context, result);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                if (coreDomain != null) {
                    // A failed response still opens the result screen when the envelope carries an
                    // extral payload. That payload is parsed as the result and given the error
                    // text and the envelope's result flag. Without a payload, or with a null
                    // envelope, only a toast appears.
                    if (!CommonUtil.isNullOrEmpty(coreDomain.getExtral())) {
                        EXPIntegralCardGetResult result = JSON.parseObject(coreDomain.getExtral(), EXPIntegralCardGetResult.class);
                        result.message = msg;
                        result.result = coreDomain.getResult();
                        IntegralCardGetResultActivity.toActivity(context, result);
                    } else {
                        showToastMsg(msg);
                    }
                } else {
                    showToastMsg(msg);
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    /**
     * Called by the result screen's back button, so a submitted password is not left in the field.
     */
    public void clearData() {
        card_pass.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Choosing item index 1 opens the camera and any other index opens the album, each behind its
     * own permission check.
     */
    private void chooeseImg() {
        CharSequence[] items = {"相册", "拍照"};
        new AlertDialog.Builder(context).setTitle("上传头像").setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                if (position == 1) {
                    IntegralCardGetActivityPermissionsDispatcher.showCameraWithPermissionCheck(IntegralCardGetActivity.this);
                } else {
                    IntegralCardGetActivityPermissionsDispatcher.showPhotoAlbumWithPermissionCheck(IntegralCardGetActivity.this);
                }
            }
        }).create().show();
    }


    /**
     * Calling super first, then the dispatcher, maps request codes 12 and 13 to the camera or
     * album action or to their denied handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        IntegralCardGetActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(Uri uri, int width, int high) {
        // Starts the system crop action on uri. The result returns as request code 3 and is
        // written to a new temp file behind cropOutputUri, not returned in the intent, because
        // return-data is false. Callers pass 450x150, which matches the 3:1 aspect set in the
        // non-HUAWEI branch.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // From N on, the source is a content URI, so the crop app must be granted read and write
        // access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            // aspectX , aspectY :宽高的比例
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 1);
        }
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", high);
        intent.putExtra("return-data", false);
        // Stored in a field so that onActivityResult can find the output when code 3 returns; each
        // new crop replaces it. grantPermissions lets the crop app write to this URI.
        cropOutputUri = FileProvider7.getUriForFile(context, FileUtils.createPublicTmpFile(context));
        FileProvider7.grantPermissions(context, intent, cropOutputUri, true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    /**
     * photoOutputUri is set by showCamera and read when code 1 returns; cropOutputUri is set by
     * startPhotoZoom and read at code 3. Both are null until first set, and the result handlers
     * skip their step while the value is null.
     */
    private Uri photoOutputUri;
    private Uri cropOutputUri;

    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        // The camera writes the full photo to the temp file behind photoOutputUri instead of
        // returning it; the reply comes back as request code 1.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用系统相机
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        photoOutputUri = FileProvider7.getUriForFile(context, FileUtils.createPublicTmpFile(context));
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
        context.startActivityForResult(intent, 1);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        showToastMsg("请开启相机权限");
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showPhotoAlbum() {
        // Picks from external images; the reply is request code 0, and its data URI is passed to
        // the crop.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");// 相片类型
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivityForResult(intent, 0);

    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPhotoAlbumDenied() {
        showToastMsg("请开启相册访问权限");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes are 0 for an album pick, 1 for a camera capture and 3 for a finished
        // crop. Both 0 and 1 crop to 450x150.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && data.getData() != null) {//相册返回
                startPhotoZoom(data.getData(), 450, 150);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (photoOutputUri != null) {//拍照返回
                    startPhotoZoom(photoOutputUri, 450, 150);
                }
            }
        } else if (requestCode == 3) {
            //这里获取剪裁后的图片
            try {
                if (resultCode == Activity.RESULT_OK && cropOutputUri != null) {
                    // The crop output is copied from cropOutputUri into a fresh temp file path. If
                    // that file does not exist, the URI's absolute path is tried instead; if that
                    // still yields no file, a toast is shown and OCR is skipped.
                    File destFile = FileUtils.createPublicTmpFile(context);
                    String path = destFile.getAbsolutePath();
                    FileProvider7.getFilePathString(context, cropOutputUri, path);
                    if(!destFile.exists()){
                        path = FileProvider7.getImageAbsolutePath(context, cropOutputUri);
                        if(path!=null)
                        destFile = new File(path);
                        if(!destFile.exists()){
                            showToastMsg("未获取到图片1");
                            return;
                        }
                    }
                    // OCR runs on the local file, and the success callback checks every recognised
                    // line.
                    BaiduOcrTools.getOcr(destFile.getAbsolutePath(), new PostResultListenerOriginal<OCRResult>() {

                        @Override
                        public void success(CoreDomain d, OCRResult obj) {
                            closeProgressDialog();
                            String code = "";
                            for (OCRResultItem resultItem : obj.words_result) {
                                // Whitespace is stripped first, so "AB12 CD34 EF56 GH78" becomes
                                // "AB12CD34EF56GH78" (16 characters) and matches. The whole line
                                // must be letters and digits, at least 16 long. If several lines
                                // qualify, the last one wins.
                                resultItem.words = resultItem.words.replaceAll("\\s+", "");
                                Pattern r = Pattern.compile("([a-zA-Z0-9]{16,})");
                                Matcher m = r.matcher(resultItem.words);
                                if (m.matches()) {
                                    code = resultItem.words;
                                }
                            }
                            if(CommonUtil.isNullOrEmpty(code)){
                                showToastMsg("未识别到积分码，请重试拍照试试");
                            }else{
                                card_pass.setText(code);
                                // Puts the cursor after the filled code so the user can edit its
                                // end.
                                card_pass.setSelection(card_pass.getText().length());
                            }
                        }

                        @Override
                        public void error(CoreDomain d, String msg) {
                            closeProgressDialog();
                            showToastMsg(msg);
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception in the crop-to-OCR step is only printed; the user sees no message.
                e.printStackTrace();
            }
        }
        // super runs last, after every request code has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
