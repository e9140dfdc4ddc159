/*
 * Reports the outcome of the gesture update request to the presenter's view, passing the encrypted
 * gestures string on success, and stays silent once the view has been cleared.
 */
package com.galmetra.android.guard.locus;

import com.galmetra.android.defaults.activity.base.web.BaseResponse;

import rx.Subscriber;

class GestureUpdateSubscriber extends Subscriber<BaseResponse<Object>> {

  final GestureLocusPresenter presenter;
  final String gestures;

  GestureUpdateSubscriber(GestureLocusPresenter presenter, String gestures) {
    this.presenter = presenter;
    this.gestures = gestures;
  }

  @Override public void onCompleted() {
  }

  @Override public void onError(Throwable e) {
    if (presenter.view == null) {
      return;
    }
    presenter.view.onSaveError(e.getMessage());
  }

  @Override public void onNext(BaseResponse<Object> response) {
    if (presenter.view == null) {
      return;
    }
    // The response content is not checked, so any delivered response counts as success.
    presenter.view.onSaveSuccess(gestures);
  }
}
