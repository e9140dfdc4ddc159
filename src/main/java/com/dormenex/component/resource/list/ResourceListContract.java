/*
 * Defines the view and presenter interfaces that the resource list fragments and
 * ResourceListPresenter talk through. The view receives pages through the inherited list-view
 * methods and also gets a score-submission result.
 */
package com.dormenex.component.resource.list;

import com.dormenex.lib.entity.resource.ResourceBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

import retrofit2.entity.VVoid;

public class ResourceListContract {

  interface View extends IListView<ResourceListContract.Presenter, ResourceBean> {

    void showSubmitScoreSuccess(VVoid data);
  }

  interface Presenter extends IPresenter {

    void fetchHotResourceList(int pageNum, int pageSize);

    void fetchLastResourceList(int pageNum, int pageSize);

    /**
     * Page numbers and sizes in these methods are passed straight through to the request.
     */
    void fetchResourceListByCategoryId(String categoryId, int pageNum, int pageSize);

    void fetchResourceListByKeyword(String keyword, int pageNum, int pageSize);

    void fetchResourceListByScore(int pageNum, int pageSize);

    void submitResourceScore(String resId, int score);
  }

}
