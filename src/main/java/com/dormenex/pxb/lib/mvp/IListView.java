package com.dormenex.pxb.lib.mvp;

import java.util.List;

/**
 * A paged list screen: each page of rows comes in through showContent.
 */
public interface IListView<P extends IPresenter, T> extends IView<P> {

    void showContent(List<T> data);
}
