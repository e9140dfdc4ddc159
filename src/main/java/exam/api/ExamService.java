/*
 * Declares the Retrofit endpoints of the exam server, all relative paths under v1/ems/exam. Every
 * method except searchExam returns an RxJava Observable, which sends its request when subscribed.
 * searchExam returns a Call, which must be executed or enqueued. Object arguments such as Page,
 * ExamInfo and ExamResult are sent as query parameters, so the Retrofit setup must turn them into
 * strings.
 */
package exam.api;

import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.guard.ems.domain.JsonStatus;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ExamService {

    @GET("v1/ems/exam/searchExamForApp.html")
    Call<Page<ExamInfo>> searchExam(@Query(value = "openPage")Page<ExamInfo> page, @Query(value = "openExamInfo") ExamInfo examInfo);


    @POST("v1/ems/exam/submitExamResult.html")
    Observable<JsonStatus> submitExamResult(@Query(value = "examResult")ExamResult examResult);


    @GET("v1/ems/exam/validateExam.html")
    Observable<JsonStatus> validateExam(@Query(value = "examId") String examId);


    @GET("v1/ems/exam/getExamPaperItems.html")
    Observable<List<ExamPaperItemRel>> getExamPaperItems(@Query(value = "examId") String examId, @Query(value = "remoteIp")String remoteIp);


    @GET("v1/ems/exam/temporaryExam.html")
    Observable<JsonStatus> temporaryExam(@Query(value = "examResult")ExamResult examResult);


    @GET("v1/ems/exam/getExamAnswer.html")
    Observable<List<ExamPaperItemRel>> getExamAnswer(@Query(value = "examId")String examId);


    @GET("v1/ems/exam/forceSubmit.html")
    Observable<Boolean> forceSubmit(@Query(value ="examId") String examId);


    /**
     * The Java parameter is named bizId, but it is sent as the examId query parameter.
     */
    @GET("v1/ems/exam/getExamById.html")
    Observable<ExamInfo> getExamById(@Query(value = "examId")String bizId);
}
