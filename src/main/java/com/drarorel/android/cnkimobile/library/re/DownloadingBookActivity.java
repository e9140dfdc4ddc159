/*
 * Shows the list of downloading books and keeps it in step with a data source reached through
 * FunctionManager. init registers two callbacks, one that receives the Vector of entries and one
 * that only refreshes, and then asks other registered functions to send data. Every refresh goes
 * through MyHandler, which shows or hides the empty-content view based on the adapter's count and
 * redraws the list. The stop-all and clear buttons hand the current entries to functions
 * registered elsewhere. onDestroy signals the refresh function with false and then unregisters
 * this activity's callbacks.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.adapter.DownloadingListAdapter;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.util.Vector;

public class DownloadingBookActivity extends BaseActivity implements View.OnClickListener, DownloadingListAdapter.OnRemoveListener {
    /**
     * Key under which this screen's refresh callback is registered; it is also sent to
     * FUN_REFRESHBOOKLIST_ONLY with true on open and with false on destroy.
     */
    public static final String REFRESHBOOKLIST = "DownloadingBookActivity_refresh";
    private static final int REFRESH = 1;
    private TextView mThisViewName;
    private TextView mStopAll, mClear;
    private ListView mListView;
    private MyHandler mHandler;

    /**
     * Stays null until the FUN_DOWNLOADING_BOOK_COMPLETE callback runs. The same Vector is then
     * passed to the adapter, so clearing it here also empties the list on screen.
     */
    private Vector<CnkiTreeMap<String, Object>> mData;
    private DownloadingListAdapter mAdapter;
    private GeneralNoContentView mNoDataView;
    private FrameLayout mViewContent;

    private void init() {
        ((ImageView) getViewbyId(R.id.common_toolbar_back)).setOnClickListener(this);
        mThisViewName = (TextView) getViewbyId(R.id.common_view_toolbar_name);
        mThisViewName.setText(getResources().getString(R.string.download_list));



        mStopAll = (TextView) getViewbyId(R.id.library_downloading_stop_all);
        mClear = (TextView) getViewbyId(R.id.library_downloading_clear);
        mListView = (ListView) getViewbyId(R.id.library_download_list);
        mViewContent = (FrameLayout) getViewbyId(R.id.library_download_content);
        // The handler is created before the callbacks are registered, because each callback calls
        // refresh, which needs mHandler.
        mHandler = new MyHandler(this);
        mNoDataView = new GeneralNoContentView();

        //改变图标
        Drawable[] topns = mStopAll.getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom entries, and only the left one
        // is resized to a 14dp square. setCompoundDrawables uses the bounds set here, which is why
        // setBounds comes first.
        if (topns != null && topns.length > 3) {
            topns[0].setBounds(0, 0, ViewUtils.dip2px(this, 14), ViewUtils.dip2px(this, 14));
            mStopAll.setCompoundDrawables(topns[0], topns[1], topns[2], topns[3]);
        }
        Drawable[] clearns = mClear.getCompoundDrawables();
        if (clearns != null && clearns.length > 3) {
            clearns[0].setBounds(0, 0, ViewUtils.dip2px(this, 14), ViewUtils.dip2px(this, 14));
            mClear.setCompoundDrawables(clearns[0], clearns[1], clearns[2], clearns[3]);
        }

        mAdapter = new DownloadingListAdapter(this);
        mAdapter.setRemoveListener(this);
        mListView.setAdapter(mAdapter);
        mStopAll.setOnClickListener(this);
        mClear.setOnClickListener(this);

        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, Books.FUN_DOWNLOADING_BOOK_COMPLETE) {
            @Override
            public <Result> Result runFunction(Object... objects) {
                // A call with no arguments is ignored, and mData keeps its earlier value.
                if (objects == null || objects.length < 1) {
                    return null;
                }
                // The first argument is stored without a copy, so later changes by the caller to
                // this Vector show up in the adapter.
                mData = (Vector<CnkiTreeMap<String, Object>>) objects[0];
                MyLog.v("empty", "mData.size = " + mData.size());
                mAdapter.setData(mData);
                refresh();
                return null;
            }
        });
        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, REFRESHBOOKLIST) {
            @Override
            public <Result> Result runFunction(Object... objects) {
                MyLog.v("empty", "run REFRESHBOOKLIST");
                refresh();
                return null;
            }
        });
        // Other code can now run this screen's REFRESHBOOKLIST callback once it has been told
        // about it. FUN_DOWNLOADING_BOOK is called with no arguments, and the list fills only when
        // the COMPLETE callback above receives a Vector.
        FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_REFRESHBOOKLIST_ONLY);
        if (functionEx != null) {
            functionEx.runFunction(REFRESHBOOKLIST, true);
        }
        functionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_DOWNLOADING_BOOK);
        if (functionEx != null) {
            functionEx.runFunction();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_toolbar_back) {
            finish();
        } else if (id == R.id.library_downloading_stop_all) {
            FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_STOP_ALL_DOWNLOAD);
            if (functionEx != null) {
                // mData can still be null here if no data has arrived yet.
                functionEx.runFunction(mData);
            }
        } else if (id == R.id.library_downloading_clear) {
            // The entries are copied before mData is cleared in place, because the delete function
            // still needs them after the shared Vector is emptied.
            Vector<CnkiTreeMap<String, Object>> temp = new Vector<>();
            if (mData != null) {
                for (CnkiTreeMap<String, Object> data : mData) {
                    temp.add(data);
                }
                mData.clear();
            }
            // 判断是否显示空白页
            if (mData == null || mData.size() < 1) {
                mNoDataView.showView(mViewContent, GeneralNoContentView.EMPTY_TYPE.NO_DOWNLOADING);
            } else {
                mNoDataView.remove(mViewContent);
            }
            mAdapter.notifyDataSetChanged();
            // Deletion is requested only after the screen already shows the empty list.
            FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_DELETE_MULTI_BOOKS);
            if (functionEx != null) functionEx.runFunction(temp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_downloading);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_REFRESHBOOKLIST_ONLY);
        if (functionEx != null) {
            functionEx.runFunction(REFRESHBOOKLIST, false);
        }
        // Unregistering comes last, so the refresh callback is still registered when the false
        // signal is sent.
        FunctionManager.getInstance().unregister(this);
    }

    @Override
    public void onRemove() {
        refresh();
    }

    /**
     * Callbacks never touch the views directly; they post REFRESH, and MyHandler updates the
     * screen.
     */
    private void refresh() {
        MyLog.v("bookrefresh", "refresh");
        mHandler.sendEmptyMessage(REFRESH);
    }


    /**
     * getObject() is used without a null check, so handling a message assumes the activity is
     * still referenced.
     */
    private static class MyHandler extends WeakHandler<DownloadingBookActivity> {
        public MyHandler(DownloadingBookActivity object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH) {
                // The hit rect is only logged; it plays no part in the empty-view decision.
                Rect bottom = new Rect();
                getObject().mViewContent.getHitRect(bottom);
                MyLog.v("empty", "top = " + bottom.top);
                // The choice depends on the adapter's count rather than on mData, so it also works
                // before any data has arrived.
                if (getObject().mAdapter.getCount() < 1) {
                    getObject().mNoDataView.showView(getObject().mViewContent, GeneralNoContentView.EMPTY_TYPE.NO_DOWNLOADING);
                } else {
                    getObject().mNoDataView.remove(getObject().mViewContent);
                }
                getObject().mAdapter.notifyDataSetChanged();
            }
        }
    }
}
