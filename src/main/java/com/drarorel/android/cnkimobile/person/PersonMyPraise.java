/*
 * Shows the signed-in user's praised items in a list, lets them enter an edit mode to select and
 * delete entries, and opens an item's details when tapped outside edit mode. On init it either
 * requests the list through the shared PersonNetImp singleton or, when offline or logged out,
 * parses a JSON string cached in the "person_data" preferences. GETPRAISE replies on mHandler
 * rebuild mDatas from PraiseNetImp.getPraise(). Button clicks only post messages, so every list
 * change runs on the handler. Deleting moves selected cells into mDelLst, removes them from the
 * view at once, then sends one delete request at a time, chaining through DELETERES replies.
 */
package com.drarorel.android.cnkimobile.person;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.net.PersonNetData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.PraiseInnerData;
import com.drarorel.android.cnkimobile.person.net.PraiseNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PersonMyPraise extends BasePersonView {

	private View mBack;

	private ListView mListView;
	private Myadapter mAdapter;
	private View mBottomBar;
	private TextView mEdit;
	private GeneralNoContentView mNoContentView;
	private FrameLayout mContentView;

	/**
	 * Reassigned from getPerNetData(3) before each request; refreshData and deletePraise cast it
	 * to PraiseNetImp.
	 */
	private PersonNetData praiseNetImp;// 我的赞

	private String TAG = "PersonMyPraise";
	/**
	 * Toggled by the edit button; decides whether a row tap toggles selection or opens the item's
	 * details.
	 */
	private boolean mEditMode = false;
	/**
	 * Flips on each select-all press, so a second press clears every selection; refreshData and
	 * the edit button leave it unchanged.
	 */
	private boolean mSelectAll = false;

	private static final String MESSAGE = "message";
	private static final String RESULT = "result";
	private static final String COUNT = "count";
	private static final String ERRORCODE = "errorcode";
	private SharedPreferences mSherePreference;

	/**
	 * Message codes handled by mHandler; for DELETERES, arg1 carries the index into mDelLst of the
	 * request that just finished.
	 */
	public static final int GETPRAISE = 0;
	public static final int DELETE = 1;
	public static final int EDIT = 2;
	public static final int SELETEALL = 3;
	public static final int DELETERES = 4;
	/**
	 * Refilled on each DELETE; deletePraise reads it by index.
	 */
	private List<PraiseInnerData> mDelLst = new ArrayList<PraiseInnerData>();

	/**
	 * The same list object is handed to Myadapter in init, so clearing or refilling it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<MyListCell> mDatas = new ArrayList<MyListCell>();

	/**
	 * Pairs one praise item with its edit-mode selection flag.
	 */
	private class MyListCell {
		private boolean mSeleted;
		private PraiseInnerData mPraiseInnerData;

		public PraiseInnerData getPraiseData() {
			return mPraiseInnerData;
		}

		public void setPraiseData(PraiseInnerData pd) {
			mPraiseInnerData = pd;
		}

		public boolean getSelected() {
			return mSeleted;
		}

		public void setSelected(boolean selected) {
			mSeleted = selected;
		}
	}

	private class MyOnItemclickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// In edit mode a tap only toggles that cell's selection; the bounds check ignores
			// positions past the end of mDatas.
			if (mEditMode) {
				if (pos < mDatas.size()) {
					mDatas.get(pos).setSelected(!mDatas.get(pos).getSelected());
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// Outside edit mode, opens the item's details using its type id, file id and
				// title.
				getDetailInfo(mDatas.get(pos).getPraiseData().getTypeid(), mDatas.get(pos).getPraiseData().getFileid(),
						mDatas.get(pos).getPraiseData().getTitle());
			}
		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETPRAISE:
				// A non-null obj is JSON passed to TipManager for display, after dismissing any
				// showing progress dialog.
				if (msg.obj != null) {
					if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
						DialogUtil.Dismiss(mProgressDialog);
					}
					TipManager.getInstance().show(mActivity, new JSONTokener(msg.obj.toString()));
				}
				// When arg1 is 0, the raw praise JSON from the message's Bundle is stored under
				// "praise", the key init reads when offline.
				if (msg.arg1 == 0) {
					SharedPreferences.Editor editor = mSherePreference.edit();
					editor.putString("praise", msg.getData().getString("praise"));
					editor.commit();
				}
				// Runs whatever the reply was, rebuilding the list from the current contents of
				// PraiseNetImp.
				refreshData();
				break;
			case DELETE:
				// Iterates a shallow copy so mDatas can be cleared and refilled; e.g. cells A
				// (selected), B, C (selected) leave mDatas = [B] and mDelLst = [A's data, C's
				// data].
				List<MyListCell> mTmpDatas = (List<MyListCell>) ((ArrayList<MyListCell>) mDatas).clone();
				mDatas.clear();
				mDelLst.clear();
				for (MyListCell cell : mTmpDatas) {
					if (cell.getSelected()) {
						mDelLst.add(cell.getPraiseData());
					} else {
						mDatas.add(cell);
					}
				}

				// Starts the chain at index 0; it returns at once when nothing was selected.
				deletePraise(0);
				mAdapter.notifyDataSetChanged();
				break;
			case EDIT:
				mAdapter.setEdit(mEditMode);
				mAdapter.notifyDataSetChanged();
				break;
			case SELETEALL:
				if (mDatas == null) {
					break;
				}
				mSelectAll = !mSelectAll;
				for (MyListCell cell : mDatas) {
					cell.setSelected(mSelectAll);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case DELETERES:
				// deletions run one at a time: send the next one once this reply arrives
				deletePraise(msg.arg1 + 1);
				JSONTokener deleteToker = (JSONTokener) msg.obj;
				JSONObject deleteJsObj = null;
				try {
					Object obj = deleteToker.nextValue();
					if (JSONObject.class.isInstance(obj)) {
						deleteJsObj = (JSONObject) obj;
					}
					// A true result only logs the count; otherwise the whole reply JSON is shown
					// through TipManager.
					if (deleteJsObj.getBoolean(RESULT)) {
						MyLog.v(TAG, String.format("count = %d", deleteJsObj.get(COUNT)));

					} else {
						TipManager.getInstance().show(mActivity, new JSONTokener(deleteJsObj.toString()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		};
	};

	public PersonMyPraise(BaseActivity activity, View root) {
		super(activity, root);
	}

	/**
	 * Ends the chain once position reaches mDelLst.size(). Each call attaches a DELETERES message
	 * carrying position in arg1, so the reply advances to the next index: with two items, 0 →
	 * reply → 1 → reply → 2, which returns.
	 */
	private void deletePraise(int position) {
		if (position >= mDelLst.size()) {
			return;
		}
		praiseNetImp = PersonNetImp.getInstance().getPerNetData(3);
		praiseNetImp.setHandler(mHandler);
		Message msg = mHandler.obtainMessage();
		msg.arg1 = position;
		msg.what = DELETERES;
		praiseNetImp.setMessage(msg);
		((PraiseNetImp) praiseNetImp).setDeleteData(mDelLst.get(position));
		PersonNetImp.getInstance().delete();
	}

	private void refreshData() {
		mDatas.clear();
		// Every cell starts unselected, so earlier selections are lost on each reload.
		List<PraiseInnerData> pdData = ((PraiseNetImp) praiseNetImp).getPraise();
		for (int i = 0; i < pdData.size(); i++) {
			MyListCell myListCell = new MyListCell();
			myListCell.setPraiseData(pdData.get(i));
			myListCell.setSelected(false);
			mDatas.add(myListCell);
		}

		if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
			DialogUtil.Dismiss(mProgressDialog);
		}

		mAdapter.notifyDataSetChanged();

		// Shows the empty placeholder when no items remain and removes it otherwise.
		if (mDatas.size() < 1) {
			mNoContentView.showView(mContentView, GeneralNoContentView.EMPTY_TYPE.NO_SUPPORT);
		} else {
			mNoContentView.remove(mContentView);
		}
	}

	/**
	 * Wires the views, click listeners and adapter before any data is requested, since replies
	 * call mAdapter and mNoContentView.
	 */
	public void init() {
		super.init();

		mNoContentView = new GeneralNoContentView();
		mBack = mRootView.findViewById(R.id.person_mypraise_backv);
		mBack.setOnClickListener(this);

		mBottomBar = mRootView.findViewById(R.id.person_mypraise_bottombar);

		mEdit = (TextView) mRootView.findViewById(R.id.person_mypraise_edit);
		mEdit.setOnClickListener(this);

		mContentView = (FrameLayout) mRootView.findViewById(R.id.person_mypraise_content);

		mRootView.findViewById(R.id.person_mypraise_selectall).setOnClickListener(this);
		mRootView.findViewById(R.id.person_mypraise_delete).setOnClickListener(this);

		mAdapter = new Myadapter(mActivity, mDatas);
		mListView = (ListView) mRootView.findViewById(R.id.person_mypraise_listview);
		mListView.setAdapter(mAdapter);
		// Private preferences file holding the cached praise JSON.
		mSherePreference = mActivity.getSharedPreferences("person_data", Context.MODE_PRIVATE);
		mListView.setOnItemClickListener(new MyOnItemclickListener());

		// Online and logged in: request from the network and show progress. Otherwise parse the
		// cached string into PraiseNetImp, skipping an empty string.
		if (CommonUtils.isNetworkConnected(mActivity) && MyCnkiAccount.getInstance().isLogin()) {
			praiseNetImp = PersonNetImp.getInstance().getPerNetData(3);
			praiseNetImp.setHandler(mHandler, 0);
			PersonNetImp.getInstance().get();
			mProgressDialog.show();
		} else {
			praiseNetImp = PersonNetImp.getInstance().getPerNetData(3);
			praiseNetImp.setHandler(mHandler, 0);
			String praiseStr = mSherePreference.getString("praise", "");
			if (!praiseStr.isEmpty()) {
				((PraiseNetImp) praiseNetImp).parserPraise(praiseStr);
			}
		}

		// Placeholder shown from the start; refreshData removes it once items exist.
		mNoContentView.showView(mContentView, GeneralNoContentView.EMPTY_TYPE.NO_SUPPORT);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_mypraise_backv:
			mActivity.finish();
			break;
		case R.id.person_mypraise_edit:
			// Toggles the bottom bar and the done/edit label, then the EDIT message pushes the
			// flag to the adapter.
			mEditMode = !mEditMode;
			mBottomBar.setVisibility((mEditMode) ? View.VISIBLE : View.GONE);
			mEdit.setText((mEditMode) ? mActivity.getString(R.string.text_done) : mActivity.getString(R.string.edit));
			if (null != mHandler) {
				mHandler.sendEmptyMessage(EDIT);
			}
			break;
		case R.id.person_mypraise_selectall:
			if (null != mHandler) {
				mHandler.sendEmptyMessage(SELETEALL);
			}
			break;
		case R.id.person_mypraise_delete:
			if (null != mHandler) {
				mHandler.sendEmptyMessage(DELETE);
			}
			break;
		}
	}

	public void update() {
		super.update();
	}

	/**
	 * A value of 2 re-requests the praise list from the network without showing the progress
	 * dialog.
	 */
	public void update(int para) {
		super.update(para);
		if (para == 2) {
			praiseNetImp = PersonNetImp.getInstance().getPerNetData(3);
			praiseNetImp.setHandler(mHandler, 0);
			PersonNetImp.getInstance().get();
		}
	}

	/**
	 * Its own mDatas field shadows the outer one but holds the same list object passed in init.
	 */
	private class Myadapter extends BaseAdapter {

		private List<MyListCell> mDatas;

		private LayoutInflater mInflater;
		private Context mContext;
		private boolean mEdit;

		private class ViewHolder {
			TextView title;
			ImageView checkbox;
			TextView time;
		}

		public Myadapter(Context context, List<MyListCell> data) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
			mDatas = data;
		}

		@Override
		public int getCount() {
			if (null != mDatas) {
				return mDatas.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (null != mDatas && position < mDatas.size()) {
				return mDatas.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Inflates and caches child views only for new rows; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.person_mypraise_listview_cell, parent, false);
				vh = new ViewHolder();
				vh.title = (TextView) convertView.findViewById(R.id.person_mypraise_listview_title);
				vh.time = (TextView) convertView.findViewById(R.id.person_mypraise_listview_time);
				vh.checkbox = (ImageView) convertView.findViewById(R.id.person_mypraise_listview_check);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Check image mirrors the cell's selection; the checkbox is hidden outside edit mode.
			if (mDatas.get(position).getSelected()) {
				vh.checkbox.setBackgroundResource(R.mipmap.library_checked);
			} else {
				vh.checkbox.setBackgroundResource(R.mipmap.library_unchecked);
			}

			vh.checkbox.setVisibility((mEdit) ? View.VISIBLE : View.GONE);

			// The time is prefixed with the localized create-date label.
			vh.time.setText(mActivity.getString(R.string.create_date) + mDatas.get(position).getPraiseData().getTime());
			vh.title.setText(mDatas.get(position).getPraiseData().getTitle());

			return convertView;
		}

		public void setEdit(boolean edit) {
			mEdit = edit;
		}
	}

}
