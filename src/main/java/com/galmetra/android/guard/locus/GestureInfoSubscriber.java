/*
 * Delivers the result of the gesture-info fetch to the presenter's current view on the main
 * thread, and does nothing once the presenter has dropped its view.
 */
package com.galmetra.android.guard.locus;

import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.locus.model.GestureInfo;

import rx.Subscriber;

class GestureInfoSubscriber extends Subscriber<BaseResponse<GestureInfo>> {

  final GestureLocusPresenter presenter;

  GestureInfoSubscriber(GestureLocusPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onCompleted() {
  }

  @Override public void onError(Throwable e) {
    // presenter.view becomes null after destory(), so errors that arrive after the activity is
    // destroyed are discarded.
    if (presenter.view == null) {
      return;
    }
    presenter.view.onFetchError(e.getMessage());
  }

  @Override public void onNext(BaseResponse<GestureInfo> response) {
    if (presenter.view == null) {
      return;
    }
    // response.data may be null; the view treats null as having no stored gesture.
    presenter.view.saveGestureInfo(response.data);
  }
}
