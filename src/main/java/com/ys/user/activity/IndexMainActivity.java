/*
 * Hosts the app's main screen: a ViewPager of five fragments switched through a FadeTabIndicator,
 * with the status bar colour and a login check applied whenever a page is selected. When the
 * window attaches, a protocol dialog is shown until it has been accepted. After that, a version
 * check and a tooltip are fetched; the shared updateShow flag makes the tooltip skip itself if the
 * update response has already arrived. An update whose URL ends in "apk" is downloaded into
 * appFile and installed once the unknown-sources permission is confirmed, including after a return
 * from the settings screen through onActivityResult.
 */
package com.ys.user.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.hugo.android.scanner.CaptureActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.bugly.beta.Beta;
import com.ys.base.CBaseActivity;
import com.ys.base.StartUpService;
import com.ys.base.UpdateDialog;
import com.ys.entity.AppVersion;
import com.ys.live.tools.LiveUtils;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.adapter.IndexTabPagerAdapter;
import com.ys.user.dialog.DownLoadFileDialog;
import com.ys.user.dialog.ProtocolDialog;
import com.ys.user.dialog.ShowToolTipDialog;
import com.ys.user.entity.TooltipJson;
import com.ys.user.fragment.LearningNewsIndexFragment;
import com.ys.user.fragment.UserIndexFragment;
import com.ys.user.fragment.UserIndexInteractionFragment;
import com.ys.user.fragment.UserIndexTab2Fragment;
import com.ys.user.fragment.UserMeFragment;
import com.ys.user.tools.QrcodeTools;
import com.ys.util.CUrl;
import com.ys.util.LaunchUtil;
import com.ys.util.LocationUtil;
import com.ys.util.MessageDialog;
import com.ys.util.OpenFileUtils;
import com.ys.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.StatusBarUtil;
import core.view.FadeTabIndicator;

import io.dcloud.H54305372.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class IndexMainActivity extends CBaseActivity {
     @ViewInject(R.id.view_pager)
     ViewPager mViewPager;
    @ViewInject(R.id.fade_tab_indicator)
      FadeTabIndicator mFadeTabIndicator;
    /**
     * List order fixes the tab positions used in onPageSelected: 0 index, 1 second tab, 2
     * interaction (login required), 3 learning news, 4 me.
     */
    private ArrayList<Fragment> mFragments;
    private UserIndexTab2Fragment userIndexTab2Fragment;
    /**
     * The two launcher components that defaultIcon and changeIcon618 flip between when the user
     * exits.
     */
    private ComponentName mDefault, component618;
     private LaunchUtil mLaunchUtil;
     UserIndexFragment indexFragment;
     /**
      * Set when an update download completes and read by openInstallApk, which does nothing while
      * it is still null.
      */
     private File appFile;
     /**
      * Request code for the unknown-sources settings screen; onActivityResult watches for it to
      * retry the install after the user returns.
      */
     public static int INSTALL_PERMISS_CODE = 1280;
     Boolean firstStart = false;

     public static void toActivity(Context activity) {
          Intent intent = new Intent(activity, IndexMainActivity.class);
          activity.startActivity(intent);
     }

     @Override
     protected int getContentView() {
          return R.layout.store_main;
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // The status bar is made translucent only when hasSoftKeys reports that part of the
          // physical screen is not available to the app.
          if (hasSoftKeys(getWindowManager())) {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
               }
          }
          // Both component names are built from the runtime package name, so they follow whatever
          // package the app is installed under.
          mDefault = new ComponentName(getBaseContext(), getPackageName() + ".WelcomeActivity");
          component618 = new ComponentName(getBaseContext(), getPackageName() + ".WelcomeActivity618");
          mLaunchUtil = new LaunchUtil(getApplicationContext().getPackageManager());
     }

     @Override
     protected void setStatusBar() {
          StatusBarUtil.setColor(context, Color.parseColor("#999999"), 0);
     }

     /**
      * Disables the alternate launcher component and enables the default one; changeIcon618 does
      * the exact reverse, so the pair is always switched together.
      */
     private void defaultIcon() {
          mLaunchUtil.disableComponent(component618);
          mLaunchUtil.enableComponent(mDefault);
     }

     public void changeIcon618() {
          mLaunchUtil.disableComponent(mDefault);
          mLaunchUtil.enableComponent(component618);
     }

     public FadeTabIndicator getmFadeTabIndicator() {
          return mFadeTabIndicator;
      }
     /**
      * Set once a tooltip has been shown, so later onAttachedToWindow calls do not fetch it again.
      */
     boolean firstShowTip=false;
     /**
      * Posts an empty request for the tooltip; on success the dialog is sized from screenWidth.
      * Network, system and parse errors are ignored, which leaves firstShowTip false so the next
      * window attach tries again.
      */
     void initTip() {
          String get_tooltip = CUrl.get_tooltip;
          Map<String, Object> params = new HashMap<>();
          HttpUtil.post(params, get_tooltip, new BaseParser<TooltipJson>() {
               @Override
               public void pareserAll(CoreDomain domain, TooltipJson domains) {
                    // Worked numbers: with screenWidth 1080 the width is 810 and the height is
                    // 1080 plus 40dp (120px at density 3), giving 1200px. Both values are
                    // converted back to dp for the dialog constructor.
                    int width = screenWidth * 3 / 4;
                    int height = width * 4 / 3+ CommonUtil.dip2px(context, 40);
                    // Read when the response arrives rather than when the request is sent, so the
                    // tooltip is suppressed only if the update response came back first.
                    if(!updateShow) {
                         new ShowToolTipDialog(context, CommonUtil.px2dip(context, width), CommonUtil.px2dip(context, height), domains).show();
                         firstShowTip = true;
                    }
               }

               @Override
               public void pareserNetWorkError(String info) {

               }

               @Override
               public void pareserSystemError(String info) {

               }

               @Override
               public void pareserError(CoreDomain domain, String info) {

               }
          });
     }
     /**
      * Set when a version response is parsed; it suppresses the tooltip and stops
      * onAttachedToWindow from checking for updates again.
      */
     boolean updateShow=false;

     /**
      * Compares the full physical size (getRealMetrics) with the area given to the app
      * (getMetrics). Any positive gap in either dimension counts, for example a real height of
      * 2340 against a usable 2210 returns true.
      */
     @TargetApi(17)
     public static boolean hasSoftKeys(WindowManager windowManager){
          Display d = windowManager.getDefaultDisplay();

          DisplayMetrics realDisplayMetrics = new DisplayMetrics();
          d.getRealMetrics(realDisplayMetrics);

          int realHeight = realDisplayMetrics.heightPixels;
          int realWidth = realDisplayMetrics.widthPixels;

          DisplayMetrics displayMetrics = new DisplayMetrics();
          d.getMetrics(displayMetrics);

          int displayHeight = displayMetrics.heightPixels;
          int displayWidth = displayMetrics.widthPixels;

          return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
     }
     @Override
     protected void setView() {
          // Captured here, before any tooltip response can use it for sizing.
          screenWidth  = getResources().getDisplayMetrics().widthPixels;
          StartUpService.start(context, 2);
          initEventBus();
          me = new UserMeFragment();
          mFragments = new ArrayList<>();
          indexFragment = new UserIndexFragment();
          userIndexTab2Fragment = new UserIndexTab2Fragment();
          mFragments.add(indexFragment);
          mFragments.add(userIndexTab2Fragment);
          mFragments.add(new UserIndexInteractionFragment());
          mFragments.add(new LearningNewsIndexFragment());
          mFragments.add(me);
          mAdapter = new IndexTabPagerAdapter(getSupportFragmentManager(), mFragments);
          // A limit larger than the five pages keeps every fragment alive, so switching tabs never
          // recreates one.
          mViewPager.setOffscreenPageLimit(60);
          mViewPager.setAdapter(mAdapter);
          // The indicator is bound only after the adapter is set, so it sees all five pages.
          mFadeTabIndicator.setViewPager(mViewPager);
          mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               @Override
               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               }

               @Override
               public void onPageSelected(int position) {

                    // Page 2 needs a login. A logged-out user is sent to login and the indicator
                    // is moved back to prv after 100 ms, so the revert runs after this selection
                    // callback has returned. prv is updated only for pages that are accepted.
                    switch (position) {
                         case 2:
                              StatusBarUtil.setColor(context, Color.parseColor("#999999"), 0);
                              if (appContext.isLogin()) {
                                   prv = position;
                              } else {
                                   new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                             mFadeTabIndicator.setCurrentItem(prv);
                                        }
                                   }, 100);
                                   startLogin();
                              }
                              break;
                         // The "me" page gets its own status bar colour; every other accepted page
                         // uses the grey.
                         case 4:
                              StatusBarUtil.setColor(context,Color.parseColor("#D0016F"), 0);
                              prv = position;
                              break;
                         default:
                              StatusBarUtil.setColor(context, Color.parseColor("#999999"), 0);
                              prv = position;
                              break;
                    }

               }

               @Override
               public void onPageScrollStateChanged(int state) {

               }
          });
     }

     /**
      * Goes through the camera permission check; showCamera runs now or after the grant, and
      * onCameraDenied runs on refusal.
      */
     public void scanQrcode() {
          IndexMainActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);
     }

     @Override
     public void initData() {

     }

     @Override
     protected void onDestroy() {
          super.onDestroy();
     }

     UserMeFragment me;
     @Override
     public void onBackPressed() {
          // Back on the first page asks for confirmation to exit; on any other page it returns to
          // page 0 instead of leaving.
          if (mViewPager.getCurrentItem() == 0) {
               new AlertDialog
                       .Builder(this)
                       .setMessage(Tips.prompt_exit)
                       .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                 try {
                                      // Builds a fixed day of the current year at midnight; the
                                      // milliseconds keep their current value.
                                      Calendar cl = Calendar.getInstance();

                                      cl.set(Calendar.MONTH, Calendar.JUNE);

                                      cl.set(Calendar.DAY_OF_MONTH, 18);

                                      cl.set(Calendar.HOUR_OF_DAY, 0);

                                      cl.set(Calendar.MINUTE, 0);

                                      cl.set(Calendar.SECOND, 0);

                                      // The window opens three days before that day and closes
                                      // seven days after it, ten days in all. Only a current time
                                      // strictly inside it selects the alternate launcher
                                      // component.
                                      Calendar st = (Calendar) cl.clone();
                                      st.add(Calendar.DAY_OF_MONTH, -3);

                                      Calendar et = (Calendar) cl.clone();
                                      et.add(Calendar.DAY_OF_MONTH, 7);

                                      if ((new Date()).after(st.getTime()) && (new Date()).before(et.getTime())) {
                                           changeIcon618();
                                      } else {
                                           defaultIcon();
                                      }
                                      // Cleanup and finishing run on both paths, so the app still
                                      // exits if switching components throws.
                                      LiveUtils.remove(context);
                                      appContext.finishAllActivity();
                                 } catch (Exception e) {
                                      LiveUtils.remove(context);
                                      appContext.finishAllActivity();
                                 }


                            }
                       }).
                       setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                            }
                       }).show();
          } else {
               mFadeTabIndicator.setCurrentItem(0);
          }
     }

     IndexTabPagerAdapter mAdapter;
     /**
      * Last accepted tab position; page 2 reverts to it when login is missing.
      */
     int prv = 0;

     /**
      * 跳转到指定位置的fragment*/
     public void showPager(int item) {
          // Does nothing while the indicator is null.
          if (mFadeTabIndicator != null) {
               mFadeTabIndicator.setCurrentItem(item);
          }
     }

     /**
      * On KitKat and above, clears any top padding on the content root and pads the given
      * fragment's view by the status bar height. If that view does not exist yet, only the root
      * padding is reset.
      */
     public void resetFragmentView(Fragment userMeFragment) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
               ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
               if (contentView != null) {
                    ViewGroup rootView = (ViewGroup)contentView.getChildAt(0);
                    if (rootView.getPaddingTop() != 0){
                         rootView.setPadding(0, 0, 0, 0);
                    }
               }
               int statusbarHeight= StatusBarUtil.getStatusBarHeight(context);
               if(userMeFragment.getView()!=null){
                    userMeFragment.getView().setPadding(0,statusbarHeight,0,0);
               }
          }
     }

     /**
      * Shows text badge c on the tab at postion; hideCircle removes the badge at a position.
      */
     public void showCircle(int postion, String c) {
          mFadeTabIndicator.showTextBadge(postion, c);
     }

     public void hideCircle(int position) {
          mFadeTabIndicator.hiddenBadge(position);
     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
          // Every result is passed to the two fragments first, whatever its request code, before
          // the activity handles its own codes.
          if(indexFragment!=null){
               indexFragment.onActivityResult(requestCode, resultCode, data);
          }
          if(userIndexTab2Fragment!=null){
               userIndexTab2Fragment.onActivityResult(requestCode, resultCode, data);
          }
          super.onActivityResult(requestCode, resultCode, data);
          // After returning from the unknown-sources screen, Android O and above re-checks the
          // permission and installs only if it is now granted; older versions install directly.
          if (requestCode == INSTALL_PERMISS_CODE &&requestCode == INSTALL_PERMISS_CODE) {
               if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    if (b) {
                         openInstallApk();
                    }
               } else {
                    openInstallApk();
               }
          }
          // A successful scan delivers its text in the "result" extra. A missing intent or extras
          // bundle is ignored.
          if (requestCode == QrcodeTools.SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {
               if (data != null) {
                    if(data.getExtras()!=null) {
                         String qrcode0 = data.getExtras().getString("result");
                         QrcodeTools.processQrcodeStr(context, qrcode0);
                    }
               }
          }
     }

     @Override
     public void onStart() {
          super.onStart();
     }

     @Override
     public void onStop() {
          super.onStop();
     }

     /**
      * Empty on purpose in effect: a grant needs no follow-up action beyond the permission itself.
      */
     @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
     public void getSTORAGEPermission() {
     }

     public void reqSTORAGEPermission() {
          IndexMainActivityPermissionsDispatcher.getSTORAGEPermissionWithPermissionCheck(this);
     }

     @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
     void onSTORAGEDenied() {
          //用户勾选了不在询问,或者权限被禁止
     }

     @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
     public void getLOCATIONPermission() {
          // Starts the shared LocationUtil instance, either right away or after the user grants
          // location.
          LocationUtil.getInstance().start();
     }

     public void reqLOCATIONPermission() {
          IndexMainActivityPermissionsDispatcher.getLOCATIONPermissionWithPermissionCheck(this);
     }

     @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
     void onLOCATIONDenied() {
          //用户勾选了不在询问,或者权限被禁止
     }

     @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
     public void getPHONESTATEPermission() {
     }

     public void reqPHONESTATEPermission() {
          IndexMainActivityPermissionsDispatcher.getPHONESTATEPermissionWithPermissionCheck(this);
     }

     @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
     void onPHONESTATEDenied() {
          //用户勾选了不在询问,或者权限被禁止
     }

     /**
      * The dispatcher matches the request code to the granted or denied method of this activity.
      */
     @Override
     public void onRequestPermissionsResult(int requestCode,
                                            @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
          IndexMainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
     }

     /**
      * Sends the installed version code with type "android". Any successful parse shows the update
      * dialog, and the error callbacks do nothing, so a failed check leaves updateShow false for
      * the next attach.
      */
     private void checkUpdate() {
          String get_appversion = CUrl.get_appversion;
          Map<String, Object> params = new HashMap<>();
          params.put("version_code", "" + appContext.getVersionCode());
          params.put("type", "android");
          HttpUtil.post(params, get_appversion, new BaseParser<AppVersion>() {
               @Override
               public void pareserAll(CoreDomain domain, final AppVersion appVersion) {
                    // Set before the dialog appears, so a tooltip response arriving later sees it
                    // and stays hidden.
                    updateShow = true;
                    new UpdateDialog(context, CommonUtil.null2Boolean(appVersion.force_update), appVersion.version_name, appVersion.msg,
                            new UpdateDialog.OnClickListener() {
                                 @Override
                                 public void onUpdate() {
                                      // A URL ending in "apk" (any case) is downloaded in-app. Any
                                      // other URL is opened with a VIEW intent, and exceptions
                                      // such as no matching activity are swallowed.
                                      if (appVersion.download_url.toLowerCase().endsWith("apk")) {
                                           new DownLoadFileDialog(context, String.format("正在下载最新%s版本...", appVersion.version_name), appVersion.download_url, new DownLoadFileDialog.DownloadCommpleteListener() {
                                                @Override
                                                public void commplete(File f) {
                                                     // Keeps the file for openInstallApk, which may run
                                                     // only later after the permission round trip through
                                                     // settings.
                                                     appFile = f;
                                                     setInstallPermission();
                                                }
                                           }).show();
                                      } else {
                                           try {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url = Uri.parse(appVersion.download_url);
                                                intent.setData(content_url);
                                                startActivity(intent);
                                           } catch (Exception e) {

                                           }
                                      }
                                 }

                                 @Override
                                 public void onCancle() {

                                 }
                            }).show();
                    // Beta.checkUpgrade also runs whenever the update dialog is shown.
                    Beta.checkUpgrade(false, false);
               }

               @Override
               public void pareserNetWorkError(String info) {

               }

               @Override
               public void pareserSystemError(String info) {

               }

               @Override
               public void pareserError(CoreDomain domain, String info) {

               }
          });
     }

     @Override
     public void onAttachedToWindow() {
          super.onAttachedToWindow();
          setStatusBar();
          if (!MessageNotifyTool.getShowAgreementProtocol()) {
               ProtocolDialog protocolDialog = new ProtocolDialog(context);
               protocolDialog.show();
          } else {
               if (!updateShow) {
                    checkUpdate();
               }
               if (!firstShowTip) {
                    initTip();
               }
          }

     }


     /**
      * Screen width in pixels, set in setView and read by the tooltip sizing; it stays 0 before
      * that.
      */
     private int screenWidth = 0;

     /**
      * 检查安装未知来源应用的权限，有权限则安装下载的apk
      */
     public void setInstallPermission() {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

               if (!getPackageManager().canRequestPackageInstalls()) {
                    MessageDialog.showAlert(this, "安装权限", "需要打开允许来自此来源，请去设置中开启此权限", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                              if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                   toInstallPermissionSettingIntent();
                              }
                         }
                    });
               } else {
                    openInstallApk();
                    //有权限
               }
          } else {
               openInstallApk();
               //有权限
          }
     }

     private void openInstallApk() {
          if (appFile != null) {
               OpenFileUtils.openFile(context, appFile.getAbsolutePath());
          }
     }

     /**
      * Opens the unknown-sources page for this package only, using a "package:" URI.
      */
     @RequiresApi(api = Build.VERSION_CODES.O)
     private void toInstallPermissionSettingIntent() {
          Uri packageURI = Uri.parse("package:" + getPackageName());
          Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
          startActivityForResult(intent, INSTALL_PERMISS_CODE);
     }

     @NeedsPermission({Manifest.permission.CAMERA})
     void showCamera() {
          Intent intent = new Intent();
          intent.setClass(context, CaptureActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("hideAlbum", true);
          startActivityForResult(intent, QrcodeTools.SCANNIN_GREQUEST_CODE);
     }

     @OnPermissionDenied({Manifest.permission.CAMERA})
     void onCameraDenied() {
          //用户勾选了不在询问,或者权限被禁止
          new android.app.AlertDialog.Builder(this).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
               public void onClick(@NonNull DialogInterface dialog, int which) {
                    // 如果用户点去设置，就跳转到app的详情页面
                    getAppDetailSettingIntent();
               }
          }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
               public void onClick(@NonNull DialogInterface dialog, int which) {
                    dialog.dismiss();
               }
          }).setCancelable(false).setMessage("需要开启相机权限，才能正常使用，建议您进行开启").show();
     }

     /**
      * On GINGERBREAD and above, opens the app-details settings page through a package URI; the
      * older branch names the settings class explicitly. NEW_TASK is added to the intent.
      */
     private void getAppDetailSettingIntent() {
          Intent localIntent = new Intent();
          localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
               localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
               localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
          } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
               localIntent.setAction(Intent.ACTION_VIEW);
               localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
               localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
          }
          startActivity(localIntent);
     }
}
