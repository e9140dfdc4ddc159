/*
 * Handles the first step of loading an exam paper, which asks whether encrypted routing is on. A
 * non-"0" code is reported as a load failure with the server's code and message. When routing is
 * off, the plain item list is fetched at once and delivered through ExamPaperItemsSubscriber,
 * which reads this object's owner and examId. When routing is on, the owner's getSecretKey starts
 * the key, token and paper chain.
 */
package app.exam;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.guard.ems.domain.ExamRouteSwitchOutput;

import exam.api.ExamService;

import rx.Observer;

class ExamRouteSwitchSubscriber implements Observer<BaseResponse<ExamRouteSwitchOutput>> {

     final ExamPaperModel owner;
     final String examId,remoteIp;

    ExamRouteSwitchSubscriber(ExamPaperModel owner,String examId,String remoteIp){
        this.owner = owner;
        this.examId = examId;
        this.remoteIp = remoteIp;
    }

    @Override
    public void onNext(BaseResponse<ExamRouteSwitchOutput> response) {
        if (!response.code.equals("0")) {
            AppErrorInfo errorInfo = new AppErrorInfo();
            errorInfo.setCause(response.message);
            errorInfo.setErrorCode(response.code);
            owner.view.onLoadFailed(errorInfo);
        }else {
            boolean isRoute = response.data.routeSwitch;
            //未开启加密路由时直接获取试卷，开启时请求加密参数
            if (!isRoute){
                //调用获取试卷详情请求
                String vout = examId + "-des";
                // This subscriber is passed in so the item subscriber can reach both the model and
                // examId.
                ServiceManager.getService(ExamService.class)
                    .getExamPaperItems(vout, remoteIp)
                    .compose(RxJavaUtil.applySchedulers())
                    .subscribe(new ExamPaperItemsSubscriber(this));

            }else {
                owner.getSecretKey(examId,remoteIp);
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setCause(e.getMessage());
        owner.view.onLoadFailed(errorInfo);
    }

    @Override
    public void onCompleted() {

    }
}
