/*
 * Provides an abstract RelativeLayout whose content comes from a layout that the subclass
 * supplies. The constructors store the context, inflate and attach that layout, and then call
 * initView, initData and initListener in that order. Small helpers turn year, issue, author and
 * classify values into display text through shared utility classes, using the stored context.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarorel.android.cnkimobile.data.LiteratureTextDescUtil;
import com.drarorel.android.cnkimoble.util.CommonTextUtil;

public abstract class BaseControllerView extends RelativeLayout
{
    protected Context mContext;
    protected View mControllerview;

    /**
     * Starts false and is set to true by onDestroy; nothing here sets it back.
     */
    protected boolean mIsDestroy = false;

    public BaseControllerView(Context context)
    {
        super(context);
        init(context);
    }

    public BaseControllerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public BaseControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        mContext = context;

        // Inflating with a null root drops the layout's own root width and height, so the size is
        // set again at the end of init.
        mControllerview = View.inflate(mContext, getLayoutResId(), null);
        // addView without params gives the child default RelativeLayout params, so the cast below
        // depends on this call coming first; without it getLayoutParams would return null.
        addView(mControllerview);

        // These hooks run inside the superclass constructor, before any subclass field
        // initializers, so a subclass must set up its fields in these methods.
        initView();
        initData();
        initListener();

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mControllerview.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected String getYearIssueString(String year, String issue)
    {
        return LiteratureTextDescUtil.getLiteratureYearIssueDesc(mContext, year, issue);
    }

    protected String getAuthorDesc(String author)
    {
        return LiteratureTextDescUtil.getLiteratureAuthorDesc(mContext, author);
    }

    protected String getSubClassify(String classify)
    {
        return LiteratureTextDescUtil.getLiteratureSubClassify(mContext, classify);
    }

    protected String getIssueString()
    {
        return CommonTextUtil.getIssueString(mContext);
    }

    protected String ignoreEmpty(String origin)
    {
        return CommonTextUtil.ignoreEmpty(origin);
    }

    protected String getString(int strId)
    {
        return mContext.getResources().getString(strId);
    }

    protected void onDestroy()
    {
        mIsDestroy = true;
    }
}
