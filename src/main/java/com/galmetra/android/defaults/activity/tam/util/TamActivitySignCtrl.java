/*
 * Looks up a user's sign-in record for an activity through TamService and opens the next screen
 * based on the answer. goToSign and goToReViewSign both go through getUserSign and differ only in
 * the fromType tag, which decides where a record without a photo leads. goToSignMonitor opens the
 * sign-management screen directly. The host Activity given to the constructor launches every
 * screen, and one path also finishes it. The result arrives in an Rx Observer on the schedulers
 * that RxJavaUtil applies.
 */
package com.galmetra.android.defaults.activity.tam.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.tam.domain.UserSignResult;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityNoJoinActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamActivitySignActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamSignManageActivity;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observer;

public class TamActivitySignCtrl {

	/**
	 * Set by each getUserSign call and later read by the callback, which passes it as the signId
	 * extra when the non-review, no-photo path opens TamActivityNoJoinActivity.
	 */
	private String pic_signId;//图标签到参数
	private Activity activity;
	private String activityName;

	public TamActivitySignCtrl(Activity activity,String activityName) {
		this.activity = activity;
		this.activityName=activityName;
	}
	
	/**
	 * Callers can only use the two-argument constructor, so activity is set before any screen is
	 * launched.
	 */
	private TamActivitySignCtrl() {
	}
	
	
	 /**
	 * 前往复习签到
	 */
	public void goToReViewSign(String signId,final String pic_signId,String loginName){
		// The first argument is passed on as the activity id and pic_signId as the sign id. The
		// ACTIVITY_REVIEW tag sends no-photo records to the sign screen instead of the no-join
		// screen.
		TamActivitySignCtrl.this.getUserSign(signId,pic_signId,loginName,"ACTIVITY_REVIEW");
	}

	 /**
	 * 前往签到
	 */
	public void goToSign(String signId,final String pic_signId,String loginName){
		// A null fromType means a no-photo record opens TamActivityNoJoinActivity and closes the
		// host.
		TamActivitySignCtrl.this.getUserSign(signId,pic_signId,loginName,null);
	}

	/**
	 * 前往签到监控
	 */
	public void goToSignMonitor(String activityId){
		Intent intent = new Intent();
		intent.setClass(activity, TamSignManageActivity.class);
		intent.putExtra("activityId", activityId);
		activity.startActivity(intent);
	}
	
	/**
	 * 获取签到信息
	 * 
	 * @param activityId 活动id
	 * @param signId 签到ID
	 * @param loginName 用户名
	 * @param fromType 从哪个页面获取（ACTIVITY_REVIEW:活动复习页面）
	 */
	private void getUserSign(final String activityId,final String signId,String loginName,final String fromType){
		// Stored in the field before the request starts, so the asynchronous callback can read it
		// when the response arrives.
		this.pic_signId=signId;
		ServiceManager.getService(TamService.class).findUserSign(activityId,signId, loginName)
		.compose(RxJavaUtil.<UserSignInfo>applySchedulers())
		.subscribe(new Observer<UserSignInfo>() {

			@Override
			public void onCompleted() {
			}

			// A failed request opens no screen; the user is told with a short message.
			@Override
			public void onError(Throwable arg0) {
				Toast.makeText(activity, "获取签到信息失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(UserSignInfo userSignInfo) {
				// 拿到签到信息，前往签到
				if(userSignInfo==null){
					//没有参加此签到，前往扫一扫
					interZxingAct();
				}else{
					// The record's activity id is overwritten with the requested one, and then
					// copied into the UserSignResult that is sent as an extra.
					userSignInfo.setActivityId(activityId);
					//放入用户信息
					final UserSignResult signResult=new UserSignResult();
					signResult.setActivityId(userSignInfo.getActivityId());
					signResult.setActivityName(TamActivitySignCtrl.this.activityName);
					signResult.setSignRanking(userSignInfo.getUserSignRank());
					signResult.setSignScore(userSignInfo.getScore());

					// With no stored photo file id, the review flow opens the sign screen with
					// pictures disabled, while any other flow opens the no-join screen with the
					// sign id.
					if(StringUtils.isBlank(userSignInfo.getPicStorefileid())){
						//若没有照片，则无需让用户签到照相，直接进入输入名言界面
						signResult.setEnablePic(false);
						//进入签到结果（未拍照）
						Intent intentSignResult = new Intent();
						if ("ACTIVITY_REVIEW".equals(fromType)) {
							intentSignResult.setClass(activity,TamActivitySignActivity.class);
							intentSignResult.putExtra("UserSignResult", signResult);
							activity.startActivity(intentSignResult);
						}else {
							intentSignResult.setClass(activity,TamActivityNoJoinActivity.class);
							intentSignResult.putExtra("signId", pic_signId);
							activity.startActivity(intentSignResult);
							// Only this branch finishes the host activity; the other branches
							// leave it on the back stack.
							activity.finish();
						}
					}else{
						//若有照片，则进入拍照与名言签到界面
						signResult.setEnablePic(true);
						Intent intentSign = new Intent();
						intentSign.setClass(activity,TamActivitySignActivity.class);
						intentSign.putExtra("UserSignResult", signResult);
						activity.startActivity(intentSign);
					}
				}
			}
		});
	}
	
	/**
	 * 没有找到签到信息，引导去扫一扫界面
	 */
	private void interZxingAct() {
		Intent intent = new Intent();
		intent.setClass(activity, QrcodeMainActivity.class);
		// Tags the scanner launch with TAM_SIGN so the scanner screen can tell where it was opened
		// from.
		intent.putExtra("enter_from", "TAM_SIGN");
		activity.startActivity(intent);
	}
				
				
				
}
