/*
 * Loads exam questions with their correct answers for the grade view, turns each ExamPaperItemRel
 * into an ExamItem plus an ExamResultDetail, stores both through ExamDao, and looks up exam info
 * by category. Each request is an Observable composed with RxJavaUtil.applySchedulers and answered
 * through the RaceGradePresenter passed to the constructor. onNext data goes to a success method,
 * and onError goes to a failed method with an AppErrorInfo built by ThrowableUtil. getExamAnswer
 * reports its list to the presenter only after getExamItemLists has finished all its ExamDao
 * writes.
 */
package com.galmetra.android.defaults.race.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.ems.api.EmsService;
import com.galmetra.android.defaults.ems.dao.ExamDao;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.presenter.RaceGradePresenter;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class RaceGradeModel extends BaseMVPModel {

  /**
   * Receives every result and error of this model; it is set once in the constructor.
   */
  private RaceGradePresenter presenter;

  public RaceGradeModel(RaceGradePresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 描述：考试答案
   */
  public void getExamAnswer(final String examId, String resultId) {
    Observable<List<ExamPaperItemRel>> observable;
    // An empty resultId selects the current answers from EmsService; otherwise RaceService returns
    // the answers recorded for that result, so the same parsing below serves both cases.
    if (StringUtils.isEmpty(resultId)) {
      EmsService service = ServiceManager.getService(EmsService.class);
      observable = service.getExamAnswer(examId);
    } else {
      RaceService service = ServiceManager.getService(RaceService.class);
      observable = service.getExamAnswerHistory(examId, resultId);
    }

    observable.compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<List<ExamPaperItemRel>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo appErrorInfo =
                ThrowableUtil.throwableToAppErrorInfo(e);
            presenter.getExamUserAnswerFailed(appErrorInfo);
          }

          @Override
          public void onNext(List<ExamPaperItemRel> list) {
            // A null or empty list ends here without any presenter call, neither success nor
            // failure.
            if (ListUtil.isNotEmptyList(list)) {
              // The list is first passed through ExerciseUtil.getList, and only its output is
              // converted and saved.
              List<ExamPaperItemRel> examPaperItemRelList = ExerciseUtil.getList(list);
              List<ExamItem> examItemList = getExamItemLists(examPaperItemRelList, examId);
              presenter.getExamUserAnswerSuccess(examItemList);
            }
          }
        });
  }

  /**
   * Converts items in list order, so the returned items and the saved result details match the
   * processed input one to one; an empty input still reaches the two bulk saves, each with an
   * empty list.
   */
  public static List<ExamItem> getExamItemLists(List<ExamPaperItemRel> list, String examId) {
    List<ExamItem> examItems = new ArrayList<>(list.size());
    List<ExamResultDetail> examResultDetailList = new ArrayList<>(list.size());
    ExamItem examItem;
    for (ExamPaperItemRel paperItemRel : list) {
      // The item from getOpenExamItem is stamped with the exam id, and with the paper id and full
      // score of its paper relation.
      examItem = paperItemRel.getOpenExamItem();
      examItem.setExamId(examId);
      examItem.setPaperId(paperItemRel.getPaperId());
      examItem.setScore(paperItemRel.getScore());
      // The user's score is copied only when a result detail with a non-null itemScore exists;
      // otherwise the item keeps whatever userScore it already has.
      if (paperItemRel.getResultDetail() != null
          && paperItemRel.getResultDetail().getItemScore() != null) {
        examItem.setUserScore(paperItemRel.getResultDetail().getItemScore());
      }
      // A non-empty userAnswer already on the item marks it done; an empty one leaves isDone
      // unchanged rather than clearing it.
      if (StringUtils.isNotEmpty(examItem.getUserAnswer())) {
        examItem.setIsDone(true);
      }
      List<ExamItemOption> examItemOptionList = examItem.getItemOptions();
      if (ListUtil.isNotEmptyList(examItemOptionList)) {
        // Options are saved as a batch before the scan, so they are stored even for item types
        // that neither branch below handles.
        ExamDao.saveExamItemOptions(examItem.getItemOptions());
        // Collects correct option ids for multiple choice; it starts empty for each item.
        String userAnswer = "";
        for (ExamItemOption examItemOption : examItemOptionList) {
          //选项
          //单选
          if ("SINGLE".equalsIgnoreCase(examItem.getItemType())) {
            // For single choice each correct option overwrites the answer, so if more than one is
            // flagged, the last one in list order wins.
            if (examItemOption.getIsCorrect()) {
              examItem.setAnswer(examItemOption.getItemOptionId());
            }
          } else if ("MULTIPLE".equalsIgnoreCase(examItem.getItemType())) {//多选
            if (examItemOption.getIsCorrect()) {
              // Trace with correct options A and C: the text grows to "A," then "A,C,". After each
              // append it goes through StringUtils.cutLastSubContent with ",", and the answer is
              // replaced, so it reflects every correct option seen so far.
              userAnswer += examItemOption.getItemOptionId();
              userAnswer += ",";
              String answer = StringUtils.cutLastSubContent(userAnswer, ",");
              examItem.setAnswer(answer);
            }
          }
          // Option attachments are saved whatever the item type.
          if (ListUtil.isNotEmptyList(examItemOption.getAttachments())) {
            ExamDao.saveExamAttachment(examItemOption.getAttachments());
          }
        }
      } else {
        //判断-选项
        if ("JUDGMENT".equalsIgnoreCase(examItem.getItemType())
            || "ASCERTAIN".equalsIgnoreCase(examItem.getItemType())) {
          //正确答案
          if ("1".equals(examItem.getCorrectAnswer())) {
            // Judgment items without options take their answer from correctAnswer, and only the
            // exact string "1" gives "true".
            examItem.setAnswer("true");
          } else {
            // Any other correctAnswer, null included, gives "false" when no answer is set yet, or
            // a prefixed answer, e.g. "B" becomes "false,错误 B".
            examItem.setAnswer(
                examItem.getAnswer() == null ? "false" : ("false,错误 " + examItem.getAnswer()));
          }
        }
      }
      examItems.add(examItem);

      // A fresh detail is built per item. With no resultDetail, the user and right answers stay
      // unset and itemScore becomes 0.0; a null itemScore is also stored as 0.0 here, while the
      // ExamItem's userScore is left untouched.
      ExamResultDetail examResultDetail = new ExamResultDetail();
      if (paperItemRel.getResultDetail() != null
          && paperItemRel.getResultDetail().getItemUserAnswer() != null) {
        examResultDetail.setItemUserAnswer(paperItemRel.getResultDetail().getItemUserAnswer());
      }
      if (paperItemRel.getResultDetail() != null) {
        examResultDetail.setRightAnswer(paperItemRel.getResultDetail().getRightAnswer());
      }
      examResultDetail.setItemScore(paperItemRel.getResultDetail() != null
          && paperItemRel.getResultDetail().getItemScore() != null
          ? paperItemRel.getResultDetail().getItemScore().doubleValue() : 0.0);
      // Id, exam and type come from the item after it was stamped above. ExamUtil.getLocalAnswer
      // runs only after the answer and isDone updates, so it receives the item in its final state.
      examResultDetail.setItemId(examItem.getItemId());
      examResultDetail.setExamId(examItem.getExamId());
      examResultDetail.setItemType(examItem.getItemType());
      //题目答案
      examResultDetail.setLocalAnswer(ExamUtil.getLocalAnswer(examItem));
      examResultDetail.setStandardScore(paperItemRel.getScore());
      examResultDetailList.add(examResultDetail);

      // Item-level attachments are saved per item inside the loop, apart from the option
      // attachments.
      if (ListUtil.isNotEmptyList(examItem.getAtachments())) {
        ExamDao.saveExamAttachment(examItem.getAtachments());
      }

    }
    // Items and result details are written in two bulk calls after the loop, so an exception
    // thrown mid-loop keeps either batch from being written.
    ExamDao.saveExamItems(examItems);
    ExamDao.saveExamResultDetailList(examResultDetailList);
    return examItems;
  }


  /**
   * 描述：获取考试信息
   */
  public void getExamInfo(final String id) {
    // Looks up the exam by category id and hands the emitted ExamInfo to the presenter unchanged.
    RaceService service = ServiceManager.getService(RaceService.class);
    Observable<ExamInfo> observable = service.getExamByCategoryId(id);
    observable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<ExamInfo>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        AppErrorInfo appErrorInfo = ThrowableUtil
            .throwableToAppErrorInfo(e);
        presenter.getExamInfoFailed(appErrorInfo);
      }

      @Override
      public void onNext(ExamInfo examInfo) {
        presenter.getExamInfoSuccess(examInfo);
      }
    });

  }

}
