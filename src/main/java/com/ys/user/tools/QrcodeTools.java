/*
 * Turns a scanned QR text of the form "type-id" into navigation. Activity codes either refresh an
 * activity screen that is already open or open the scanned activity. Live codes make sure the user
 * is logged in to IM, then fetch the room. The room's status decides whether the user enters as
 * anchor or as audience. When the server says the room needs a password, a dialog collects one and
 * the room lookup is retried with it.
 */
package com.ys.user.tools;

import android.content.Context;
import android.content.Intent;

import com.tencent.qcloud.xiaozhibo.anchor.TCCameraAnchorActivity;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomInfo;
import com.ys.base.CAppContext;
import com.ys.live.activity.MyTCAudienceActivity;
import com.ys.live.dialog.ShowLiveRoomPasswordDialog;
import com.ys.live.tools.LiveBusiness;
import com.ys.live.tools.LiveTools;
import com.ys.user.activity.ActivityDetailNewActivity;
import com.ys.user.activity.UserSignInOrUpActivity;

import core.AppContext;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;

public class QrcodeTools extends core.activity.BaseTools {


	public static final int SCANNIN_GREQUEST_CODE = 39313;


	/**
	 * Splitting "live-1234" on "-" gives ["live", "1234"] and opens room 1234. Only the first two
	 * pieces are used, so an id that itself contains "-" is cut short, and text with no "-" is
	 * ignored.
	 */
	public static void processQrcodeStr(final Context context, final String qrcodeStr) {
		if (CommonUtil.isNullOrEmpty(qrcodeStr))
			return;
		final String [] resultArray = qrcodeStr.split("-");
		if (resultArray.length>1){
			switch (resultArray[0]) {

				case "activity_on": { //开始活动
					// When an activity detail screen is already running it is only refreshed; the
					// scanned id is not passed to it.
					ActivityDetailNewActivity lastActivity = AppContext.getInstance().getRuningActivity(ActivityDetailNewActivity.class);
					if (lastActivity != null) {
						lastActivity.refreshData();
					} else {
						ActivityDetailNewActivity.toActivity(context, resultArray[1]);
					}
					break;
				}

				case "activity_off": { //结束活动
					ActivityDetailNewActivity  lastActivity = AppContext.getInstance().getRuningActivity(ActivityDetailNewActivity.class);

					if (lastActivity != null){
						lastActivity.refreshData();
					}else {
						ActivityDetailNewActivity.toActivity(context,""+resultArray[1]);
					}
					break;
				}


				case "live":
					// IM login must finish before the room lookup, so toRoom is called from the
					// login success callback.
					if (!CAppContext.getInstance().isImLogin()){
						LiveTools.login(new LiveTools.LoginListener() {
							@Override
							public void success(String userSig) {
								closeProgressDialog();
								toRoom(context,""+resultArray[1],"");
							}

							@Override
							public void onError(String errMsg) {
								closeProgressDialog();
								// Only the exact error text "未登录" opens the sign-in screen; any
								// other error is shown as a toast.
								if (errMsg.equals("未登录")) {
									context.startActivity(new Intent(context, UserSignInOrUpActivity.class));
								} else {
									CommonUtil.showToast(CAppContext.getInstance(), errMsg);
								}
							}
						});


					}else{
						toRoom(context,""+resultArray[1],"");
					}

					break;
				default:
					break;
			}
		}



	}

	/**
	 * Fetches the room with the given password, which is empty on the first try and filled in by
	 * the password dialog on a retry.
	 */
	private static void toRoom(final Context context, final String roomId, final String password) {
		showProgressDialog(context, "", true);
		LiveBusiness.getRoomInfo(roomId, password, new PostResultListener<EXPLiveRoomInfo>() {

			@Override
			public void success(CoreDomain codeInfo, EXPLiveRoomInfo expLiveRoomInfo) {
				closeProgressDialog();
				// Only rooms that are live or have a replay can be entered; any other status shows
				// a toast and navigates nowhere.
				if ("直播中".equals(expLiveRoomInfo.room_status)
						|| "直播回顾".equals(expLiveRoomInfo.room_status)) {
					// A live room that also returns a push URL opens the anchor screen; a replay,
					// or a live room with no push URL, opens the audience screen.
					if ("直播中".equals(expLiveRoomInfo.room_status)
							&& !CommonUtil.isNullOrEmpty(expLiveRoomInfo.push_url)) {// 直播中且有推流地址时以主播身份进入

						TCCameraAnchorActivity.toActivity(context, expLiveRoomInfo.title, expLiveRoomInfo.id,
								expLiveRoomInfo.push_url, expLiveRoomInfo.play_url);
					} else {// 其余情况以观众身份进入
						MyTCAudienceActivity.toActivity(context, expLiveRoomInfo.id, expLiveRoomInfo.play_url,
								expLiveRoomInfo.room_title, expLiveRoomInfo.user_id, expLiveRoomInfo.group_id,
								expLiveRoomInfo.user_name, expLiveRoomInfo.user_avatar, expLiveRoomInfo.back_img,0);
					}
				} else {
					CommonUtil.showToast(CAppContext.getInstance(), "直播未开始或者已经结束");
				}

			}

			@Override
			public void error(CoreDomain codeInfo, String errMsg) {
				closeProgressDialog();
				CommonUtil.showToast(CAppContext.getInstance(), errMsg);
				// Status code -9 shows the toast first, then a password dialog. Completing it
				// calls toRoom again with the entered password, and cancelling does nothing.
				if (codeInfo != null && codeInfo.getCode() == -9) {// 直播间需要密码
					new ShowLiveRoomPasswordDialog(context, new ShowLiveRoomPasswordDialog.OnCallbckListener() {
						@Override
						public void onCancle() {

						}

						@Override
						public void onCommplete(String password) {
							toRoom(context,roomId, password);
						}
					}).show();
				}

			}
		});
	}


}
