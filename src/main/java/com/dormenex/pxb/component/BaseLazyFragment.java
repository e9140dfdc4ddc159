package com.dormenex.pxb.component;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dormenex.pxb.lib.mvp.IPresenter;

/**
 * A list fragment on a pager page: loadData runs once, when the page is first both created and
 * visible to the user.
 */
public abstract class BaseLazyFragment<P extends IPresenter, T> extends BaseListFragment<P, T> {

    private boolean isPrepared;
    private boolean isLoaded;
    /**
     * Whether the page shows; a fragment added outside a pager sets it on attach.
     */
    protected boolean isVisibleToUser;

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (isPrepared && (isVisibleToUser || getUserVisibleHint()) && !isLoaded) {
            isLoaded = true;
            loadData();
        }
    }

    /**
     * Starts the first load of the page.
     */
    public abstract void loadData();
}
