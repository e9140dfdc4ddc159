/*
 * Shows the footprint (viewed-document) records as a list grouped by month and day, with an edit
 * mode for multi-select deletion and a per-row button that opens a similar-documents screen. init
 * wires the views and builds rows from the record list of the ScanrecordNetImp object that
 * PersonNetImp returns for key 2. When the account is logged in, init requests fresh data with
 * mHandler registered for GETDATA; otherwise it parses the footprint string cached in
 * SharedPreferences. Clicks on edit, select-all and delete are routed through mHandler messages,
 * and each successful GETDATA ends in refreshData. The outer mData list is shared by reference
 * with MyAdapter, so it is only cleared and refilled, never reassigned.
 */
package com.drarorel.android.cnkimobile.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanRecordInnerData;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.person.scanrecord.Scanrecord;
import com.drarorel.android.cnkimobile.person.similar.GeneralSimilarActivity;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.activity.BoShuoSimilarActivity;
import com.drarorel.android.cnkimoble.activity.ConferenceSimilarActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.MoreSimilar_ListActivity;
import com.drarorel.android.cnkimoble.activity.NewspaperSimilarActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONTokener;

/**
 * 我的足迹
 *
 */
public class PersonFootPrintViewNet extends BasePersonView {

	/**
	 * Key used both for the SharedPreferences entry and for the Bundle string carried by a
	 * successful GETDATA message.
	 */
	public static final String FOOTPRINT = "foot_print";
	private ListView mListView;
	private TextView mEdit;
	private TextView mSelectAll;
	private TextView mDelete;
	private View mBottomBar;
	private View mBack;
	private MyAdapter myAdapter;// listview 适配器
	private SharedPreferences mSherePreference;
	/**
	 * Flipped by the edit button in onClick; MyAdapter keeps its own copy, which only the EDIT
	 * message brings in line.
	 */
	private boolean mEditMode = false;// 编辑模式标签
	/**
	 * Toggled on each select-all press rather than read from the rows, so the first press after
	 * selecting every row by hand marks them all selected again instead of clearing them.
	 */
	private boolean bSelAll = false;// 全选标志
	/**
	 * Message codes for mHandler; GETDATA is also the code registered on the network object so its
	 * results arrive here.
	 */
	public static final int EDIT = 0;
	public static final int SELECTALL = 1;
	public static final int DELETE = 2;
	public static final int GETDATA = 3;
	private List<MyMapCell> mData = new ArrayList<MyMapCell>();
	private FrameLayout mContentView;
	private GeneralNoContentView noContentView;
	private String TAG = "PersonFootPrintViewNet";

	public PersonFootPrintViewNet(BaseActivity activity, View v) {
		super(activity, v);
	}

	/**
	 * Runs on the thread that created the view, so list and adapter changes posted from onClick or
	 * from the network object are applied there.
	 */
	public Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GETDATA:
					// A non-null obj is an error payload: the progress dialog is closed and the
					// payload is handed to TipManager as JSON, and the rows are left untouched.
					if (msg.obj != null) {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							DialogUtil.Dismiss(mProgressDialog);
						}
                        TipManager.getInstance().show(mActivity, new JSONTokener(msg.obj.toString()));
					} else {
						// On arg1 == 0 the footprint string from the message Bundle is cached, and
						// init parses that cached string when the account is not logged in; a
						// missing key stores an empty string, which init then skips.
						if (msg.arg1 == 0) {
							SharedPreferences.Editor editor = mSherePreference.edit();
							editor.putString(FOOTPRINT,
									msg.getData().getString(FOOTPRINT, ""));
							editor.commit();
						}
						refreshData();
					}
					break;
				case SELECTALL:
					// Applies the toggled flag to every row, so the button alternates between
					// select-all and clear-all.
					bSelAll = !bSelAll;
					for (int i = 0; i < mData.size(); i++) {
						mData.get(i).setSelected(bSelAll);
					}
					myAdapter.notifyDataSetChanged();
					break;
				case EDIT:
					// The button shows the done text while editing, otherwise the edit text; the
					// adapter needs its own flag set before redrawing so the checkboxes appear or
					// hide.
					mEdit.setText(mEditMode ? R.string.text_done : R.string.edit);
					myAdapter.setEditMode(mEditMode);
					myAdapter.notifyDataSetChanged();
					break;
				case DELETE:
					// Only counts the selected rows on a copy; the actual removal waits for the
					// confirmation dialog.
					ArrayList<MyMapCell> cello = (ArrayList<MyMapCell>) ((ArrayList<MyMapCell>) mData).clone();
					int count = 0;
					for (int i = 0; i < cello.size(); i++) {
						if (cello.get(i).getSelected())
							++count;
					}
					// With nothing selected a tip is shown and nothing is deleted.
					if (count < 1) {
                        TipManager.getInstance().show(mActivity, "-10198");
						break;
					} else {
						// The confirmation dialog is skipped if the activity is finishing, and
						// only its OK button calls deleteFootprint.
						if (mActivity != null && !mActivity.isFinishing()) {
                            TipManager.getInstance().show(mActivity, "-10199", new IListener() {
                                @Override
                                public void onOk() {
                                    deleteFootprint();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 删除足迹
	 */
	private void deleteFootprint() {
		// Rebuilds mData from a copy, keeping unselected rows and collecting the record ids of
		// selected ones; the list is updated locally before the delete request is sent.
		ArrayList<MyMapCell> cell = (ArrayList<MyMapCell>) ((ArrayList<MyMapCell>) mData).clone();
		mData.clear();
		List<Integer> ids = new ArrayList<Integer>();
		ids.clear();
		String strDate = "";
		for (int i = 0; i < cell.size(); i++) {
			if (!cell.get(i).getSelected()) {
				// Date headers are recomputed because removing the first row of a day would
				// otherwise leave the next row of that day without a header.
				String date = getMonthAndDay(cell.get(i).getDate());
                if (strDate.equals(date)) {
                    cell.get(i).setDateShow(false);
                } else {
                    cell.get(i).setDateShow(true);
                    strDate = date;
                }
				mData.add(cell.get(i));
			} else {
				ids.add(cell.get(i).getScanReInnerData().getId());
			}
		}

        // An empty result swaps in the no-history placeholder; otherwise any placeholder is
        // removed.
        if (mData.size() < 1) {
            noContentView.showView(mContentView, GeneralNoContentView.EMPTY_TYPE.NO_HISTORY);
        } else {
            noContentView.remove(mContentView);
        }

        myAdapter.notifyDataSetChanged();
		// The collected ids are put on the shared network object before PersonNetImp.delete() is
		// called.
		ScanrecordNetImp obj = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
		obj.setId(ids);
		PersonNetImp.getInstance().setPersonNetData(obj);
		PersonNetImp.getInstance().delete();
	}

	/**
	 * 获取月日
	 * @param timeDay 2014-01-20 19:26
	 * @return 1-20
	 */
	private String getMonthAndDay(String timeDay) {
		// Parses a "yyyy-MM-dd HH:mm" time and returns "month-day" without zero padding;
		// Calendar.MONTH is zero-based, so January (0) gives 1.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = formatter.parse(timeDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        calendar.setTime(date);
        MyLog.v("download", "mytime = " + String.format("%d", calendar.get(Calendar.MONTH)));
        // 月份calendar对象返回的是0～11，加1改正
        return String.format("%d-%d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

	/**
	 * 页面跳转
	 * @param position 列表位置
	 */
	private void gotoSimilar(int position) {
		// Picks the similar-documents screen from mQueryType, which the row's search button sets
		// from getDocType before calling here; each branch passes the record's file id as "id".
		MyLog.v("similar", "pos = " + position + ",mQueryType = " + mQueryType);
		switch (mQueryType) {
			case 0:
			case 10:
				Intent intent = new Intent(mActivity, MoreSimilar_ListActivity.class);
				Bundle b = new Bundle();
				b.putString("id", mData.get(position).getScanReInnerData().getFileid());
				intent.putExtras(b);
				mActivity.startActivity(intent);
				break;
			case 1:
			case 2:
				Intent intent2 = new Intent(mActivity, BoShuoSimilarActivity.class);
				Bundle b2 = new Bundle();
				b2.putString("id", mData.get(position).getScanReInnerData().getFileid());
				intent2.putExtras(b2);
				mActivity.startActivity(intent2);
				break;
			case 4:
				Intent intent3 = new Intent(mActivity, ConferenceSimilarActivity.class);
				Bundle b3 = new Bundle();
				b3.putString("id", mData.get(position).getScanReInnerData().getFileid());
				intent3.putExtras(b3);
				mActivity.startActivity(intent3);
				break;
			case 3:
				Intent intent4 = new Intent(mActivity, NewspaperSimilarActivity.class);
				Bundle b4 = new Bundle();
				b4.putString("id", mData.get(position).getScanReInnerData().getFileid());
				intent4.putExtras(b4);
				mActivity.startActivity(intent4);
				break;
			case 5:
			case 7:
			case 8:
			case 9:
			case 11:
			case 12:
			case 13:
			case 14:
				// These types share one screen, so the record's raw type string is also passed as
				// "type".
				Intent intent5 = new Intent(mActivity, GeneralSimilarActivity.class);
				Bundle b5 = new Bundle();
				b5.putString("id", mData.get(position).getScanReInnerData().getFileid());
				b5.putString("type", mData.get(position).getScanReInnerData().getOdataType());
				intent5.putExtras(b5);
				mActivity.startActivity(intent5);
				break;
			// getDocType returns -1 for an unknown type string, which lands here and opens
			// nothing.
			default:
				break;
		}

	}

	/**
	 * Rebuilds every row from the record list with nothing selected, showing a date header only
	 * when a record's month-day differs from the previous row's; for three records on days A, A, B
	 * the headers are shown, hidden, shown.
	 */
	private void refreshData() {
		mData.clear();
		ScanrecordNetImp obj = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
		List<ScanRecordInnerData> list = obj.getRecordList();
		String strDate = "";
		for (int i = 0; i < list.size(); i++) {
			MyMapCell cell = new MyMapCell();
			String date = getMonthAndDay(list.get(i).getTime());
			cell.setScanRecordInnerData(list.get(i));
            // Only adjacent rows are compared, so the same day appearing again later in the list
            // gets a second header.
            if (strDate.equals(date)) {
                cell.setDateShow(false);
            } else {
                cell.setDateShow(true);
                strDate = date;
            }
			cell.setSelected(false);
			mData.add(cell);
		}
		// Closes the dialog that init shows while a logged-in request is pending.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			DialogUtil.Dismiss(mProgressDialog);
		}

        if (mData.size() < 1) {
            noContentView.showView(mContentView, GeneralNoContentView.EMPTY_TYPE.NO_HISTORY);
        } else {
            noContentView.remove(mContentView);
        }

        myAdapter.notifyDataSetChanged();
	}

	@Override
	public void init() {
		// noContentView, mSherePreference and myAdapter must exist before refreshData and before
		// any GETDATA message arrives, since both use them.
		super.init();

        noContentView = new GeneralNoContentView();
		mListView = (ListView) mRootView.findViewById(R.id.person_footprint_listview);
		mBack = mRootView.findViewById(R.id.person_footprint_backv);
		mBack.setOnClickListener(this);
        mBottomBar = mRootView.findViewById(R.id.person_footprint_bottombar);
        mEdit = (TextView) mRootView.findViewById(R.id.person_footprint_edit);
        mEdit.setOnClickListener(this);
        mSelectAll = (TextView) mRootView.findViewById(R.id.person_footprint_selectall);
        mDelete = (TextView) mRootView.findViewById(R.id.person_footprint_delete);
        mContentView = (FrameLayout) mRootView.findViewById(R.id.person_footprint_content_layout);
        mSelectAll.setOnClickListener(this);
        mDelete.setOnClickListener(this);

        // 加载足迹
        if (Scanrecord.getInstance().getHistory().isEmpty()) {
            Scanrecord.getInstance().readRecord();
        }
        mSherePreference = mActivity.getSharedPreferences("person_data",
                Context.MODE_PRIVATE);
        // The adapter receives the same mData instance, which refreshData then fills.
        myAdapter = new MyAdapter(mActivity, mData);
        refreshData();
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new MyOnItemClickListener());

		// 获取足迹
		if (MainActivity.getMyCnkiAccount().isLogin()) {
			// Registers mHandler for GETDATA before calling get(); the progress dialog shown here
			// is closed by the GETDATA handling.
			ScanrecordNetImp obj = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
			obj.setHandler(mHandler, GETDATA);
			PersonNetImp.getInstance().get();
			mProgressDialog.show();
		} else {
			String strXml = mSherePreference.getString(FOOTPRINT, "");
			// An empty cache means nothing is parsed and the rows built by refreshData above stay
			// as they are.
			if (!strXml.isEmpty()) {
				ScanrecordNetImp obj = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
				obj.setHandler(mHandler, GETDATA);
                obj.parserRecord(strXml);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // In edit mode a tap toggles that row's selection, with a bounds check on the
            // position; otherwise the record's type, file id and title go to getDetailInfo.
            if (mEditMode) {
                if (position < mData.size())
                    mData.get(position).setSelected(!mData.get(position).getSelected());
				myAdapter.notifyDataSetChanged();
			} else {
                getDetailInfo(mData.get(position).getScanReInnerData().getOdataType(),
                        mData.get(position).getScanReInnerData().getFileid(),
                        mData.get(position).getScanReInnerData().getTitle());
            }
        }
	}

	/**
	 * One list row: a scan record plus UI state for date-header visibility and selection.
	 */
	public class MyMapCell {
		private boolean mDateShow;// 日期是否显示
		private String mDate;// 日期
		private ScanRecordInnerData scanRecordInnerData;
		private boolean mSelected;// 是否被选中

		public void setDateShow(boolean b) {
			mDateShow = b;
		}

		public boolean getDataShow() {
			return mDateShow;
		}

		public void setDate(String date) {
			mDate = date;
		}

		/**
		 * Prefers the scan record's time and falls back to mDate only when no record is attached.
		 */
		public String getDate() {
			if (scanRecordInnerData != null) {
				return scanRecordInnerData.getTime();
			}
			return mDate;
		}

		public void setScanRecordInnerData(ScanRecordInnerData scanRecordInnerData) {
			this.scanRecordInnerData = scanRecordInnerData;
		}

		public ScanRecordInnerData getScanReInnerData() {
			return scanRecordInnerData;
		}

		public void setSelected(boolean b) {
            mSelected = b;
        }

        public boolean getSelected() {
            return mSelected;
        }
    }

    /**
     * Holds the outer mData by reference, so clearing and refilling that list followed by
     * notifyDataSetChanged is enough to update the view.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<MyMapCell> mData;
        private boolean mEditMode;
        private Context mContext;

        public MyAdapter(Context context, List<MyMapCell> data) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(mContext);
            this.mData = data;
        }

        private class ViewHolder {
            View layoutdate;// 一整个布局
            TextView date;// 日期显示
            TextView title;// 标题
            TextView source;// 来源
            TextView author;// 作者
            TextView searchSimilar;// 查找相似
            ImageView check;// 编辑模式选中多选框
        }

        @Override
        public int getCount() {
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mData != null) {
                return mData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

		/**
		 * Inflates a cell only when there is no view to recycle, caching its child views in a
		 * ViewHolder stored as the tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.person_footprint_listview_cell, parent, false);
				holder = new ViewHolder();
				holder.layoutdate = convertView
						.findViewById(R.id.person_footprint_listview_date_layout);
				holder.date = (TextView) convertView
						.findViewById(R.id.person_footprint_listview_date);
				holder.title = (TextView) convertView
						.findViewById(R.id.person_footprint_listview_title);
				holder.source = (TextView) convertView
						.findViewById(R.id.person_footprint_listview_source);
				holder.author = (TextView) convertView
						.findViewById(R.id.person_footprint_listview_author);
				holder.searchSimilar = (TextView) convertView
						.findViewById(R.id.person_footprint_listview_search);
				holder.check = (ImageView) convertView
						.findViewById(R.id.person_footprint_listview_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			refreshView(position, holder);
			return convertView;
		}

		/**
		 * The date layout, checkbox visibility and checkbox image are set on every call because
		 * recycled views keep the previous row's state.
		 */
		private void refreshView(int position, ViewHolder holder) {
			if (mData.get(position).getDataShow()) {
				holder.layoutdate.setVisibility(View.VISIBLE);
			} else {
				holder.layoutdate.setVisibility(View.GONE);
			}
            if (mEditMode) {// 编辑模式才显示多选按钮
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            if (mData.get(position).getSelected()) {
                holder.check.setImageResource(R.mipmap.library_checked);
            } else {
                holder.check.setImageResource(R.mipmap.library_unchecked);
            }

            holder.date.setText(getMonthAndDay(mData.get(position).getDate()));
            // "#" and "$" are stripped from the title before it is rendered as HTML.
            holder.title.setText(Html.fromHtml(mData.get(position).getScanReInnerData()
                    .getTitle().replace("#", "").replace("$", "")));
			holder.author.setText(mData.get(position).getScanReInnerData().getScholar());
			// A new listener is attached on every bind so that it captures this row's position.
			holder.searchSimilar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mQueryType = getDocType(position);
                    gotoSimilar(position);
                }
            });
        }

        /**
         * Maps the record's type string, ignoring case, to the codes gotoSimilar switches on; for
         * example "CDFD" gives 2, which opens BoShuoSimilarActivity, and any other string gives
         * -1.
         */
        private int getDocType(int pos) {
            if ("CJFD".equalsIgnoreCase(mData.get(pos).getScanReInnerData().getOdataType())) {
                return 0;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("CDFD")) {
                return 2;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("CMFD")) {
                return 1;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("CCND")) {
                return 3;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("CPFD")) {
                return 4;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("CYFD")) {
                return 5;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("CAPJ")) {
                return 10;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("XSKB_WWWX")) {
                return 7;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("BASICEDU")) {
                return 8;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("CHKD")) {
                return 9;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("SCSD")) {
                return 11;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("ACHIEVEMENT")) {
                return 12;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("SCPD")) {
                return 13;
            } else if (mData.get(pos).getScanReInnerData().getOdataType().equalsIgnoreCase("CRFD")) {
                return 14;
            }
            return -1;
		}

		public void setEditMode(boolean b) {
			mEditMode = b;
		}

		public boolean getEditMode() {
			return mEditMode;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.person_footprint_backv) {
            mActivity.finish();
        } else if (id == R.id.person_footprint_edit) {
            mEditMode = !mEditMode;
			// The bottom bar with the select-all and delete buttons is shown only in edit mode.
			mBottomBar.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
            mHandler.sendEmptyMessage(EDIT);
        } else if (id == R.id.person_footprint_selectall) {
            mHandler.sendEmptyMessage(SELECTALL);
        } else if (id == R.id.person_footprint_delete) {
            mHandler.sendEmptyMessage(DELETE);
        }
    }

	@Override
	public void update() {
		super.update();
	}

	@Override
	public void update(int type) {
		super.update(type);
		// Type 2 re-requests the footprint through the same GETDATA path as init, but without
		// showing the progress dialog.
		if (type == 2) {
			ScanrecordNetImp obj = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
			obj.setHandler(mHandler, GETDATA);
			PersonNetImp.getInstance().get();
		}

	}
}
