/*
 * Declares the exam server calls as a Retrofit interface. Every call is a GET with query
 * parameters. Seven calls return RxJava Observables, and searchExamForApp returns a plain Call.
 * Object arguments such as ExamResult, ExamInfo and Page are sent as query values, so the server
 * receives whatever string Retrofit's converters produce for them.
 */
package com.galmetra.android.defaults.ems.api;

import com.galmetra.android.defaults.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.ems.domain.JsonStatus;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface EmsService {

    @GET("v1/ems/exam/temporaryExam.html")
    Observable<JsonStatus> temporaryExam(@Query("examResult") ExamResult examResult);

    @GET("v1/ems/exam/submitExamResult.html")
    Observable<JsonStatus> submitExamResult(@Query("examResult") ExamResult examResult);

    @GET("v1/ems/exam/validateExam.html")
    Observable<JsonStatus>validateExam(@Query("examId")String examId);

    @GET("v1/ems/exam/getExamById.html")
    Observable<ExamInfo> getExamById(@Query("examId") String examId);

    @GET("v1/ems/exam/getExamPaperItems.html")
    Observable<List<ExamPaperItemRel>> getExamPaperItems(@Query("examId") String examId,
                                                         @Query("remoteIp") String remoteIp);

    @GET("v1/ems/exam/getExamAnswer.html")
    Observable<List<ExamPaperItemRel>> getExamAnswer(@Query("examId") String examId);

    @GET("v1/ems/exam/forceSubmit.html")
    Observable<Boolean> forceSubmit(@Query("examId")String examId);

    @GET("v1/ems/exam/searchExamForApp.html")
    Call<Page<ExamInfo>> searchExamForApp(@Query("openPage") Page<ExamInfo> openPage,
                                          @Query("openExamInfo") ExamInfo openExamInfo);

}
