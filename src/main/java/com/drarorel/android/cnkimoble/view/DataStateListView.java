package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with the load-more footer (ListView_FooterView): setLoadMoreVisible shows or hides the
 * "load more" row, setLoading switches it to the loading state and back, and a tap on it goes to
 * the footer listener.
 */
public class DataStateListView extends ListView {
    private ListView_FooterView mFooter;
    private boolean mLoadMoreVisible;

    public DataStateListView(Context context) {
        this(context, null);
    }

    public DataStateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new ListView_FooterView(context);
        mFooter.setState(ListView_FooterView.STATE_NO_FOOTER);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getFooterViewsCount() == 0) {
            addFooterView(mFooter);
        }
        super.setAdapter(adapter);
    }

    public void setOnFooterLoadingListener(ListView_FooterView.OnFooterLoadingListener listener) {
        mFooter.setOnFooterLoadingListener(listener);
    }

    public void setLoadMoreVisible(boolean visible) {
        mLoadMoreVisible = visible;
        mFooter.setState(visible ? ListView_FooterView.STATE_LOAD_MORE : ListView_FooterView.STATE_NO_FOOTER);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            mFooter.setState(ListView_FooterView.STATE_LOADING);
        } else {
            setLoadMoreVisible(mLoadMoreVisible);
        }
    }
}
