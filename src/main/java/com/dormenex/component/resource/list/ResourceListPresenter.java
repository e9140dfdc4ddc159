/*
 * Turns each list query from the contract into a PxbInterface request and hands it to the
 * inherited request helpers, together with the view callback that receives the result. The service
 * is created once in the constructor, while the base URL is fetched anew for every call. All five
 * list fetches report to showContent; only score submission uses the tagged helper and reports to
 * showSubmitScoreSuccess.
 */
package com.dormenex.component.resource.list;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class ResourceListPresenter extends BasePresenter implements ResourceListContract.Presenter {

  private final ResourceListContract.View mView;
  private final PxbInterface mPxbInterface;

  /**
   * The view is held for the presenter's lifetime; ResourceCenterListFragment passes itself here
   * in initialize.
   */
  public ResourceListPresenter(ResourceListContract.View view) {
    mView = view;
    mPxbInterface = PxbServiceFactory.create();
  }

  @Override
  public void fetchHotResourceList(int pageNum, int pageSize) {
    requestWithLoading(mPxbInterface
            .fetchHotResourceList(PxbServiceFactory.getBaseUrl(), pageNum, pageSize),
        mView::showContent, mView);
  }

  @Override
  public void fetchLastResourceList(int pageNum, int pageSize) {
    requestWithLoading(mPxbInterface
            .fetchLastResourceList(PxbServiceFactory.getBaseUrl(), pageNum, pageSize),
        mView::showContent, mView);
  }

  @Override
  public void fetchResourceListByCategoryId(String categoryId, int pageNum, int pageSize) {
    requestWithLoading(mPxbInterface
            .fetchResourceListByCategoryId(PxbServiceFactory.getBaseUrl(), categoryId, pageNum,
                pageSize),
        mView::showContent, mView);
  }

  @Override
  public void fetchResourceListByKeyword(String keyword, int pageNum, int pageSize) {
    requestWithLoading(mPxbInterface
            .fetchResourceListByKeyword(PxbServiceFactory.getBaseUrl(), keyword, pageNum, pageSize),
        mView::showContent, mView);
  }

  @Override
  public void fetchResourceListByScore(int pageNum, int pageSize) {
    requestWithLoading(mPxbInterface
            .fetchResourceListByScore(PxbServiceFactory.getBaseUrl(), pageNum, pageSize),
        mView::showContent, mView);
  }

  @Override
  public void submitResourceScore(String resId, int score) {
    // resId and score go to the request unchanged; the score is an int here, while the row holder
    // stores it back as a string.
    requestWithLoadingTag(mPxbInterface
            .submitResourceScore(PxbServiceFactory.getBaseUrl(), resId, score),
        mView::showSubmitScoreSuccess, mView, "showLoading");

  }

}
