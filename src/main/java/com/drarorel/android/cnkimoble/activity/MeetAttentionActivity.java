/*
 * Shows two tag layouts of meeting subject codes: the upper one holds the codes the user follows,
 * and the lower one holds the remaining codes of the grade "1" subjects in the local attention
 * database. On creation the views are built and the candidate codes are loaded. The followed codes
 * then come from the server when the user is logged in, or from the local "meet_code" record
 * otherwise, and refreshData draws both layouts. Tapping a tag moves it to the other layout, keeps
 * attentionList and unSelectList in step, and posts a MeetAttentionEvent through EventBus.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.event.MeetAttentionEvent;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.cnkimoble.view.ScrollFlowLayout;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MeetAttentionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The progress is set to state 0 until getData finishes, then to 2 on success or to 1 on a
	 * request or parse failure.
	 */
	private LoadDataProgress mProgress;
	private Context context;
	private ScrollFlowLayout upflowlayout;
	private ScrollFlowLayout bottomflowlayout;
	/**
	 * Holds the candidate codes that are not followed; refreshData and the tag clicks remove and
	 * add codes here so that no code is listed both here and in attentionList.
	 */
	private ArrayList<String> unSelectList;
	private TextView mTvNoAttention;
	private ArrayList<String> attentionList;
	/**
	 * Maps each sortcode to the server id of its attention record. It is filled from the list
	 * response and from each successful add, and read when a follow is cancelled, so it is only
	 * populated on the logged-in path.
	 */
	private HashMap<String, String> mNameIdMap;
	/**
	 * One shared set of scaled margins, used for every tag added to either layout.
	 */
	private ViewGroup.MarginLayoutParams lp;

	private void initData() {
		unSelectList = new ArrayList<String>();
		unSelectList.addAll(getMeetList());

		attentionList = new ArrayList<String>();
		mNameIdMap = new HashMap<String, String>();
	}

	/**
	 * Collects the code of every grade "1" subject in the local database, in database order; an
	 * empty table gives an empty list.
	 */
	private List<String> getMeetList() {
		List<String> unSelectStringList = new ArrayList<String>();
		List<DataBean> data1 = AttentionDBUtils.getSubjectsByGrade(mContext, "1");
		for (int i = 0; i < data1.size(); i++) {
			unSelectStringList.add(data1.get(i).getCode());

		}
		return unSelectStringList;
	}

	private void initListener() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back_meet_attention);
		iv_back.setOnClickListener(this);
	}

	private void initView() {
		// Built before any tag is added, because addText2Select and addText2UnSelect pass this
		// instance to addView.
		lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = ViewUtils.scale(context, 15);
		lp.rightMargin = ViewUtils.scale(context, 10);
		lp.topMargin = ViewUtils.scale(context, 10);
		lp.bottomMargin = ViewUtils.scale(context, 10);

		upflowlayout = (ScrollFlowLayout) findViewById(R.id.upflowlayout);
		bottomflowlayout = (ScrollFlowLayout) findViewById(R.id.bottomflowlayout);
		mTvNoAttention = (TextView) findViewById(R.id.tv_no_attention_meet_attention);

		FrameLayout centerContainer = (FrameLayout) findViewById(R.id.framelayout_meet_attention);
		mProgress = new LoadDataProgress(this);
		mProgress.setState(0);
		centerContainer.addView(mProgress);

	}

	/**
	 * For example, a length of 0 shows the no-attention text, and a length of 3 hides it.
	 */
	private void setNoAttentionVisible(int length) {
		int ret = length > 0 ? View.GONE : View.VISIBLE;
		mTvNoAttention.setVisibility(ret);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_attention);
		context = this;

		// initView and initData must both run before getData, because its callbacks use mProgress,
		// the two layouts, attentionList and mNameIdMap.
		initView();
		initData();
		initListener();
		getData();
	}

	private void getData() {
		if (MainActivity.getMyCnkiAccount().isLogin()) {
			MyLibraryAttentionRequestUtil.listMeetAttentioned(new MyLibraryAttentionRequestUtil.XCommonCallback() {

				@Override
				public void onSucc(String response) {
					LogSuperUtil.i("meet_attention", "result=" + response);
					try {
						// Expects a JSON array of objects that each carry "sortcode" and "id". A
						// missing key throws JSONException and sets the failure state before
						// refreshData runs, so no tags are drawn.
						JSONArray arr = new JSONArray(response);
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = (JSONObject) arr.get(i);
							String code = obj.getString("sortcode");
							attentionList.add(code);
							mNameIdMap.put(code, obj.getString("id"));
						}
						refreshData();
						mProgress.setState(2);
					} catch (JSONException e) {
						e.printStackTrace();
						mProgress.setState(1);
					}
				}

				@Override
				public void onFail(String msg) {
					LogSuperUtil.i("meet_attention", "msg=" + msg);
					mProgress.setState(1);
					// A null failure message is replaced by the no_network string before it is
					// shown.
					if (msg == null) {
						msg = getResources().getString(R.string.no_network);
					}
					CommonUtils.show(mContext, msg);
				}

			});
		} else {
			// When the user is not logged in, the list is read from the local record under the
			// "meet_code" key and no request is made.
			mProgress.setState(2);
			attentionList.addAll(SearchRecordUtil.getAttentionList(context, "meet_code"));
			refreshData();
		}
	}

	/**
	 * Each followed code is removed from unSelectList before the lower layout is drawn, so it
	 * appears only once. For example, candidates [A, B, C] and followed [B] give B above and A, C
	 * below. Tags are appended without clearing the layouts first.
	 */
	private void refreshData() {
		setNoAttentionVisible(attentionList.size());
		for (int index = 0; index < attentionList.size(); index++) {
			String attentionName = attentionList.get(index);
			unSelectList.remove(attentionName);
			addText2Select(attentionName);
		}

		for (int index = 0; index < unSelectList.size(); index++) {
			String attentionName = unSelectList.get(index);
			addText2UnSelect(attentionName);
		}
	}

	private void addText2Select(final String code) {
		final String name = AttentionDBUtils.getNameByCode(mContext, code);
		LogSuperUtil.i("meet_attention", "name=" + name + ",sortcode=" + code);
		final TextView tv1 = new TextView(this);
		tv1.setText(name);
		tv1.setTextColor(Color.rgb(42, 131, 211));
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (MainActivity.getMyCnkiAccount().isLogin()) {
					// The tag is disabled while the request is pending, so repeated taps do not
					// send duplicate cancels; both callbacks enable it again.
					v.setClickable(false);
					// The id comes from mNameIdMap, which is filled by the list response or by a
					// successful add.
					String id = mNameIdMap.get(code);
					LogSuperUtil.i("meet_attention", "id=" + id);

					MyLibraryAttentionRequestUtil.cancleMeetAttentioned(id, new MyLibraryAttentionRequestUtil.XCommonCallback() {
						@Override
						public void onSucc(String response) {
							v.setClickable(true);
							// On success the tapped view leaves the upper layout, a new tag for
							// the same code is added below, and both lists are updated before the
							// empty text and listeners are refreshed.
							upflowlayout.removeView(v);
							addText2UnSelect(code);
							attentionList.remove(code);
							unSelectList.add(code);
							setNoAttentionVisible(attentionList.size());
							triggerAttentionEvent(new MeetAttentionEvent());
						}

						@Override
						public void onFail(String msg) {
							v.setClickable(true);
							LogSuperUtil.i("meet_attention", "msg=" + msg);
							CommonUtils.show(context, getString(R.string.cancle_failure));
						}
					});
				} else if (MainActivity.getMyCnkiAccount().isOutLine()) {
					TipManager.getInstance().show(mContext, "-10158");
				} else {
					// Not logged in: the same move happens at once, and the code is then deleted
					// from the local "meet_code" record.
					upflowlayout.removeView(v);
					addText2UnSelect(code);
					attentionList.remove(code);
					unSelectList.add(code);
					setNoAttentionVisible(attentionList.size());

					SearchRecordUtil.deleteAttention(context, "meet_code", code);
					triggerAttentionEvent(new MeetAttentionEvent());
				}
			}
		});
		tv1.setBackgroundResource(R.drawable.attention_textview_bg);
		upflowlayout.addView(tv1, lp);
	}

	private void addText2UnSelect(final String code) {
		final TextView tv2 = new TextView(this);
		String name = AttentionDBUtils.getNameByCode(mContext, code);
		LogSuperUtil.i("meet_attention", "name=" + name + ",sortcode=" + code);
		tv2.setText(name);
		tv2.setTextColor(Color.rgb(42, 131, 211));
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The server is used when logged in, or when isOutLine is true and a network is
				// connected; every other case falls through to local storage.
				if (MainActivity.getMyCnkiAccount().isLogin() || (MainActivity.getMyCnkiAccount().isOutLine() && CommonUtils.isNetworkConnected(mContext))) {
					v.setClickable(false);
					MyLibraryAttentionRequestUtil.addMeetAttentioned(code, new MyLibraryAttentionRequestUtil.XCommonCallback() {
						@Override
						public void onSucc(String response) {
							LogSuperUtil.i("meet_attention", "response=" + response);
							// A tap counts as success only when the "result" field equals the
							// string "true". The "id" from the same response is stored so a later
							// cancel can use it.
							if ("true".equals(JsonUtil.getFieldValue(response, "result"))) {
								v.setClickable(true);
								bottomflowlayout.removeView(v);
								mNameIdMap.put(code, JsonUtil.getFieldValue(response, "id"));
								addText2Select(code);
								attentionList.add(code);
								unSelectList.remove(code);
								setNoAttentionVisible(attentionList.size());
								triggerAttentionEvent(new MeetAttentionEvent());
							} else {
								v.setClickable(true);
								// Lets TipManager show a tip taken from the response first, and
								// falls back to tip "-10063" when it returns false.
								JSONTokener tApi = new JSONTokener(response);
								if (!TipManager.getInstance().show(MeetAttentionActivity.this, tApi)) {
									TipManager.getInstance().show(MeetAttentionActivity.this, "-10063");
								}
							}
						}

						@Override
						public void onFail(String msg) {
							LogSuperUtil.i("meet_attention", "msg=" + msg);
							v.setClickable(true);
							TipManager.getInstance().show(MeetAttentionActivity.this, "-10063");
						}
					});
				} else {
					// Local path: mirrors the success branch, but stores the code through
					// putAttention instead of making a request.
					bottomflowlayout.removeView(v);
					addText2Select(code);
					attentionList.add(code);
					unSelectList.remove(code);
					setNoAttentionVisible(attentionList.size());
					SearchRecordUtil.putAttention(context, "meet_code", code);
					triggerAttentionEvent(new MeetAttentionEvent());
				}
			}
		});
		tv2.setBackgroundResource(R.drawable.attention_textview_bg);
		bottomflowlayout.addView(tv2, lp);
	}

	/**
	 * Posts the given event on the default bus. It is called after every completed move in either
	 * direction.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	private void triggerAttentionEvent(MeetAttentionEvent event) {
		EventBus.getDefault().post(event);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, and it finishes the activity.
		switch (v.getId()) {
			case R.id.iv_back_meet_attention:
				finish();
				break;
		}
	}

}
