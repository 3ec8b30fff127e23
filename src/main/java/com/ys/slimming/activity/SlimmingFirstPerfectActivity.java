/*
 * Shows the user's personal slimming archive as a form, fills it from the server and posts every
 * field back. initData fetches the archive, and setData stores it in slimmingArchives and fills
 * the name, sex and birthday. The click handlers open input, select, date and measurement dialogs,
 * and each writes its result straight into a view or its tag. saveFirstPerfectData then reads all
 * views plus edit_time and posts them. On success it marks the user page for reload, closes and
 * reloads the main slimming screen's perfect prompt if that screen is running, and finishes.
 */
package com.ys.slimming.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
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

import io.dcloud.H54305372.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Form fields live only in their TextViews. The sex and birthday views also keep a value in their
 * tag: the sex id and the picked Calendar.
 */
public class SlimmingFirstPerfectActivity extends CBaseActivity {

    @ViewInject(R.id.head_goback)
    protected View head_goback;
    @ViewInject(R.id.head_title)
    protected TextView head_title;

    @ViewInject(R.id.btn_save)
    View btn_save;

    @ViewInject(R.id.manifesto)
    TextView manifesto;

    @ViewInject(R.id.trueName)
    TextView trueName;
    @ViewInject(R.id.sex_tv)
    TextView sex_tv;
    @ViewInject(R.id.birthday)
    TextView birthday;
    @ViewInject(R.id.goal_weight)
    TextView goal_weight;
    @ViewInject(R.id.stature)
    TextView stature;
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


    @ViewInject(R.id.btn_edit)
    View btn_edit;
    private File mTmpFile;

    /**
     * Opens the screen with a plain explicit intent and no extras, because all data comes from the
     * server in initData.
     */
    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, SlimmingFirstPerfectActivity.class));
    }

    @Override
    protected void setView() {
        setHeadText("完善个人档案");

        // btn_edit and the five measurement rows below all open the same measurement dialog. It is
        // given the current slimmingArchives, which stays null until the archive request has
        // returned and setData has run.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlimmingEditDialog dialog = new SlimmingEditDialog(context, "填写瘦身前信息", slimmingArchives, onCallbckListener);
                dialog.show();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFirstPerfectData();
            }
        });

        manifesto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is pre-filled with the current manifesto text, so reopening it edits
                // the last entry rather than starting empty.
                SelectInputDialog dialog = new SelectInputDialog(context, "输入对自己说", "", "输入对自己说", manifesto.getText().toString(), 3, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String content) {
                        manifesto.setText(content);
                    }
                });
                dialog.show();
            }
        });

        findViewById(R.id.weight_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlimmingEditDialog dialog = new SlimmingEditDialog(context, "填写瘦身前信息", slimmingArchives, onCallbckListener);
                dialog.show();
            }
        });

        findViewById(R.id.waistline_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlimmingEditDialog dialog = new SlimmingEditDialog(context, "填写瘦身前信息", slimmingArchives, onCallbckListener);
                dialog.show();
            }
        });

        findViewById(R.id.hipline_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlimmingEditDialog dialog = new SlimmingEditDialog(context, "填写瘦身前信息", slimmingArchives, onCallbckListener);
                dialog.show();
            }
        });

        findViewById(R.id.thigh_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlimmingEditDialog dialog = new SlimmingEditDialog(context, "填写瘦身前信息", slimmingArchives, onCallbckListener);
                dialog.show();
            }
        });

        findViewById(R.id.brachium_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlimmingEditDialog dialog = new SlimmingEditDialog(context, "填写瘦身前信息", slimmingArchives, onCallbckListener);
                dialog.show();
            }
        });
    }

    @Override
    public void initData() {
        // Posts an empty parameter map. The server is expected to identify the user without extra
        // fields here.
        final String URL = CUrl.getUserSlimmingArchives;
        Map<String, String> map = new HashMap<>();
        showProgressDialog("", true);
        HttpUtil.post(map, URL, new BaseParser<EXPSlimmingArchives>() {
            @Override
            public void pareserAll(CoreDomain cd, EXPSlimmingArchives expSlimmingOutside) {
                // Each callback closes the progress dialog opened above before doing anything
                // else, so it never stays on screen after success or any kind of error.
                closeProgressDialog();
                setData(expSlimmingOutside);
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
            public void pareserError(CoreDomain cd, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }


    /**
     * Must stay declared above edit_time: instance initializers run in text order, so edit_time
     * would hit a null formatter if this line came later.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Builds the request entirely from what the views currently show. Unset fields are sent as
     * empty text rather than left out.
     */
    protected void saveFirstPerfectData() {
        Map<String, String> map = new HashMap<>();
        map.put("trueName", trueName.getText().toString());
        // edit_time is today's date in yyyy-MM-dd unless the measurement dialog has replaced it
        // through onPerfect.
        map.put("edit_time", edit_time + "");
        // The tag holds the archive's sex or the one picked in the dialog; with neither, an
        // empty string is sent.
        map.put("sex", sex_tv.getTag() == null ? "" : "" + sex_tv.getTag());
        map.put("birthday", birthday.getText().toString());
        map.put("goal_weight", goal_weight.getText().toString());
        map.put("manifesto", manifesto.getText().toString());
        map.put("stature", stature.getText().toString());
        map.put("weight", weight.getText().toString());
        map.put("waistline", waistline.getText().toString());
        map.put("hipline", hipline.getText().toString());
        map.put("thigh", thigh.getText().toString());
        map.put("brachium", brachium.getText().toString());

        // Success shows the server's message and then updates screens that depend on the archive
        // before closing this one.
        final String URL = CUrl.saveAddUserWeightInfo;
        showProgressDialog("", true);
        HttpUtil.post(map, URL, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain cd, String object) {
                closeProgressDialog();
                showToastMsg(cd.getMessage());
                // mFragment is a static reference that may be null when the user page has not been
                // created. It is only told to reload when it exists.
                if (UserMeFragment.mFragment != null) {
                    UserMeFragment.mFragment.setDataLoad(false);
                }
                // This only touches the main slimming screen when it is running and both its index
                // fragment and that fragment's perfect dialog exist. The dialog is dismissed
                // before the index is reloaded.
                if (AppContext.getInstance().isActivityRuning(SlimmingMainActivity.class)) {
                    SlimmingMainActivity activity = AppContext.getInstance().getRuningActivity(SlimmingMainActivity.class);
                    if (activity.indexFragment != null && activity.indexFragment.showPerfectDialog != null) {
                        activity.indexFragment.showPerfectDialog.dismiss();
                        activity.indexFragment.initData();
                    }
                }
                finish();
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
            public void pareserError(CoreDomain cd, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    /**
     * Null until setData runs. It is handed by reference to every measurement dialog.
     */
    EXPSlimmingArchives slimmingArchives;

    /**
     * Defaults to the day the activity object was created, formatted with formateDate, for example
     * a value of the form yyyy-MM-dd.
     */
    private String edit_time = formateDate.format(new Date());

    /**
     * Fills only the name, sex and birthday from the archive. The other fields keep whatever the
     * layout or the dialogs put there.
     */
    protected void setData(EXPSlimmingArchives obj) {
        this.slimmingArchives = obj;
        // A null or empty name leaves the field blank with a hint instead of writing text.
        if (CommonUtil.isNullOrEmpty(obj.user_name)) {
            trueName.setHint("点击完善");
        } else {
            trueName.setText(obj.user_name + "");
        }

        // A null sex is shown as empty text.
        sex_tv.setText(obj.sex == null ? "" : obj.sex + "");
        // Finds the Sex entry whose name equals the archive's sex and stores its id as the tag
        // that saving sends. If no name matches, the tag is not changed; if several match, the
        // last one wins.
        for (Sex sex : Sex.getAll()) {
            if (sex.getName().equals(obj.sex)) {
                sex_tv.setTag(sex.getId());
            }
        }
        // Parsing uses the same yyyy-MM-dd pattern. A null or badly formatted birthday throws, is
        // caught, and leaves the birthday view and its tag unchanged.
        try {
            Date date = formateDate.parse(obj.birthday);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The Calendar tag becomes the starting date of the date picker. The text is what
                // gets saved.
                birthday.setTag(calendar);
                birthday.setText(obj.birthday + "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the five profile rows bound through the xUtils event annotation. Each case opens a
     * dialog pre-filled with the field's current text and writes the accepted value back.
     */
    @Event({R.id.trueName_lay, R.id.sex_lay, R.id.birthday_lay, R.id.goal_lay, R.id.stature_lay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trueName_lay:
                SelectInputDialog dialog = new SelectInputDialog(context, "设置真实姓名", "", "输入真实姓名", "" + trueName.getText().toString(), 1, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String content) {
                        trueName.setText(content);
                    }
                });
                dialog.show();
                break;
            case R.id.sex_lay:
                // The list comes from Sex.getAll() and the current text marks the selection.
                // Picking an entry updates both the id tag used for saving and the shown name.
                SelectDialog selectDialog = new SelectDialog(context, "设置性别", Sex.getAll(), sex_tv.getText().toString(), new SelectDialog.OnSelectSuccess() {
                    @Override
                    public void succress(EntityBase entity) {
                        sex_tv.setTag(entity.getId());
                        sex_tv.setText(entity.getName());
                    }
                });
                selectDialog.show();
                break;
            case R.id.birthday_lay:
                // The tag is null when no birthday has been parsed or picked yet. Afterwards it
                // holds the last Calendar, so the picker reopens on that date.
                SelectDateDialog selectDateDialog = new SelectDateDialog(context, (Calendar) birthday.getTag(), new SelectDateDialog.OnselectListener() {
                    @Override
                    public void commplete(String date, Calendar data) {
                        birthday.setTag(data);
                        birthday.setText(date);
                    }
                });
                selectDateDialog.show();
                break;
            case R.id.goal_lay:
                SelectInputDialog goal = new SelectInputDialog(context, "设置目标体重(KG)", "0123456789.", "输入目标体重(KG)", "" + goal_weight.getText().toString(), 1, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String content) {
                        goal_weight.setText(content);
                    }
                });
                goal.show();
                break;
            case R.id.stature_lay://身高
                // Strips any "CM" suffix before pre-filling; for example "170CM" becomes "170".
                // The accepted value is written back without the suffix.
                SelectInputDialog stature_weight = new SelectInputDialog(context, "设置身高(CM)", "1234567890", "输入身高(CM)", "" + stature.getText().toString().replaceAll("CM", ""), 1, new SelectInputDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String content) {
                        stature.setText(content);
                    }
                });
                stature_weight.show();
                break;
        }
    }

    /**
     * Receives the measurement dialog's result. It copies the record time and the five
     * measurements into this activity, where saveFirstPerfectData picks them up, and then closes
     * the dialog.
     */
    private SlimmingEditDialog.OnCallbckListener onCallbckListener = new SlimmingEditDialog.OnCallbckListener() {
        @Override
        public void onPerfect(SlimmingEditDialog dialog, String edit_time, String weight, String waistline, String hipline, String thigh, String brachium) {
            SlimmingFirstPerfectActivity.this.edit_time = edit_time;
            SlimmingFirstPerfectActivity.this.weight.setText(weight);
            SlimmingFirstPerfectActivity.this.waistline.setText(waistline);
            SlimmingFirstPerfectActivity.this.hipline.setText(hipline);
            SlimmingFirstPerfectActivity.this.thigh.setText(thigh);
            SlimmingFirstPerfectActivity.this.brachium.setText(brachium);
            dialog.dismiss();
        }

        @Override
        public void onCancle(SlimmingEditDialog dialog) {
            // Cancelling only closes the dialog, so the earlier edit_time and measurements stay.
            dialog.dismiss();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getContentView() {
        return R.layout.slimming_first_perfect_activity;
    }

}
