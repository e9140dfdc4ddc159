package exam.model;

import com.galmetra.android.guard.exam.domain.ExamNoticeDetailResponse;

import rx.Observer;

/**
 * Maps the notice detail reply to the view: a true flag shows response.data through showNotice,
 * while a false flag's response.message and a transport error's exception message both go to
 * showLoadError; completion does nothing.
 */
class ExamNoticeDetailSubscriber implements Observer<ExamNoticeDetailResponse> {

    final ExamNoticeDetailPresenter presenter;

    ExamNoticeDetailSubscriber(ExamNoticeDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showLoadError(e.getMessage());
    }

    @Override
    public void onNext(ExamNoticeDetailResponse response) {
        if(response.flag){
            presenter.view.showNotice(response.data);
        }
        else{
            presenter.view.showLoadError(response.message);
        }
    }
}
