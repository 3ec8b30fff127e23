/*
 * Weight-loss home screen that loads the user's slimming archive, fills the summary text views,
 * and hosts three SlimmingIndexChartFragment pages under the week, month and year tabs. initData
 * posts for the archive. On success setData fills the summary and then calls initData on each
 * chart page, so every archive load also refreshes the charts. The floating write button opens
 * SlimmingRecordAddDialog after a Bluetooth permission check through
 * SlimmingIndexFragmentPermissionsDispatcher. A saved record calls initData again. A server code
 * of -3 shows ShowPerfectDialog, which leads the user to an archive-completion activity.
 */
package com.ys.slimming.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGAViewPager;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.ys.base.CAppContext;
import com.ys.base.CBaseFragment;
import com.ys.entity.FragmentBean;
import com.ys.slimming.activity.SlimmingFirstPerfectActivity;
import com.ys.slimming.activity.SlimmingPerfectActivity;
import com.ys.slimming.dialog.BmiPopWindow;
import com.ys.slimming.dialog.ShowPerfectDialog;
import com.ys.slimming.dialog.SlimmingRecordAddDialog;
import com.ys.slimming.entity.EXPSlimmingArchives;
import com.ys.slimming.entity.EXPUserSlimmingRecord;
import com.ys.slimming.view.SonnyJackDragView;
import com.ys.user.adapter.TalkFilePagerAdapter;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SlimmingIndexFragment extends CBaseFragment {

    //选项卡
    String menus[] = {"周","月","年"};
    TabPageIndicator mIndicator;
    BGAViewPager mViewPager;
    /**
     * Chart pages for types 0, 1 and 2. They stay null until initView creates them, which is why
     * setData checks them first.
     */
    SlimmingIndexChartFragment m1,m2,m3;
    List<FragmentBean> datas = new ArrayList<>();

    @ViewInject(R.id.head_goback)
    ImageView head_goback;

    @ViewInject(R.id.goal_weight)
    TextView goal_weight;
    @ViewInject(R.id.bmi)
    TextView bmi;
    @ViewInject(R.id.last_update_time)
    TextView last_update_time;
    @ViewInject(R.id.last_weight)
    TextView last_weight;
    @ViewInject(R.id.bmi_str)
    TextView bmi_str;
    @ViewInject(R.id.change_weight)
    TextView change_weight;
    @ViewInject(R.id.image_wh)
    ImageView image_wh;

    @ViewInject(R.id.write_btn)
    ImageView write_btn;

    /**
     * Static reference to the instance whose view was most recently created, assigned in
     * onCreateView.
     */
    public static SlimmingIndexFragment mFragment;
    private SlimmingRecordAddDialog slimmingRecordAddDialog;
    public ShowPerfectDialog showPerfectDialog;
    /**
     * Limits the progress dialog to archive loads until the first success sets this to false.
     */
    Boolean firstLoad = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initEventBus();
        mFragment = this;
        return inflater.inflate(R.layout.slimming_index_fragment, container, false);
    }

    @Override
    protected void initView() {
        initEventBus();
        mIndicator = (TabPageIndicator) getView().findViewById(R.id.mIndicator);
        mViewPager = (BGAViewPager) getView().findViewById(R.id.pager);

        // Types 0, 1 and 2 line up with menus indices 0, 1 and 2, so the first tab's page requests
        // type 0.
        m1 = SlimmingIndexChartFragment.getInstance(0);
        m2 = SlimmingIndexChartFragment.getInstance(1);
        m3 = SlimmingIndexChartFragment.getInstance(2);

        datas.add(new FragmentBean(menus[0],m1,true));
        datas.add(new FragmentBean(menus[1],m2,true));
        datas.add(new FragmentBean(menus[2],m3,true));

        mViewPager.setAdapter(new TalkFilePagerAdapter(getChildFragmentManager(),datas));
        // A limit of 20 is larger than the three pages, so every chart page stays attached and
        // setData can refresh all of them, not only the visible one.
        mViewPager.setOffscreenPageLimit(20);
        // Swiping is turned off, so pages change only through the tab indicator.
        mViewPager.setAllowUserScrollable(false);
        mIndicator.setViewPager(0,mViewPager);


        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    getActivity().finish();
                }
            }
        });
        write_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dispatcher rather than calling showAddDialog directly, so the
                // dialog opens only once the Bluetooth permissions are held.
                SlimmingIndexFragmentPermissionsDispatcher.showAddDialogWithPermissionCheck(SlimmingIndexFragment.this);
            }
        });


        // write_btn is removed from its parent and handed to SonnyJackDragView with that parent as
        // root layout. It starts 150 px in from the screen's right edge, halfway down the screen,
        // with size 130.
        ViewGroup mViewGroup = (ViewGroup) write_btn.getParent();
        mViewGroup.removeView(write_btn);
        SonnyJackDragView mSonnyJackDragView = new SonnyJackDragView.Builder().setRootLayout(mViewGroup)
                .setDefaultLeft(ScreenUtils.getScreenWidth(context)-150)
                .setDefaultTop(ScreenUtils.getScreenHeight(context)/2)
                .setNeedNearEdge(false).setSize(130).setView(write_btn).build();

        image_wh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is 200 by 180 dp. An x offset of minus 100 dp, half its width, moves
                // it left of the icon, and it sits 20 px below the icon.
                BmiPopWindow mBmiPopWindow = new BmiPopWindow(context, CommonUtil.dip2px(context,200),CommonUtil.dip2px(context,180));
                mBmiPopWindow.showAsDropDown(v,-CommonUtil.dip2px(context,200)/2,20);
            }
        });
    }

    @Override
    public void initData() {
        // The flag is cleared before the request is sent, and it is cleared again in the success
        // callback.
        isDataLoad = false;
        initSlimmingArchivesData();

    }


    /**
     * 初始化档案信息
     */
    protected void initSlimmingArchivesData() {
        String url = CUrl.getUserSlimmingArchives;
        HashMap<String,String> map = new HashMap<String,String>();
        // Only loads before the first success show a progress dialog. Reloads after saving a
        // record show their own dialog from saveUserSlimmingRecord.
        if(firstLoad){
            showProgressDialog("",true);
        }

        HttpUtil.post(map, url, new BaseParser<EXPSlimmingArchives>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPSlimmingArchives result) {

                closeProgressDialog();



                // setData runs before the -3 check, so the summary fills and the charts reload
                // even when the dialog then appears.
                setData(result);

                isDataLoad = false;
                firstLoad = false;
                // A success response with code -3 offers SlimmingFirstPerfectActivity. Cancelling
                // finishes the host activity.
                if(domain.getCode()==-3){
                    showPerfectDialog = new ShowPerfectDialog(context, new ShowPerfectDialog.OnCallbckListener() {
                        @Override
                        public void onPerfect() {
                            SlimmingFirstPerfectActivity.toActivity(context);
                        }

                        @Override
                        public void onCancle() {
                            getActivity().finish();
                        }
                    });
                    showPerfectDialog.show();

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

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                // In the error path, code -3 offers SlimmingPerfectActivity instead, and
                // cancelling only dismisses the dialog. Any other code shows the message as a
                // toast.
                if(domain.getCode()==-3){
                    showPerfectDialog = new ShowPerfectDialog(context, new ShowPerfectDialog.OnCallbckListener() {
                        @Override
                        public void onPerfect() {
                            SlimmingPerfectActivity.toActivity(context);
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                    showPerfectDialog.show();
                }else {
                    showToastMsg(msg);

                }



            }


        });

    }
    /**
     * Public setter for the inherited isDataLoad flag.
     */
    public void setDataLoad(boolean isDataLoad){
        this.isDataLoad = isDataLoad;
    }

    /**
     * Numbers are shown through string concatenation. last_update_time gets the suffix 更新, or the
     * placeholder 暂无 when it is null or empty.
     */
    protected void setData(EXPSlimmingArchives archives) {
        goal_weight.setText(""+archives.goal_weight);
        bmi.setText(""+archives.bmi);

        if(CommonUtil.isNullOrEmpty(archives.last_update_time)){
            last_update_time.setText("暂无");
        }else {
            last_update_time.setText(archives.last_update_time+"更新");
        }

        last_weight.setText(""+archives.last_weight);
        // A positive change is prefixed with "+", so 2.5 shows as "+2.5". Zero and negative values
        // are shown as they come.
        if(CommonUtil.null2Decimal(archives.change_weight).floatValue()>0){
            change_weight.setText((CommonUtil.null2Decimal(archives.change_weight).floatValue()>0?"+":"-")+archives.change_weight);
        }else {
            change_weight.setText(""+archives.change_weight);
        }

        bmi_str.setText(""+archives.bmi_str);

        // Each chart page reloads its own data after the archive is shown.
        if(m1 != null){
            m1.initData();
        }
        if(m2 != null){
            m2.initData();
        }
        if(m3 != null){
            m3.initData();
        }


    }

    /**
     * Posts the seven dialog fields as string parameters. On success it toasts the server message,
     * dismisses the dialog, and calls initData so the summary and all three charts reload. On any
     * failure it shows a toast and leaves the dialog open.
     */
    protected void saveUserSlimmingRecord(final SlimmingRecordAddDialog dialog, String edit_time, String info, String weight, String waistline, String hipline, String thigh, String brachium){
        Map<String,String> mParmas = new HashMap<>();
        mParmas.put("edit_time",edit_time);
        mParmas.put("info",info);
        mParmas.put("weight",weight);
        mParmas.put("waistline",waistline);
        mParmas.put("hipline",hipline);
        mParmas.put("thigh",thigh);
        mParmas.put("brachium",brachium);

        String mUrl = CUrl.saveUserSlimmingRecord;
        showProgressDialog("",true);
        HttpUtil.post(mParmas, mUrl, new BaseParser<EXPUserSlimmingRecord>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPUserSlimmingRecord result) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                if(dialog != null){
                    dialog.dismiss();
                }

                initData();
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

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Event(value = {R.id.header_lay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_lay:
                // Redirects to login only when the user is logged out. When logged in, a tap on
                // the header does nothing here.
                if (!CAppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                break;

        }
    }

    @Override
    protected void onLoginInEvent() {
        // After login, reloads only if the view already exists, because the callbacks write to its
        // views.
        if(isViewLoad){
            initData();
        }
    }

    /**
     * Reached only when both Bluetooth permissions are held, either directly or after a grant.
     * Each call builds a new dialog, with null as its second argument.
     */
    @NeedsPermission({Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN})
    protected void showAddDialog(){
        slimmingRecordAddDialog = new SlimmingRecordAddDialog(context,null, new SlimmingRecordAddDialog.OnCallbckListener() {
            @Override
            public void onPerfect(SlimmingRecordAddDialog dialog,String edit_time, String info, String weight, String waistline, String hipline, String thigh, String brachium) {
                saveUserSlimmingRecord(dialog,edit_time,info,weight,waistline, hipline, thigh, brachium);
            }

            @Override
            public void onCancle(SlimmingRecordAddDialog dialog) {
                dialog.dismiss();
            }
        });

        slimmingRecordAddDialog.show();
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, so that a grant for its request code opens the
        // add dialog.
        SlimmingIndexFragmentPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public void onVisableChange(boolean flag) {

    }
}
