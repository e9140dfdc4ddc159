/*
 * Passes a JsonStatus result to the owner's view through onStatusLoaded. Any error is converted by
 * ThrowableUtil into an AppErrorInfo for onLoadFailed. Completion is ignored, so the view reacts
 * only to the emitted status.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.guard.ems.domain.JsonStatus;

import rx.Observer;

class JsonStatusSubscriber implements Observer<JsonStatus> {
    final ExamPaperModel owner;


    JsonStatusSubscriber(ExamPaperModel owner){
        this.owner = owner;
    }

    @Override
    public void onNext(JsonStatus jsonStatus) {
        owner.view.onStatusLoaded(jsonStatus);
    }

    @Override
    public void onError(Throwable e) {
        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
        owner.view.onLoadFailed(errorInfo);
    }

    @Override
    public void onCompleted() {

    }
}
