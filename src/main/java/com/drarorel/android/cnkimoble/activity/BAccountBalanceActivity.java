/*
 * Shows the account balance and a points total. initData starts three independent requests:
 * balance, sign-in info and share/comment points. Each callback posts a message to MyHandler,
 * which updates the views. The points view stays hidden behind a progress bar until both the
 * sign-in and share/comment requests have finished, whether they succeeded or failed, as tracked
 * by bSign and bShareComment. The points screen can return a new total, which replaces the shown
 * score.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 账号余额
 */

public class BAccountBalanceActivity extends CommonBaseActivity implements
		View.OnClickListener {
	private ImageView mBack;// 返回
	private TextView mTitle;// title
	/**
	 * Request code used for ActivityMyPoints. A result equal to RESULTCODE carries "new_points".
	 */
	public static final int REQUESTCODE = 2;
	public static final int RESULTCODE = 3;
	private TextView mBalanceDetail;// 余额、流量明细
	private TextView mBalanceCount;// 余额与流量合计
	private RelativeLayout mMyPointsLayout; // 我的积分
	private Button mRecharge; // 充值

	private ProgressBar mProgressBar;
	private TextView mScore;

	/**
	 * what values for MyHandler. They are separate from the request codes above even though their
	 * numbers overlap.
	 */
	private static final int SETBALANCE = 1;// 账号余额
	private static final int PASER_SHARE_COMMENT_RESULT = 2;
	private static final int REFRESH_SCORE = 3;

	private static class MyHandler extends
			WeakHandler<BAccountBalanceActivity> {

		public MyHandler(BAccountBalanceActivity object) {
			super(object);
		}

		@Override
		public void handleMessage(Message msg) {
			// The activity is held only weakly. Once it is gone, queued messages are dropped.
			if (getObject() == null) {
				return;
			}
			switch (msg.what) {
			case SETBALANCE:// 设置账号余额

				String userbalance = msg.getData().getString("userbalance");// 账号余额
				String userticket = msg.getData().getString("userticket");// 账号流量
				// This template is split on "--". Balance and ticket are written after the first
				// and second parts.
				String balancecount = CnkiApplication.getInstance().getResources().getString(R.string.balance_ticket);// 余额明细模板

				float userCount = 0;
				float userTicket = 0;
				if (!TextUtils.isEmpty(userbalance)) {
					userCount = Float.valueOf(userbalance);
				}

				if (!TextUtils.isEmpty(userticket)) {
					userTicket = Float.valueOf(userticket);
				}

				// For example, with a template "A--B", balance "12.5" and ticket "3" give
				// "A12.502B3.00"... more exactly, they give "A12.50B3.00", and the total below
				// shows "15.50". With no "--" in the template, the detail text stays empty.
				String[] strings = balancecount.split("--");
				StringBuffer mBalanceInfoBuffer = new StringBuffer();

				if (strings != null && strings.length > 1) {
					mBalanceInfoBuffer.append(strings[0]);
					mBalanceInfoBuffer.append(String.format("%.2f", userCount));
					mBalanceInfoBuffer.append(strings[1]);
					mBalanceInfoBuffer.append(String.format("%.2f", userTicket));
				}
				getObject().mBalanceDetail.setText(mBalanceInfoBuffer
						.toString());
				getObject().mBalanceCount.setText(String.format("%.2f",
						userCount + userTicket));// 账号总额

				break;

			case PASER_SHARE_COMMENT_RESULT:
				Object obj = msg.obj;
				String result = "";
				if (obj != null) {
					result = obj.toString();
				}

				// An empty reply is not parsed, but REFRESH_SCORE is still posted.
				if (TextUtils.isEmpty(result)) {
					// The points view is refreshed here too, so a failed share/comment reply does
					// not leave the progress bar showing.
					this.sendEmptyMessage(REFRESH_SCORE);
					return;
				}
				getObject().parserShareCommentPoints(result);
				this.sendEmptyMessage(REFRESH_SCORE);
				break;

			case REFRESH_SCORE:
				// Both flags must be set, so whichever of the two requests finishes last reveals
				// the score. The total shown is the sign-in score alone.
				if (getObject().bShareComment && getObject().bSign) {
					getObject().mProgressBar.setVisibility(View.GONE);
					getObject().mScore.setVisibility(View.VISIBLE);
					long score = getObject().mSignScore;
					getObject().mPointsCount = score;
					getObject().mScore.setText(String.format("%d", score));
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Created when the activity is built, so the request callbacks in getServerData can always
	 * post to it.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private int mSignStatus;
	private long mSharePoints;
	private long mCommentPoints;
	/**
	 * -1 means no total is known yet. onActivityResult uses the same value to tell that the
	 * "new_points" extra is missing.
	 */
	private long mPointsCount = -1;
	private int mSignScore;
	private int mSeriaDays;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUESTCODE == requestCode) {
			if (RESULTCODE == resultCode) {
				// Returns -1 when the points screen sent no total. In that case the current score
				// stays.
				long newPoints = data.getLongExtra("new_points", -1);
				MyLog.v("point", "new_points = " + newPoints);
				if (-1 != newPoints) {
					mPointsCount = newPoints;
					mScore.setText(String.format("%d", mPointsCount));
				}
			}
		}
	}

	private boolean bShareComment = false;
	private boolean bSign = false;

	@Override
	protected void initView() {
		mTitle = (TextView) getViewbyId(R.id.common_view_toolbar_name);
		mBack = (ImageView) getViewbyId(R.id.common_toolbar_back);
		mMyPointsLayout = (RelativeLayout) getViewbyId(R.id.myaccount_my_points_layout);
		// The points row is not clickable here. initListener later sets a listener on it.
		mMyPointsLayout.setClickable(false);
		mRecharge = (Button) getViewbyId(R.id.account_balance2_recharge);
		mBalanceDetail = (TextView) getViewbyId(R.id.myaccount_my_balance_detail);
		mBalanceCount = (TextView) getViewbyId(R.id.myaccount_my_balance_count);

		mProgressBar = (ProgressBar) getViewbyId(R.id.myaccount_my_points_progress);
		mScore = (TextView) getViewbyId(R.id.myaccount_my_points_count);

	}

	@Override
	protected void initData() {
		mTitle.setText(CnkiApplication.getInstance().getResources()
				.getString(R.string.my_points));
		getServerData();
	}

	private void getServerData() {
		// Offline, no request is sent. The score view is shown with whatever text it already
		// holds, and the progress bar is hidden.
		if (!CommonUtils.isNetworkConnected(this)) {
			mScore.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			return;
		}

		String userToken = UserInfoUtil.getUserToken();
		PersonRequestUtil.getAccountBalance(userToken,
				new OkHttpUtil.MyOkHttpCallBack() {
					public void onFail(String msg) {
						showToast(msg);
					};

					public void onSucc(String result) {
						MyLog.v("point", "result=" + result);
						parseAccountInfo(result);
					}
				});

		PersonRequestUtil.getSign(userToken,
				new OkHttpUtil.MyOkHttpCallBack() {

					@Override
					public void onFail(String msg) {
						MyLog.v("point", "msg=" + msg);
						// The flag is set on failure as well as success, so REFRESH_SCORE can
						// still reach its show condition.
						bSign = true;
						if (mHandler != null) {
							mHandler.sendEmptyMessage(REFRESH_SCORE);
						}
						showToast(msg);
					}

					@Override
					public void onSucc(String result) {
						MyLog.v("point", "result=" + result);
						bSign = true;
						parseSignInfo(result);
						if (mHandler != null) {
							mHandler.sendEmptyMessage(REFRESH_SCORE);
						}
					}

				});

		PersonRequestUtil.getSharedCommnetPoints(userToken, new OkHttpUtil.MyOkHttpCallBack() {
			@Override
			public void onSucc(String result) {
				MyLog.v("point", "result=" + result);
				// The flag is set before the reply is parsed. REFRESH_SCORE is only posted after
				// parsing, in the handler's PASER_SHARE_COMMENT_RESULT case.
				bShareComment = true;
				if (mHandler != null) {
					Message message = mHandler.obtainMessage();
					message.what = PASER_SHARE_COMMENT_RESULT;
					message.obj = result;
					mHandler.sendMessage(message);
				}
			}

			@Override
			public void onFail(String msg) {
				MyLog.v("point", "msg=" + msg);
				bShareComment = true;
				if (mHandler != null) {
					mHandler.sendEmptyMessage(REFRESH_SCORE);
				}
				showToast(msg);
			}
		});
	}

	private void parseAccountInfo(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A missing "result" key shows tip "-10181", and result false shows "-10180". A parse
			// error is only logged.
			if (obj.has("result")) {
				boolean boo = obj.getBoolean("result");

				if (boo) {

					String balance = obj.getString("userbalance");
					String userTik = obj.getString("userticket");

					LogSuperUtil.i("useraccount", "userBanlance=" + balance
							+ ",userTicket=" + userTik);

					if (mHandler != null) {
						Message msg = mHandler.obtainMessage();
						msg.what = SETBALANCE;
						// Both values go in the message's data Bundle as strings, and the handler
						// turns them into floats.
						msg.getData().putString("userbalance", balance);
						msg.getData().putString("userticket", userTik);
						mHandler.sendMessage(msg);
					}
				} else {
					TipManager.getInstance().show(this, "-10180");
				}
			} else {
				TipManager.getInstance().show(this, "-10181");
			}

		} catch (Exception e) {
			LogSuperUtil.i("mycrash", "e=" + e);
		}
	}

	private void parseSignInfo(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.has("result")) {
				boolean boo = obj.getBoolean("result");

				if (boo) {

					// The day count and score are read only when "status" is present. Otherwise
					// they keep their previous values.
					if (obj.has("status")) {
						mSignStatus = obj.getInt("status");
						if (obj.has("scount")) {
							mSeriaDays = obj.getInt("scount");
						}

						if (obj.has("score")) {
							mSignScore = obj.getInt("score");
						}

						if (mSignStatus == 1) {
							if (obj.has("tscore")) {
								obj.getInt("tscore");
							}

						}
					}

				} else {
					TipManager.getInstance().show(this, "-10180");
				}
			} else {
				TipManager.getInstance().show(this, "-10181");
			}

		} catch (Exception e) {
			LogSuperUtil.i("mycrash", "e=" + e);
		}
	}

	/**
	 * Gson fills these fields from the JSON keys "result", "share" and "comment".
	 */
	public class ShareComment {
		boolean result;
		long share;
		long comment;
	}

	private void parserShareCommentPoints(String strJson) {
		if (TextUtils.isEmpty(strJson)) {
			TipManager.getInstance().show(this, "-10203");
		}

		ShareComment shareComment = GsonUtils.fromJson(strJson, ShareComment.class);

		if (shareComment == null) {
			TipManager.getInstance().show(this, "-10203");
			return;
		}

		// On result false, the whole reply is handed to TipManager as a tokener so it can show the
		// server's own tip.
		boolean result = shareComment.result;
		if (result) {
			mSharePoints = shareComment.share;
			mCommentPoints = shareComment.comment;
		} else {
			JSONTokener jsonParser = new JSONTokener(strJson);
			TipManager.getInstance().show(this, jsonParser);
		}
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mMyPointsLayout.setOnClickListener(this);
		mRecharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		if (vId == R.id.common_toolbar_back) {
			finish();
		} else if (vId == R.id.myaccount_my_points_layout) {
			Intent intent = new Intent(this, ActivityMyPoints.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// Passes the values loaded so far. points_count is -1 if no total has been shown yet.
			intent.putExtra("share_points", mSharePoints);
			intent.putExtra("commnet_points", mCommentPoints);
			intent.putExtra("sign_points", mSignScore);
			intent.putExtra("is_signed", mSignStatus);
			intent.putExtra("points_count", mPointsCount);
			intent.putExtra("seria_days", mSeriaDays);

			startActivityForResult(intent, REQUESTCODE);
		} else if (vId == R.id.account_balance2_recharge) {
			toActivity(RechargeActivity.class);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_balance2);
		setDefaultInit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reusing this instance through a new intent runs all three requests again.
		getServerData();
	}
}
