/*
 * Shows the user's slimming archive: a profile header, goal weight, manifesto and a grid of
 * measurement records. initData calls initUserData, which posts to the server, and setData copies
 * the returned archive into the views and refills the adapter. Saving the goal weight goes through
 * saveData, which reloads the whole archive on success. Adding or deleting a record changes the
 * adapter directly, using the server's returned record or the removed item. The static mFragment
 * points at the live instance from onCreateView until onDestroy, so other code can reach it, for
 * example to call setPhoto.
 */
package com.ys.slimming.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseFragment;
import com.ys.slimming.activity.SlimmingPerfectActivity;
import com.ys.slimming.adapter.UserSlimmingRecordListAdapter;
import com.ys.slimming.dialog.SelectStatureDialog;
import com.ys.slimming.dialog.ShowPerfectDialog;
import com.ys.slimming.dialog.SlimmingRecordAddDialog;
import com.ys.slimming.entity.EXPSlimmingArchives;
import com.ys.slimming.entity.EXPUserSlimmingRecord;
import com.ys.util.CUrl;
import com.ys.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

/***
 * 档案
 * 
 */
public class SlimmingArchivesFragment extends CBaseFragment {
	/**
	 * Set in onCreateView and cleared in onDestroy, so it is null whenever no view of this
	 * fragment exists.
	 */
	public static SlimmingArchivesFragment mFragment;
	// 标志头像
	@ViewInject(R.id.photoUrl)
	AutoLoadCircleImageView photoUrl;
	@ViewInject(R.id.trueName)
	TextView trueName;
	@ViewInject(R.id.goal_weight)
	TextView goal_weight;
	@ViewInject(R.id.manifesto)
	TextView manifesto;
	@ViewInject(R.id.birthday)
	TextView birthday;
	@ViewInject(R.id.img_sex)
	ImageView img_sex;
	@ViewInject(R.id.stature)
	TextView stature;
	@ViewInject(R.id.header_lay)
	View header_lay;
	@ViewInject(R.id.slimmingRecords)
	ExGridView slimmingRecords;
	@ViewInject(R.id.add_btn)
	View add_btn;

	/**
	 * Created in initView; setData and the save and delete callbacks all use it, so initView must
	 * run before any request finishes.
	 */
	UserSlimmingRecordListAdapter adapter;

	/**
	 * Only the first archive request shows a progress dialog. It turns false only after a
	 * successful load, so a failed first load shows the dialog again on the next try.
	 */
	Boolean firstLoad = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initEventBus();
		mFragment = this;
		return inflater.inflate(R.layout.slimming_archives_fragment,
				container, false);
	}

	@Override
	protected void initView() {
		initEventBus();
		setHeadText("档案");
		head_goback.setVisibility(View.INVISIBLE);
		adapter = new UserSlimmingRecordListAdapter(context, new UserSlimmingRecordListAdapter.OnClickListener() {
			
			@Override
			public void onEdit(EXPUserSlimmingRecord data) {
				
			}
			
			@Override
			public void delete(final EXPUserSlimmingRecord data) {
				// Only the positive button sends the delete; the record leaves the grid after the
				// server reports success.
				new AlertDialog.Builder(context).setMessage("确定删除？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveDeleteSlimmingRecord(data);
						dialog.dismiss();
					}
				}).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			}

		});
		slimmingRecords.setAdapter(adapter);

		add_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed only by saveUserSlimmingRecord on success, so after a
				// failed save it stays open with the entered values.
				new SlimmingRecordAddDialog(context, null, new SlimmingRecordAddDialog.OnCallbckListener() {
					
					@Override
					public void onPerfect(SlimmingRecordAddDialog dialog, String editTime,
							String info, String weight, String waistline,
							String hipline, String thigh, String brachium) {
						saveUserSlimmingRecord( dialog,editTime,info,weight,waistline, hipline, thigh, brachium);
					}
					
					@Override
					public void onCancle(SlimmingRecordAddDialog dialog) {
						dialog.dismiss();
					}
				}).show();
			}
		});
		header_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SlimmingPerfectActivity.toActivity(context);
			}
		});
		findViewById(R.id.goal_lay).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The seed value is the shown goal with "KG" removed, e.g. "55KG" becomes "55".
				new SelectStatureDialog(context, 320, 320, goal_weight.getText().toString().replaceAll("KG", ""), new SelectStatureDialog.OnSelectSuccess() {
					
					@Override
					public void succress(SelectStatureDialog dialog, String user) {
						// The chosen value is posted under the key "goal_weight"; the label
						// changes only when saveData reloads the archive.
						saveData("goal_weight", user);
						dialog.dismiss();
					}
				}).show();
			}
		});
		manifesto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void initData() {
		isDataLoad = false;
		initUserData();
	}

	protected void initUserData() {
		// The request body is an empty map; no fields are sent from here.
		String url = CUrl.getUserSlimmingArchives;
		Map<String, String> map = new HashMap<String, String>();
		if (firstLoad) {
			showProgressDialog("", true);
		}
		// Every callback closes the progress dialog; the error paths only show a toast and leave
		// the views as they were.
		HttpUtil.post(map, url, new BaseParser<EXPSlimmingArchives>() {

			@Override
			public void pareserAll(CoreDomain domain, EXPSlimmingArchives data) {
				closeProgressDialog();
				setData( data);
				isDataLoad = false;
				firstLoad = false;
			}

			@Override
			public void pareserNetWorkError(String error) {
				closeProgressDialog();
				showToastMsg(error);
			}

			@Override
			public void pareserSystemError(String error) {
				closeProgressDialog();
				showToastMsg(error);
			}

			@Override
			public void pareserError(CoreDomain domain, String error) {
				closeProgressDialog();
				showToastMsg(error);
			}
		});
	}
	/**
	 * Posts a single key/value pair to saveEditUserWeightInfo. On success it shows the server
	 * message and calls initData, so every view is refreshed from the server rather than patched
	 * locally.
	 */
	protected void saveData(String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		String url = CUrl.saveEditUserWeightInfo;
		showProgressDialog("", true);
		HttpUtil.post(map, url, new BaseParser<String>() {

			@Override
			public void pareserAll(CoreDomain domain, String t) {
				closeProgressDialog();
				showToastMsg(domain.getMessage());
				initData();
			}

			@Override
			public void pareserNetWorkError(String error) {
				closeProgressDialog();
				showToastMsg(error);
			}

			@Override
			public void pareserSystemError(String error) {
				closeProgressDialog();
				showToastMsg(error);
			}

			@Override
			public void pareserError(CoreDomain domain, String error) {
				closeProgressDialog();
				showToastMsg(error);
				// Besides the toast, code -3 opens ShowPerfectDialog. Accepting it opens
				// SlimmingPerfectActivity; cancelling does nothing more.
				long code = domain.getCode();
				if (code == -3) {//显示完善减肥档案 信息
					ShowPerfectDialog dialog = new ShowPerfectDialog(context, new ShowPerfectDialog.OnCallbckListener() {
						
						@Override
						public void onPerfect() {
							SlimmingPerfectActivity.toActivity(context);
						}

						@Override
						public void onCancle() {
							
						}
					});
					dialog.show();
				}
			}
		});
	}
	protected void saveDeleteSlimmingRecord( final EXPUserSlimmingRecord record) {
		String url = CUrl.saveDeleteSlimmingRecord;
		Map<String, String> map = new HashMap<String, String>();
		// String concatenation turns the record's id into the posted text.
		map.put("id", "" + record.id);
		showProgressDialog("", true);
		HttpUtil.post(map, url, new BaseParser<String>() {

			@Override
			public void pareserAll(CoreDomain domain, String t) {
				closeProgressDialog();
				// Removes the same object the adapter passed in, and only after the server
				// confirms.
				adapter.remove(record);
			}

			@Override
			public void pareserNetWorkError(String error) {
				closeProgressDialog();
				showToastMsg(error);
			}

			@Override
			public void pareserSystemError(String error) {
				closeProgressDialog();
				showToastMsg(error);
			}

			@Override
			public void pareserError(CoreDomain domain, String error) {
				closeProgressDialog();
				showToastMsg(error);
			}
		});
	}

	 /**
	  * Lets outside code set the base class flag isDataLoad.
	  */
	 public void setDataLoad(boolean dataLoad) {
	  isDataLoad = dataLoad;
	 }
	
	protected void setData(EXPSlimmingArchives data) {
		// A blank name shows the hint "点击完善" with empty text instead of a name.
		if (CommonUtil.isNullOrEmpty(data.user_name)) {
			trueName.setHint("点击完善");
			trueName.setText("");
		}else {
			trueName.setText("" + data.user_name);
		}
		birthday.setText("" + data.birthday);
		photoUrl.load(data.avatar+"", R.drawable.icon_user_image);
		goal_weight.setText("" + data.goal_weight);
		manifesto.setText("" + data.manifesto);
		// birthday is set twice; this later null2String call decides what is shown.
		birthday.setText( CommonUtil.null2String(data.birthday));
		// Stature gets a "CM" suffix. goal_weight is shown as received, and the goal dialog strips
		// any "KG" from it.
		stature.setText( data.stature + "CM");
		// A null list keeps the previous rows, while an empty list clears the grid.
		if (data.slimmingRecords != null) {
			adapter.clear();
			adapter.addAll(data.slimmingRecords);
		}
		// Any other sex value, including null, shows the woman icon.
		if ("男".equals(data.sex)) {
			img_sex.setImageResource(R.drawable.icon_sex_man);
		}else {
			img_sex.setImageResource(R.drawable.icon_sex_woman);
		}
	}

	// 设置头像
	public void setPhoto(String photoUrl) {
		// Loads the given URL with the default avatar as placeholder, without reloading the
		// archive.
		this.photoUrl.load(photoUrl, R.drawable.icon_user_image);
	}

	/**
	 * Posts the seven dialog values under snake_case keys. On success it shows the message,
	 * dismisses the dialog if one was given, and passes the server's returned record to
	 * adapter.update.
	 */
	protected void saveUserSlimmingRecord( final SlimmingRecordAddDialog dialog, String editTime, String info, String weight, String waistline, String hipline, String thigh, String brachium) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("edit_time", editTime);
		map.put("info", info);
		map.put("weight", weight);
		map.put("waistline", waistline);
		map.put("hipline", hipline);
		map.put("thigh", thigh);
		map.put("brachium", brachium);
		String url = CUrl.saveUserSlimmingRecord;
		showProgressDialog("", true);
		HttpUtil.post(map, url, new BaseParser<EXPUserSlimmingRecord>() {

			@Override
			public void pareserAll(CoreDomain domain, EXPUserSlimmingRecord t) {
				closeProgressDialog();
				showToastMsg(domain.getMessage());
				if (dialog != null) {
					dialog.dismiss();
				}
				adapter.update(t);
			}

			@Override
			public void pareserNetWorkError(String error) {
				closeProgressDialog();
				showToastMsg(error);
			}

			@Override
			public void pareserSystemError(String error) {
				closeProgressDialog();
				showToastMsg(error);
			}

			@Override
			public void pareserError(CoreDomain domain, String error) {
				closeProgressDialog();
				showToastMsg(error);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	/**
	 * header_lay also gets a click listener in initView that opens SlimmingPerfectActivity; keep
	 * both in mind when changing what a header tap does.
	 */
	@Event(value = { R.id.header_lay })
	public void onClick(View view) {
		if (view.getId() == R.id.header_lay) {
			if (!CAppContext.getInstance().isLogin())
				startLogin();
		}
	}

	@Override
	protected void onLoginInEvent() {
		// Reloads only once isViewLoad is set, since setData writes into the injected views.
		if (isViewLoad) {
			initData();
		}
	}

	@Override
	public void onDestroy() {
		// Clears the static reference so the destroyed fragment is not reachable through
		// mFragment.
		mFragment = null;
		super.onDestroy();
	}

	@Override
	public void onVisableChange(boolean isVible) {
	}
	
}
