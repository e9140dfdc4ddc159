/*
 * Pairs the favourites list view, which shows CourseBean items, with a presenter that fetches one
 * page of favourites by page number and page size.
 */
package com.dormenex.pxb.component.course.favorite;

import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

public class FavoriteContract {

    public interface Presenter extends IPresenter {
        void fetchFavoriteList(int curPage, int pageSize);
    }

    public interface FavoriteListView extends IListView<Presenter, CourseBean> {
    }
}
