/*
 * Requests one page of favourites from the service built by PxbServiceFactory and hands the course
 * list to the view.
 */
package com.dormenex.pxb.component.course.favorite;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import rx.Observable;

public class FavoritePresenter extends BasePresenter implements FavoriteContract.Presenter {

    private final FavoriteContract.FavoriteListView mView;
    private final PxbInterface mPxbInterface;

    public FavoritePresenter(FavoriteContract.FavoriteListView view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchFavoriteList(int curPage, int pageSize) {
        // flatMap with Observable.just emits the getCourses() list of each response, so
        // showContent receives the list rather than its wrapper. The view is also passed to
        // requestWithLoading.
        requestWithLoading(
                mPxbInterface
                        .fetchFavoriteList(curPage, pageSize)
                        .flatMap(courseBeans -> Observable.just(courseBeans.getCourses())),
                mView::showContent,
                mView
        );
    }
}
