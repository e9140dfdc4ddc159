/*
 * Lists rows for claim management using the adapter_claim layout; getView attaches tap listeners
 * and sets no row text. A claim tap shows a claiming dialog, stores the tapped row in claimHolder
 * and sends a claim request with MyHandler as the callback. MyHandler passes every reply to
 * parseClaimData, which dismisses the dialog and, on success, shows a success dialog and switches
 * claimHolder to the appeal button. An appeal tap opens AppealActivity without extras. getHandler
 * exposes the same handler, so messages posted by outside callers go through the same claim
 * parsing.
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
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.activity.AppealActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.ClaimBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.view.DialogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名人认领(未认领管理)
 *
 */
public class Adapter_Claim_Scholar extends BaseAdapter {

	private Context context;
	private ArrayList<ClaimBean> list;
	private MyHandler handler;
	private Dialog dialog;

	public MyHandler getHandler() {
		return handler;
	}

	public Adapter_Claim_Scholar(Context context, ArrayList<ClaimBean> list) {
		this.context = context;
		this.list = list;
		// The handler exists from construction, so getHandler never returns null.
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

	/**
	 * getView overwrites this on every bind, so it holds the row bound last.
	 */
	ViewHolder holder;

	/**
	 * The row whose claim was tapped last. A successful claim reply changes the layout of that row.
	 */
	private ViewHolder claimHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated; this also overwrites the shared holder field.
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ClaimBean bean = list.get(position);

		// The listeners capture this row's holder and bean, not the shared field, so later binds
		// do not change which row a tap updates.
		holder.ll_appeal.setOnClickListener(new MyOnClickListener(context,
				holder, "appeal", bean));
		holder.ll_claim.setOnClickListener(new MyOnClickListener(context,
				holder, "claim", bean));

		return convertView;
	}

	private class MyOnClickListener implements View.OnClickListener {
		private Context context;
		private ClaimBean bean;
		private String text;
		private ViewHolder holder;

		public MyOnClickListener(Context context, ViewHolder holder,
				String text, ClaimBean bean) {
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
			if ("claim".equals(text)) {
				// The dialog is stored so parseClaimData can dismiss it when the reply arrives.
				dialog = CommonUtils.showClaimingDialog(context, 0);
				// Must be set before the request is sent, so the reply switches the row that was
				// tapped.
				claimHolder = holder;
				// Apart from the handler and token, the arguments are literals, so the tapped
				// bean's data is not part of the request.
				AchieveLibData.claimScholar(handler, MainActivity
						.GetSyncUtility().getToken(), "00000117", "", "", "",
						"", "", "");
			} else if ("appeal".equals(text)) {

				if (!CommonUtils.isActivityExist((Activity) context)) {
					return;
				}

				// The intent carries no extras.
				Intent intent = new Intent(context, AppealActivity.class);
				context.startActivity(intent);
			}
		}

	}

	/**
	 * true shows the appeal button and hides claim, false does the reverse; holder must not be
	 * null.
	 */
	private void setLayout(ViewHolder holder, boolean isClaim) {
		if (isClaim) {
			holder.ll_appeal.setVisibility(View.VISIBLE);
			holder.ll_claim.setVisibility(View.GONE);
		} else {
			holder.ll_appeal.setVisibility(View.GONE);
			holder.ll_claim.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The dialog is dismissed first whatever the reply. An empty reply does nothing more. A false
	 * result shows the errorcode, and a JSON or missing-key failure shows the jsonobject toast.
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
					setLayout(claimHolder, true);
				} else {
					CommonUtils.show(
							context,
							"claim error："
									+ obj.getString("errorcode"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CommonUtils.show(context, "claim error: jsonobject");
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
			String result = (String) msg.obj;
			// Every message, whatever its what value, is parsed as a claim reply.
			parseClaimData(result);
		}
	}

	class ViewHolder {
		TextView name, unit, researchField, publication, download, cited;
		LinearLayout ll_appeal, ll_claim;
	}

	private class ALSuccessDialog implements CommonUtils.DialogListener {
		private Context context;

		public ALSuccessDialog(Context context) {
			this.context = context;
		}

		@Override
		public void rightClick(View view) {

			// The right button only checks that the activity still exists and takes no further
			// action.
			if (!CommonUtils.isActivityExist((Activity) context)) {
				return;
			}

		}

		@Override
		public void leftClick(View view) {

		}

	}

}
