/*
 * Wraps ExerciseService so that callers pass a base URL and plain values: each public method
 * appends a fixed endpoint path to baseUrl and forwards to the service created once in the
 * constructor. The list methods ending in 2, and the exam question methods, pipe the raw reply
 * through private converters. These converters build QuestionBean lists holding options, correct
 * answers, the user's selections and correctness, and for practice, the index to resume at.
 * Answers and exam papers are serialized with Gson and sent as JSON bodies built by
 * createRequestBody. Every public method returns an Observable, so no request leaves until the
 * caller subscribes.
 */
package com.dormenex.lib.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dormenex.lib.entity.course.CourseCategoriesBean;
import com.dormenex.lib.entity.exam.ExamBean;
import com.dormenex.lib.entity.exam.ExamDetailBean;
import com.dormenex.lib.entity.exam.QuestionBean;
import com.dormenex.lib.entity.exam.response.ResponseExamBean;
import com.dormenex.lib.entity.exam.response.ResponseExamDetailBean;
import com.dormenex.lib.entity.exercise.ExerciseMockTestBean;
import com.dormenex.lib.entity.exercise.ExerciseMockTestRecordBean;
import com.dormenex.lib.entity.exercise.ExerciseTypeBean;
import com.dormenex.lib.entity.exercise.PracticeDetailBean;
import com.dormenex.lib.entity.exercise.request.AnswerParam;
import com.dormenex.lib.entity.exercise.response.ResponsePracticeBean;
import com.dormenex.lib.entity.exercise.response.ResponsePracticeUserAnsweredBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.RetrofitManager;
import retrofit2.entity.VVoid;
import retrofit2.util.Preconditions;

import rx.schedulers.Schedulers;
import rx.Observable;

/**
 * Keeps no state besides the service, so one instance can serve calls with different base URLs.
 */
public class ExerciseRequest {

    private final ExerciseService mApiService;

    public ExerciseRequest() {
        RetrofitManager manager = RetrofitManager.getInstance();
        // The service is created once here and reused by every method except fetchCategoryList.
        mApiService = manager.create(ExerciseService.class);
    }


    /**
     * mockTestId
     * id	String	模拟考试id
     */
    public Observable<VVoid> deleteMockTestRecordById(String baseUrl, String id) {
        // baseUrl must end with a slash, because concat joins the strings as they are; a null
        // baseUrl throws NullPointerException here before any request is built. The id travels as
        // a query parameter.
        String url = baseUrl.concat("gczxfy-ems/front/exam/deleteImitateScore");
        return mApiService.deleteMockTestRecord(url, id);
    }

    /**
     * params（categoryId-习题类别）
     */
    public Observable<List<ResponsePracticeBean>> fetchAllExerciseListByCategoryId(String baseUrl, String categoryId) {
        String url = baseUrl.concat("gczxfy-ems/front/testQuestions/allListByCategoryId");
        return mApiService.fetchAllExerciseListByCategoryId(url, categoryId);
    }

    /**
     * Calls the same endpoint as the method above but converts the reply into a
     * PracticeDetailBean. Passing false keeps the user's saved answers, so correctness, error
     * counts and the resume position are filled in.
     */
    public Observable<PracticeDetailBean> fetchAllExerciseListByCategoryId2(String baseUrl, String categoryId) {
        String url = baseUrl.concat("gczxfy-ems/front/testQuestions/allListByCategoryId");
        return fetchExerciseListByCategoryId(
                mApiService.fetchAllExerciseListByCategoryId(url, categoryId),
                false);
    }

    /**
     * Creates an ApiService on each call and takes no baseUrl, so the fixed category path resolves
     * against the manager's own base URL rather than one passed in.
     */
    public Observable<List<CourseCategoriesBean>> fetchCategoryList() {
        RetrofitManager manager = RetrofitManager.getInstance();
        ApiService service = manager.create(ApiService.class);
        return service.fetchCourseCategoryList();
    }


    public Observable<List<ExamBean>> fetchCompletedExamList(String baseUrl) {
        String url = baseUrl.concat("gczxfy-ems/front/exam/completedList");
        return mApiService.fetchCompletedExamList(url);
    }


    /**
     * categoryId	String	题目类型id
     * isError	是否错题
     * typeId	题目类型
     */
    public Observable<List<ResponsePracticeBean>> fetchErrorExerciseListByCategoryIdAndExerciseType(String baseUrl, String categoryId, int exerciseType) {
        String url = baseUrl.concat("gczxfy-ems/front/testQuestions/allListByCategoryIdAndTestType");
        // true sends isError=true, selecting questions flagged as errors of the given type; the
        // special variant below sends false to the same path.
        return mApiService.fetchExerciseListByCategoryIdAndExerciseType(url, categoryId, true, exerciseType);
    }

    public Observable<PracticeDetailBean> fetchErrorExerciseListByCategoryIdAndExerciseType2(String baseUrl, String categoryId, int exerciseType) {
        String url = baseUrl.concat("gczxfy-ems/front/testQuestions/allListByCategoryIdAndTestType");
        // true makes the converter drop saved answers, so every question comes back with an empty
        // selection, no correctness, no error count and no resume position.
        return fetchExerciseListByCategoryId(
                mApiService.fetchExerciseListByCategoryIdAndExerciseType(url, categoryId, true, exerciseType),
                true);
    }

    public Observable<List<ExerciseTypeBean>> fetchErrorExerciseTypeList(String baseUrl, String categoryId) {
        String url = baseUrl.concat("gczxfy-ems/front/testQuestions/testTypeListError");
        return mApiService.fetchErrorExerciseTypeList(url, categoryId);
    }

    public Observable<List<ExerciseMockTestRecordBean>> fetchMockTestHistoryList(String baseUrl, String examId) {
        String url = baseUrl.concat("gczxfy-ems/front/exam/imitateExamAllScore");
        return mApiService.fetchMockTestHistoryList(url, examId);
    }

    /**
     * @param examUserId 考试题目ID
     * @return ExamDetailBean
     */
    public Observable<ExamDetailBean> fetchQuestionList4ExamResult(String baseUrl, String examUserId) {
        String url = baseUrl.concat("gczxfy-ems/front/exam/getAnswerSheetVo");
        // true includes the correct answers and computes each question's correctness from them.
        return fetchQuestionListByExamId(mApiService.fetchQuestionList4ExamResult(url, examUserId), true);
    }


    public Observable<List<ResponsePracticeBean>> fetchSpecialExerciseListByCategoryIdAndExerciseType(String baseUrl, String categoryId, int exerciseType) {
        String url = baseUrl.concat("gczxfy-ems/front/testQuestions/allListByCategoryIdAndTestType");
        return mApiService.fetchExerciseListByCategoryIdAndExerciseType(url, categoryId, false, exerciseType);
    }

    public Observable<PracticeDetailBean> fetchSpecialExerciseListByCategoryIdAndExerciseType2(String baseUrl, String categoryId, int exerciseType) {
        String url = baseUrl.concat("gczxfy-ems/front/testQuestions/allListByCategoryIdAndTestType");
        // false is used both for isError and for ignoreUserAnswer, so saved answers are kept.
        return fetchExerciseListByCategoryId(
                mApiService.fetchExerciseListByCategoryIdAndExerciseType(url, categoryId, false, exerciseType),
                false);
    }

    public Observable<List<ExerciseTypeBean>> fetchSpecialExerciseTypeList(String baseUrl, String categoryId) {
        // Uses testTypeList, while the error variant above uses testTypeListError; both send
        // categoryId the same way.
        String url = baseUrl.concat("gczxfy-ems/front/testQuestions/testTypeList");
        return mApiService.fetchSpecialExerciseTypeList(url, categoryId);
    }

    public Observable<List<ExamBean>> fetchUnCompleteExamList(String baseUrl) {
        String url = baseUrl.concat("gczxfy-ems/front/exam/notCompletedList");
        return mApiService.fetchUnCompleteExamList(url);
    }

    public Observable<ExerciseMockTestBean> queryMockTestDetail(String baseUrl, String categoryId) {
        String url = baseUrl.concat("gczxfy-ems/front/exam/imitateExam");
        return mApiService.queryMockTestDetail(url, categoryId);
    }

    /**
     * 从错题集移除
     */
    public Observable<VVoid> removeErrorQuestionById(String baseUrl, String categoryId, String testQuestionId) {
        String url = baseUrl.concat("gczxfy-ems/front/testQuestions/removeError");
        return mApiService.removeErrorQuestionById(url, categoryId, testQuestionId);
    }


    /**
     * Turns the practice reply into one PracticeDetailBean. collect creates the bean once and
     * fills it from each list the source emits. The Retrofit call emits one list and completes, so
     * the bean is emitted once, after the whole reply is processed. Request errors pass through
     * without a bean.
     */
    private Observable<PracticeDetailBean> fetchExerciseListByCategoryId(Observable<List<ResponsePracticeBean>> exercise, boolean ignoreUserAnswer) {

        return exercise.collect((rx.functions.Func0<PracticeDetailBean>) () -> new PracticeDetailBean(), (b, responseBeans) -> {
            // The inner collect walks the list synchronously, so toBlocking().first() returns at
            // once on the same thread. An empty reply still yields an empty list, because collect
            // emits its initial state even when no items arrive.
            List<QuestionBean> questions =
                    Observable.from(responseBeans).collect((rx.functions.Func0<List<QuestionBean>>) () -> new ArrayList<>(), (l, responsePracticeBean) -> {
                        // Reset for each question, so only that question's own isCurrent flag can
                        // set the resume position.
                        boolean exerciseDetailed = false;
                        // When ignoring answers, userAnswer is null, which gives an empty
                        // selection list and skips the correctness and error-count steps below.
                        ResponsePracticeUserAnsweredBean userAnswer =
                                (ignoreUserAnswer) ? null : responsePracticeBean.getUserAnswer();
                        QuestionBean questionBean =
                                new QuestionBean(responsePracticeBean.getId(), responsePracticeBean.getTypeId(), responsePracticeBean.getTypeName(),
                                        responsePracticeBean.getTitle(), responsePracticeBean.getOptions(),
                                        Preconditions.stringConvertToList(responsePracticeBean.getAnswer()),
                                        (userAnswer == null) ? new ArrayList<Integer>() :
                                                Preconditions.stringConvertToList(userAnswer.getUserAnsweredOption()));

                        // Questions without a saved answer keep QuestionBean's defaults for
                        // correctness and error count.
                        if (null != userAnswer) {
                            exerciseDetailed |= userAnswer.isCurrent();

                            if (!ignoreUserAnswer) {
                                // Correctness comes from comparing the answer string with the
                                // user's selected options in Preconditions.calcAnswerResult.
                                questionBean.setRight(
                                        Preconditions.calcAnswerResult(
                                                responsePracticeBean.getAnswer(),
                                                userAnswer.getUserAnsweredOption()));

                            }
                            questionBean.setErrorNum(userAnswer.getErrorNum());
                        }

                        l.add(questionBean);

                        // 定位到第一道当前作答的题目
                        if (exerciseDetailed && b.getCurPosition() < 0) {
                            // l.size() - 1 is the index of the question just added. For example,
                            // if the first two questions are unmarked and the third has isCurrent
                            // true, the position becomes 2, and the negative-position check keeps
                            // later current questions from moving it.
                            b.setCurPosition(l.size() - 1);
                        }
                    }).toBlocking().first();
            b.setQuestionBeanList(questions);
        });
    }


    /**
     * 提交答案
     */
    public Observable<VVoid> submitAnswer(String baseUrl, String preTestQuestionId, String answerOptions, String answerContent,
                                  int costTime, boolean isMustAnswer, String memo, int exerciseType) {
        // Sorts the chosen options before sending and turns the two flags into the strings true or
        // false. An exerciseType of 1 makes the fifth argument true; any other value makes it
        // false.
        AnswerParam param = new AnswerParam(
                Preconditions.sort(answerOptions), answerContent, costTime,
                String.valueOf(isMustAnswer),
                String.valueOf(exerciseType == 1),
                memo);

        String url = baseUrl.concat("gczxfy-ems/front/testQuestions/practise");
        // exerciseType 4 sends isError=true as a query parameter, and any other type sends false.
        // preTestQuestionId also goes in the query, while the answer itself is the JSON body.
        return mApiService.submitAnswer(url, exerciseType == 4,
                preTestQuestionId,
                createRequestBody(new Gson().toJson(param)));
    }

    public Observable<VVoid> submitExamPaper(String baseUrl, ResponseExamDetailBean examDetailBean) {
        // Unlike the other methods, baseUrl is used unchanged as the endpoint, so the caller
        // passes the full submission URL. Gson serializes the whole ResponseExamDetailBean, such
        // as the one kept by the exam converter, into the JSON body.
        return Observable.just(examDetailBean)
                .flatMap(detailBean -> Observable.just(new Gson().toJson(detailBean)).subscribeOn(Schedulers.io()))
                .flatMap(json -> mApiService.submitExamPaper(baseUrl, createRequestBody(json)));
    }

    private RequestBody createRequestBody(String json) {
        // Every JSON body in this class is sent with the application/json; charset=utf-8 content
        // type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }


    /**
     * 收藏/取消收藏
     */
    public Observable<VVoid> addOrRemoveFavorite(boolean isCollected, String testQuestionId) {
        // isCollected is sent as the string true or false. categoryId and isFull are null, and
        // Retrofit leaves out query parameters whose value is null.
        return mApiService.AddFavorite(null, String.valueOf(isCollected), null, testQuestionId);
    }

    public Observable<ExamDetailBean> fetchQuestionListByExamId(String baseUrl, String examId) {
        String url = baseUrl.concat("gczxfy-ems/front/exam/entryExam");
        // false leaves correct answers out while an exam is taken; a non-empty student answer then
        // only sets the right flag.
        return fetchQuestionListByExamId(mApiService.fetchQuestionList4Exam(url, examId), false);
    }

    /**
     * Builds an ExamDetailBean from the exam reply. For each question type in the paper, its
     * questions are mapped to QuestionBeans and gathered into a list with a blocking call.
     * flatMapIterable flattens those per-type lists back into single questions, and toList gathers
     * them in paper order. With two types holding 3 and 2 questions, the result lists 5 questions,
     * and the first three carry the first type's name.
     */
    private Observable<ExamDetailBean> fetchQuestionListByExamId(Observable<ResponseExamDetailBean> responseExamDetailBeanHa, boolean showAnswer) {
        return responseExamDetailBeanHa.flatMap(
                examDetailBean -> Observable.from(examDetailBean.getExamDTO().getTestPaperBean().getResponseExamQuestionTypeBeanList())
                        .flatMapIterable(typeBean -> Observable.from(typeBean.getTestQuestions())
                                .flatMap(responseExamQuestionBean -> {
                                    // The type name comes from the enclosing type bean, not the
                                    // question. When showAnswer is false the correct answers are
                                    // passed as null, so the bean holds none.
                                    QuestionBean questionBean =
                                            new QuestionBean(
                                                    responseExamQuestionBean.getId(), responseExamQuestionBean.getTypeId(),
                                                    typeBean.getName(), responseExamQuestionBean.getContent(),
                                                    responseExamQuestionBean.convertOptions(),
                                                    (showAnswer) ? Preconditions.stringConvertToList(responseExamQuestionBean.getAnswer()) : null,
                                                    Preconditions.stringConvertToList(responseExamQuestionBean.getStuAnswer()));

                                    /*是否收藏属性*/
                                    boolean isCollect = false;
                                    try {
                                        // Gives true only for the text true, ignoring case; null
                                        // or any other text gives false.
                                        isCollect = Boolean.parseBoolean(responseExamQuestionBean.getIsCollection());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (showAnswer) {
                                        // With answers shown, correctness is computed from the
                                        // answer and student answer strings.
                                        questionBean.setRight(
                                                Preconditions.calcAnswerResult(
                                                        responseExamQuestionBean.getAnswer(), responseExamQuestionBean.getStuAnswer())
                                        );
                                    } else if (!TextUtils.isEmpty(responseExamQuestionBean.getStuAnswer())) {
                                        // Without answers, a non-empty student answer sets right
                                        // to 1 and an empty one leaves QuestionBean's default, so
                                        // the flag depends on whether an answer exists, not on
                                        // whether it is correct.
                                        questionBean.setRight(1);
                                    }
                                    questionBean.setCollected(isCollect);
                                    return Observable.just(questionBean);
                                })
                                .toList()
                                .toBlocking()
                                .first())
                        .toList(),
                (e, l) -> {
                    // The result selector receives the original reply e and the collected list l,
                    // and copies the exam header fields into the new bean.
                    ResponseExamBean examBean = e.getExamDTO().getExam();
                    ExamDetailBean detailBean =
                            new ExamDetailBean(examBean.getId(), examBean.getBeginTime(), examBean.getEndTime(),
                                    examBean.getTitle(), examBean.getDuration(), examBean.getPassedScore(), examBean.getCredit());
                    detailBean.setQuestionBeanList(l);
                    // The raw reply stays attached; it is the same type that submitExamPaper
                    // serializes.
                    detailBean.setResponseExamDetailBean(e);
                    return detailBean;
                });
    }
}
