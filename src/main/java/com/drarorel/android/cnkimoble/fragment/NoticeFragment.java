/*
 * Shows a notice menu with rows for organization, subject, scholar and system messages, plus a row
 * that leads to system settings. initData wires the row clicks and hides the settings row when the
 * app's post-notification operation is allowed. It then shows or hides a dot for each message type
 * from the static counters in CnkiApplication. Tapping a message row opens its activity, zeroes
 * that counter, hides the dot and posts an EventBus event carrying false so other subscribers can
 * clear their badges. The context field is set in onCreate, and initView must fill the row fields
 * before initData uses them.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.HasOrganMessage;
import com.drarorel.android.cnkimobile.person.HasScholarMessage;
import com.drarorel.android.cnkimobile.person.HasSubjectMessage;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.OrganMsgActivity;
import com.drarorel.android.cnkimoble.activity.ScholarMsgActivity;
import com.drarorel.android.cnkimoble.activity.SubjectMsgActivity;
import com.drarorel.android.cnkimoble.activity.SysMsgActivity;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class NoticeFragment extends BaseFragment implements View.OnClickListener{

	private View view;
	private Context context;
	private RelativeLayout rl_organ,rl_subject,rl_device,rl_scholar, rl_push;
	private ImageView iv_organ,iv_subject,iv_scholar;
	
	/**
	 * Opens the general system settings screen through the "android.settings.SETTINGS" action.
	 * Both branches build the same intent.
	 */
	private void goToSet() {
		int version = android.os.Build.VERSION.SDK_INT;
		if (version >= 1) {
			Intent intent = new Intent("android.settings.SETTINGS");
			startActivity(intent);
		} else if (version >= 21) {
			Intent intent = new Intent("android.settings.SETTINGS");
			startActivity(intent);
		}
	}
	/**
	 * Calls AppOpsManager.checkOpNoThrow through reflection, using the hidden OP_POST_NOTIFICATION
	 * constant with this app's uid and package. It returns true only for MODE_ALLOWED. Any
	 * reflection failure is printed and gives false, which leaves the settings row visible.
	 */
	private boolean isNotificationEnabled(Context context) {

		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;
		Class appOpsClass = null;
		try {
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

			// OP_POST_NOTIFICATION is static, so the argument passed to get is ignored.
			int value = (int)opPostNotificationValue.get(Integer.class);
			return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup contain,
			boolean savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_notice,contain,savedInstanceState);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		rl_organ.setOnClickListener(this);
		rl_subject.setOnClickListener(this);
		rl_device.setOnClickListener(this);
		rl_scholar.setOnClickListener(this);
		rl_push.setOnClickListener(this);
		LogSuperUtil.i("Tag", "subjectMsgcount==========="+CnkiApplication.subjectMsgcount);
		// The settings row appears only while notifications are not allowed.
		if (isNotificationEnabled(context)) {
			rl_push.setVisibility(View.GONE);
		} else {
			rl_push.setVisibility(View.VISIBLE);
		}
		// A nonzero counter shows the dot. For example, organMsgcount 3 shows iv_organ, and 0
		// hides it.
		if(CnkiApplication.organMsgcount!=0){
			rootView.findViewById(R.id.iv_organ).setVisibility(View.VISIBLE);
		}else
		{
			rootView.findViewById(R.id.iv_organ).setVisibility(View.GONE);
		}
		if(CnkiApplication.subjectMsgcount!=0){
			rootView.findViewById(R.id.iv_subject).setVisibility(View.VISIBLE);
		}else
		{
			rootView.findViewById(R.id.iv_subject).setVisibility(View.GONE);
		}
		if(CnkiApplication.scholarMsgcount!=0){
			rootView.findViewById(R.id.iv_scholar).setVisibility(View.VISIBLE);
		}else
		{
			rootView.findViewById(R.id.iv_scholar).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void initView() {
		rl_push = (RelativeLayout)view.findViewById(R.id.rl_push);
		rl_organ = (RelativeLayout)view.findViewById(R.id.rl_organ);
		rl_subject = (RelativeLayout)view.findViewById(R.id.rl_subject);
		rl_device = (RelativeLayout)view.findViewById(R.id.rl_device);
		rl_scholar = (RelativeLayout)view.findViewById(R.id.rl_scholar);
		iv_organ=(ImageView)view.findViewById(R.id.iv_organ);
		iv_subject=(ImageView)view.findViewById(R.id.iv_subject);
		iv_scholar=(ImageView)view.findViewById(R.id.iv_scholar);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.rl_organ:
			intent.setClass(context, OrganMsgActivity.class);
			startActivity(intent);
			// The organization row clears three counters, not just organMsgcount.
			CnkiApplication.organMsgcount = 0;
			CnkiApplication.organcount1 = 0;
			CnkiApplication.organcount2 = 0;
			rootView.findViewById(R.id.iv_organ).setVisibility(View.GONE);
			// Posting false tells subscribers that no unread organization messages remain.
			EventBus.getDefault().post(new HasOrganMessage(false));
			break;
		case R.id.rl_subject:
			intent.setClass(context, SubjectMsgActivity.class);
			startActivity(intent);
			CnkiApplication.subjectMsgcount = 0;
			rootView.findViewById(R.id.iv_subject).setVisibility(View.GONE);
			EventBus.getDefault().post(new HasSubjectMessage(false));
			break;
		case R.id.rl_device:
			intent.setClass(context, SysMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_scholar:
			intent.setClass(context, ScholarMsgActivity.class);
			startActivity(intent);
			CnkiApplication.scholarMsgcount = 0;
			rootView.findViewById(R.id.iv_scholar).setVisibility(View.GONE);
			EventBus.getDefault().post(new HasScholarMessage(false));
			break;
		case R.id.rl_push:
			goToSet();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData and onClick use this context, so it must be set here before they run.
		context = mActivity;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
}
