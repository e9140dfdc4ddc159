/*
 * Shows three lists of scholars related to one scholar: those in the same unit, those under the
 * same fund, and others in the same research field. onCreate reads the scholar's field, unit, fund
 * code and own code from the launching intent and fires three requests. Their replies come back to
 * one Handler, tagged by message type. Each list reply is parsed, has the scholar's own entry
 * removed, and then triggers a second request asking which of the listed codes are claimed; that
 * reply marks the rows in the matching adapter. Tapping any row opens ScholarHomePageActivity for
 * the tapped code.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimoble.adapter.Adapter_RelatedScholar;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JsonParseAchieveLib;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 相关学者
 */
public class RelatedScholarActivity extends BaseActivity {
	/**
	 * 同单位学者
	 */
	@ViewInject(R.id.lv_unit)
	private ListView lvUnit;
	/**
	 * Each of the three lists owns its ArrayList, and its adapter is built over that same list
	 * object, so adding to the list and then calling notifyDataSetChanged is how rows appear.
	 */
	private Adapter_RelatedScholar adapterUnit;
	private ArrayList<ScholarInfoBean> listUnit;
	/**
	 * 相同基金资助下的学者
	 */
	@ViewInject(R.id.lv_funds)
	private ListView lvFunds;
	private Adapter_RelatedScholar adapterFunds;
	private ArrayList<ScholarInfoBean> listFunds;
	/**
	 * 同领域其他学者
	 */
	@ViewInject(R.id.lv_other_experts)
	private ListView lvOtherExperts;
	private Adapter_RelatedScholar adapterOtherExperts;
	private ArrayList<ScholarInfoBean> listOtherExperts;

	/**
	 * Section titles; each is shown only when its list reply holds at least one scholar, and is
	 * hidden otherwise.
	 */
	private TextView tvUnit, tvFunds, tvOthers;

	@ViewInject(R.id.frameLayout)
	private FrameLayout frameLayout;
	private LoadDataProgress progress;

	private String mainResearchField;
	private String unit;
	private String fundCode;
	private String researchField;// 领域
	/**
	 * Starts as the shown scholar's own code, which getItemOut uses to drop that scholar; a row
	 * tap overwrites it with the tapped code before opening that scholar's page.
	 */
	private String code;// 学者的ID

	/**
	 * Message what values: 1 to 3 tag the three list replies, and 4 to 6 tag the claim-status
	 * replies for the unit, fund and other lists; both the handler and parserIsClaim switch on
	 * them.
	 */
	private final int FUND = 1;
	private final int UNIT = 2;
	private final int OTHER = 3;
	private final int UNIT_CLAIME = 4;
	private final int FUND_CLAIM = 5;
	private final int OTHRE_CLAIM = 6;

	/**
	 * Only the back icon is handled; it closes this screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_relatedscholar);
		initData();
	}

	/**
	 * 请求数据
	 */
	private void getData() {
		// The three requests are issued back to back and answered asynchronously, so their replies
		// may reach the handler in any order; an encoding exception from one call skips the calls
		// after it.
		try {
			AchieveLibData.getRelatedExpertInfoUnit(handler, mainResearchField, unit, UNIT);
			AchieveLibData.getRelatedExpertInfoFund(handler, mainResearchField, fundCode, FUND);
			AchieveLibData.getOtherInteretedExpertInfo(handler, mainResearchField, OTHER);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 判断学者是否已认领
	 */
	private void getIsClaimedList(ArrayList<String> codes, int type) {
		try {
			AchieveLibData.getIsClaimedList(handler, codes, type);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 去除自己
	 */
	private ArrayList<ScholarInfoBean> getItemOut(ArrayList<ScholarInfoBean> list) {
		// Removes only the first entry whose code equals the field code, in place, and returns the
		// same list; a null or empty list comes back unchanged. Example: codes [A, B, C] with code
		// B leaves [A, C].
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).code.equals(code)) {
					list.remove(i);
					return list;
				}
			}
		}
		return list;
	}

	private void initData() {
		// Injection must run first so the @ViewInject fields such as lvUnit and frameLayout are
		// set before they are used below.
		ViewUtils.inject(this);
		tvUnit = (TextView) findViewById(R.id.tv_unit_title);
		tvFunds = (TextView) findViewById(R.id.tv_funds_title);
		tvOthers = (TextView) findViewById(R.id.tv_others_title);
		progress = new LoadDataProgress(mContext);
		// The progress view starts in state 0; the handler switches it to state 2.
		progress.setState(0);
		frameLayout.addView(progress);

		listUnit = new ArrayList<ScholarInfoBean>();
		adapterUnit = new Adapter_RelatedScholar(mContext, listUnit);
		lvUnit.setAdapter(adapterUnit);
		lvUnit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the tapped code in the field that startActivity puts into the intent.
				code = listUnit.get(position).code;
				startActivity();

			}
		});

		listFunds = new ArrayList<ScholarInfoBean>();
		adapterFunds = new Adapter_RelatedScholar(mContext, listFunds);
		lvFunds.setAdapter(adapterFunds);
		lvFunds.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				code = listFunds.get(position).code;
				startActivity();

			}
		});

		listOtherExperts = new ArrayList<ScholarInfoBean>();
		adapterOtherExperts = new Adapter_RelatedScholar(mContext, listOtherExperts);
		lvOtherExperts.setAdapter(adapterOtherExperts);
		lvOtherExperts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				code = listOtherExperts.get(position).code;
				startActivity();
			}
		});
		// The extras are read after the adapters exist, and getData runs last, so every reply
		// finds its list and adapter ready.
		Intent intent = getIntent();
		mainResearchField = intent.getStringExtra("mainResearchFiled");
		unit = intent.getStringExtra("unit");
		fundCode = intent.getStringExtra("fundCode");
		researchField = intent.getStringExtra("researchFiled");
		code = intent.getStringExtra("code");
		getData();

	}

	/**
	 * Bound to the looper of the thread that builds the activity; msg.obj is cast to String as the
	 * reply body.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			// Every reply, list or claim status, sets the progress view to state 2, so it changes
			// on whichever reply arrives first.
			progress.setState(2);
			switch (msg.what) {
			case FUND:
				parseFund(result);
				break;
			case UNIT:
				parseUnit(result);
				break;
			case OTHER:
				parseOther(result);
				break;
			// The three claim tags share one path; parserIsClaim uses msg.what to pick the
			// adapter.
			case UNIT_CLAIME:
			case FUND_CLAIM:
			case OTHRE_CLAIM:
				String str = (String) msg.obj;
				parserIsClaim(str, msg.what);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 解析基金下的数据
	 */
	private void parseFund(String result) {
		// A null bean or an empty parsed list hides the fund title and adds nothing.
		JournalListBean bean = GsonUtils.fromJson(result, JournalListBean.class);
		if (bean != null) {
			ArrayList<ScholarInfoBean> list = JsonParseAchieveLib.parseScholarInfoList(bean);
			if (list != null && list.size() > 0) {
				tvFunds.setVisibility(View.VISIBLE);
				// getItemOut edits list in place, so the codes gathered below exclude the
				// scholar's own code and match the rows just added.
				listFunds.addAll(getItemOut(list));
				adapterFunds.notifyDataSetChanged();
				ArrayList<String> codes = new ArrayList<String>();
				for (ScholarInfoBean scholarInfoBean : list) {
					codes.add(scholarInfoBean.code);
				}
				// Claim status is asked only for this batch; its reply returns tagged FUND_CLAIM.
				getIsClaimedList(codes, FUND_CLAIM);
			} else {
				tvFunds.setVisibility(View.GONE);
			}
		} else {
			tvFunds.setVisibility(View.GONE);
		}
	}

	/**
	 * 解析同领域下的其他学者数据
	 */
	private void parseOther(String result) {
		JournalListBean bean = GsonUtils.fromJson(result, JournalListBean.class);
		if (bean != null) {
			ArrayList<ScholarInfoBean> list = JsonParseAchieveLib.parseScholarInfoList(bean);
			if (list != null && list.size() > 0) {
				tvOthers.setVisibility(View.VISIBLE);
				// Same flow as parseFund, for the other-experts list, with the claim reply tagged
				// OTHRE_CLAIM.
				listOtherExperts.addAll(getItemOut(list));
				adapterOtherExperts.notifyDataSetChanged();
				ArrayList<String> codes = new ArrayList<String>();
				for (ScholarInfoBean scholarInfoBean : list) {
					codes.add(scholarInfoBean.code);
				}
				getIsClaimedList(codes, OTHRE_CLAIM);
			} else {
				tvOthers.setVisibility(View.GONE);
			}
		} else {
			tvOthers.setVisibility(View.GONE);
		}
	}

	/**
	 * 解析同单位下的数据
	 */
	private void parseUnit(String result) {
		JournalListBean bean = GsonUtils.fromJson(result, JournalListBean.class);
		if (bean != null) {
			ArrayList<ScholarInfoBean> list = JsonParseAchieveLib.parseScholarInfoList(bean);
			if (list != null && list.size() > 0) {
				tvUnit.setVisibility(View.VISIBLE);
				// 去除自己
				listUnit.addAll(getItemOut(list));
				ArrayList<String> codes = new ArrayList<String>();
				for (ScholarInfoBean scholarInfoBean : list) {
					codes.add(scholarInfoBean.code);
				}
				getIsClaimedList(codes, UNIT_CLAIME);
				// The claim request is asynchronous, so these rows are shown before any claim
				// marks arrive.
				adapterUnit.notifyDataSetChanged();
			} else {
				tvUnit.setVisibility(View.GONE);
			}
		} else {
			tvUnit.setVisibility(View.GONE);
		}
	}

	/**
	 * 解析是否认领
	 */
	private void parserIsClaim(String result, int type) {
		// Expected reply: an object with a boolean result and a data array of objects mapping
		// scholar codes to an integer flag. Empty text, a non-object, result false, or a missing
		// result or data key leaves the adapter untouched.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		JSONTokener jsonTokener = new JSONTokener(result);
		try {
			// 此时还未读取任何json文本，nextValue返回一个jsonobject
			Object obj = jsonTokener.nextValue();
			if (obj != null && obj instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject) obj;
				if (jsonObj.has("result")) {
					boolean reuslt = jsonObj.getBoolean("result");
					if (!reuslt) {
						return;
					}
					if (jsonObj.has("data")) {
						JSONArray data = jsonObj.getJSONArray("data");
						if (data == null) {
							return;
						}
						// type picks which list's adapter to update; any other type ends here.
						Adapter_RelatedScholar adapter = null;
						switch (type) {
						case UNIT_CLAIME:
							adapter = adapterUnit;
							break;
						case OTHRE_CLAIM:
							adapter = adapterOtherExperts;
							break;
						case FUND_CLAIM:
							adapter = adapterFunds;
							break;
						}
						if (adapter == null) {
							return;
						}
						for (int i = 0; i < data.length(); i++) {
							JSONObject object = data.getJSONObject(i);
							if (object != null) {
								// Each key is a scholar code. Example: data [{A1: 1, B2: 0}] marks
								// rows with code A1 claimed and rows with B2 not claimed; every
								// row carrying a matching code is set, and codes not in the list
								// are ignored.
								Iterator<String> iterator = object.keys();
								while (iterator.hasNext()) {
									String code = iterator.next();
									// 在列表中查找对应学者
									for (int j = 0; j < adapter.getCount(); j++) {
										ScholarInfoBean item = adapter.getItem(j);
										if (item != null && item.code.equals(code)) {
											// Only the value 1 counts as claimed; any other
											// integer clears the mark.
											item.isClaimed = 1 == object.getInt(code) ? true : false;
										}
									}
								}
							}
						}
						// One refresh after all keys are applied.
						adapter.notifyDataSetChanged();
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the home page for whatever scholar code the field holds at call time.
	 */
	private void startActivity() {
		Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
		intent.putExtra("code", code);
		startActivity(intent);
		
	}

}
