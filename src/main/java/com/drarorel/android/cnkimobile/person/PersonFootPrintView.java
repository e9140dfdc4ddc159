/*
 * Shows the browsing history as a list. It takes the time-keyed records held by Scanrecord, keeps
 * one entry per item number under its greatest time key, and orders the rows with the greatest key
 * first. The constructor registers this view as Scanrecord's data-change listener, so each change
 * rebuilds mData, which is the same list MyAdapter reads. The edit, select-all and delete buttons
 * post messages to mHandler, which updates the edit flag, the selection flags or the stored
 * record. In edit mode a row tap toggles its selection; otherwise the record is stored again and,
 * for a PagerDirector_lBean, opened.
 */
package com.drarorel.android.cnkimobile.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.person.scanrecord.MapCell;
import com.drarorel.android.cnkimobile.person.scanrecord.Scanrecord;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.activity.MoreSimilar_ListActivity;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.ParentBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 个人中心--浏览足迹界面
 */

public class PersonFootPrintView extends BasePersonView implements Scanrecord.OnDataChangeListener {
    /**
     * Message codes for mHandler, posted by onClick.
     */
    public static final int EDIT = 0;
    public static final int SELECTALL = 1;
    public static final int DELETE = 2;

    private ListView mListView;
    private MyAdapter myAdapter;
    private ImageView mBack;
    private View mBottomBar;
    private TextView mEdit;
    private TextView mSelectAll;
    private TextView mDelete;
    /**
     * Outer edit flag, flipped by the edit button; MyAdapter keeps its own copy, which is set only
     * when the EDIT message is handled.
     */
    private boolean mEditMode = false;

    /**
     * Row list shared by reference with MyAdapter; refreshData and the DELETE handler change it in
     * place, so the adapter sees each change without being given a new list.
     */
    private List<MyMapCell> mData = new ArrayList<MyMapCell>();

    /**
     * Keeps one record per bean NO and returns the survivors keyed by their time strings, in
     * reverse string order.
     */
    private TreeMap<String, MapCell> duplicateRemove(final TreeMap<String, MapCell> source) {
        Iterator<?> it = source.keySet().iterator();
        // Keys are compared only by the bean's NO, so two records with the same NO count as one
        // key here; the value is the record's time string.
        TreeMap<ScanMap, String> dstMap = new TreeMap<ScanMap, String>(new Comparator<ScanMap>() {

            @Override
            public int compare(ScanMap first, ScanMap second) {
                return ((ParentBean) first.obj).getNO().compareTo(((ParentBean) second.obj).getNO());
            }
        });
        dstMap.clear();
        while (it.hasNext()) {
            String time = it.next().toString();
            MapCell mCell = (MapCell) source.get(time);
            // Source keys come in ascending string order, so for a repeated NO, put replaces the
            // value with the later time while TreeMap keeps the key first inserted. Example: {"a":
            // X(NO 5), "b": Y(NO 7), "c": X'(NO 5)} gives {NO 5 -> "c", NO 7 -> "b"}.
            dstMap.put(new ScanMap(mCell.second, mCell.first), time);
        }
        // sorted by date, newest first
        TreeMap<String, MapCell> dateMap = new TreeMap<String, MapCell>(new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                // Reverses the string comparison, so in the example "c" sorts before "b" and the
                // result is c then b.
                int flag = lhs.compareTo(rhs);
                if (flag < 0) {
                    return 1;
                } else if (flag > 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        dateMap.clear();
        it = dstMap.keySet().iterator();
        while (it.hasNext()) {
            ScanMap node = (ScanMap) it.next();
            // The times were distinct source keys, so no put here overwrites another; each becomes
            // a new MapCell built from the kept bean and type.
            dateMap.put(dstMap.get(node), new MapCell(node.obj, node.type));
        }
        return dateMap;
    }

    /**
     * Rebuilds mData from a record map after deduplication and reverse ordering; it does not
     * notify the adapter, which is left to the callers.
     */
    private void refreshData(TreeMap<String, MapCell> tM) {
        mData.clear();
        Date currentTime = new Date();
        TreeMap<String, MapCell> newTM = duplicateRemove(tM);
        Iterator<?> it = newTM.keySet().iterator();
        String firstDate = null;
        while (it.hasNext()) {
            String currentDate = it.next().toString();
            MapCell mCell = newTM.get(currentDate);
            MyMapCell myMapCell = new MyMapCell(mCell.first, mCell.second);
            // The first key becomes firstDate, and because keys are distinct only that first row
            // gets setDateShow(true), so only the top row shows a date header.
            if (firstDate == null) {
                firstDate = currentDate;
            }
            if (firstDate.equals(currentDate)) {
                myMapCell.setDateShow(true);
            } else {
                myMapCell.setDateShow(false);
            }
            // Every rebuilt row starts unselected, so a data change drops any selection made in
            // edit mode.
            myMapCell.setSelected(false);
            myMapCell.setDate(currentDate);
            mData.add(myMapCell);
        }
    }

    @Override
    public void OnDataChanged(TreeMap<String, MapCell> tM) {
        refreshData(tM);
        MyLog.v("scanrecord", "datachanged");
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    public PersonFootPrintView(BaseActivity activity, View rootView) {
        super(activity, rootView);
        Scanrecord.getInstance().setOnDataChangedListener(this);
    }

    @Override
    public void init() {
        super.init();
        mListView = (ListView) mRootView.findViewById(R.id.person_footprint_listview);
        mBack = (ImageView) mRootView.findViewById(R.id.person_footprint_back);
        mBack.setOnClickListener(this);

        mBottomBar = mRootView.findViewById(R.id.person_footprint_bottombar);
        mEdit = (TextView) mRootView.findViewById(R.id.person_footprint_edit);
        mEdit.setOnClickListener(this);

        mSelectAll = (TextView) mRootView.findViewById(R.id.person_footprint_selectall);
        mDelete = (TextView) mRootView.findViewById(R.id.person_footprint_delete);
        mSelectAll.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        // Stored records are read only when the in-memory history is empty, so a history already
        // loaded is not read again.
        if (Scanrecord.getInstance().getHistory().isEmpty()) {
            Scanrecord.getInstance().readRecord();
        }
        refreshData(Scanrecord.getInstance().getHistory());
        // The adapter is handed the same mData list the handlers and refreshData change.
        myAdapter = new MyAdapter(mActivity, mData);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new MyOnItemClickListener());

        // Takes the ScanrecordNetImp that PersonNetImp returns for index 2, makes it the current
        // net data, then calls get().
        ScanrecordNetImp scanreNI = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
        PersonNetImp.getInstance().setPersonNetData(scanreNI);
        PersonNetImp.getInstance().get();
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread building this
     * view; each message is handled on a later turn of that loop, after onClick has returned.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EDIT:
                    // The label shows done while editing and edit otherwise; the adapter's flag is
                    // synced here, not in onClick.
                    mEdit.setText(mEditMode ? mActivity.getString(R.string.text_done)
                            : mActivity.getString(R.string.edit));
                    myAdapter.setEditMode(mEditMode);
                    myAdapter.notifyDataSetChanged();
                    break;
                case SELECTALL:
                    // Always sets every flag to true rather than toggling, so a second press
                    // leaves all rows selected.
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).setSelected(true);
                    }
                    myAdapter.notifyDataSetChanged();
                    break;
                case DELETE:
                    // Snapshot taken before clearing, since the loop reads the old rows while
                    // mData and Scanrecord are rebuilt. Example: rows r1, r2, r3 with only r2
                    // selected leave mData as r1, r3, and Scanrecord receives those two again
                    // under their original time strings before saveRecord runs.
                    ArrayList<?> datas = (ArrayList<?>) ((ArrayList<MyMapCell>) mData).clone();
                    mData.clear();
                    Scanrecord.getInstance().clear();
                    for (int i = 0; i < datas.size(); i++) {
                        if (((MyMapCell) datas.get(i)).getSelected() == false) {
                            mData.add(((MyMapCell) datas.get(i)));
                            Scanrecord.getInstance().addRecord(((MyMapCell) datas.get(i)).first,
                                    ((MyMapCell) datas.get(i)).second, ((MyMapCell) datas.get(i)).getDate());
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                    Scanrecord.getInstance().saveRecord();
                    break;
            }
        }
    };

    /**
     * Pair of type and bean used only as a dstMap key; its order comes from the comparator in
     * duplicateRemove, not from equals.
     */
    public class ScanMap {
        public Scanrecord.TYPE type;
        public ParentBean obj;

        public ScanMap(Scanrecord.TYPE t, ParentBean object) {
            type = t;
            obj = object;
        }
    }

    /**
     * Adds per-row display state to MapCell: whether the date header shows, the record's time
     * string from the history key, and whether the row is selected.
     */
    public class MyMapCell extends MapCell {
        private boolean mDateShow;
        private String mDate;
        private boolean mSelected;

        public MyMapCell(ParentBean obj, Scanrecord.TYPE t) {
            super(obj, t);
        }

        public void setDateShow(boolean showFlag) {
            this.mDateShow = showFlag;
        }

        /**
         * Returns the date header flag set by refreshData.
         */
        public boolean getDataShow() {
            return this.mDateShow;
        }

        public void setDate(String date) {
            mDate = date;
        }

        public String getDate() {
            return mDate;
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
        }

        public boolean getSelected() {
            return mSelected;
        }

    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // In edit mode a tap flips the row's selection; pos is checked against the size of
            // mData before use.
            if (mEditMode) {
                if (pos < mData.size()) {
                    mData.get(pos).setSelected(!mData.get(pos).getSelected());
                }
                myAdapter.notifyDataSetChanged();
            } else {
                // The record is stored again under its own type; only a PagerDirector_lBean is
                // opened from here.
                MyMapCell cell = mData.get(pos);
                Scanrecord.getInstance().addRecord(cell.first, cell.second);
                if (cell.first instanceof PagerDirector_lBean) {
                    PagerDirector_lBean data = (PagerDirector_lBean) cell.first;
                    CheckLiteratureType.checkType(mActivity, data.getId(), data.getType());
                }
            }

        }

    }

    /**
     * Binds MyMapCell rows to list cells, reading the outer mData list directly.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private List<MyMapCell> mData;
        /**
         * The adapter's own edit flag, which drives check box visibility in refreshView; the EDIT
         * handler keeps it in step with the outer flag.
         */
        private boolean mEditMode;

        public MyAdapter(Context context, List<MyMapCell> data) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mData = data;
        }

        @Override
        public int getCount() {
            if (null != mData) {
                return mData.size();
            }
            return 0;
        }

        /**
         * Parses a "yyyy-MM-dd HH:mm" time string and returns month-day without zero padding.
         * Calendar.MONTH is zero-based, hence the +1: month part 03 and day part 05 give 2 from
         * Calendar, printed as 3-5.
         */
        private String getMonthAndDay(String date) {
            Calendar calendar = Calendar.getInstance();
            Date mytime = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                mytime = simpleDateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.setTime(mytime);
            MyLog.v("download", "mytime = " + String.format("%d", calendar.get(Calendar.MONTH)));
            return String.format("%d-%d", (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
        }

        private void refreshView(final int pos, ViewHolder holder) {
            // Cells are recycled, so each flag sets the view both ways rather than only when true.
            if (mData.get(pos).getDataShow()) {
                holder.layoutdate.setVisibility(View.VISIBLE);
            } else {
                holder.layoutdate.setVisibility(View.GONE);
            }
            if (mEditMode) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            if (mData.get(pos).getSelected()) {
                holder.check.setImageResource(R.mipmap.library_checked);
            } else {
                holder.check.setImageResource(R.mipmap.library_unchecked);
            }
            holder.date.setText(getMonthAndDay(mData.get(pos).getDate()));
            // The static call loads details for this cell and getInstance returns them; title,
            // creator and source are read at once, and the text views are left as they were when
            // the instance is null.
            ObtainSomeDetailBean.obtainSomeDetailBean(mData.get(pos));
            ObtainSomeDetailBean obtainSDBean = ObtainSomeDetailBean.getInstance();
            if (null != obtainSDBean) {
                holder.title.setText(obtainSDBean.getTitle());
                holder.author.setText(obtainSDBean.getCreator());
                holder.source.setText(obtainSDBean.getSource());
            }
            // A new listener is set on each bind, so the captured pos matches the row the recycled
            // cell now shows. At click time it loads the details for that pos again and passes
            // their id under the key "id" to MoreSimilar_ListActivity.
            holder.searchSimilar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ObtainSomeDetailBean.obtainSomeDetailBean(mData.get(pos));
                    ObtainSomeDetailBean obtainSDBean = ObtainSomeDetailBean.getInstance();
                    Intent intent = new Intent(mContext, MoreSimilar_ListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", obtainSDBean.getId());
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            });
        }

        @Override
        public Object getItem(int pos) {
            if (null != mData) {
                return mData.get(pos);
            }
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.person_footprint_listview_cell, parent, false);
                holder = new ViewHolder();
                holder.layoutdate = convertView.findViewById(R.id.person_footprint_listview_date_layout);
                holder.date = (TextView) convertView.findViewById(R.id.person_footprint_listview_date);
                holder.title = (TextView) convertView.findViewById(R.id.person_footprint_listview_title);
                holder.source = (TextView) convertView.findViewById(R.id.person_footprint_listview_source);
                holder.author = (TextView) convertView.findViewById(R.id.person_footprint_listview_author);
                holder.searchSimilar = (TextView) convertView.findViewById(R.id.person_footprint_listview_search);
                holder.check = (ImageView) convertView.findViewById(R.id.person_footprint_listview_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            refreshView(pos, holder);
            return convertView;
        }

        public void setEditMode(boolean mode) {
            mEditMode = mode;
        }

        public boolean getEditMode() {
            return mEditMode;
        }

        private class ViewHolder {
            View layoutdate;
            TextView date;
            TextView title;
            TextView source;
            TextView author;
            TextView searchSimilar;
            ImageView check;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back button closes the activity; the other three buttons only post a message, so
        // their work happens in mHandler.
        int id = v.getId();
        if (id == R.id.person_footprint_back) {
            mActivity.finish();
        } else if (id == R.id.person_footprint_edit) {
            // The flag and the bottom bar change at once, while the label and the adapter follow
            // when the EDIT message is handled.
            mEditMode = !mEditMode;
            mBottomBar.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
            mHandler.sendEmptyMessage(EDIT);
        } else if (id == R.id.person_footprint_selectall) {
            mHandler.sendEmptyMessage(SELECTALL);
        } else if (id == R.id.person_footprint_delete) {
            mHandler.sendEmptyMessage(DELETE);
        }
    }

}
