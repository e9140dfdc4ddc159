/*
 * Looks up scholar records that match a name and unit, shows them in a list, and lets the user
 * pick one to claim. setData must supply the name, unit and contact fields before initData sends
 * the first request. Both network replies return through MyHandler by message code. The scholar
 * reply fills the list and starts a second, batched request for each code's claim status, and that
 * reply updates each bean's status.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.person.sholar.ClaimListener;
import com.drarorel.android.cnkimobile.person.sholar.ClaimSwitchBean;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.adapter.Adapter_Claim;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JsonParseAchieveLib;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimScholarFragment extends BaseFragment implements ClaimListener {

	/**
	 * Message codes handed to AchieveLibData so MyHandler can tell the scholar-list reply
	 * (SCHOLAR) from the claim-status reply (ISCLAIMED).
	 */
	private final int SCHOLAR = 1000;
	private final int ISCLAIMED = 1001;

	private MyHandler handler;
	private ArrayList<ScholarInfoBean> list;
	private Adapter_Claim adapter;
	private String name;
	private String unit;
	private String oldUnit;
	private String phone;
	private String email;

	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.frameLayout)
	private FrameLayout frameLayout;
	private LoadDataProgress progress;

	private void getClaimScholarList() {
		try {
			// Reads the name and unit stored by setData; an encoding failure is only printed and
			// is not retried.
			AchieveLibData.getClaimScholarList(handler, name, unit, SCHOLAR);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void getIsClaimedList(ArrayList<String> codes) {
		try {
			AchieveLibData.getIsClaimedList(handler, codes, ISCLAIMED);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
							  boolean attachToRoot) {
		return inflater.inflate(R.layout.fragment_claim, container,
				false);
	}

	@Override
	protected void initData() {
		super.initData();
		ViewUtils.inject(this, rootView);
		progress = new LoadDataProgress(mActivity);
		// Starts at state 0; parseData moves it to 2 when a reply arrives and to 1 when there is
		// nothing to show.
		progress.setState(0);
		frameLayout.addView(progress);
		handler = new MyHandler(this);
		list = new ArrayList<>();
		adapter = new Adapter_Claim(mActivity, list);
		adapter.setClaimListener(this);
		listView.setAdapter(adapter);
		getClaimScholarList();
	}

	@Override
	public void onClaim(ScholarInfoBean mBean) {
		// Only the chosen bean and mFragment 3 are posted; whatever follows is up to the
		// ClaimSwitchBean subscriber.
		ClaimSwitchBean claimSwitchBean = new ClaimSwitchBean();
		claimSwitchBean.mBean = mBean;
		claimSwitchBean.mFragment = 3;
		EventBus.getDefault().post(claimSwitchBean);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(mActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending reply messages so parseData and parseIsClaim cannot touch the views after
		// the fragment is gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Must run before initData. Name and unit drive the search, while oldUnit, phone and email are
	 * copied onto each returned scholar.
	 */
	public void setData(String name, String unit, String oldUnit, String phone,
						String email) {
		this.name = name;
		this.unit = unit;
		this.oldUnit = oldUnit;
		this.phone = phone;
		this.email = email;
	}

	private class MyHandler extends WeakHandler {

		public MyHandler(Object t) {
			super(t);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			switch (msg.what) {
			case SCHOLAR:
				MyLog.v("authentication", "scholar,result = " + result);
				parseData(result);
				break;
			case ISCLAIMED:
				MyLog.v("authentication", "isclaim,result = " + result);
				String data = (String) msg.obj;
				parseIsClaim(data);
				break;
			}
		}
	}

	private void parseData(String data) {
		progress.setState(2);
		if (TextUtils.isEmpty(data)) {
			progress.setState(1);
			return;
		}
		JournalListBean journalList = GsonUtils.fromJson(data,
				JournalListBean.class);
		ArrayList<ScholarInfoBean> schList = JsonParseAchieveLib.parseScholarInfoList(journalList);
		if (schList != null && schList.size() > 0) {
			ArrayList<String> codes = new ArrayList<>();
			for (int i = 0; i < schList.size(); i++) {
				ScholarInfoBean bean = schList.get(i);
				codes.add(bean.code);
				// Each scholar gets the former unit, phone and email given to setData, not values
				// from the reply.
				bean.formerCompany = oldUnit;
				bean.mobile = phone;
				bean.email = email;
			}
			// The beans join list right after the status request is sent, so parseIsClaim can
			// match them when its reply is handled.
			getIsClaimedList(codes);
			list.addAll(schList);
			adapter.notifyDataSetChanged();
		} else {
			progress.setState(1);
		}
	}

	private void parseIsClaim(String data) {
		try {
			// Expects {"result": true, "data": [{code: status}, ...]}, and each object is checked
			// against every bean. With data [{"A1":2}], the bean with code A1 gets status 2 and
			// the others keep theirs. A parse error is printed and skips the adapter refresh.
			JSONObject json = new JSONObject(data);
			if (json.has("result")
					&& json.getBoolean("result")) {
				JSONArray array = json.getJSONArray("data");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						for (int j = 0; j < list.size(); j++) {
							ScholarInfoBean bean = list.get(j);
							String code = bean.code;
							if (jsonObject.has(code)) {
								bean.status = jsonObject.getInt(code);
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
