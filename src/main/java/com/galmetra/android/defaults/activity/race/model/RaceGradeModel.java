/*
 * Fetches a user's answers for an exam attempt and the exam info for a category, then reports both
 * to RaceGradePresenter. getExamAnswer uses ExamService when userId is empty and RaceService
 * answer history for that user otherwise. A non-empty reply passes through ExerciseUtil.getList
 * and then getExamItemLists. That method turns each ExamPaperItemRel into an ExamItem with scores
 * and correct answers and writes options, attachments, items and result details to ExamLocalStore.
 * Errors are turned into AppErrorInfo through ThrowableUtil.
 */
package com.galmetra.android.defaults.activity.race.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.presenter.RaceGradePresenter;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.mc.character.StringUtils;

import exam.api.ExamService;
import exam.local.ExamLocalStore;
import app.exam.util.ExamUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 竞赛成绩界面的Model
 **/
public class RaceGradeModel extends BaseMVPModel {
	/**
	 * Set once in the constructor; receives every success and failure callback.
	 */
	private RaceGradePresenter presenter;

	public RaceGradeModel(RaceGradePresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * 获取考试结果
	 * 
	 * @param attemptId
	 */
	public void getExamAnswer(final String attemptId, final String userId) {
		(StringUtils.isEmpty(userId) ? ServiceManager.getService(ExamService.class).getExamAnswer(attemptId)
				: ServiceManager.getService(RaceService.class).getExamAnswerHistory(attemptId, userId))
				.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<ExamPaperItemRel>>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				presenter.getExamUserAnswerFailed(errorInfo);
			}

			@Override
			public void onNext(List<ExamPaperItemRel> examPaperItemRels) {
				// An empty list is reported as a success with no items.
				if (ListUtil.isNotEmptyList(examPaperItemRels)) {
					ExerciseUtil.getList(examPaperItemRels);
					// attemptId is passed as examId, so every stored item and result detail is
					// keyed by this attempt.
					List<ExamItem> itemList = getExamItemLists(examPaperItemRels, attemptId);
					presenter.getExamUserAnswerSuccess(itemList);
				} else {
					presenter.getExamUserAnswerSuccess(new ArrayList<ExamItem>());
				}
			}
		});
	}

	/**
	 * 获取考试信息
	 * 
	 * @param categoryId
	 */
	public void getExamInfo(String categoryId) {
		ServiceManager.getService(RaceService.class).getExamByCategoryId(categoryId).compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<ExamInfo>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						presenter.getExamInfoFailed(errorInfo);
					}

					@Override
					public void onNext(ExamInfo examInfo) {
						presenter.getExamInfoSuccess(examInfo);
					}
				});
	}

	/**
	 * 根据考试信息关联出具体考试试题以及答案
	 * 
	 * @param examPaperItemRels
	 */
	public static List<ExamItem> getExamItemLists(List<ExamPaperItemRel> examPaperItemRels, String examId) {
		// Both lists are sized to the input and filled in step, one item and one result detail per
		// relation, in input order.
		List<ExamItem> itemList = new ArrayList<ExamItem>(examPaperItemRels.size());
		List<ExamResultDetail> list = new ArrayList<ExamResultDetail>(examPaperItemRels.size());
		for (ExamPaperItemRel examPaperItemRel : examPaperItemRels) {
			// The ExamItem inside the relation is changed and stored directly, not copied.
			ExamItem item = examPaperItemRel.getOpenExamItem();
			item.setExamId(examId);
			item.setPaperId(examPaperItemRel.getPaperId());
			item.setScore(examPaperItemRel.getScore());
			// userScore is set only when a result detail with a score exists; otherwise the item
			// keeps whatever score it already had.
			if (examPaperItemRel.getResultDetail() != null
					&& examPaperItemRel.getResultDetail().getItemScore() != null) {
				item.setUserScore(examPaperItemRel.getResultDetail().getItemScore());
			}
			// isDone is only ever set to true here, when a user answer is present, and is never
			// cleared.
			if (StringUtils.isNotEmpty(item.getUserAnswer())) {
				item.setIsDone(true);
			}
			List<ExamItemOption> examItemOptions = item.getItemOptions();
			// 单选题多选题
			if (ListUtil.isNotEmptyList(examItemOptions)) {
				// All options of the item are saved before the loop works out the answer from
				// them.
				ExamLocalStore.saveExamItemOptions(item.getItemOptions());
				String answer = "";
				for (ExamItemOption examItemOption : examItemOptions) {
					// SINGLE keeps the last correct option, and MULTIPLE joins correct option ids
					// with commas, e.g. "A," then "A,C,", passing each step through
					// cutLastSubContent.
					if ("SINGLE".equalsIgnoreCase(item.getItemType())) {
						if (examItemOption.getIsCorrect()) {
							item.setAnswer(examItemOption.getItemOptionId());
						}
					} else if ("MULTIPLE".equalsIgnoreCase(item.getItemType())) {
						if (examItemOption.getIsCorrect()) {
							answer += examItemOption.getItemOptionId();
							answer += ",";
							item.setAnswer(StringUtils.cutLastSubContent(answer, ","));
						}
					}
					// Attachments of each option are saved separately from the item's own
					// attachments, which are saved after the result detail.
					if (ListUtil.isNotEmptyList(examItemOption.getAttachments())) {
						ExamLocalStore.saveExamAttachments(examItemOption.getAttachments());
					}
				}
			} else if ("JUDGMENT".equalsIgnoreCase(item.getItemType())
					|| "ASCERTAIN".equalsIgnoreCase(item.getItemType())) {
				// For JUDGMENT or ASCERTAIN items, "1" gives "true". Otherwise a null answer gives
				// "false", and an existing answer "x" becomes "false,错误 x".
				if ("1".equals(item.getCorrectAnswer())) {
					item.setAnswer("true");
				} else {
					item.setAnswer(item.getAnswer() == null ? "false" : "false,错误 " + item.getAnswer());
				}
			}
			itemList.add(item);

			// Built fresh for each relation. Missing user and right answers stay unset, while the
			// item score defaults to 0 when the detail or its score is null.
			ExamResultDetail examResultDetail = new ExamResultDetail();
			if (examPaperItemRel.getResultDetail() != null && examPaperItemRel.getResultDetail().getItemUserAnswer()!=null) {
                 examResultDetail.setItemUserAnswer(examPaperItemRel.getResultDetail().getItemUserAnswer());
			}
			if (examPaperItemRel.getResultDetail() != null) {
				examResultDetail.setRightAnswer(examPaperItemRel.getResultDetail().getRightAnswer());
			}
			examResultDetail.setItemScore(examPaperItemRel.getResultDetail()==null || examPaperItemRel.getResultDetail().getItemScore()==null? 0:examPaperItemRel.getResultDetail().getItemScore());
			examResultDetail.setItemId(item.getItemId());
			examResultDetail.setExamId(item.getExamId());
			examResultDetail.setItemType(item.getItemType());
			// Taken after the answer fields above are filled, because the label is derived from
			// the prepared item.
			examResultDetail.setLocalAnswer(ExamUtils.getAnswerLabel(item));
			examResultDetail.setStandardScore(examPaperItemRel.getScore());
			list.add(examResultDetail);

			if (ListUtil.isNotEmptyList(item.getAttachments())) {
				ExamLocalStore.saveExamAttachments(item.getAttachments());
			}
		}

		// Items and result details are written in one batch each, after the loop has processed
		// every relation.
		ExamLocalStore.saveExamItems(itemList);
		ExamLocalStore.saveExamResultDetails(list);
		return itemList;
	}

}
