package exam.model;

import com.galmetra.android.guard.exam.domain.ExamDetailResponse;

import rx.Observer;

/**
 * Turns the exam-detail reply into view calls: a true flag shows response.data through showExam, a
 * false flag shows response.message through showFailure, and a transport error shows its exception
 * message through showFailure too; completion does nothing.
 */
class ExamDetailSubscriber implements Observer<ExamDetailResponse> {

    final ExamDetailPresenter presenter;

    ExamDetailSubscriber(ExamDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showFailure(e.getMessage());
    }

    @Override
    public void onNext(ExamDetailResponse response) {
        if(response.flag){
            presenter.view.showExam(response.data);
        }
        else{
            presenter.view.showFailure(response.message);
        }
    }
}
