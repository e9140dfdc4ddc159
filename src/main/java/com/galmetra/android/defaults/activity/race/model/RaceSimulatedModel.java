/*
 * Loads the question list for a simulated race exam and fetches past exam results, reporting each
 * outcome to a RaceSimulatedPresenter. getExamPaperItemRel first serves questions from
 * ExamLocalStore. Otherwise it asks the server for a route switch. It then either requests the
 * items directly or runs a chain of secret key, then token, then encrypted paper, with each step
 * started from the previous step's success callback. Every successful path ends in dealExamPaper,
 * which decrypts the item text and hands the list to getExamItemLists for conversion and local
 * storage before the presenter receives it. In the question chain, any non-"0" response code or
 * stream error goes to getExamPaperItemFailed instead.
 */
package com.galmetra.android.defaults.activity.race.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.post.AppendPostParamUtil;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.presenter.RaceSimulatedPresenter;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.guard.ems.domain.ExamPaperInput;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.guard.ems.domain.ExamRouteSwitchOutput;
import com.galmetra.android.guard.ems.domain.ExamSecretKeyOutput;
import com.galmetra.android.guard.ems.domain.ExamSecretTokenOutput;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;

import exam.api.ExamService;
import exam.api2.ExamRouteApi;
import exam.local.ExamLocalStore;
import app.crypto.DesUtils;
import app.exam.util.ExamUtils;
import app.network.RetrofitManager2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observer;

public class RaceSimulatedModel extends BaseMVPModel {
    /**
     * Receives every success and failure callback; it is set once in the constructor and shared by
     * all the request chains below.
     */
    private RaceSimulatedPresenter presenter;

    public RaceSimulatedModel(RaceSimulatedPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Decrypts, filters and converts a fetched item list, then reports it. Entries without an open
     * exam item are dropped in place, so the caller's list is changed. A null or empty list is
     * reported as a failure with a fixed cause text instead.
     */
    private void dealExamPaper(String examId, List<ExamPaperItemRel> datas) {
        if (ListUtil.isNotEmptyList(datas)){
            for (int i=0;i<datas.size();i++){
                if (datas.get(i).getOpenExamItem()!=null) {
                    if (StringUtils.isNotEmpty(datas.get(i).getOpenExamItem().getItemName())) {
                        // Item names are decrypted twice, first with the outer key and then the
                        // result with the inner key; an empty name is left untouched.
                        datas.get(i).getOpenExamItem().setItemName(DesEncrypt.decrypt(DesEncrypt.decrypt(datas.get(i).getOpenExamItem().getItemName(), "OUTER_DES_KEY"), "INNER_DES_KEY"));
                    }
                    if (ListUtil.isNotEmptyList(datas.get(i).getOpenExamItem().getItemOptions())) {
                        List<ExamItemOption> examItemOptions = datas.get(i).getOpenExamItem().getItemOptions();
                        for (int j = 0; j < examItemOptions.size(); j++) {
                            // Option contents get the same two-pass decryption, with no emptiness
                            // check on each option.
                            examItemOptions.get(j).setContent(DesEncrypt.decrypt(DesEncrypt.decrypt(examItemOptions.get(j).getContent(), "OUTER_DES_KEY"),"INNER_DES_KEY"));
                        }
                    }
                } else {
                    // Removing an entry shifts the next one down into index i, so i is stepped
                    // back to visit it. With entries [a, no-item, b], b moves to index 1 and is
                    // still checked after the removal.
                    datas.remove(i--);
                }
            }
            // Runs on the decrypted and filtered list, before it is converted into ExamItem
            // objects.
            ExerciseUtil.getList(datas);
            List<ExamItem> list = getExamItemLists(datas,examId);
            presenter.getExamPaperItemSuccess(list);
        } else {
            AppErrorInfo appErrorInfo = new AppErrorInfo();
            appErrorInfo.setCause("试题列表为空");
            presenter.getExamPaperItemFailed(appErrorInfo);
        }
    }

    /**
     * Turns each paper-item relation into its ExamItem, stamped with exam id, paper id and score,
     * and builds a matching ExamResultDetail. Both lists are written to ExamLocalStore, along with
     * options and attachments, and the item list is returned in input order. The method is public
     * and static, so it needs no model instance. Every entry must carry a non-null open exam item.
     */
    public static List<ExamItem> getExamItemLists(List<ExamPaperItemRel> datas,String examId) {
        List<ExamItem> examItemList = new ArrayList<>(datas.size());
        List<ExamResultDetail> examResultDetailList = new ArrayList<>(datas.size());
        for (ExamPaperItemRel examPaperItemRel : datas) {
            //查询其数据
            ExamItem examItem = examPaperItemRel.getOpenExamItem();
            //设置其考试id
            examItem.setExamId(examId);
            //设置试卷id
            examItem.setPaperId(examPaperItemRel.getPaperId());
            examItem.setScore(examPaperItemRel.getScore());
            // The user's score is copied only when a result detail with a non-null item score
            // exists; otherwise the item keeps the value it already had.
            if (examPaperItemRel.getResultDetail() != null) {
                if (examPaperItemRel.getResultDetail().getItemScore() != null) {
                    examItem.setUserScore(examPaperItemRel.getResultDetail().getItemScore());
                }
            }
            //获取试题的答案选项列表
            List<ExamItemOption> examItemOptions = examItem.getItemOptions();
            if (ListUtil.isNotEmptyList(examItemOptions)) {
                // 保存试题option列表
                ExamLocalStore.saveExamItemOptions(examItem.getItemOptions());
                // Collects the correct option ids of a multiple-choice item. It is declared for
                // each item, so ids never carry over between questions.
                String answer = "";
                for (ExamItemOption examItemOption : examItemOptions) {
                    // For single choice the answer is overwritten at each correct option, so if
                    // several options are flagged the last one wins.
                    if ("SINGLE".equalsIgnoreCase(examItem.getItemType())) {
                        if (examItemOption.getIsCorrect()) {
                            // 设置单选选项
                            examItem.setAnswer(examItemOption.getItemOptionId());
                        }
                    } else if ("MULTIPLE".equalsIgnoreCase(examItem.getItemType())) {
                        if (examItemOption.getIsCorrect()) {
                            // The answer is rebuilt after every correct option. With options A
                            // (correct), B and C (correct), the text grows to "A," and then
                            // "A,C,", and each time it is passed through
                            // StringUtils.cutLastSubContent with the comma before being set.
                            answer = answer + examItemOption.getItemOptionId();
                            answer = answer + ",";
                            // 设置多选选项
                            examItem.setAnswer(StringUtils.cutLastSubContent(answer, ","));
                        }
                    }
                    if (ListUtil.isNotEmptyList(examItemOption.getAttachments())) {
                        // 保存试题选项的附件信息
                        ExamLocalStore.saveExamAttachments(examItemOption.getAttachments());
                    }
                }
            } else if ("JUDGMENT".equalsIgnoreCase(examItem.getItemType()) || "ASCERTAIN"
                .equalsIgnoreCase(examItem.getItemType())) {
                // Judgment and ascertain items reach this branch only when the item has no
                // options; a correct answer of "1" becomes "true".
                if("1".equals(examItem.getCorrectAnswer())) {
                    examItem.setAnswer("true");
                }
                else {
                    // Any other correct answer becomes "false". If an answer is already set it is
                    // appended, so an existing answer "x" gives "false,错误 x".
                    examItem.setAnswer(examItem.getAnswer() == null ? "false" : "false" + "," + "错误" + " " + examItem.getAnswer());
                }
            }
            // 将转换的试卷试题放在list中
            examItemList.add(examItem);
            // 获取其中的ExamResultDetails信息
            ExamResultDetail examResultDetails = new ExamResultDetail();
            if (examPaperItemRel.getResultDetail() != null) {
                if (examPaperItemRel.getResultDetail().getItemUserAnswer() != null) {
                    examResultDetails.setItemUserAnswer(examPaperItemRel.getResultDetail().getItemUserAnswer());
                }
            }
            if (examPaperItemRel.getResultDetail() != null) {
                examResultDetails.setRightAnswer(examPaperItemRel.getResultDetail().getRightAnswer());
            }
            // A missing result detail and a missing item score both give 0.0, so the stored detail
            // always holds a numeric score.
            examResultDetails.setItemScore(
                examPaperItemRel.getResultDetail() == null || examPaperItemRel.getResultDetail().getItemScore() == null
                    ? 0.0 : examPaperItemRel.getResultDetail().getItemScore().doubleValue());
            examResultDetails.setItemId(examItem.getItemId());
            examResultDetails.setExamId(examItem.getExamId());
            examResultDetails.setItemType(examItem.getItemType());
            // The local answer label is computed after the answer fields above are set, so it
            // reflects the decrypted and converted item.
            examResultDetails.setLocalAnswer(ExamUtils.getAnswerLabel(examItem));
            examResultDetails.setStandardScore(examPaperItemRel.getScore());
            examResultDetailList.add(examResultDetails);
            // 保存试题题干附件
            if (ListUtil.isNotEmptyList(examItem.getAttachments())) {
                ExamLocalStore.saveExamAttachments(examItem.getAttachments());
            }
        }
        // Items and result details are saved in bulk after the loop, while options and attachments
        // are saved item by item inside it. If an entry throws partway through, neither bulk list
        // is stored.
        ExamLocalStore.saveExamItems(examItemList);
        ExamLocalStore.saveExamResultDetails(examResultDetailList);
        return examItemList;
    }

    /**
     * Final step of the routed chain. It sends the exam request with the decrypted token and
     * decrypts the returned payload with the same secret key that was used for the token.
     */
    private void getExamPaper(String secretKey, String token, String examId, String ip) {
        ExamPaperInput input = new ExamPaperInput();
        // The timestamp is the current time in milliseconds, as a decimal string.
        input.timestamp_ = String.valueOf(new Date().getTime());
        // The server is asked for the "-des" form of the exam id, while dealExamPaper below still
        // receives the plain id that the local store uses.
        input.examId = examId+"-des";
        input.remoteIp = ip;
        input.appKey_ = AppEnvConstants.appKey;
        // The signature is derived from the full URL of the paper-items endpoint, built on the
        // configured base URL.
        input.sign_ = AppendPostParamUtil.getSign(AppEnvConstants.baseUrl+"v1/ems/exam/getExamPaperItems.html");
        input.session_ = MainApplication.getSessionId();
        RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
            .queryExamPaper(token,input)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResponse<String>>() {
                @Override public void onCompleted() {
                }

                @Override public void onError(Throwable e) {
                    e.printStackTrace();
                    presenter.getExamPaperItemFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                }

                @Override public void onNext(BaseResponse<String> examSecretTokenOutputBaseResponse) {
                    // Only a code of "0" counts as success; any other code is passed to the
                    // presenter with the server's message and code.
                    if (!examSecretTokenOutputBaseResponse.code.equals("0")) {
                        AppErrorInfo errorInfo = new AppErrorInfo();
                        errorInfo.setCause(examSecretTokenOutputBaseResponse.message);
                        errorInfo.setErrorCode(examSecretTokenOutputBaseResponse.code);
                        presenter.getExamPaperItemFailed(errorInfo);
                    } else {
                        String  examData = examSecretTokenOutputBaseResponse.data;
                        // The response data is a ciphertext string. Once it is decrypted with
                        // secretKey, Gson reads it as a JSON array of ExamPaperItemRel.
                        String base64Data = DesUtils.decrypt(examData, secretKey);
                        Gson gson = new Gson();
                        List<ExamPaperItemRel> examPaperItemRels = gson.fromJson(base64Data, new TypeToken<List<ExamPaperItemRel>>() {
                        }.getType());
                        dealExamPaper(examId, examPaperItemRels);
                    }
                }
            });
    }

    /**
     * First network step when no cached items exist. It asks the server whether routing is on: off
     * means a single direct request, and on means the three-step secret key chain.
     */
    private void getRouteSwitch(String examId,String ip) {
        RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
            .getRouteSwitch()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResponse<ExamRouteSwitchOutput>>() {
                @Override public void onCompleted() {

                }
                @Override public void onError(Throwable e) {
                    e.printStackTrace();
                    presenter.getExamPaperItemFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                }
                @Override public void onNext(BaseResponse<ExamRouteSwitchOutput> examRouteSwitchOutputBaseResponse) {
                    if (!examRouteSwitchOutputBaseResponse.code.equals("0")) {
                        AppErrorInfo errorInfo = new AppErrorInfo();
                        errorInfo.setCause(examRouteSwitchOutputBaseResponse.message);
                        errorInfo.setErrorCode(examRouteSwitchOutputBaseResponse.code);
                        presenter.getExamPaperItemFailed(errorInfo);
                    } else {
                        boolean examRouteSwitchOutput = examRouteSwitchOutputBaseResponse.data.routeSwitch;
                        // The switch is read only on a "0" code, and false selects the direct
                        // request below.
                        if (!examRouteSwitchOutput) {
                            // 路由开关关闭：直接获取试题
                            String newExamId = examId+"-des";
                            // On the direct path the same "-des" id is used, but through
                            // ExamService with RxJavaUtil's schedulers. The item list arrives
                            // already parsed and skips the route decryption step.
                            ServiceManager.getService(ExamService.class).getExamPaperItems(newExamId,ip).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<ExamPaperItemRel>>() {
                                @Override public void onCompleted() {
                                }

                                @Override public void onError(Throwable e) {
                                    AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                                    presenter.getExamPaperItemFailed(appErrorInfo);
                                }

                                @Override public void onNext(List<ExamPaperItemRel> examPaperItemRels) {
                                    dealExamPaper(examId,examPaperItemRels);
                                }
                            });
                        } else {
                            // 路由开关开启：先获取密钥，再获取加密的试题
                            getSecretKey(examId,ip);
                        }
                    }
                }
            });
    }

    /**
     * Second step of the routed chain. It fetches the secret key and passes it, along with examId
     * and ip, on to getToken.
     */
    private void getSecretKey(String examId,String ip){
        RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
            .getSecretKey()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResponse<ExamSecretKeyOutput>>() {
                @Override public void onCompleted() {

                }
                @Override public void onError(Throwable e) {
                    e.printStackTrace();
                    presenter.getExamPaperItemFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                }
                @Override public void onNext(BaseResponse<ExamSecretKeyOutput> examRouteSwitchOutputBaseResponse) {
                    if (!examRouteSwitchOutputBaseResponse.code.equals("0")) {
                        AppErrorInfo errorInfo = new AppErrorInfo();
                        errorInfo.setCause(examRouteSwitchOutputBaseResponse.message);
                        errorInfo.setErrorCode(examRouteSwitchOutputBaseResponse.code);
                        presenter.getExamPaperItemFailed(errorInfo);
                    } else {
                        String secretKey = examRouteSwitchOutputBaseResponse.data.secretKey;
                        getToken(secretKey,examId,ip);
                    }
                }
            });
    }

    /**
     * Third step of the routed chain. It fetches the secret token and hands it on together with
     * the key. Unlike the other calls, it subscribes with a Subscriber rather than an Observer.
     */
    private void getToken(final String secretKey,String examId,String ip){
        RetrofitManager2.getInstance().createDefaultService(ExamRouteApi.class)
        .getSecretToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<BaseResponse<ExamSecretTokenOutput>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    presenter.getExamPaperItemFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                }

                @Override
                public void onNext(BaseResponse<ExamSecretTokenOutput> examSecretTokenOutputBaseResponse) {
                    if (!examSecretTokenOutputBaseResponse.code.equals("0")) {
                        AppErrorInfo errorInfo = new AppErrorInfo();
                        errorInfo.setCause(examSecretTokenOutputBaseResponse.message);
                        errorInfo.setErrorCode(examSecretTokenOutputBaseResponse.code);
                        presenter.getExamPaperItemFailed(errorInfo);
                    } else {
                        // The token arrives encrypted and is decrypted with the secret key from
                        // the previous step before it is sent as the request token for the paper.
                        String token = DesUtils.decrypt(examSecretTokenOutputBaseResponse.data.secretToken,secretKey);
                        getExamPaper(secretKey,token,examId,ip);
                    }
                }
            });
    }
    /**
     * Entry point for loading questions. Items already in ExamLocalStore for this exam id are
     * returned at once, with no network call; only an empty or missing local list starts the
     * route-switch chain.
     */
    public void getExamPaperItemRel(String examId,String ip) {
        List<ExamItem> dataList = ExamLocalStore.queryExamItems(examId);
        if (ListUtil.isNotEmptyList(dataList)) {
            presenter.getExamPaperItemSuccess(dataList);
        } else {
            getRouteSwitch(examId,ip);
        }
    }

    /**
     * Fetches past exam results for the given id through RaceService and passes either the list or
     * the converted error to the presenter's history callbacks. It does not read or write the
     * local store.
     */
    public void getHistoryExam(String examId) {
        ServiceManager.getService(RaceService.class).getExamResultByCategoryId(examId).compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<ExamResult>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        presenter.getHistoryFailed(errorInfo);
                    }

                    @Override
                    public void onNext(List<ExamResult> results) {
                        presenter.getHistorySuccess(results);
                    }
                });
    }
}
