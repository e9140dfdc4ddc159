/*
 * Loads the questions of a simulated exam, preferring items that ExamDao already returns and
 * otherwise fetching paper items from EmsService, converting them into ExamItem and
 * ExamResultDetail records and saving both. It also lists past exam results for a category.
 * Results go to the RaceSimulatedPresenter given at construction: onNext data to a success method,
 * onError to a failed method with an AppErrorInfo from ThrowableUtil. The conversion mirrors the
 * grade model, except that an existing user answer never marks an item done here.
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
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.presenter.RaceSimulatedPresenter;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class RaceSimulatedModel extends BaseMVPModel {

  private RaceSimulatedPresenter presenter;

  public RaceSimulatedModel(RaceSimulatedPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 描述：获取考试题列表
   */
  public void getExamPaperItemRel(final String examId, String ip) {
    // When ExamDao returns a non-empty list for examId, it is delivered at once and no request is
    // made; only an empty or null local result starts the fetch.
    List<ExamItem> examItemList = ExamDao
        .getExamItems(examId);
    if (ListUtil.isNotEmptyList(examItemList)) {
      presenter.getExamPaperItemSuccess(examItemList);
    } else {
      EmsService service = ServiceManager.getService(EmsService.class);
      // ip is sent along with examId to getExamPaperItems and is not used anywhere else.
      Observable<List<ExamPaperItemRel>> observable = service.getExamPaperItems(examId, ip);
      observable.compose(RxJavaUtil.applySchedulers())
          .subscribe(new Observer<List<ExamPaperItemRel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              AppErrorInfo appErrorInfo =
                  ThrowableUtil.throwableToAppErrorInfo(e);
              presenter.getExamPaperItemFailed(appErrorInfo);
            }

            @Override
            public void onNext(final List<ExamPaperItemRel> list) {
              // A null or empty list is reported as a failure, since the view opens the first item.
              if (ListUtil.isNotEmptyList(list)) {
                // The fetched list passes through ExerciseUtil.getList first, and getExamItemLists
                // saves the converted items before the presenter sees them.
                List<ExamPaperItemRel> examPaperItemRelList = ExerciseUtil.getList(list);
                List<ExamItem> examItemList = getExamItemLists(examPaperItemRelList, examId);
                presenter.getExamPaperItemSuccess(examItemList);
              } else {
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                // This failure is built directly with a fixed cause rather than through
                // ThrowableUtil, so the failure handler receives both kinds.
                appErrorInfo.setCause("试题列表为空");
                presenter.getExamPaperItemFailed(appErrorInfo);
              }
            }
          });
    }

  }

  /**
   * Converts in list order, so the items and result details match one to one; an empty list still
   * reaches both bulk saves.
   */
  public static List<ExamItem> getExamItemLists(List<ExamPaperItemRel> list, String examId) {
    List<ExamItem> examItems = new ArrayList<>(list.size());
    List<ExamResultDetail> examResultDetailList = new ArrayList<>(list.size());
    ExamItem examItem;
    for (ExamPaperItemRel examPaperItemRel : list) {
      examItem = examPaperItemRel.getOpenExamItem();
      examItem.setExamId(examId);
      examItem.setPaperId(examPaperItemRel.getPaperId());
      examItem.setScore(examPaperItemRel.getScore());
      // The user score is copied only from a result detail whose itemScore is non-null; otherwise
      // the item's own value stays.
      if (examPaperItemRel.getResultDetail() != null
          && examPaperItemRel.getResultDetail().getItemScore() != null) {
        examItem.setUserScore(examPaperItemRel.getResultDetail().getItemScore());
      }
      List<ExamItemOption> examItemOptionList = examItem.getItemOptions();
      if (ListUtil.isNotEmptyList(examItemOptionList)) {
        // Options are stored before the scan, so items of any type keep them; option attachments
        // are saved one option at a time in the loop.
        ExamDao.saveExamItemOptions(examItem.getItemOptions());
        String userAnswer = "";
        for (ExamItemOption examItemOption : examItemOptionList) {
          //选项
          //单选
          if ("SINGLE".equalsIgnoreCase(examItem.getItemType())) {
            // Each correct option overwrites the single-choice answer, so with two flagged correct
            // the later one is kept.
            if (examItemOption.getIsCorrect()) {
              examItem.setAnswer(examItemOption.getItemOptionId());
            }
          } else if ("MULTIPLE".equalsIgnoreCase(examItem.getItemType())) {//多选
            if (examItemOption.getIsCorrect()) {
              // For correct options A and C the text becomes "A," then "A,C,". After each append
              // the answer is recomputed through StringUtils.cutLastSubContent with ",", so it
              // covers all correct options seen so far.
              userAnswer += examItemOption.getItemOptionId();
              userAnswer += ",";
              String answer = StringUtils.cutLastSubContent(userAnswer, ",");
              examItem.setAnswer(answer);
            }
          }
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
            // Judgment items without options derive the answer from correctAnswer, and only "1"
            // gives "true".
            examItem.setAnswer("true");
          } else {
            // Any other correctAnswer gives "false" when no answer is set yet, or for example
            // "false,错误 B" when the answer was "B".
            examItem.setAnswer(
                examItem.getAnswer() == null ? "false" : ("false,错误 " + examItem.getAnswer()));
          }
        }
      }
      examItems.add(examItem);

      // Without a resultDetail this keeps unset user and right answers and an itemScore of 0.0; a
      // null score also becomes 0.0 rather than null.
      ExamResultDetail examResultDetail = new ExamResultDetail();
      if (examPaperItemRel.getResultDetail() != null
          && examPaperItemRel.getResultDetail().getItemUserAnswer() != null) {
        examResultDetail.setItemUserAnswer(examPaperItemRel.getResultDetail().getItemUserAnswer());
      }
      if (examPaperItemRel.getResultDetail() != null) {
        examResultDetail.setRightAnswer(examPaperItemRel.getResultDetail().getRightAnswer());
      }
      examResultDetail.setItemScore(examPaperItemRel.getResultDetail() != null
          && examPaperItemRel.getResultDetail().getItemScore() != null
          ? examPaperItemRel.getResultDetail().getItemScore().doubleValue() : 0.0);
      // These copy from the already stamped item, and the local answer is computed only once the
      // answer fields above are final.
      examResultDetail.setItemId(examItem.getItemId());
      examResultDetail.setExamId(examItem.getExamId());
      examResultDetail.setItemType(examItem.getItemType());
      //题目答案
      examResultDetail.setLocalAnswer(ExamUtil.getLocalAnswer(examItem));
      examResultDetail.setStandardScore(examPaperItemRel.getScore());
      examResultDetailList.add(examResultDetail);

      if (ListUtil.isNotEmptyList(examItem.getAtachments())) {
        ExamDao.saveExamAttachment(examItem.getAtachments());
      }

    }
    // Both bulk saves run once after the loop, so a throw part way through means neither the items
    // nor the details of this batch are written.
    ExamDao.saveExamItems(examItems);
    ExamDao.saveExamResultDetailList(examResultDetailList);
    return examItems;
  }


  /**
   * 描述：历史考试
   */
  public void getHistoryExam(String id) {
    RaceService service = ServiceManager.getService(RaceService.class);
    // Past results for the category go to the presenter as emitted, with no filtering or empty
    // check.
    Observable<List<ExamResult>> observable = service.getExamResultByCategoryId(id);
    observable.compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<List<ExamResult>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo appErrorInfo =
                ThrowableUtil.throwableToAppErrorInfo(e);
            presenter.getHistoryFailed(appErrorInfo);
          }

          @Override
          public void onNext(List<ExamResult> examResultList) {
            presenter.getHistorySuccess(examResultList);
          }
        });
  }
}
