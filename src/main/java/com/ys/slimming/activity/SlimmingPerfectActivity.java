/*
 * Shows the user's slimming profile fetched from the server and lets each field be edited.
 * initData posts to getUserSlimmingArchives and renders the reply through setData. Every editor
 * sends its new value to saveEditUserWeightInfo through saveData or saveFirstPerfectData, and a
 * successful save calls initData again, so the whole screen is redrawn from the server. A new
 * avatar takes this path: chooser, then the permission dispatcher, then camera (request 1) or
 * album (request 0), then the system crop (request 3) into mUritempFile, then upload, and the
 * returned attachment id is saved as photoId. slimmingArchives, mTmpFile and mUritempFile carry
 * state between these asynchronous steps.
 */
package com.ys.slimming.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.utils.FileUtils;
import com.ys.base.CBaseActivity;
import com.ys.entity.ExportAccessory;
import com.ys.slimming.dialog.SelectDateDialog;
import com.ys.slimming.dialog.SlimmingEditDialog;
import com.ys.slimming.entity.EXPSlimmingArchives;
import com.ys.store.dialog.SelectDialog;
import com.ys.store.dialog.SelectInputDialog;
import com.ys.table.EntityBase;
import com.ys.table.Sex;
import com.ys.user.fragment.UserMeFragment;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SlimmingPerfectActivity extends CBaseActivity {

    @ViewInject(R.id.head_title)
    protected TextView head_title;
    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;
    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;

    /**
     * Passes no extras, because the screen loads all of its data itself in initData.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, SlimmingPerfectActivity.class);
        context.startActivity(intent);
    }

    @ViewInject(R.id.btn_edit)
    View btn_edit;
    @ViewInject(R.id.photoUrl)
    AutoLoadCircleImageView photoUrl;
    @ViewInject(R.id.trueName)
    TextView trueName;
    @ViewInject(R.id.sex_tv)
    TextView sex_tv;
    @ViewInject(R.id.manifesto)
    TextView manifesto;
    @ViewInject(R.id.goal_weight)
    TextView goal_weight;
    @ViewInject(R.id.nation)
    TextView nation;
    @ViewInject(R.id.stature)
    TextView stature;
    @ViewInject(R.id.birthday)
    TextView birthday;
    @ViewInject(R.id.weight)
    TextView weight;
    @ViewInject(R.id.waistline)
    TextView waistline;
    @ViewInject(R.id.hipline)
    TextView hipline;
    @ViewInject(R.id.thigh)
    TextView thigh;
    @ViewInject(R.id.brachium)
    TextView brachium;
    /**
     * Parses the server's birthday string in the form yyyy-MM-dd, for example "1990-05-01", into a
     * Date so that a Calendar can be kept on the birthday view.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected int getContentView() {
        return R.layout.slimming_perfect_activity;
    }

    @Override
    protected void setView() {
        setHeadText("个人档案");
        // The edit dialog is filled from slimmingArchives, which stays null until the first
        // initData reply has passed through setData.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting goes through saveFirstPerfectData, which dismisses the dialog only
                // when the save succeeds; cancelling only dismisses it.
                new SlimmingEditDialog(context, "编辑瘦身前信息", slimmingArchives, new SlimmingEditDialog.OnCallbckListener() {
                    @Override
                    public void onPerfect(SlimmingEditDialog dialog, String editTime, String weight, String waistline, String hipline,
                                          String thigh, String brachium) {
                        saveFirstPerfectData(dialog, editTime, weight, waistline, hipline, thigh, brachium);
                    }

                    @Override
                    public void onCancle(SlimmingEditDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        manifesto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is updated at once and the manifesto is saved to the server.
                new SelectInputDialog(context, "输入对自己说", "", "输入对自己说", manifesto.getText().toString(), 3, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String data) {
                        saveData("manifesto", data);
                        manifesto.setText(data);
                    }
                }).show();
            }
        });
    }


    /**
     * Holds the record most recently given to setData; the edit dialogs receive it so they can be
     * filled with the current values.
     */
    EXPSlimmingArchives slimmingArchives;

    /**
     * Posts an empty form, because the server identifies the user itself. This runs on start and
     * again after every successful save, so each edit ends with a full redraw.
     */
    @Override
    public void initData() {
        String url = CUrl.getUserSlimmingArchives;
        Map<String, String> map = new HashMap<>();
        showProgressDialog("", true);
        HttpUtil.post(map, url, new BaseParser<EXPSlimmingArchives>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPSlimmingArchives t) {
                closeProgressDialog();
                // Code -3 opens the first-time edit dialog. setData has not run yet at this point,
                // so the dialog gets the previous record, or null on the first load.
                if (domain.getCode() == -3) {
                    new SlimmingEditDialog(context, "编辑瘦身前信息", slimmingArchives, new SlimmingEditDialog.OnCallbckListener() {
                        @Override
                        public void onPerfect(SlimmingEditDialog dialog, String editTime, String weight, String waistline, String hipline,
                                              String thigh, String brachium) {
                            saveFirstPerfectData(dialog, editTime, weight, waistline, hipline, thigh, brachium);
                        }

                        @Override
                        public void onCancle(SlimmingEditDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                // Runs for every parsed reply, including the -3 case, so t is always handed to
                // setData.
                setData(t);
            }

            @Override
            public void pareserNetWorkError(String s) {
                closeProgressDialog();
                showToastMsg(s);
            }

            @Override
            public void pareserSystemError(String s) {
                closeProgressDialog();
                showToastMsg(s);
            }

            @Override
            public void pareserError(CoreDomain domain, String s) {
                closeProgressDialog();
                showToastMsg(s);
            }
        });

    }

    /**
     * 第一次编辑前完善信息
     */
    protected void saveFirstPerfectData(SlimmingEditDialog dialog, String editTime, String weight, String waistline, String hipline,
                                        String thigh, String brachium) {

        // Sends all six measurements in one post to the same endpoint that saveData uses for
        // single fields.
        Map<String, String> map = new HashMap<>();
        map.put("edit_time", editTime);
        map.put("weight", weight);
        map.put("waistline", waistline);
        map.put("hipline", hipline);
        map.put("thigh", thigh);
        map.put("brachium", brachium);
        String url = CUrl.saveEditUserWeightInfo;
        showProgressDialog("", true);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String t) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                // Calls setDataLoad(false) on the shared UserMeFragment instance, if there is one,
                // after the server has accepted the change.
                if (UserMeFragment.mFragment != null) {
                    UserMeFragment.mFragment.setDataLoad(false);
                }
                // The caller may pass a null dialog; the dialog is closed only after success, so a
                // failed save leaves it open with the entered values.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // If SlimmingMainActivity is running and its index fragment still shows its own
                // perfect-info dialog, that dialog is closed and the fragment reloads. This stops
                // both screens from asking for the same first-time data.
                if (AppContext.getInstance().isActivityRuning(SlimmingMainActivity.class)) {
                    SlimmingMainActivity mainActivity = AppContext.getInstance().getRuningActivity(SlimmingMainActivity.class);
                    if (mainActivity.indexFragment != null && mainActivity.indexFragment.showPerfectDialog != null) {
                        mainActivity.indexFragment.showPerfectDialog.dismiss();
                        mainActivity.indexFragment.initData();
                    }
                }
                initData();
            }

            @Override
            public void pareserNetWorkError(String s) {
                closeProgressDialog();
                showToastMsg(s);
            }

            @Override
            public void pareserSystemError(String s) {
                closeProgressDialog();
                showToastMsg(s);
            }

            @Override
            public void pareserError(CoreDomain domain, String s) {
                closeProgressDialog();
                showToastMsg(s);
                // A server-side error closes this whole screen, not just the dialog.
                finish();
            }
        });

    }

    /**
     * Posts one key/value pair. The keys used are manifesto, trueName, goal_weight, sex, nation,
     * stature, birthday and photoId. Only manifesto and goal_weight also set their view at once;
     * the other fields change on screen only when the initData that follows success redraws them.
     */
    protected void saveData(String key, String v) {
        Map<String, String> map = new HashMap<>();
        map.put(key, v);
        String url = CUrl.saveEditUserWeightInfo;
        showProgressDialog("", true);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String t) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                if (UserMeFragment.mFragment != null) {
                    UserMeFragment.mFragment.setDataLoad(false);
                }
                initData();
            }

            @Override
            public void pareserNetWorkError(String s) {
                closeProgressDialog();
                showToastMsg(s);
            }

            @Override
            public void pareserSystemError(String s) {
                closeProgressDialog();
                showToastMsg(s);
            }

            @Override
            public void pareserError(CoreDomain domain, String s) {
                closeProgressDialog();
                showToastMsg(s);
                // As in saveFirstPerfectData, a server-side error finishes the activity.
                finish();
            }
        });

    }

    /**
     * Concatenating with "" means a null field appears as the text null instead of throwing.
     * setPhoto also always receives a non-null string.
     */
    protected void setData(EXPSlimmingArchives slimmingArchives) {
        this.slimmingArchives = slimmingArchives;
        // An empty name shows the hint that invites the user to fill it in, instead of an empty
        // text.
        if (CommonUtil.isNullOrEmpty(slimmingArchives.user_name)) {
            trueName.setHint("点击完善");
        } else {
            trueName.setText("" + slimmingArchives.user_name);
        }
        setPhoto("" + slimmingArchives.avatar);
        sex_tv.setText(CommonUtil.null2String(slimmingArchives.sex));
        manifesto.setText("" + slimmingArchives.manifesto);
        goal_weight.setText("" + slimmingArchives.goal_weight);
        nation.setText("" + slimmingArchives.nation);
        stature.setText("" + slimmingArchives.stature);

        weight.setText("" + this.slimmingArchives.weight);
        waistline.setText("" + this.slimmingArchives.waistline);
        hipline.setText("" + this.slimmingArchives.hipline);
        thigh.setText("" + this.slimmingArchives.thigh);
        brachium.setText("" + this.slimmingArchives.brachium);

        // The Calendar stored as the birthday view's tag is the start date for SelectDateDialog. A
        // null or malformed birthday throws and is ignored, which leaves the text and tag
        // unchanged; on the first load the date dialog then receives a null tag.
        try {
            Date wdate = formateDate.parse(slimmingArchives.birthday);
            if (wdate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(wdate);
                birthday.setTag(calendar);
                birthday.setText("" + slimmingArchives.birthday);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Besides loading the image here, this passes the URL to the shared UserMeFragment and asks it
     * to reload. It runs on every setData, so every successful save also refreshes that fragment.
     */
    void setPhoto(String url) {
        if (UserMeFragment.mFragment != null) {
            UserMeFragment.mFragment.setPhoto(url);
        }
        if (UserMeFragment.mFragment != null) {
            UserMeFragment.mFragment.initData();
        }

        photoUrl.load("" + url);
    }

    /**
     * Each row opens a dialog prefilled with the row's current text, and the chosen value is sent
     * through saveData under that row's key.
     */
    @Event({R.id.trueName_lay, R.id.sex_lay, R.id.stature_lay, R.id.nation_lay, R.id.photoUrl, R.id.goal_lay, R.id.birthday_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trueName_lay:
                new SelectInputDialog(context, "设置真实姓名", "", "输入真实姓名", trueName.getText().toString(), 1, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String data) {
                        saveData("trueName", data);
                    }
                }).show();
                break;
            case R.id.goal_lay:
                // Unlike most rows, the new goal weight is written to its view at once, before the
                // save and reload finish.
                new SelectInputDialog(context, "设置目标体重(KG)", "0123456789.", "输入目标体重(KG)", goal_weight.getText().toString(), 1, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String data) {
                        saveData("goal_weight", data);
                        goal_weight.setText(data);
                    }
                }).show();
                break;
            case R.id.sex_lay:
                // Sends the chosen entity's id rather than its label; the label shown comes back
                // from the server through setData.
                new SelectDialog(context, "设置性别", Sex.getAll(), sex_tv.getText().toString(), new SelectDialog.OnSelectSuccess() {
                    @Override
                    public void succress(EntityBase entityBase) {
                        saveData("sex", entityBase.getId() + "");
                    }
                }).show();
                break;
            case R.id.nation_lay:
                new SelectInputDialog(context, "设置民族", "", "输入民族", nation.getText().toString(), 1, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String data) {
                        saveData("nation", data);
                    }
                }).show();
                break;
            case R.id.stature_lay:
                // The "CM" unit is removed before the value fills the dialog, so "170CM" becomes
                // "170".
                new SelectInputDialog(context, "设置身高", "0123456789", "输入身高(CM)", stature.getText().toString().replaceAll("CM", ""), 1, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String data) {
                        saveData("stature", data);
                    }
                }).show();
                break;
            case R.id.photoUrl:
                chooeseImg();
                break;
            case R.id.birthday_lay:
                // Keeps the chosen Calendar as the tag before saving, so reopening the dialog
                // starts at that date even before the reload finishes.
                new SelectDateDialog(context, (Calendar) birthday.getTag(), new SelectDateDialog.OnselectListener() {
                    @Override
                    public void commplete(String datetime, Calendar calendar) {
                        birthday.setTag(calendar);
                        saveData("birthday", datetime);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    private void chooeseImg() {

        // Item index 0 is the album and index 1 the camera; any index other than 1 opens the
        // album.
        CharSequence[] items = new CharSequence[]{"相册", "拍照"};
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("上传头像").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    SlimmingPerfectActivityPermissionsDispatcher.showCameraWithPermissionCheck(SlimmingPerfectActivity.this);
                } else {
                    SlimmingPerfectActivityPermissionsDispatcher.showPhotoAlbumWithPermissionCheck(SlimmingPerfectActivity.this);
                }

            }
        }).create().show();
    }

    /**
     * 调用系统裁剪，
     */
    private void startPhotoZoom(Uri uri, int res) {
        // Requests the system crop activity for the given image, as a square 250×250 result. The
        // result is not returned in the reply Intent; it is written to a new file in the app
        // cache, whose Uri is kept in mUritempFile for the request-3 branch of onActivityResult.
        System.out.println(uri + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        // A random UUID gives every crop a new file name, so earlier crops are not overwritten.
        mUritempFile = Uri.parse("file:///" + AppContext.getCacheDirPath() + "/" + UUID.randomUUID() + ".png");

        intent.putExtra("output", mUritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, res);
    }

    /**
     * Set by startPhotoZoom and read when request 3 returns; it must survive while the crop
     * activity runs.
     */
    Uri mUritempFile = null;          //整体剪切
    /**
     * Set by showCamera and read when request 1 returns, because the camera writes its photo to
     * this file instead of returning it in the Intent.
     */
    private File mTmpFile;      //拍照待剪切

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {

                    data.getStringExtra("bankname");
                    data.getStringExtra("bankno");
                }

                break;
            // The album reply carries the picked image's Uri, which goes straight to cropping
            // under request 3.
            case 0: //相册来的数据
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(data.getData(), 3);
                }
                break;
            // The photo is taken from mTmpFile instead of data, because EXTRA_OUTPUT made the
            // camera write it there.
            case 1:  //相机回来的原始数据拿去切图
                if (resultCode == RESULT_OK) {
                    if (mTmpFile != null) {
                        startPhotoZoom(Uri.fromFile(mTmpFile), 3);
                    }
                }
                break;
            // This branch checks only that data is non-null, not resultCode. The image itself is
            // read from mUritempFile, not from data.
            case 3:  // 切图回来的数据

                if (data != null) {
                    try {
                        InputStream in = getContentResolver().openInputStream(mUritempFile);
                        Bitmap bitmapOrg;
                        try {
                            // The stream is closed in finally even if decoding throws; any
                            // exception on this path is only printed, and no upload follows.
                            bitmapOrg = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                        }
                        // The decoded bitmap is stored through CommonUtil.saveBitmap, and the
                        // upload starts only when that returns a non-empty path.
                        String photoUrl = CommonUtil.saveBitmap(bitmapOrg);
                        if (!photoUrl.equals("")) {
                            uploadHeadImage(photoUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }

        // Every request code, including those handled above, is still passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the image as the multipart file field user_avatar with an empty form. The returned
     * attachment id is then saved as photoId, and the reload that follows brings the new avatar
     * through setData and setPhoto.
     */
    private void uploadHeadImage(String path) {
        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, String> files = new HashMap<String, String>();
        files.put("user_avatar", path);
        showProgressDialog("", false);
        HttpUtil.post(map, CUrl.addPhoto, files, new BaseParser<ExportAccessory>() {
            @Override
            public void pareserAll(CoreDomain domain, ExportAccessory accessory) {
                closeProgressDialog();
                saveData("photoId", accessory.id + "");

            }

            @Override
            public void pareserNetWorkError(String s) {
                showToastMsg(s + "");
                closeProgressDialog();
            }

            @Override
            public void pareserSystemError(String s) {
                showToastMsg(s + "");
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain domain, String s) {
                showToastMsg(s + "");
                closeProgressDialog();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the dispatcher, which sends codes 23 and 24 back to the
        // camera, album or denial methods below.
        SlimmingPerfectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void showCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The temporary file is created before the camera starts, so that onActivityResult can
        // find the photo for request 1.
        mTmpFile = FileUtils.createPublicTmpFile(context);
        Uri uri = Uri.fromFile(mTmpFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        context.startActivityForResult(intent, 1);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onCameraDenied() {
        showToastMsg("请开启相机权限");
    }

    /**
     * The album route needs both storage permissions; if either is refused, onPhotoAlbumDenied
     * runs instead.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showPhotoAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request 0 marks the reply as the album's in onActivityResult.
        context.startActivityForResult(intent, 0);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPhotoAlbumDenied() {
        showToastMsg("请开启相册访问权限");
    }
}
