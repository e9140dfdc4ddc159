/*
 * Receives the reply to a direct submission that RouteSwitchCallback sends when routing is off,
 * and reports it through that callback's model presenter.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.guard.ems.domain.JsonStatus;

import rx.Observer;

class RouteStatusCallback implements Observer<JsonStatus> {
  final RouteSwitchCallback parent;

  RouteStatusCallback(RouteSwitchCallback routeSwitchCallback) {
    this.parent = routeSwitchCallback;
  }

  public void onNext(JsonStatus status) {
    parent.model.view.showExamStatus(status);
  }

  public void onCompleted() {

  }

  /**
   * Errors end at onSubmitFailed, the same as every step of the routed path.
   */
  public void onError(Throwable err) {
    AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(err);
    parent.model.view.onSubmitFailed(errorInfo);
  }
}
