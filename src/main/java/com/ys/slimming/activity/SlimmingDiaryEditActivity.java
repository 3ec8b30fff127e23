/*
 * Edit screen for an existing slimming diary entry: it reads the entry id from the launching
 * intent, fetches that entry, fills the form, then posts the edited form back. setView stores the
 * id and wires the date, time, period and submit controls. initData needs that id and hands the
 * server reply to setData, which fills the fields and adds one FbQuantumsItemview row per period
 * to fb_contain. saveData reads the same widgets and rows back into a form map, so the widgets are
 * the only state shared between loading and saving. Permission results pass through the companion
 * dispatcher to showPhotoAlbum or onPhotoAlbumDenied.
 */
package com.ys.slimming.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.slimming.dialog.AddFbQuantumDialog;
import com.ys.slimming.dialog.AddFbQuantumDialog.OnCallbckListener;
import com.ys.slimming.dialog.SelectDateDialog;
import com.ys.slimming.dialog.SelectDateDialog.OnselectListener;
import com.ys.slimming.dialog.SelectTimeDialog;
import com.ys.slimming.entity.EXPFbQuantum;
import com.ys.slimming.entity.EXPSlimmingArchives;
import com.ys.slimming.entity.EXPSlimmingDiaryDetail;
import com.ys.slimming.fragment.SlimmingDiaryListFragment;
import com.ys.slimming.view.FbQuantumsItemview;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.StarBar;

import io.dcloud.H54305372.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SlimmingDiaryEditActivity extends CBaseActivity {

	//////////////////////////////////////// VIEW
	@ViewInject(R.id.head_title)
	protected TextView head_title;
	
	@ViewInject(R.id.head_goback)
	protected ImageView head_goback;
	
	@ViewInject(R.id.head_operate)
	protected ImageView head_operate;
	
	@ViewInject(R.id.mood_star)
	StarBar mood_star;
	
	@ViewInject(R.id.diary_time)
	TextView diary_time;
	
	@ViewInject(R.id.toilet_time)
	TextView toilet_time;
	
	@ViewInject(R.id.fb_contain)
	ViewGroup fb_contain;
	
	@ViewInject(R.id.breakfast)
	EditText breakfast;
	
	@ViewInject(R.id.lunch)
	EditText lunch;
	
	@ViewInject(R.id.dinner)
	EditText dinner;
	
	@ViewInject(R.id.drink_volume)
	EditText drink_volume;
	
	@ViewInject(R.id.submmit)
	View submmit;
	
	@ViewInject(R.id.btn_add)
	View btn_add;
	
	@ViewInject(R.id.weather)
	EditText weather;
	
	@ViewInject(R.id.weight)
	EditText weight;
	
	@ViewInject(R.id.experience)
	EditText experience;
	
	private File mTmpFile;
	
	/**
	 * Date-only pattern used both to show today's date on open and to parse diary_time from the
	 * server, so the text saveData sends keeps the same yyyy-MM-dd shape.
	 */
	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The server sends toilet_time as a date plus hour and minute; this pattern parses it, and
	 * formateTime below re-renders only the HH:mm part for display, so saveData later sends just
	 * the time.
	 */
	private SimpleDateFormat formateDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat formateTime = new SimpleDateFormat("HH:mm");
	
	EXPSlimmingArchives slimmingArchives;
	
	/**
	 * Diary id to load and update. It starts empty, but setView replaces it with the intent extra,
	 * which is null if the launcher put none.
	 */
	private String id = "";
	
	/**
	 * Launch helper; the id travels in the "id" extra that setView reads back before initData
	 * posts it.
	 */
	public static void toActivity(Context context,String id){
		Intent intent = new Intent(context, SlimmingDiaryEditActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}
	
	@Override
	protected int getContentView() {
		return R.layout.slimming_diary_write_activity;
	}

	@Override
	protected void setView() {
		setHeadText("写日记");
		
		// This must run before initData and saveData, because both send this id.
		id = getIntent().getStringExtra("id");
		
		submmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
			}
		});
		
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AddFbQuantumDialog(context, new OnCallbckListener() {
					@Override
					public void onPerfect(String timeBegin, String timeEnd) {
						addFbItem(timeBegin, timeEnd);
					}
				}).show();
			}
		});
		
		findViewById(R.id.diary_lay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the Calendar of the current diary date so the dialog can open on
				// it. It is null until a date has been picked or setData has parsed one.
				new SelectDateDialog(context, (Calendar) diary_time.getTag(), new OnselectListener() {
					@Override
					public void commplete(String text, Calendar calendar) {
						diary_time.setText(text);
						diary_time.setTag(calendar);
					}
				}).show();
			}
		});
		
		((View)toilet_time.getParent()).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the displayed text changes here; saveData reads this text, not any tag.
				new SelectTimeDialog(context, new SelectTimeDialog.OnselectListener() {
					@Override
					public void commplete(String text) {
						toilet_time.setText(text);
					}
				}).show();
			}
		});
		
		mood_star.setCanSelected(true);
		// Integer mode on the star bar; saveData still truncates the float mark to an int.
		mood_star.setIntegerMark(true);
		
		// The date defaults to today; setData overwrites it only if the server date parses.
		diary_time.setText(formateDate.format(new Date()));
	}
	
	@Override
	public void initData() {
		String url = CUrl.getUserSlimmingDiaryDetail;
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		
		showProgressDialog("", true);
		
		// On success the form is filled. A server-reported error closes the screen, since there is
		// nothing to edit, while network and system errors only show the message and leave the
		// form open.
		HttpUtil.post(map, url, new BaseParser<EXPSlimmingDiaryDetail>() {

			@Override
			public void pareserAll(CoreDomain coreDomain, EXPSlimmingDiaryDetail obj) {
				
				closeProgressDialog();
				
				setData(obj);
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
			public void pareserError(CoreDomain coreDomain, String message) {
				closeProgressDialog();
				showToastMsg(message);
				finish();
			}
		});
	}
	
	/**
	 * Appends one period row. Neither this method nor setData clears fb_contain, so each call adds
	 * a row and saveData sends every row present.
	 */
	void addFbItem(String timeBegin,String timeEnd){
		FbQuantumsItemview item = new FbQuantumsItemview(context);
		item.setData(timeBegin, timeEnd);
		fb_contain.addView(item);
	}
	
	public void setData(EXPSlimmingDiaryDetail diary){
		if(!CommonUtil.isNullOrEmpty(diary.diary_time)){
			try {
				Calendar calendar = Calendar.getInstance();
				// A date that fails to parse drops into the catch, which leaves today's date and
				// no tag in place.
				calendar.setTime(formateDate.parse(diary.diary_time));
				diary_time.setText(diary.diary_time);
				diary_time.setTag(calendar);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if(!CommonUtil.isNullOrEmpty(diary.toilet_time)){
			
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(formateDateTime.parse(diary.toilet_time));
				
				// The same string is parsed a second time to display only hours and minutes; for
				// example, a stamp ending in 07:30 shows as 07:30.
				toilet_time.setText(formateTime.format(formateDateTime.parse(diary.toilet_time)));
				toilet_time.setTag(calendar);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		mood_star.setStarMark(CommonUtil.null2Int(diary.mood_star));
		weather.setText("" + CommonUtil.null2String(diary.weather));
		weight.setText("" + CommonUtil.null2String(diary.weight));
		breakfast.setText("" + CommonUtil.null2String(diary.breakfast));
		lunch.setText("" + CommonUtil.null2String(diary.lunch));
		dinner.setText("" + CommonUtil.null2String(diary.dinner));
		// The volume is shown only when positive, so a missing or zero value leaves the field
		// empty instead of showing 0.
		if(CommonUtil.null2Decimal(diary.drink_volume).floatValue() > 0){
			drink_volume.setText("" + CommonUtil.null2String(diary.drink_volume));
		}
		experience.setText("" + CommonUtil.null2String(diary.experience));
		
		if(diary.fbQuantums != null){
			for(EXPFbQuantum fbQuantum : diary.fbQuantums){
				// String concatenation turns a null begin or end into the text "null".
				addFbItem("" + fbQuantum.time_begin, "" + fbQuantum.time_end);
			}
		}
	}
	
	protected void saveData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("diary_time", diary_time.getText().toString());
		// The star mark is a float and intValue truncates it: 3.0 sends "3", and 3.5 would also
		// send "3".
		map.put("mood_star", "" + ((Float)(mood_star.getStarMark())).intValue());

		map.put("weather", weather.getText().toString());//天气
		map.put("weight", weight.getText().toString());//体重
		
		map.put("breakfast", breakfast.getText().toString());
		map.put("lunch", lunch.getText().toString());
		map.put("dinner", dinner.getText().toString());
		map.put("drink_volume", drink_volume.getText().toString());
		
		map.put("toilet_time", toilet_time.getText().toString());
		
		map.put("experience", experience.getText().toString());
		
		/**
		 * 时间段
		 */
		if(fb_contain.getChildCount() > 0){
			List<Map<String, String>> list = new ArrayList<Map<String,String>>();
			for(int i = 0; i < fb_contain.getChildCount(); i++){
				// Only period rows are collected; any other child view is skipped.
				if(fb_contain.getChildAt(i) instanceof FbQuantumsItemview){
					FbQuantumsItemview child = (FbQuantumsItemview) fb_contain.getChildAt(i);
					Map<String, String> timeMap = new HashMap<String, String>();
					timeMap.put("time_begin", child.getTimeBeginStr());
					timeMap.put("time_end", child.getTimeEndStr());
					list.add(timeMap);
				}
			}
			// Serialized as a JSON array of objects with time_begin and time_end keys, one per row
			// in screen order. With no children the key is left out entirely.
			map.put("fbQuantums",  JSON.toJSONString(list));
		}
		
		String url = CUrl.saveUpdateSlimmingDiary;
		showProgressDialog("", true);
		// On success the diary list is refreshed through its static fragment reference, when one
		// exists, and the screen closes. Every failure keeps the screen open with the message so
		// the user can resubmit.
		HttpUtil.post(map, url, new BaseParser<String>() {

			@Override
			public void pareserAll(CoreDomain coreDomain, String obj) {
				closeProgressDialog();
				if(SlimmingDiaryListFragment.mFragment != null){
					SlimmingDiaryListFragment.mFragment.initData();
				}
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
			public void pareserError(CoreDomain coreDomain, String message) {
				closeProgressDialog();
				showToastMsg(message);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to the dispatcher, which acts only on its own request code.
		SlimmingDiaryEditActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
	
	@NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
    void showPhotoAlbum() {
    	Intent intent=new Intent(Intent.ACTION_PICK, null);
    	intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    	// Opens the gallery image picker with request code 0; the dispatcher calls this once
    	// storage read and write are granted.
    	context.startActivityForResult(intent, 0);
    }
	
	@OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
    void onPhotoAlbumDenied() {
        // Shown when the dispatcher reports that the storage request was refused.
        showToastMsg("请开启相册访问权限");
    }

}
