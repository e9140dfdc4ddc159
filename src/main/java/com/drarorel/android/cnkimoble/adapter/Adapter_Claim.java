/*
 * Shows scholar rows whose claim or appeal button depends on status, and handles taps on those
 * buttons. A tap copies its row's holder, code and bean into adapter fields, which the network
 * reply handlers read later, so a reply always acts on the row tapped last. A claim tap is passed
 * to the ClaimListener. An appeal tap requests the claim status through AchieveLibData, tagged
 * with APPEAL_STATUS. MyHandler sends APPEAL_STATUS replies to parseAppealStatus2, which may open
 * AppealActivity, and sends every other reply to parseClaimData, which shows a success dialog and
 * switches the stored row to its claimed layout.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.person.sholar.ClaimListener;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.AppealActivity;
import com.drarorel.android.cnkimoble.activity.CreateAchieveLibraryActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.customview.RoundImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Adapter_Claim extends BaseAdapter {

	private Context context;
	private ArrayList<ScholarInfoBean> list;
	/**
	 * The token is read once, when the adapter is built, and is reused for every status request.
	 */
	private String token = MainActivity.GetSyncUtility().getToken();
	/**
	 * The msg.what that marks appeal-status replies; MyHandler treats any other value as a claim
	 * reply.
	 */
	private final int APPEAL_STATUS = 0x3e9;
	private MyHandler handler;
	private String code;
	/**
	 * Records which button was tapped last; parseAppealStatus2 uses it for status 0.
	 */
	private STATUS mStatus;
	/**
	 * Dismissed by parseClaimData if it is still showing when a claim reply arrives.
	 */
	private Dialog dialog;
	private ScholarInfoBean appealBean;
	private ClaimListener mClaimListener;
	/**
	 * Set by setHolder on each tap, and the row that parseClaimData switches on success; getView's
	 * local holder shadows it.
	 */
	ViewHolder holder;

	public Adapter_Claim(Context context, ArrayList<ScholarInfoBean> list) {
		this.context = context;
		this.list = list;
		handler = new MyHandler(context);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_claim, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.researchField = (TextView) convertView
					.findViewById(R.id.tv_research_field);
			holder.publication = (TextView) convertView
					.findViewById(R.id.tv_publication);
			holder.download = (TextView) convertView.findViewById(R.id.tv_download);
			holder.cited = (TextView) convertView.findViewById(R.id.tv_cited);
			holder.ll_appeal = (LinearLayout) convertView.findViewById(R.id.ll_appeal);
			holder.ll_claim = (LinearLayout) convertView.findViewById(R.id.ll_claim);
			holder.headImg = (RoundImageView) convertView.findViewById(R.id.iv_headImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ScholarInfoBean bean = list.get(position);
		// The row's text is filled only for a non-null bean; status 1 selects the claimed layout.
		if (bean != null && !bean.equals("")) {
			holder.name.setText(bean.expertName);
			holder.unit.setText("(" + bean.unitLevel1 + ")");
			holder.researchField.setText(CnkiApplication.getInstance()
					.getResources().getString(R.string.research_field)
					+ "："
					+ bean.researchFiled);
			holder.publication.setText(bean.articelCNT);
			holder.download.setText(bean.downloadCNT);
			holder.cited.setText(bean.citedCNT);

			// true为已认领
			setLayout(holder, bean.status == 1);
		}

		// New listeners are attached on every bind, so a recycled row acts on the bean now at its
		// position.
		holder.ll_appeal
				.setOnClickListener(new MyOnClickListener(context, holder,
						"appeal", bean));
		holder.ll_claim.setOnClickListener(new MyOnClickListener(context,
				holder, "claim", bean));

		return convertView;
	}

	private enum STATUS {
		CLAIM, APPEAL
	}

	private class MyOnClickListener implements View.OnClickListener {
		private Context context;
		private String text;
		private ViewHolder holder;
		private ScholarInfoBean bean;

		public MyOnClickListener(Context context, ViewHolder holder,
				String text, ScholarInfoBean bean) {
			this.context = context;
			this.holder = holder;
			this.text = text;
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			if (!CommonUtils.isActivityExist((Activity) context)) {
				return;
			}

			setHolder(holder);

			// Inside CreateAchieveLibraryActivity the dialog reference is cleared, so
			// parseClaimData has nothing to dismiss.
			if (((Activity) context).getComponentName().toString()
					.contains("CreateAchieveLibraryActivity")) {
				dialog = null;
			}
			code = this.bean.code;
			appealBean = this.bean;

			// Claim taps send no request from here; they only record state and call the listener,
			// if one is set.
			if ("claim".equals(this.text)) {
				mStatus = STATUS.CLAIM;
				MyLog.v("authentication", "claim");
				if (mClaimListener != null) {
					mClaimListener.onClaim(bean);
				}
			} else if ("appeal".equals(this.text)) {
				if (!CommonUtils.isActivityExist((Activity) context)) {
					return;
				}

				mStatus = STATUS.APPEAL;
				// The reply arrives asynchronously in MyHandler with what set to APPEAL_STATUS.
				getAppealStatus();

			}
		}

	}

	private void getAppealStatus() {
		try {
			// A thrown exception is printed and swallowed, and the tap then has no visible effect.
			AchieveLibData.obtainClaimStatus(handler, token, APPEAL_STATUS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void gotoAppeal() {
		Intent intent = new Intent(context, AppealActivity.class);
		// REORDER_TO_FRONT brings an AppealActivity already in the task to the front instead of
		// stacking a second copy; the extras come from the last tap.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("bean", appealBean);
		intent.putExtra("code", code);
		context.startActivity(intent);
	}

	private void setHolder(ViewHolder holder) {
		this.holder = holder;
	}

	/**
	 * true shows the appeal button and claimed image, false the claim button and unclaimed image;
	 * a null holder is ignored.
	 */
	private void setLayout(ViewHolder holder, boolean isClaim) {
		if (holder == null) {
			return;
		}
		if (isClaim) {
			holder.ll_appeal.setVisibility(View.VISIBLE);
			holder.ll_claim.setVisibility(View.GONE);
			holder.headImg.setImageResource(R.mipmap.scholar_claim);
		} else {
			holder.ll_appeal.setVisibility(View.GONE);
			holder.ll_claim.setVisibility(View.VISIBLE);
			holder.headImg.setImageResource(R.mipmap.scholar_unclaimed);
		}
	}

	/**
	 * The dialog is dismissed before parsing, whatever the reply. An empty reply does nothing
	 * more. A missing "result" or "errorcode" key, or malformed JSON, shows the jsonobject error
	 * toast.
	 */
	private void parseClaimData(String result) {
		if (dialog != null && dialog.isShowing()) {
			DialogUtil.Dismiss(dialog);
		}
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				boolean flag = obj.getBoolean("result");
				if (flag) {
					CommonUtils.showAchieveLibClaimSuccessDialog(context,
							new ALSuccessDialog(context));
					setLayout(holder, true);
				} else {
					CommonUtils.show(context, "claim error:" + obj.getString("errorcode"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CommonUtils.show(context, "claim error: jsonobject");
			}
		}
	}

	/** 过时,检测是否有申诉类型 */
	@Deprecated
	private void parseAppealStatus(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				boolean flag = obj.getBoolean("result");
				if (flag) {
					int status = obj.getInt("status");
					// Statuses -2 and -1 open AppealActivity; 0 and 1 show the in-appeal toast;
					// other values do nothing.
					switch (status) {
					case -2:
					case -1:
						Intent intent = new Intent(context,
								AppealActivity.class);
						intent.putExtra("bean", appealBean);
						intent.putExtra("code", code);
						context.startActivity(intent);
						break;
					case 0:
					case 1:
						CommonUtils.show(context, R.string.in_appeal);
						break;
					}
				} else {
					TipManager.getInstance().show(context,
							new JSONTokener(result));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only replies with "result" true are read for status. 0 opens the appeal screen only when the
	 * last tap was an appeal; 1 and 3 always open it; 2 shows the in-appeal toast; other values do
	 * nothing. A false result passes the whole reply to TipManager.
	 */
	private void parseAppealStatus2(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				boolean flag = obj.getBoolean("result");
				if (flag) {
					int status = obj.getInt("status");
					switch (status) {
					case 0:
						if (STATUS.APPEAL == mStatus) {
							gotoAppeal();
						}
						break;
					case 1:
					case 3:
						gotoAppeal();
						break;
					case 2:
						CommonUtils.show(context, R.string.in_appeal);
						break;
					}
				} else {
					TipManager.getInstance().show(context,
							new JSONTokener(result));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public class MyHandler extends WeakHandler {
		public MyHandler(Object reference) {
			super(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast, so posted messages must carry a String or null.
			String result = (String) msg.obj;
			MyLog.v("authentication", "result = " + result);
			if (msg.what != APPEAL_STATUS) {
				parseClaimData(result);
			} else {
				parseAppealStatus2(result);
			}
		}
	}

	private class ALSuccessDialog implements CommonUtils.DialogListener {
		private Context context;

		public ALSuccessDialog(Context context) {
			this.context = context;
		}

		@Override
		public void rightClick(View view) {

			if (!CommonUtils.isActivityExist((Activity) context)) {
				return;
			}

			// The success dialog's right button acts only inside CreateAchieveLibraryActivity,
			// where it switches to fragment 4 and passes the code from the last tap.
			if (((Activity) context).getComponentName()
					.toString()
					.contains("CreateAchieveLibraryActivity")) {
				((CreateAchieveLibraryActivity) context).switchFragment(4);
				((CreateAchieveLibraryActivity) context).setCode(code);
			}

		}

		@Override
		public void leftClick(View view) {

		}

	}

	class ViewHolder {
		TextView name, unit, researchField, publication, download, cited;
		LinearLayout ll_appeal, ll_claim;
		RoundImageView headImg;
	}

	/**
	 * 加入回调接口，点击认领时调用onClaim()接口
	 */
	public void setClaimListener(ClaimListener listener) {
		// Without a listener, claim taps only set the shared fields and write a log line.
		this.mClaimListener = listener;
	}

}
