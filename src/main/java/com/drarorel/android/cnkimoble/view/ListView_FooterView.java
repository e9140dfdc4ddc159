/*
 * A footer for lists that shows at most one of three things: a load-more prompt, a loading spinner
 * row or a no-more label. It can also show none of them. It inflates its layout into itself and
 * starts with all three hidden. Tapping the load-more text switches to loading and calls the
 * registered listener. The caller then ends the load with setLoadMoreEnable, setLoadMoreFail,
 * setNoMore or setNoFooter, and each of these goes through setState.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

/**
 * 状态在初始化时为 STATE_NO_FOOTER
 */

public class ListView_FooterView extends LinearLayout implements View.OnClickListener {
    /**
     * STATE_GONE and STATE_NO_MORE share the value 3, and STATE_NORMAL and STATE_LOAD_MORE share
     * 1, so either name of a pair selects the same branch in setState.
     */
    @Deprecated
    public static final int STATE_GONE = 3; //已无更多
    public static final int STATE_NO_MORE = 3; //已无更多
    @Deprecated
    public static final int STATE_NORMAL = 1; //加载更多
    public static final int STATE_LOAD_MORE = 1; //加载更多
    public static final int STATE_LOADING = 2; //加载中
    public static final int STATE_NO_FOOTER = 4; //DO NOT Show Me

    /**
     * Inflated root, added as this layout's child; the three widgets below live inside it and
     * setState toggles their visibility.
     */
    private View footerView;
    private TextView tvNoMore;
    private LinearLayout loading;
    private TextView tvLoadmore;
    private ProgressBar progressBar;

    /**
     * Optional; onClick checks it for null, so with no listener a tap only shows the spinner.
     */
    private OnFooterLoadingListener onFooterLoadingListener;

    public ListView_FooterView(Context context) {
        this(context, null);
    }

    public ListView_FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListView_FooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context mContext) {
        footerView = View.inflate(mContext, R.layout.view_listview_footer, null);
        tvLoadmore = (TextView) footerView.findViewById(R.id.tv_loadmore);
        tvNoMore = (TextView) footerView.findViewById(R.id.tv_no_more_footer);
        loading = (LinearLayout) footerView.findViewById(R.id.lin_loading);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);

        // Only the load-more text is clickable, and it is GONE in the loading, no-more and
        // no-footer states, so taps cannot start a second load until setLoadMoreEnable or
        // setLoadMoreFail shows it again.
        tvLoadmore.setOnClickListener(this);
        setState(STATE_NO_FOOTER);
        setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        LayoutParams mLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(footerView, mLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // The spinner is shown before the listener runs, so the footer already reads as loading
        // while the listener works.
        setLoading();
        if (onFooterLoadingListener != null)
            onFooterLoadingListener.onFooterLoading();
    }

    @Override
    public void setBackgroundColor(int argb) {
        // Colours the inflated child rather than this outer layout.
        footerView.setBackgroundColor(argb);
    }

    public void setFooterProgressBarDrawable(Drawable d) {
        progressBar.setIndeterminateDrawable(d);
    }

    /**
     * 加载更多
     */
    public void setLoadMoreEnable() {
        setState(STATE_NORMAL);
    }

    /**
     * 加载出错
     */
    public void setLoadMoreFail() {
        // Order matters: setState(STATE_NORMAL) rewrites the text to the normal hint, so the
        // failure text must be set afterwards or it would be overwritten.
        setState(STATE_NORMAL);
        tvLoadmore.setText(getContext().getResources().getString(R.string.footer_load_more_failed));
    }

    /**
     * Example: hasMore false with dataCount 20 shows the no-more label; hasMore false with
     * dataCount 0 hides everything; hasMore true shows load more whatever the count.
     */
    @Deprecated
    public void setLoadMoreVisible(boolean hasMore, int dataCount) {
        LogSuperUtil.i("cnkiarticles", "dataCount=" + dataCount);
        if (hasMore)
            setState(STATE_NORMAL);
        else if (dataCount == 0)
            setState(STATE_NO_FOOTER);
        else
            setState(STATE_NO_MORE);
    }

    /**
     * 加载中
     */
    public void setLoading() {
        setState(STATE_LOADING);
    }

    /**
     * 无footer
     */
    public void setNoFooter() {
        setState(STATE_NO_FOOTER);
    }

    /**
     * 已无更多
     */
    public void setNoMore() {
        setState(STATE_NO_MORE);
    }

    public void setOnFooterLoadingListener(OnFooterLoadingListener onFooterLoadingListener) {
        this.onFooterLoadingListener = onFooterLoadingListener;
    }

    @Deprecated
    public void setState(int state) {
        // Each branch sets the visibility of all three children, so the result does not depend on
        // the previous state, and a value matching no constant changes nothing. STATE_LOADING
        // leaves the load-more text as it was, so a failure message stays until the next
        // STATE_NORMAL.
        if (state == STATE_NORMAL) {
            tvNoMore.setVisibility(View.GONE);
            tvLoadmore.setVisibility(View.VISIBLE);
            tvLoadmore.setText(getContext().getResources().getString(R.string.xlistview_footer_hint_normal));
            loading.setVisibility(View.GONE);
        } else if (state == STATE_LOADING) {
            tvNoMore.setVisibility(View.GONE);
            tvLoadmore.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        } else if (state == STATE_NO_MORE) {
            tvNoMore.setVisibility(View.VISIBLE);
            tvLoadmore.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        } else if (state == STATE_NO_FOOTER) {
            tvNoMore.setVisibility(View.GONE);
            tvLoadmore.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        }
    }

    public void setTextColor(int color) {
        // Affects only the load-more text; the no-more label keeps the colour from its layout.
        tvLoadmore.setTextColor(color);
    }

    public void setTextSize(int sp) {
        tvLoadmore.setTextSize(sp);
    }

    /**
     * Called from onClick after the footer has switched to loading; nothing in this class leaves
     * the loading state by itself, so the implementer must later call one of the state setters.
     */
    public interface OnFooterLoadingListener {
        void onFooterLoading();
    }
}
