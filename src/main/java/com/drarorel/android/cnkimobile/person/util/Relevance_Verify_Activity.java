/*
 * Screen where the user answers a security question to link an institution account, with a
 * simulated progress bar while the answer is checked. Values arrive in the launching intent; the
 * answer, name, title and password are exposed through getters next to the presenter this screen
 * creates. Pressing OK starts a loop of PROGRESS messages that handleMessage re-posts to itself,
 * and calls the presenter's fetch. When show receives the verification bean, it records the
 * outcome and shortens the interval so the bar finishes quickly. At 100 the outcome picks which
 * dialog appears.
 */
package com.drarorel.android.cnkimobile.person.util;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.interfaces.IView;
import com.drarorel.android.cnkimobile.library.re.Presenter;
import com.drarorel.android.cnkimobile.person.Relevance_Verify_Presenter;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.BaseActivityEx;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.OrganVerifyBean;

/**
 * 机构账号关联认证界面
 */
public class Relevance_Verify_Activity extends BaseActivityEx implements
		IView<Object, OrganVerifyBean>, View.OnClickListener {
	private EditText mOrgName;
	private EditText mQuestion;
	private EditText mAnswer;
	private Button mOk;
	private TextView mError;

	private String sOrgName;
	private String sPwd;
	private String sTitle = "";
	private String sAnswer;

	private View mBack;
	private ProgressBar mProgressBar;

	private static final int PROGRESS = 0;
	private static final int FINISH = 1;
	private static final int TIME_SPACE_lONG = 1500;
	private static final int TIME_SPACE_SHORT = 50;
	private int iTimeSpace = TIME_SPACE_lONG;

	private static final int PASS = 1;
	private static final int NOT_PASS = 2;
	private static final int ERROR = 3;
	private int iVerifyPassed = ERROR;

	private boolean bProgressFinish = false;

	private void init() {
		// The question and the "orgname" value come from the extras bundle only when it exists,
		// while password and title are read straight from the intent; the name field shows the
		// title, not the "orgname" value.
		mOrgName = (EditText) getViewbyId(R.id.verify_organ);
		mQuestion = (EditText) getViewbyId(R.id.verify_question);
		mAnswer = (EditText) getViewbyId(R.id.verify_answer);
		mOk = (Button) getViewbyId(R.id.verify_ok);
		mOk.setOnClickListener(this);

		mError = (TextView) getViewbyId(R.id.verify_error);

		Bundle bundle = getIntent().getExtras();
		String question = "";
		if (bundle != null) {
			question = bundle.getString("question");
			sOrgName = bundle.getString("orgname");
		}
		sPwd = getIntent().getStringExtra("orgpwd");
		sTitle = getIntent().getStringExtra("orgtitle");
		mOrgName.setText(sTitle);
		mQuestion.setText(question);
		mError.setVisibility(View.GONE);

		mProgressBar = (ProgressBar) getViewbyId(R.id.verify_progress);
		mProgressBar.setVisibility(View.GONE);

		mBack = getViewbyId(R.id.verify_back);
		mBack.setOnClickListener(this);
	}

	/**
	 * Bar position in percent, moved in steps of 2; it starts at 2 and is reset to 0 once a run
	 * reaches 100.
	 */
	private int iProgress = 2;

	/**
	 * One-button alert whose handlers do nothing, so it only closes itself.
	 */
	private void showDialog(String alterStr) {
		CommonUtils.showAlterDialog(this, "", alterStr, "",
				getResources().getString(R.string.text_ok),
				new CommonUtils.DialogListener() {

					@Override
					public void rightClick(View view) {

					}

					@Override
					public void leftClick(View view) {

					}
				});
	}

	@Override
	public Presenter createPresent() {
		return new Relevance_Verify_Presenter();
	}

	public String getAnswer() {
		return sAnswer;
	}

	public String getOrgName() {
		return sOrgName;
	}

	public String getOrgTitle() {
		return sTitle;
	}

	public String getPwd() {
		return sPwd;
	}

	@Override
	public void handleMessage(Message msg) {
		Resources res = getResources();
		// A non-empty title is swapped for the institution name in quotes on every message, e.g.
		// name X gives "X" in quotes, which later suffixes the result text; getOrgTitle returns
		// that swapped value afterwards.
		if (!sTitle.isEmpty()) {
			sTitle = "\"" + sOrgName + "\"";
		}
		switch (msg.what) {
		case FINISH:
			finish();
			break;
		case PROGRESS: {
			// In the slow phase each step adds 2 every 1500 ms only while the value is at most 90,
			// so the bar stalls at 92 with no further message until show switches the interval.
			if (iProgress <= 90 && TIME_SPACE_lONG == iTimeSpace && !bProgressFinish) {
				iProgress = iProgress + 2;
				mProgressBar.setProgress(iProgress);
				Message lMsg = mHandler.obtainMessage();
				lMsg.what = PROGRESS;
				mHandler.sendMessageDelayed(lMsg, iTimeSpace);
				MyLog.v(TAG, "< 90 " + iProgress);
			} else if (iProgress < 100 && TIME_SPACE_SHORT == iTimeSpace && !bProgressFinish) {
				Message lMsg = mHandler.obtainMessage();
				lMsg.what = PROGRESS;
				mHandler.sendMessageDelayed(lMsg, iTimeSpace);
				iProgress = iProgress + 2;
				mProgressBar.setProgress(iProgress);
				MyLog.v(TAG, "< 100 " + iProgress);
			} else if (iProgress >= 100) {
				mProgressBar.setVisibility(View.GONE);
				mOk.setEnabled(true);
				iProgress = 0;
				iTimeSpace = TIME_SPACE_lONG;
				switch (iVerifyPassed) {
				case PASS:
					// Only a pass sets this flag, which stops any further step; OK in the dialog
					// closes the screen.
					bProgressFinish = true;
					CommonUtils.showAlterDialog(
							this,
							"",
							res.getString(R.string.verify_passed)
									+ sTitle,
							"",
							getResources().getString(R.string.text_ok),
							new CommonUtils.DialogListener() {

								@Override
								public void rightClick(View view) {
									finish();
								}

								@Override
								public void leftClick(View view) {
								}
							});
					break;
				case NOT_PASS:
					// A failed match reveals the inline error and shows the reason, leaving the
					// screen open for another answer.
					mError.setVisibility(View.VISIBLE);
					showDialog(
							res.getString(R.string.verify_not_passed)
									+ sTitle);
					break;
				// ERROR already got its dialog in show, so here the run just ends.
				default:
					break;
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_ok:
			Editable editable = mAnswer.getText();
			// An empty answer shows a tip selected by a code and never starts the progress loop or
			// the request.
			if (null == editable || editable.toString().isEmpty()) {
				TipManager.getInstance().show(this,"-10046");
				return;
			}
			// Clears a pass flag left by an earlier run so the new run can advance.
			bProgressFinish = false;
			sAnswer = editable.toString();
			mOk.setEnabled(false);
			mProgressBar.setVisibility(View.VISIBLE);
			Message lMsg = mHandler.obtainMessage();
			lMsg.what = PROGRESS;
			mHandler.sendMessage(lMsg);
			mPresent.fetch();
			break;
		case R.id.verify_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.relevance_verification);
		init();
	}

	/**
	 * result false means the check failed outright, so its message and error code are shown at
	 * once; otherwise binded separates pass from no pass.
	 */
	@Override
	public void show(Object value1, OrganVerifyBean value2) {
		Message msg = mHandler.obtainMessage();
		if (value2.result) {
			if (value2.binded) {
				// 通过
				iVerifyPassed = PASS;
			} else {
				// 未通过
				iVerifyPassed = NOT_PASS;
			}
		} else {
			// 验证出错
			String error = value2.message + ";" + value2.errorcode;
			iVerifyPassed = ERROR;
			showDialog(error);
		}
		// 进度条加速完成
		iTimeSpace = TIME_SPACE_SHORT;
		// Dropping pending slow messages before posting a fresh one keeps a single chain of
		// PROGRESS messages running at the short interval.
		mHandler.removeMessages(PROGRESS);
		msg.what = PROGRESS;
		mHandler.sendMessage(msg);
	}

	@Override
	public void clear() {
	}

}
