/*
 * Shows the signed-in user's favorites in a pull-to-refresh list that pages through the server 12
 * items at a time, with an edit mode for selecting and deleting entries. A load starts by asking
 * for the total count. The count reply in MyHandler clamps the page length and requests a page,
 * and the page reply adds cells to mData, which the adapter shares, and advances mCurrentItem.
 * Footer loads request the next page straight from mCurrentItem, and mState records whether a
 * refresh or a load is in flight so the matching indicator is stopped. Deletions remove rows and
 * adjust both counters locally before the cancel request is sent, and a failed cancel only shows
 * the server's message.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.oper.data.LibraryData;
import com.drarorel.android.cnkimobile.library.re.FavoriteCell;
import com.drarorel.android.cnkimobile.library.re.adapter.FavoriteAdapter;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.calrilor.pullrefreshview.layout.BaseFooterView;
import com.calrilor.pullrefreshview.layout.BaseHeaderView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Favorite extends BaseActivity implements BaseHeaderView.OnRefreshListener,
        BaseFooterView.OnLoadListener, View.OnClickListener,
        AdapterView.OnItemClickListener, FavoriteAdapter.OnMyFavoriteDeleteListener {

    /**
     * Message codes passed to LibraryData and switched on in MyHandler.handleMessage to route each
     * reply to its parser.
     */
    private static final int GETCOUNT = 0;
    private static final int GETFAVORITE = 1;
    private static final int CANCLE_FAVORITE = 2;

    /**
     * Values of mState, telling parserFavorite whether to stop the header, the footer, or neither.
     */
    private static final int REFRESH = 0;
    private static final int LOAD = 1;
    private static final int NONE = 2;

    private ListView mListView;
    private BaseHeaderView mHeaderView;
    private BaseFooterView mFooterView;
    private FrameLayout mContentView;
    private GeneralNoContentView mNoContentView;
    private FavoriteAdapter mAdapter;

    private View mBack;
    private LinearLayout mEdit;
    private TextView mEditTxt;
    private View mBotMenu;
    private TextView mSelectedAll;
    private TextView mDelete;
    private ImageView mNoData;

    /**
     * Total from the last successful count reply; it is lowered locally for each deletion and used
     * by onLoad and parserCount to shorten the last page.
     */
    private int mFavoriteCount = 0;
    /**
     * 1-based position of the next item to request: it starts at 1, grows by each page reply's
     * count and shrinks by each locally deleted row. For example, after 12 rows are loaded it is
     * 13, and deleting 2 rows makes it 11.
     */
    private int mCurrentItem = 1;
    /**
     * Page length sent with each page request; reset to 12 on refresh and cut down when a page
     * would run past mFavoriteCount.
     */
    private int mLen = 12;

    private MyHandler mHandler;

    /**
     * Not initialised, so it starts at 0, which is REFRESH; the first page requested from onCreate
     * is therefore handled like a refresh, clearing mData and stopping the header.
     */
    private int mState;

    /**
     * The same list instance is handed to the adapter, so every change here shows only after
     * notifyDataSetChanged.
     */
    private ArrayList<FavoriteCell> mData = new ArrayList<FavoriteCell>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_library_favorite);
        mListView = (ListView) findViewById(R.id.favorite_list);
        mHeaderView = (BaseHeaderView) getViewbyId(R.id.favorite_header);
        mFooterView = (BaseFooterView) getViewbyId(R.id.favorite_footer);
        mBack = getViewbyId(R.id.library_topbar_left_click);
        mBack.setOnClickListener(this);
        mEdit = (LinearLayout) getViewbyId(R.id.library_topbar_right_click);
        mEdit.setOnClickListener(this);
        mContentView = (FrameLayout) findViewById(R.id.favorite_cotent);
        mNoContentView = new GeneralNoContentView();
        mEditTxt = (TextView) getViewbyId(R.id.libray_topbar_edit);
        // The tag on mEdit holds the editing flag as a Boolean; it is read by the adapter setup
        // below and cast back in onClick and onItemClick, so it must never be left null.
        mEdit.setTag(false);

        mHeaderView.setOnRefreshListener(this);
        mFooterView.setOnLoadListener(this);

        // 编辑面板
        mSelectedAll = (TextView) getViewbyId(R.id.select_all);
        mDelete = (TextView) getViewbyId(R.id.delete);
        mBotMenu = getViewbyId(R.id.favorite_bot_menu);

        // 设置编辑面板按钮点击事件
        mSelectedAll.setOnClickListener(this);
        mNoData = (ImageView) getViewbyId(R.id.library_nodata_img);
        mDelete.setOnClickListener(this);


        mHandler = new MyHandler(Favorite.this);

        mData.clear();
        mAdapter = new FavoriteAdapter(this);
        // Starts the count request; the page request follows only from its reply, and neither is
        // sent when LibraryData.canGetUserData refuses.
        getFavoriteCount();
        mAdapter.setData(mData);
        mAdapter.editing = (Boolean) mEdit.getTag();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
        mAdapter.setOnDeleteListener(this);

        // The empty placeholder stays until a page reply with a positive count removes it.
        noData(true);
    }

    /**
     * Callers pass mCurrentItem and mLen, so the second value is the page length; both are sent as
     * decimal strings. Nothing is sent, and no reply arrives, when user data is not available.
     */
    private void getFavorite(int begin, int end) {
        if (LibraryData.canGetUserData(this)) {
            LibraryData.getCollection(String.format("%d", begin), String.format("%d", end),
                    mHandler, GETFAVORITE, null);
        }
    }

    private void getFavoriteCount() {
        if (LibraryData.canGetUserData(this)) {
            LibraryData.getCollectionCount(mHandler, GETCOUNT, null);
        }
    }

    /**
     * Ids are the decimal forms of FavoriteCell.id; the reply is routed to parserCancelFavorite.
     */
    private void delete(ArrayList<String> ids) {
        if (LibraryData.canGetUserData(this)) {
            LibraryData.cancelCollection(ids, mHandler, CANCLE_FAVORITE, null);
        }
    }

    /**
     * Shows or removes the no-favorites placeholder inside mContentView; any exception is printed
     * and ignored.
     */
    private void noData(boolean show) {
        try {
            if (show) {
                mNoContentView.showView(mContentView, GeneralNoContentView.EMPTY_TYPE.NO_FAVORITE);
            } else {
                mNoContentView.remove(mContentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list of selected ids first, then asks for confirmation with a message that
     * depends on whether anything was selected; nothing changes until the dialog's right button is
     * pressed.
     */
    private void onDeleteClick() {
        try {
            final ArrayList<String> listTemp = new ArrayList<String>();
            for (FavoriteCell c : mData) {
                if (c.selected)
                    listTemp.add(String.format("%d", c.id));
            }

            StringBuffer sb;
            sb = new StringBuffer();
            if (listTemp.size() > 0) {
                sb.append(getResources().getString(R.string.text_delete_confirm));
            } else {
                sb.append(getResources().getString(R.string.text_no_file_selected));
            }
            String cancle = CnkiApplication.getInstance().getResources().getString(R.string.alert_dialog_cancel);

            CommonUtils.showAlterDialog(mContext, "", sb.toString(), cancle, mContext.getResources().getString(R.string.alert_dialog_ok), new CommonUtils.DialogListener() {
                @Override
                public void rightClick(View mView) {
                    // Rows are removed through the iterator, since removing from mData inside a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator<FavoriteCell> iter = mData.iterator();
                    while (iter.hasNext()) {
                        if (iter.next().selected) {
                            iter.remove();
                        }
                    }
                    // Both counters drop by the number removed so the next page continues at the
                    // right place: with 24 of 30 loaded (mCurrentItem 25), deleting 3 gives 22 and
                    // 27. With nothing selected the size is 0 and neither changes.
                    mCurrentItem -= listTemp.size();
                    mFavoriteCount -= listTemp.size();

                    if (mData.size() < 1) {
                        noData(true);
                    }

                    mAdapter.notifyDataSetChanged();
                    // The local list is updated before the server replies; a failed cancel does
                    // not restore the rows.
                    delete(listTemp);
                    // Delete is only reachable from the bottom menu shown in edit mode, so this
                    // click turns editing off, hides the menu and switches the top label back.
                    mEdit.performClick();
                }

                @Override
                public void leftClick(View mView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses mBotMenu's tag as a toggle instead of reading the cells: entering edit mode sets it
     * true, so the first press selects every row and the next press clears every row.
     */
    private void selectAll() {
        try {
            Iterator<FavoriteCell> iter = mData.iterator();
            final boolean sel = (Boolean) mBotMenu.getTag();
            while (iter.hasNext()) {
                iter.next().selected = sel;
            }
            mAdapter.notifyDataSetChanged();
            mBotMenu.setTag(!sel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.library_topbar_right_click) {
            // Flips the Boolean tag; the new value drives the label, the bottom menu's visibility,
            // the adapter's editing flag and the select-all toggle.
            final boolean editing = !(Boolean) view.getTag();
            mEditTxt.setText(editing ? 
            		getResources().getString(R.string.text_done) :
            			getResources().getString(R.string.edit));
            mBotMenu.setVisibility(editing ? View.VISIBLE : View.GONE);
            view.setTag(editing);
            mAdapter.editing = editing;
            // Resets the select-all toggle so the first press after entering edit mode selects all
            // rows.
            mBotMenu.setTag(editing);
            mAdapter.notifyDataSetChanged();

        } else if (id == R.id.library_topbar_left_click) {
            finish();
        } else if (id == R.id.select_all) {
            selectAll();
        } else if (id == R.id.delete) {
            onDeleteClick();
        }
    }

    @Override
    public void onRefresh(BaseHeaderView headerView) {
        // Restarts from the first item with a full page, then re-reads the count; parserFavorite
        // clears mData because mState is REFRESH.
        mCurrentItem = 1;
        mLen = 12;
        mState = REFRESH;
        getFavoriteCount();
    }

    @Override
    public void onLoad(BaseFooterView footerView) {
        // 加载更多，数据处理
        mState = LOAD;
        // Shrinks the last page so it does not run past the total. With 30 favorites, mCurrentItem
        // 25 and mLen 12, 25 + 12 > 31, so mLen becomes 6. Once everything is loaded it is floored
        // at 0.
        if (mCurrentItem + mLen > mFavoriteCount + 1) {
            mLen = mFavoriteCount - mCurrentItem + 1;
            if (mLen < 0) {
                mLen = 0;
            }
        }
        // Sends the start position and length; once every row is loaded the length is 0.
        getFavorite(mCurrentItem, mLen);
    }

    @Override
    public void onDelete(int position) {
        if (mData.size() <= position)
            return;
        final ArrayList<String> listTemp = new ArrayList<String>();
        listTemp.add(String.format("%d", mData.get(position).id));
        mData.remove(position);
        mCurrentItem--;
        mFavoriteCount--;
        if (mData.size() < 1) {
            noData(true);
        }
        mAdapter.notifyDataSetChanged();
        delete(listTemp);
    }

    // listView 点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        try {
            // In edit mode a tap toggles that row's selection; otherwise the item is opened
            // through CheckLiteratureType, but only when both its data type and file id are
            // non-empty.
            boolean edit = (Boolean) mEdit.getTag();
            // Positions at or past the data size are ignored.
            if (position >= mData.size())
                return;
            if (edit) {
                FavoriteCell c = mData.get(position);
                c.selected = !c.selected;
                mAdapter.notifyDataSetChanged();
            } else {
                String type = mData.get(position).odatatype;
                String id = mData.get(position).fileid;

                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {//文献类型及id不能为空
                    CheckLiteratureType.checkType(Favorite.this, id, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes LibraryData replies by msg.what to the three parsers; messages that arrive after
     * getObject returns null are dropped.
     */
    private class MyHandler extends WeakHandler<Favorite> {

        public MyHandler(Favorite host) {
            super(host);
        }


        @Override
        public Favorite getObject() {
            return super.getObject();
        }

        @Override
        public void handleMessage(Message msg) {
            if (getObject() != null) {
                switch (msg.what) {
                    case GETCOUNT:
                        parserCount(msg);
                        break;
                    case GETFAVORITE:
                        parserFavorite(msg);
                        break;
                    case CANCLE_FAVORITE:
                        parserCancelFavorite(msg);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * A reply is JSON with a boolean "result"; on false the server's "message" is shown as a
         * toast. Empty or non-object replies are ignored.
         */
        private void parserCancelFavorite(Message msg) {
            try {
                String result = msg.getData().getString("result");
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                Object obj = new JSONTokener(result).nextValue();
                if (obj != null) {
                    if (obj instanceof JSONObject) {
                        JSONObject json = (JSONObject) obj;
                        boolean success = json.getBoolean("result");
                        if (!success) {
                            String msgs = json.getString("message");
                            Toast.makeText(getObject(), msgs, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * On success it stores the total, shortens mLen so the page ends at the last item, and
         * requests that page; an empty reply, a null value or a false result stops the header
         * instead. Example: refreshing with 7 favorites gives 1 + 12 > 8, so mLen becomes 7.
         */
        private void parserCount(Message msg) {
            try {
                String result = msg.getData().getString("result");
                if (TextUtils.isEmpty(result)) {
                    mHeaderView.stopRefresh();
                    return;
                }
                Object obj = new JSONTokener(result).nextValue();
                if (obj != null) {
                    if (obj instanceof JSONObject) {
                        JSONObject json = (JSONObject) obj;
                        boolean success = json.getBoolean("result");
                        if (success == true) {
                            mFavoriteCount = Integer.parseInt(json.getString("count"));
                            if (mCurrentItem + mLen > mFavoriteCount + 1) {
                                mLen = mFavoriteCount - mCurrentItem + 1;
                            }
                            getFavorite(mCurrentItem, mLen);
                        } else {
                            mHeaderView.stopRefresh();
                            String msgs = json.getString("message");
                            Toast.makeText(getObject(), msgs, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    mHeaderView.stopRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Parses a page reply: on success it replaces or extends mData, advances mCurrentItem by
         * the reply's count, refreshes the adapter, stops the indicator that mState names and
         * resets mState to NONE. On a false result it only stops the indicators and shows the
         * placeholder if nothing is loaded.
         */
        private void parserFavorite(Message msg) {
            try {
                String result = msg.getData().getString("result");
                MyLog.v(TAG, result);
                if (TextUtils.isEmpty(result)) {
                    mHeaderView.stopRefresh();
                    return;
                }
                Object obj = new JSONTokener(result).nextValue();
                if (obj instanceof JSONObject) {
                    JSONObject json = (JSONObject) obj;
                    boolean success = json.getBoolean("result");
                    if (success == true) {
                        // mCurrentItem is still 1 for the first page, so a first page or any
                        // refresh replaces the list instead of appending to it.
                        if (mCurrentItem < 2 || mState == REFRESH)
                            mData.clear();
                        int count = Integer.parseInt(json.getString("count"));
                        // The placeholder follows the reply's count here and is shown again below
                        // if mData is still empty after the rows are added.
                        if (count < 1) {
                            noData(true);
                        } else {
                            noData(false);
                        }
                        // Advances by the reply's count field, not by the number of entries in
                        // data.
                        mCurrentItem += count;
                        JSONArray objs = json.getJSONArray("data");
                        for (int i = 0; i < objs.length(); i++) {
                            JSONObject jo = objs.getJSONObject(i);
                            FavoriteCell cell = new FavoriteCell();

                            cell.odatatype = jo.optString("odatatype");
                            cell.fileid = jo.optString("fileid");
                            // Removes every '#' and '$' from the title before display.
                            cell.title = jo.optString("title").replace("#", "").replace("$", "");
                            cell.author = jo.optString("author");
                            cell.source = jo.optString("source");
                            cell.time = jo.optString("time");
                            // optInt yields 0 when id is missing or not a number.
                            cell.id = jo.optInt("id");
                            getObject().mData.add(cell);
                        }

                        if (mData.size() < 1) {
                            noData(true);
                        }

                        mAdapter.notifyDataSetChanged();

                        if (getObject().mState == REFRESH) {
                            getObject().mHeaderView.stopRefresh();
                        } else if (LOAD == getObject().mState) {
                            getObject().mFooterView.stopLoad();
                        }
                        getObject().mState = NONE;
                    } else {
                        if (getObject().mData.size() < 1) {
                            getObject().noData(true);
                        }
                        // The header is stopped in every state; the footer only when a load was
                        // running.
                        getObject().mHeaderView.stopRefresh();
                        if (LOAD == getObject().mState) {
                            getObject().mFooterView.stopLoad();
                        }
                        getObject().mState = NONE;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
