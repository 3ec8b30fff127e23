/*
 * Bottom popup offering two external map apps for navigating from start to end, plus a cancel
 * button. Each map button is hidden when CommonUtil reports its app package as not installed, so
 * the popup may show only cancel. Each map button builds an intent URI from the coordinates and
 * the destination name, then starts it through the constructor's context. The popup stays open
 * after launching.
 */
package com.ys.store.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.amap.api.maps2d.model.LatLng;
import com.ys.util.GPSUtil;

import core.util.CommonUtil;

import io.dcloud.H54305372.R;

import java.net.URISyntaxException;

public class NavigationPopupWindow extends PopupWindow {
    private Button btn_baidu, btn_gd, btn_cancel;
    private View mMenuView;
    /**
     * Destination label inserted into both navigation URIs.
     */
    private String dName;
    private String sName;

    public NavigationPopupWindow(final Context context, final LatLng start, final LatLng end, String sName, String dName) {
        super(context);
        this.sName = sName;
        this.dName = dName;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.navigation_dialog, null);
        btn_baidu = (Button) mMenuView.findViewById(R.id.btn_baidu);
        btn_gd = (Button) mMenuView.findViewById(R.id.btn_gd);
        // Hides each button whose target app package is not installed.
        if (!CommonUtil.isInstallSoft(context, "com.baidu.BaiduMap")) {
            btn_baidu.setVisibility(View.GONE);
        }
        if (!CommonUtil.isInstallSoft(context, "com.autonavi.minimap")) {
            btn_gd.setVisibility(View.GONE);
        }
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btn_baidu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // For the first app, both start and end are run through GPSUtil.gcj02_To_Bd09
                    // before going into the URI. The start is labelled as the user's own position.
                    double[] s = GPSUtil.gcj02_To_Bd09(start.latitude, start.longitude);
                    double[] e = GPSUtil.gcj02_To_Bd09(end.latitude, end.longitude);

                    // Parsed with intent-URI syntax, so the scheme and package after #Intent
                    // become the intent's target. A malformed string throws URISyntaxException,
                    // which is only printed.
                    Intent intent = Intent.getIntent("intent://map/direction?" +
                            "origin=latlng:"+s[0] +","+s[1] +"|name:我的位置" +  //起点
                            "&destination=latlng:"+e[0] +","+e[1] +"|name:" + dName + //终点
                            "&mode=driving&" +          //导航路线方式
                            "src=yourCompanyName|yourAppName#Intent;" +
                            "scheme=bdapp;package=com.baidu.BaiduMap;end");
                    context.startActivity(intent); //启动调用

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        btn_gd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The second app receives only the end point, as raw latitude and longitude
                    // without the conversion the first app gets.
                    Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=示例应用&&lat=" +
                            end.latitude + "&lon=" + end.longitude + "&poiname=" + dName + "&dev=0&m=0&t=1&pkg=com.dangjian.xindongli");
                    context.startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(com.zxg.common.R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Top of the inner pop_layout in mMenuView coordinates. A release above it is a
                // tap on the translucent area outside the panel.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every touch that reaches the root view, including those inside the
                // panel.
                return true;
            }
        });

    }
}
