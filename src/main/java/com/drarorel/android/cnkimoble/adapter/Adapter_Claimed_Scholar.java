/*
 * Lists claimed scholars with the adapter_unclaim layout. Each row's tv_appeal opens a
 * confirmation dialog built from the scholar's name and unit. Its right button sends an unclaim
 * request for the bean's code, with this adapter's handler as the callback. The handler parses the
 * reply and, when "result" is true, calls unClaimLayout on the context, so success replies need
 * the adapter to be built with a ScholarClaimManageActivity.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.ScholarClaimManageActivity;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名人认领(已认领页面)
 *
 */
public class Adapter_Claimed_Scholar extends BaseAdapter {

	private Context context;
	private ArrayList<ScholarInfoBean> list;

	public Handler getHandler() {
		// The handler is created in a field initializer, which runs before the constructor body,
		// so it is set by the time this is called.
		return handler;
	}

	public Adapter_Claimed_Scholar(Context context,
								   ArrayList<ScholarInfoBean> list) {
		this.context = context;
		this.list = list;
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
			convertView = View.inflate(context, R.layout.adapter_unclaim, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.researchField = (TextView) convertView
					.findViewById(R.id.tv_research_field);
			holder.publication = (TextView) convertView
					.findViewById(R.id.tv_publication);
			holder.download = (TextView) convertView.findViewById(R.id.tv_download);
			holder.cited = (TextView) convertView.findViewById(R.id.tv_cited);
			holder.tv_appeal = (TextView) convertView.findViewById(R.id.tv_appeal);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ScholarInfoBean bean = list.get(position);
		if (bean != null) {
			holder.name.setText(bean.expertName);
			// bean.unit is shown here, the same field the unclaim dialog receives.
			holder.unit.setText("(" + bean.unit + ")");
			holder.researchField.setText(CnkiApplication.getInstance()
					.getResources().getString(R.string.research_field)
					+ "："
					+ bean.researchFiled);
			holder.publication.setText(bean.articelCNT);
			holder.download.setText(bean.downloadCNT);
			holder.cited.setText(bean.citedCNT);
		}

		// A new listener is attached on every bind, holding the bean now at this position, so
		// recycled rows unclaim the right scholar.
		holder.tv_appeal.setOnClickListener(new MyOnClickListener(bean));
		return convertView;
	}

	/**
	 * 已认领-弹窗
     * 点击"解除认领"，弹窗
	 * 点击"取消"，弹窗消失
     * 点击"确定"，解除认领
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private ScholarInfoBean bean;

		public MyOnClickListener(
				ScholarInfoBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// Taps are ignored once the hosting activity is gone.
			if (!CommonUtils.isActivityExist((Activity) context)) {
				return;
			}

			// Nothing is sent until the dialog's right button is pressed; the left button only
			// closes the dialog.
			CommonUtils.showAchieveLibUnClaimDialog(context, bean.expertName, bean.unit,
					new CommonUtils.DialogListener() {
						@Override
						public void rightClick(View view) {
							AchieveLibData.unClaimScholar(handler,
									MainActivity.GetSyncUtility().getToken(),
									bean.code, 0);
						}

						@Override
						public void leftClick(View view) {
						}
					});
		}

	}

	/**
	 * 解除认领，返回
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the Looper of the thread that builds the adapter,
			// so that thread must have one, as the main thread does.
			super.handleMessage(msg);
			String result = (String) msg.obj;
			MyLog.v("authentication", "unClaim result = " + result);
			// An empty reply is ignored, malformed JSON is only printed, and a false result
			// changes nothing.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject obj = new JSONObject(result);
					boolean flag = obj.getBoolean("result");
					// The context is cast here, so a success reply throws ClassCastException if
					// the adapter was built with another kind of context.
					if (flag) {
						((ScholarClaimManageActivity) context)
								.unClaimLayout();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	class ViewHolder {
		TextView name, unit, researchField, publication, download, cited,
				tv_appeal;
	}

}
