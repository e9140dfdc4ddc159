/*
 * Shows the scholar records the signed-in user has already claimed, and lets them either keep
 * those records or start a fresh claim that leads to creating an achievement library. On create it
 * reads code, lastunit, phone and email from the launching Intent and asks AchieveLibData for
 * claim info. That reply returns through handler as a CLAIM_INFO message and is parsed into the
 * list adapter. A fresh claim made while records are present first sends an unclaim request,
 * answered as CANCEL_CLAIM, and only a true result opens CreateAchieveLibraryActivity. The first
 * parsed record is kept in bean and is shared by the unclaim request and the launch extras.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.event.AchieveLibCreateEvent;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Claimed_Scholar;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JsonParseAchieveLib;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 学者认领管理
 * 
 *
 */
public class ScholarClaimManageActivity extends BaseActivity {
	
	@ViewInject(R.id.rl_claimed_scholar)
	private RelativeLayout rlClaimedScholar;
	@ViewInject(R.id.ll_reclaim_scholar)
	private LinearLayout llReclaimScholar;
	@ViewInject(R.id.listView)
	private ListView listView;
	
	/**
	 * Assigned only by parseData, from the realname key.
	 */
	private String name;
	private String code;
	/**
	 * Filled from the "lastunit" extra, then copied into bean.formerCompany before the create
	 * screen is launched; phone and email follow the same path.
	 */
	private String lastunit;// 原单位
	private String phone;
	private String email;
	private ArrayList<ScholarInfoBean> list;
	private Adapter_Claimed_Scholar adapter;
	/**
	 * The first record of the claim reply; it stays null when the reply is empty, and the launch
	 * then carries no extras.
	 */
	private ScholarInfoBean bean;
	/**
	 * Tags passed to AchieveLibData with each request; the handler tells the replies apart by
	 * msg.what.
	 */
	private final int IS_CLAIM = 1001;
	private final int CLAIM_INFO = 1002;
	private final int CANCEL_CLAIM = 1003;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only CLAIM_INFO and CANCEL_CLAIM are acted on, and any other what value, IS_CLAIM
			// included, is ignored; each reply carries its text in msg.obj.
			switch (msg.what) {
			case CLAIM_INFO:
				String claim_info = (String) msg.obj;
				MyLog.v("authentication", "claim_info = " + claim_info);
				parseClaimData(claim_info);
				break;
			case CANCEL_CLAIM:
				parseCancelClaim((String) msg.obj);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scholar_claim_manage);
		initData();
		
	}

	private void initData() {
		// Injection must run before listView is used below, otherwise that field is still null.
		ViewUtils.inject(this);
		list = new ArrayList<ScholarInfoBean>();
		adapter = new Adapter_Claimed_Scholar(mContext, list);
		listView.setAdapter(adapter);
		// code is the expert code sent to getExpertInfo; a missing extra is passed on as null.
		code = getIntent().getStringExtra("code");
		lastunit = getIntent().getStringExtra("lastunit");
		phone = getIntent().getStringExtra("phone");
		email = getIntent().getStringExtra("email");
		try {
			AchieveLibData.getExpertInfo(handler, code, CLAIM_INFO);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取消认领结果的解析
	 * @param result
	 */
	private void parseCancelClaim(String result) {
		// An empty reply does nothing; the create screen opens only when the JSON "result" boolean
		// is true, and the catch swallows a missing key or malformed JSON.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jo = new JSONObject(result);
				boolean isCancel = jo.getBoolean("result");
				if (isCancel) {
					startActivityForResult();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 认领信息的解析
	 * @param result
	 */
	private void parseClaimData(String result) {
		// Empty text or the literal "timeout" shows a tip with code -2000, passed as a string;
		// pressing OK closes the screen through the overridden finish.
		if (TextUtils.isEmpty(result)||"timeout".equals(result)) {
			TipManager.getInstance().show(this, -2000 + "", new IListener() {
				@Override
				public void onOk() {
					finish();
				}
				
				@Override
				public void onCancel() {
					
				}
			});
			return;
		}
		JournalListBean bean = GsonUtils.fromJson(result, JournalListBean.class);
		if (bean!=null) {
			ArrayList<ScholarInfoBean> arrayList = JsonParseAchieveLib.parseScholarInfoList(bean);
			// A reply with at least one record fills the list; a null bean or an empty list
			// switches to the no-claim layout instead.
			if (arrayList!=null&&arrayList.size()>0) {
				this.bean = arrayList.get(0);
				list.addAll(arrayList);
				adapter.notifyDataSetChanged();
			}else {
				unClaimLayout();
			}
		}else {
			unClaimLayout();
		}
	}
	
	/**
	 * 解析学者信息并请求认领信息
	 * @param result
	 */
	private void parseData(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jo = new JSONObject(result);
				String code = jo.getString("expcode");
				name = jo.getString("realname");
				lastunit = jo.getString("lastunit");
				phone = jo.getString("phone");
				email = jo.getString("email");
				AchieveLibData.getExpertInfo(handler, code, CLAIM_INFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 跳转到学者认领创建成果库界面
	 */
	private void startActivityForResult() {
		// Shares its name with the framework method but takes no arguments. It fills bean with the
		// contact details this screen holds, then launches with request code 1, whose result
		// onActivityResult only passes to the superclass.
		Intent intent = new Intent(mContext, CreateAchieveLibraryActivity.class);
		if (bean!=null) {
			bean.formerCompany = lastunit;
			bean.mobile = phone;
			bean.email = email;
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, 1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	public void click(View view) {
		switch (view.getId()) {
		case R.id.iv_back:// 返回按钮
			finish();
			break;

		case R.id.tv_claim_again:// 全新认领
			// When claimed records are present, a confirmation dialog comes first. Its right
			// button empties the list at once and sends the unclaim for bean.code with the session
			// token, and the create screen follows only from parseCancelClaim; with no records the
			// screen opens directly.
			if (list.size()>0) {
				CommonUtils.showAchieveLibClaimAgainConfirmDialog(mContext, 
						new CommonUtils.DialogListener() {
							
							@Override
							public void rightClick(View v) {
								list.clear();
								adapter.notifyDataSetChanged();
								AchieveLibData.unClaimScholar(handler, MainActivity.GetSyncUtility().getToken(), bean.code, CANCEL_CLAIM);
							}
							
							@Override
							public void leftClick(View v) {
								
							}
						});
			}else {
				startActivityForResult();
			}
			break;
			
		case R.id.tv_claim_scholar:
			startActivityForResult();
			break;
		}
	}

	/**
	 * 设置无数据界面布局的显示
	 */
	public void unClaimLayout() {
		rlClaimedScholar.setVisibility(View.GONE);
		llReclaimScholar.setVisibility(View.VISIBLE);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// The redirect happens only while the no-claim layout is on screen: MainActivity is
		// brought to the front with figure 3 and target index -1, and an AchieveLibCreateEvent
		// with false is posted.
		if(llReclaimScholar.isShown()){
			MainActivity.getInstance().setTargetViewIndex(-1);
			Intent intent = new Intent(mContext, MainActivity.class);// 回到主界面
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("figure", 3);
			startActivity(intent);
			EventBus.getDefault().post(new AchieveLibCreateEvent(false,""));
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued messages on both handlers stops late replies from touching the views of
		// a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		adapter.getHandler().removeCallbacksAndMessages(null);
	}
}
