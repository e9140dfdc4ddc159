/*
 * Loads the square screen's album catalogue. getCustomizedAlbumColumns builds optional filters and
 * hands them to the static getAlbumList. That method issues a raw GET through
 * CommonRequest.baseGetRequest and uses a Gson TypeToken to parse the JSON body into
 * DeveloperCollectedAlbumList. The success or the wrapped error message is delivered to the
 * presenter given at construction.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedAlbumList;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkSquarePresenter;
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;

import app.common.util.EmptyUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class QtkSquareModel extends BaseMVPModel {
  private QtkSquarePresenter mQtkSquarePresenter;

  public QtkSquareModel(QtkSquarePresenter qtkSquarePresenter) {
    this.mQtkSquarePresenter = qtkSquarePresenter;
  }

  @Override
  protected void detachModel() {
    super.detachModel();
  }

  /**
   * 获取精品专辑
   */
  public void getCustomizedAlbumColumns(int operationCategoryId, String keywords) {
    // 封装查询参数
    Map<String, String> map = new HashMap<>();
    // 每页数量
    map.put("count", "200");

    // Zero means no category filter and an empty keyword means no title filter. For example, (0,
    // null) sends only count=200, while (7, "news") adds both operation_category_id=7 and
    // album_title=news.
    if (operationCategoryId != 0)
      map.put("operation_category_id", String.valueOf(operationCategoryId));
    if(EmptyUtils.isNotEmpty(keywords))
      map.put("album_title", keywords);

    getAlbumList(map, new IDataCallBack<DeveloperCollectedAlbumList>() {
      @Override
      public void onSuccess(DeveloperCollectedAlbumList albumList) {
        mQtkSquarePresenter.getCustomizedAlbumColumnSuccess(albumList);
      }

      @Override
      public void onError(int errorCode, String errorMsg) {
        AppErrorInfo appErrorInfo = new AppErrorInfo();
        appErrorInfo.setCause(errorMsg);
        mQtkSquarePresenter.getCustomizedAlbumColumnsTotalFailed(appErrorInfo);
      }
    });
  }

  /**
   * Static and free of model state. params is passed to setPageSize on the CommonRequest instance
   * before the GET is issued, so any change that call makes to the map goes out with the request.
   */
  public static void getAlbumList(Map<String, String> params,
                                  IDataCallBack<DeveloperCollectedAlbumList> callback) {
    CommonRequest mInstance = CommonRequest.getInstanse();
    mInstance.setPageSize(params);
    CommonRequest.baseGetRequest("https://api.ximalaya.com/openapi-gateway-app/operation/developer_collected_albums", params,
            callback, new BaseRequest.IRequestCallBack<DeveloperCollectedAlbumList>() {
              @Override
              public DeveloperCollectedAlbumList success(String json) throws Exception {
                // The anonymous TypeToken subclass keeps the concrete type for Gson. Any exception
                // while converting the body propagates out of success(), which declares throws
                // Exception.
                Type type = new TypeToken<DeveloperCollectedAlbumList>() {}.getType();
                return (DeveloperCollectedAlbumList) BaseResponse.getResponseBodyStringToObject(type, json);
              }
            });
  }
}
