/*
 * Receives the queryExam response on the main thread. It hides the view's progress indicator on
 * both the data path and the error path. It then passes the payload, the server message or the
 * converted error to the view.
 */
package exam.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;

import rx.Subscriber;

class ExamSubmitSubscriber extends Subscriber<BaseResponse<String>> {
    final ExamPaperPresenter2 presenter;

    ExamSubmitSubscriber(ExamPaperPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.mView.hideProgress();
        // ThrowableUtil turns any failure, network or parsing, into the AppErrorInfo the view
        // shows.
        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
        presenter.mView.showErrorMessage(errorInfo);
    }

    /**
     * Completion adds no step, because onNext already hides the indicator and handles the
     * response.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(BaseResponse<String> stringBaseResponse) {
        presenter.mView.hideProgress();
        // Only the code string "200" counts as success and sends data to loadPaperData, while any
        // other code shows msg as a toast. A null code throws here.
        if (stringBaseResponse.code.equals("200")) {
            presenter.mView.loadPaperData(stringBaseResponse.data);
        } else {
            presenter.mView.showToast(stringBaseResponse.msg);
        }
    }
}
