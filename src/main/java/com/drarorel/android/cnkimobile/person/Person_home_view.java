/*
 * Builds the personal home page: two fixed menu lists (activity records, and account items) and an
 * achievement-library list whose rows depend on server state. Each menu tap either opens a
 * PersonViewActivity page keyed by a PERSONVIEW name, or opens another activity, and most taps are
 * gated on being online and logged in. Library state flows from getClaimStatus through
 * AchieveLibData to CreateALHandler, then to parseObtainStatus and setALData, which rebuild the
 * shared alData list in place and refresh alAdapter. EventBus events and the logout and login
 * broadcasts also change the same fields (isALCreate, expcode, logout button visibility). init
 * must run first, since it creates the adapters and handlers and registers the receivers and
 * EventBus subscribers that later calls depend on.
 */
package com.drarorel.android.cnkimobile.person;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.BroadCastReceiver.LogoutBroadCastReceiver;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.detail.LoginReceiver;
import com.drarorel.android.cnkimobile.detail.OnLoginListener;
import com.drarorel.android.cnkimobile.event.AchieveLibCreateEvent;
import com.drarorel.android.cnkimobile.event.AchieveLibEvent;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.AchieveLibSettingActivity;
import com.drarorel.android.cnkimoble.activity.AppealActivity;
import com.drarorel.android.cnkimoble.activity.BAccountBalanceActivity;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.activity.CreateAchieveLibraryActivity;
import com.drarorel.android.cnkimoble.activity.IdentifyAuthenticActivity;
import com.drarorel.android.cnkimoble.activity.LoginActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.PersonViewActivity;
import com.drarorel.android.cnkimoble.activity.Relevance_organ_activity;
import com.drarorel.android.cnkimoble.activity.ScholarHomePageActivity;
import com.drarorel.android.cnkimoble.fragment.PersonFragment;
import com.drarorel.android.cnkimoble.request.AchieveLibRequestUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Person_home_view extends BasePersonView implements
		OnLoginListener {

	/**
	 * Intent extra key under which gotoView and gotoPersonInfo pass the chosen PERSONVIEW name to
	 * PersonViewActivity.
	 */
	public static final String VIEW = "view";
	private ListView mListView;
	private List<Pair<String, Integer>> mData;
	private List<Pair<String, Integer>> mDataBot;
	private Button mLogOut;
	private PersonHomeAdapter mAdapter;
	private ListView mListViewBot;
	private PersonHomeAdapter mAdapterBot;

	private MyHandler mHandler;
	private LogoutBroadCastReceiver lbcr;
	private LoginReceiver mLoginReceiver;

	private ProgressDialog mProgress;

	public static int REGISTER=0;

	/**
	 * Constants are sent as their toString() names, so renaming one changes the string placed in
	 * the VIEW extra.
	 */
	public enum PERSONVIEW {
		MEWMESSAGE, MYCOMMENT, MYSUPPORT, MYFOOTPRINT, SECURITYVIEW, SETTING, PERSONINFO
	}

	// 获取成果库和身份认证状态
	private TextView tvAchieveLib;
	private ListView alListView;
	private AchieveLibraryAdapter alAdapter;
	/**
	 * alAdapter keeps this same list object, so every update clears or edits it in place and then
	 * calls notifyDataSetChanged; assigning a new list would leave the adapter showing the old
	 * one.
	 */
	private List<Pair<String, String>> alData = new ArrayList<Pair<String, String>>();
	private boolean isALCreate = false;// 判断是否成果库是否创建
	private String token;
	/**
	 * CLAIM_STATUS and CONFIRM_STATUS are passed as the request codes and come back as msg.what,
	 * which CreateALHandler switches on to pick the parser.
	 */
	private final int CLAIM_STATUS = 101;// 获取申领状态
	private final int CONFIRM_STATUS = 102;// 获取身份认证状态
	private CreateALHandler alHandler;
	private boolean isIdConfirm = false;
	/**
	 * Filled from an AchieveLibCreateEvent or a claim response, and sent as the "code" extra when
	 * the library home-page row is tapped.
	 */
	private String expcode;// 成果库代码Expert code

	public Person_home_view(BaseActivity activity, View view) {
		super(activity, view);
		mData = new ArrayList<Pair<String, Integer>>();
		mDataBot = new ArrayList<Pair<String, Integer>>();
	}

	@Override
	public void init() {
		super.init();
		mHandler = new MyHandler(this);
		lbcr = new LogoutBroadCastReceiver(mHandler, 0);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("logout");
		// Both receivers are registered on the application context rather than the activity.
		CnkiApplication.getInstance().registerReceiver(lbcr, intentFilter);

		//区别游客
		mLoginReceiver = new LoginReceiver();
		mLoginReceiver.setOnLoginListener(this);
		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction("com.drarorel.android.cnkimoble.fragment.PersonFragment.LOGIN_ACTION");
		CnkiApplication.getInstance().registerReceiver(mLoginReceiver,
				loginFilter);

		mProgress = new ProgressDialog(mActivity);
		mProgress.setCancelable(false);

		mRootView.findViewById(R.id.person_org_relate).setOnClickListener(this);
		mRootView.findViewById(R.id.person_portrait).setOnClickListener(this);
		mLogOut = (Button) mRootView.findViewById(R.id.fragment_person_logout);
		mLogOut.setOnClickListener(this);
		// Initial visibility only; afterwards onLoginListenr shows the button and MyHandler hides
		// it.
		if (MainActivity.getMyCnkiAccount().isLogin())
			mLogOut.setVisibility(View.VISIBLE);
		else
			mLogOut.setVisibility(View.GONE);
		// Clearing first keeps a repeated init from duplicating the menu rows.
		mData.clear();
		mDataBot.clear();
		// Row order is significant: MyOnItemClickListener maps positions 0, 1 and 2 to comments,
		// praise and footprint in this order.
		mData.add(new Pair<String, Integer>(CnkiApplication.getInstance().getResources().getString(R.string.mycomments), R.mipmap.discuss_blue));
		mData.add(new Pair<String, Integer>(CnkiApplication.getInstance().getResources().getString(R.string.mypraise), R.mipmap.praise_yellow));
		mData.add(new Pair<String, Integer>(CnkiApplication.getInstance().getResources().getString(R.string.myfootprint), R.mipmap.foot_gray));

		// Row order is significant: MyOnItemClickListenerBot maps ids 0, 1 and 2 to balance,
		// password change and settings in this order.
		mDataBot.add(new Pair<String, Integer>(CnkiApplication.getInstance().getResources().getString(R.string.account_balance), R.mipmap.account));
		mDataBot.add(new Pair<String, Integer>(CnkiApplication.getInstance().getResources().getString(R.string.text_modify_pwd), R.mipmap.safe_green));
		mDataBot.add(new Pair<String, Integer>(CnkiApplication.getInstance().getResources().getString(R.string.text_setting),R.mipmap.person_setting));

		mListView = (ListView) mRootView.findViewById(R.id.fragment_person_listview);
		mAdapter = new PersonHomeAdapter(mActivity, mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new MyOnItemClickListener());

		// 底部留白
		mListView.addFooterView(new View(mActivity));
		
		// 获取成果库
		alHandler = new CreateALHandler(this);
		tvAchieveLib = (TextView) mRootView.findViewById(R.id.tv_achieve_library);
		alListView = (ListView) mRootView.findViewById(R.id.lv_achievement_library);
		alAdapter = new AchieveLibraryAdapter(mActivity, alData);
		alListView.setAdapter(alAdapter);
		// The listener reads the outer isALCreate field at click time, so later changes from
		// events or responses take effect on the next tap.
		alListView.setOnItemClickListener(new ALOnItemClickListener(mActivity, isALCreate));

		// 底部留白
		alListView.addFooterView(new View(mActivity));
		// isALCreate is still false here, so the list starts with the single "uncreated" row until
		// an event or a claim response changes it.
		getALData(isALCreate);
		// Registered only after alAdapter and alHandler exist, because both subscribers reach code
		// that uses them.
		EventBus.getDefault().register(this);

		mListViewBot = (ListView) mRootView
				.findViewById(R.id.fragment_person_listview_bot);
		mAdapterBot = new PersonHomeAdapter(mActivity, mDataBot);
		// The header shifts positions by one. For that reason the bottom listener switches on id:
		// tapping the balance row gives position 1 but id 0, and the header or footer gives id -1,
		// which falls to default.
		mListViewBot.addHeaderView(new View(mActivity));
		mListViewBot.addFooterView(new View(mActivity));
		mListViewBot.setAdapter(mAdapterBot);
		mListViewBot.setOnItemClickListener(new MyOnItemClickListenerBot());
	}

	@Override
	public void onClick(View v) {
		// The portrait path goes through RespondClick; organisation linking opens directly, with
		// no login or network check.
		switch (v.getId()) {
		case R.id.person_org_relate:
			// 机构关联
			Intent intent = new Intent(mActivity,Relevance_organ_activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mActivity.startActivity(intent);
			break;
		case R.id.person_portrait:
			// 跳转个人信息页面
			if (RespondClick())
				gotoView(PERSONVIEW.PERSONINFO);
			break;
		case R.id.fragment_person_logout:
			//desc log out
			mProgressDialog.setMessage("");
			PersonFragment.LogOut();
		    update();
		    // 发送事件更新成果库数据
		    AchieveLibCreateEvent alCreateEvent = new AchieveLibCreateEvent(false, "");
	        EventBus.getDefault().post(alCreateEvent);
			break;
		}
	}

	/**
	 * 根据事件中的成果库创建状态和expcode更新成果库数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AchieveLibCreateEvent createEvent) {
		// Takes both the created flag and expcode from the event, then rebuilds rows from the flag
		// alone, without a network request.
		isALCreate = createEvent.isCreate();
		expcode = createEvent.getExpcode();
		getALData(isALCreate);
	}
	
	@Override
	public void onLoginListenr(int loginType) {
		// Only login type 2 shows the logout button; other types leave its visibility unchanged.
		if(loginType == 2){

			mLogOut.setVisibility(View.VISIBLE);
		}
	}

	// 重新获取成果库数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AchieveLibEvent achieveLibEvent) {
		// Unlike the create event, this one re-queries the server, and the reply arrives later
		// through alHandler.
		getClaimStatus();
	}

	/**
	 * Rows are label and status-text pairs. getItem returns null and getItemId returns 0, so
	 * clicks on this list can only be told apart by position.
	 */
	private class AchieveLibraryAdapter extends BaseAdapter {

		private Context mContext;
		private List<Pair<String, String>> mData;
		private LayoutInflater mInflater;

		public AchieveLibraryAdapter(Context c, List<Pair<String, String>> data) {
			mContext = c;
			mData = data;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (mData != null)
				return mData.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				// Inflating with a null parent drops the root layout_ attributes from the XML, so
				// the minimum row height is applied in code instead.
				view = mInflater.inflate(R.layout.adapter_achieve_library, null);
				holder.textView = (TextView) view.findViewById(R.id.fragment_person_listview_txt);
				holder.tvCreate = (TextView) view.findViewById(R.id.tv_create);
				view.setMinimumHeight(ViewUtils.dip2px(mActivity, 48.0F));
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.textView.setText(mData.get(position).first);
			// For created-library rows the second value is an empty string, which leaves the
			// status column blank.
			holder.tvCreate.setText(mData.get(position).second);
			return view;
		}

		class ViewHolder {
			TextView textView;
			TextView tvCreate;
		}
	}

	private class PersonHomeAdapter extends BaseAdapter {

		private Context mContext;
		private List<Pair<String, Integer>> mData;
		private LayoutInflater mInflater;

		/**
		 * Rows are a label and a drawable resource id. getItemId returns the position, which the
		 * bottom list's id-based switch relies on.
		 */
		public PersonHomeAdapter(Context c, List<Pair<String, Integer>> data) {
			mContext = c;
			mData = data;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (mData != null)
				return mData.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (mData != null)
				return mData.get(position);
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = mInflater.inflate(R.layout.fragment_person_listview_cell,
						parent, false);
				holder = new ViewHolder();
				holder.tView = (TextView) view
						.findViewById(R.id.fragment_person_listview_txt);
				holder.imageView = (ImageView) view
						.findViewById(R.id.fragment_person_listview_img);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tView.setText(mData.get(position).first);
			// The icon is set as the background, not as the image source.
			holder.imageView
					.setBackgroundResource(mData.get(position).second);
			return view;
		}

		private class ViewHolder {
			TextView tView;
			ImageView imageView;
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// This list has a footer but no header, so position equals the row index. The footer's
			// position 3 matches no case and does nothing.
			switch (position) {
			case 0:
				//我的评论
				if (RespondClick())
					gotoView(PERSONVIEW.MYCOMMENT);
				break;
			case 1:
				//我的点赞
				if (RespondClick())
					gotoView(PERSONVIEW.MYSUPPORT);
				break;
			case 2:
				//我的足迹
				if (RespondClick())
					gotoView(PERSONVIEW.MYFOOTPRINT);
				break;
			}
		}
	}

	private class MyOnItemClickListenerBot implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Logs position and id together, which makes the header offset visible (for example
			// position=2, id=1 for the password row).
			LogSuperUtil.i("useraccount","position="+position+",id="+id);
			switch ((int) id) {
			case 0:
				//账户余额
				if(RespondClick()){
					Intent intent = new Intent(mActivity,BAccountBalanceActivity.class);
					mActivity.startActivity(intent);
				}
				break;
			case 1:
				//修改密码
				if (RespondClick())
					gotoView(PERSONVIEW.SECURITYVIEW);
				break;
			case 2:
				//通用设置
				gotoView(PERSONVIEW.SETTING);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Handles messages for the logout broadcast receiver created in init.
	 */
	private class MyHandler extends WeakHandler {

		public MyHandler(Object myClass) {
			super(myClass);
		}

		@Override
		public void handleMessage(Message msg) {
			// The view is reached through getObject, and the message is ignored when that returns
			// null.
			Person_home_view tempPersonHomeView = (Person_home_view) getObject();
			if (tempPersonHomeView == null)
				return;
			switch (msg.what) {
			// Message 0 dismisses a progress dialog that is still showing and hides the logout
			// button.
			case 0:// 退出登录
				if (tempPersonHomeView.mProgressDialog != null && tempPersonHomeView.mProgressDialog.isShowing()) {
					DialogUtil.Dismiss(tempPersonHomeView.mProgressDialog);
				}

				mLogOut.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 检测是不是已经登录，然后进行相应的操作
	 * 
	 * @return true 已经登录，false未登录
	 */
	private boolean RespondClick() {
		if (mActivity == null && !mActivity.isFinishing())
			return false;
		// Returns true only when the network is connected and the account is logged in. When
		// online but logged out, it opens LoginActivity and returns false; when offline, it
		// returns false and shows nothing.
		if (CommonUtils.isNetworkConnected(mActivity)) {
			if (MainActivity.getMyCnkiAccount().isLogin())
				return true;
			else {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				mActivity.startActivity(intent);
			}
		}
		return false;
	}

	/**
	 * Static variant for callers without an instance; it also passes a "source" extra that
	 * gotoView does not set.
	 */
	public static void gotoPersonInfo(Context context, int source) {
		Intent intent = new Intent(context, PersonViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(VIEW, PERSONVIEW.PERSONINFO.toString());
		intent.putExtra("source", source);
		context.startActivity(intent);
	}

	private void gotoView(PERSONVIEW flag) {
		Intent intent = new Intent(mActivity, PersonViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(VIEW, flag.toString());
		mActivity.startActivity(intent);
	}

	/**
	 * 根据成果库是否创建来设置页面数据
	 */
	private void getALData(boolean isCreate) {
		// Rebuilds from the flag alone. true gives two rows (home page and library settings) with
		// blank status; false gives one library row marked "uncreated".
		alData.clear();
		if (isCreate) {//成果库已创建
			alData.add(new Pair<String, String>(getStringById(R.string.my_home_page), ""));
			alData.add(new Pair<String, String>(getStringById(R.string.achievement_library_setting), ""));
		} else {//成果库未创建
			alData.add(new Pair<String, String>(getStringById(R.string.achievement_library),
					getStringById(R.string.uncreated)));
		}
		alAdapter.notifyDataSetChanged();
	}

	/**
	 * 解析申领状态返回的数据
	 * @param result
	 */
	private void parseClaimStatus(String result) {
		// Switches to the created layout only when "result" is true and "count" is above zero;
		// otherwise the list and expcode stay as they were. A JSON error is printed and leaves the
		// state unchanged.
		Log.e("parseClaimStatus", result);
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getBoolean("result")) {
				if (obj.getInt("count") > 0) {
					expcode = obj.getString("expcode");
					// 展示
					isALCreate = true;
					getALData(isALCreate);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析身份验证获取的状态
	 * @param result
	 */
	private void parseConfirmStatus(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// When confirmed, replaces the last existing row with an "authorized" identity row and
			// refreshes. Otherwise it appends an "unauthorized" identity row.
			isIdConfirm = obj.getBoolean("result");
			MyLog.v("authentication", "result = " + result);
			if (isIdConfirm) {
				MyLog.v("authentication", "isIdConfirm = " + isIdConfirm + "show id authentication");
				alData.set(alData.size()-1, new Pair<String, String>(getStringById(R.string.identity_authentication), getStringById(R.string.authorized)));
				alAdapter.notifyDataSetChanged();
			} else {
				alData.add(new Pair<String, String>(getStringById(R.string.identity_authentication), getStringById(R.string.unauthorized)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 成果库列表的点击监听
	 */
	private class ALOnItemClickListener implements AdapterView.OnItemClickListener {

		private Context context;

		public ALOnItemClickListener(Context context, boolean isCreate) {
			this.context = context;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			isActivityExist();
			// In created mode, positions 0, 1 and 2 open the home page (with expcode), settings
			// and identity authentication. Any other position leaves intent null, so nothing
			// starts.
			if (isALCreate) {
				Intent intent = null;
				switch (position) {
				case 0:
					// 我的主页
					intent = new Intent(mActivity, ScholarHomePageActivity.class);
					intent.putExtra("code", expcode);
					intent.putExtra("isFromPersonHomeView", true);
					break;
				case 1:
					// 成果库设置
					intent = new Intent(mActivity, AchieveLibSettingActivity.class);
					break;
				case 2:
					// 身份认证
					intent = new Intent(mActivity, IdentifyAuthenticActivity.class);
					break;
				}
				if (intent != null) {
					mActivity.startActivity(intent);
				}
			} else {
				// In uncreated mode, any row shows a dialog with close and start buttons. Only the
				// right button acts: it opens CreateAchieveLibraryActivity through the context
				// given to this listener.
				CommonUtils.showAlterDialog(mActivity, 0, R.string.uncreated_achieve_library,
						R.string.alert_dialog_close, R.string.start_created, new CommonUtils.DialogListener() {

							@Override
							public void rightClick(View v) {
								isActivityExist();
								Intent intent = new Intent(context, CreateAchieveLibraryActivity.class);
								context.startActivity(intent);
							}

							@Override
							public void leftClick(View v) {
							}
						});
			}
		}
	}


	private void getClaimStatus() {
		try {
			// The token is stored in a field so that getIDConfirmStatus can reuse it. An empty
			// token shows the tip code and returns without any request.
			token = MainActivity.GetSyncUtility().getToken();
			if (TextUtils.isEmpty(token)) {
				TipManager.getInstance().show(mActivity, "-10216");
				return;
			}
			Log.e("getClaimStatus", "token obtained");
			// Clears any earlier rejection cause before asking again, so a stale cause cannot
			// appear in a new failure dialog.
			mAppealFailedCause = "";
			AchieveLibData.obtainClaimStatus(alHandler, token, CLAIM_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取身份认证状态
	private void getIDConfirmStatus() {
		// Relies on the token field filled by getClaimStatus. If that has not run, the field is
		// still null.
		try {
			AchieveLibRequestUtil.getIDConfirmStatus(alHandler, token, CONFIRM_STATUS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getStringById(int resId) {
		return CnkiApplication.getInstance().getResources().getString(resId);
	}

	/**
	 * msg.obj is expected to be the response string. CONFIRM_STATUS replies go to
	 * parseConfirmStatus and CLAIM_STATUS replies go to parseObtainStatus.
	 */
	private class CreateALHandler extends WeakHandler implements Serializable {

		public CreateALHandler(Object className) {
			super(className);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			switch (msg.what) {
			case CONFIRM_STATUS: // 获取身份认证状态
				parseConfirmStatus(result);
				break;
			case CLAIM_STATUS:
				parseObtainStatus((String) msg.obj);
			default:
				break;
			}
		}
	}

	private void parseObtainStatus(String jsonData) {
		try {
			JSONObject obj = new JSONObject(jsonData);
			// The reply must contain "result" set to true. The cause is read before the status on
			// purpose, because setALData may show the failure dialog right away, and that dialog
			// reads mAppealFailedCause.
			if (obj.has("result") && obj.getBoolean("result")) {
				if (obj.has("cause")) {
					mAppealFailedCause = obj.getString("cause");
				}
				if (obj.has("status")) {
					setALData(obj.getInt("status"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears and rebuilds the rows from the server status. For example, status 3 with cause "x"
	 * gives one library row marked as failed and a dialog showing "x". Only status 1 changes
	 * isALCreate, and it sets it to true. Any value outside 0 to 3 leaves the list empty.
	 */
	private void setALData(int status) {
		alData.clear();
		switch (status) {
		case 0:// 尚未发起申领，成果库未创建
			alData.add(new Pair<String, String>(getStringById(R.string.achievement_library),
					getStringById(R.string.uncreated)));
			break;
		case 1:// 成果库已创建通过
			isALCreate = true;
			alData.add(new Pair<String, String>(getStringById(R.string.my_home_page), ""));
			alData.add(new Pair<String, String>(getStringById(R.string.achievement_library_setting), ""));
			break;
		case 2:// 申领处理中
			alData.add(new Pair<String, String>(getStringById(R.string.achievement_library),
					getStringById(R.string.appealing)));
			break;
		case 3:// 申领处理未通过
			alData.add(new Pair<String, String>(getStringById(R.string.achievement_library),
					getStringById(R.string.appeal_fail)));
			showAppealFailedDialog();
			break;
		}
		alAdapter.notifyDataSetChanged();
	}

	/**
	 * The cause is set by parseObtainStatus and cleared by getClaimStatus. The dialog field is
	 * non-null only while a failure dialog exists, and its dismiss listener resets it.
	 */
	private String mAppealFailedCause = "";
	private Dialog mAppealFailedDialog = null;

	private void showAppealFailedDialog() {
		try {
			mAppealFailedDialog = new Dialog(mActivity);
			View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.layout_appeal_failed, null, false);
			mAppealFailedDialog.setContentView(dialogView);
			mAppealFailedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					mAppealFailedDialog = null;
				}
			});
			dialogView.findViewById(R.id.achievement_recreate).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both buttons dismiss the dialog before starting the next screen: re-creating
					// the library or filing an appeal.
					DialogUtil.Dismiss(mAppealFailedDialog);
					Intent intent = new Intent(mActivity, CreateAchieveLibraryActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					mActivity.startActivity(intent);
				}
			});

			dialogView.findViewById(R.id.achievement_re_appeal).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.Dismiss(mAppealFailedDialog);
					Intent intent = new Intent(mActivity, AppealActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					mActivity.startActivity(intent);
				}
			});

			TextView causeTextView = (TextView) dialogView.findViewById(R.id.appeal_failed_cause);
			// With an empty cause, the text view keeps whatever text the layout defines.
			if (!TextUtils.isEmpty(mAppealFailedCause)) {
				causeTextView.setText(mAppealFailedCause);
			}
			mAppealFailedDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void isActivityExist(){
		if(mActivity != null && !mActivity.isFinishing()){
			if(mActivity.isDestroyed()){
				return;
			}else{
			}
		}
	}
}
