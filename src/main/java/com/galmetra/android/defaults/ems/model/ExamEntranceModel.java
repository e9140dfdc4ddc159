/*
 * Loads exam data for an exam entrance screen from EmsService and reports each result or failure
 * to the presenter given to the constructor. Every request runs through
 * RxJavaUtil.applySchedulers, and errors become AppErrorInfo via ThrowableUtil before the
 * presenter's failure callback runs. Paper items are read from ExamDao first, and the service is
 * called only when ListUtil reports that local list empty. Server items for papers and for answers
 * take the same path: getList sorts them by item type, then getExamItemLists converts them and
 * stores items, options, attachments and result details through ExamDao.
 */
package com.galmetra.android.defaults.ems.model;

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
import com.galmetra.android.defaults.ems.domain.JsonStatus;
import com.galmetra.android.defaults.ems.presenter.ExamEntrancePresenter;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

public class ExamEntranceModel extends BaseMVPModel {

	/**
	 * Receives every success and failure callback; set once in the constructor.
	 */
	private ExamEntrancePresenter examEntrancePresenter;

	public ExamEntranceModel(ExamEntrancePresenter examEntrancePresenter) {
		this.examEntrancePresenter = examEntrancePresenter;
	}

	/**
	 * 考试首页数据请求
	 * @param examId
	 */
	public void getExamData(String examId) {
		EmsService examService = ServiceManager.getService(EmsService.class);
		Observable<ExamInfo> examObservable = examService.getExamById(examId);
		// onCompleted does nothing, so only onNext and onError reach the presenter.
		examObservable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<ExamInfo>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				examEntrancePresenter.getExamDataFailed(appErrorInfo);
			}

			@Override
			public void onNext(ExamInfo examInfo) {
				examEntrancePresenter.getExamDataSuccess(examInfo);
			}
		});
	}

	/**
	 * 检查用户是否有获取考试的权限
	 */
	public void getUserCanLoadExam(String examId) {
		EmsService examService = ServiceManager.getService(EmsService.class);
		// The JsonStatus is handed to havePermissionSuccess unchanged; this class does not inspect
		// it.
		Observable<JsonStatus> userPermissionObservable = examService.validateExam(examId);
		userPermissionObservable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<JsonStatus>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				examEntrancePresenter.havePermissionFailed(appErrorInfo);
			}

			@Override
			public void onNext(JsonStatus jsonstatus) {
				examEntrancePresenter.havePermissionSuccess(jsonstatus);
			}
		});
	}

	/**
	 * 接口请求试卷和试题
	 */
	public void getExamPaperItemRel(final String examId, String ip) {
		//先去数据库中获取试题
		List<ExamItem> examItemList = ExamDao.getExamItems(examId);
		// A non-empty local list returns at once without a network call, and ip is then unused.
		if (ListUtil.isNotEmptyList(examItemList)) {
			examEntrancePresenter.getExamPaperItemSuccess(examItemList);
		} else {
			EmsService examService = ServiceManager.getService(EmsService.class);
			Observable<List<ExamPaperItemRel>> examPaperObservable = examService.getExamPaperItems(examId, ip);
			examPaperObservable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<ExamPaperItemRel>>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
					examEntrancePresenter.getExamPaperItemFailed(appErrorInfo);
				}

				@Override
				public void onNext(List<ExamPaperItemRel> examPaperItemRelList) {
					// A null or empty server list (as ListUtil judges it) triggers no presenter
					// callback at all, neither success nor failure.
					if (ListUtil.isNotEmptyList(examPaperItemRelList)) {
						// Sorting first means items are converted, saved and returned in
						// question-type order.
						List<ExamPaperItemRel> list = getList(examPaperItemRelList);
						List<ExamItem> examItemList = getExamItemLists(list, examId);
						examEntrancePresenter.getExamPaperItemSuccess(examItemList);
					}
				}
			});
		}

	}

	/**
	 * 获取考试的答案
	 * @param examId
	 */
	public void getExamAnswer(final String examId) {
		EmsService examService = ServiceManager.getService(EmsService.class);
		Observable<List<ExamPaperItemRel>> examUserAnswerObservable = examService.getExamAnswer(examId);
		examUserAnswerObservable.compose(RxJavaUtil.applySchedulers()).subscribe(
				new Observer<List<ExamPaperItemRel>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						examEntrancePresenter.getExamUserAnswerFailed(appErrorInfo);
					}

					@Override
					public void onNext(List<ExamPaperItemRel> examPaperItemRelList) {
						// Same as the paper request: an empty answer list reaches no presenter
						// callback.
						if (ListUtil.isNotEmptyList(examPaperItemRelList)) {
							List<ExamPaperItemRel> list = getList(examPaperItemRelList);
							List<ExamItem> examItemList = getExamItemLists(list, examId);
							examEntrancePresenter.getExamUserAnswerSuccess(examItemList);
						}
					}
				});
	}

	/**
	 * 获取ExamItemLists 请求到的考试的类，需要处理转化成其他的类保存
	 */
	public static List<ExamItem> getExamItemLists(List<ExamPaperItemRel> paperItemRelList, String examId) {
		List<ExamItem> examItems = new ArrayList<>(paperItemRelList.size());
		List<ExamResultDetail> examResultDetailList = new ArrayList<>(paperItemRelList.size());
		for (int i = 0; i < paperItemRelList.size(); i++) {
			//把选项中正确答案的ID转化到answer字段上
			ExamItem examItem = new ExamItem();
			// The item embedded in the relation is used, and the fields set below are written onto
			// that object.
			examItem = paperItemRelList.get(i).getOpenExamItem();
			examItem.setExamId(examId);
			examItem.setPaperId(paperItemRelList.get(i).getPaperId());
			examItem.setScore(paperItemRelList.get(i).getScore());
			// The stored item id is the exam id followed by the server item id, e.g. examId "E1"
			// and itemId "7" give "E17".
			examItem.setItemId(examId + examItem.getItemId());
			// The user's score is copied only when both the result detail and its item score are
			// present.
			if (paperItemRelList.get(i).getResultDetail() != null) {
				if (paperItemRelList.get(i).getResultDetail().getItemScore() != null) {
					examItem.setUserScore(paperItemRelList.get(i).getResultDetail().getItemScore());
				}
			}
			List<ExamItemOption> examItemOptionList = examItem.getItemOptions();
			// Items with options are handled as choice questions; items without options fall to
			// the judgment branch.
			if (ListUtil.isNotEmptyList(examItemOptionList)) {
				//保存选项的同时转化 ，ExamItemOption里面有attactment的lists
				ExamDao.saveExamItemOptions(examItem.getItemOptions());

				//转化选项的语句
				String answer = "";
				for (ExamItemOption item : examItemOptionList) {
					// For SINGLE items each correct option overwrites the answer, so if several
					// are flagged the last one wins.
					if ("SINGLE".equalsIgnoreCase(examItem.getItemType())) {
						if (item.getIsCorrect()) {
							examItem.setAnswer(item.getItemOptionId());
						}
					} else if ("MULTIPLE".equalsIgnoreCase(examItem.getItemType())) {
						// For MULTIPLE items the running string gains id plus comma, e.g. correct
						// A then C gives "A," then "A,C,", and the answer is reset from it through
						// cutLastSubContent after each correct option.
						if (item.getIsCorrect()) {
							answer+=item.getItemOptionId();
							answer+= ",";
							examItem.setAnswer(StringUtils.cutLastSubContent(answer,","));
						}
					}
					// Option attachments are saved for every option, whatever the item type.
					if(ListUtil.isNotEmptyList(item.getAttachments())){
						ExamDao.saveExamAttachment(item.getAttachments());
					}
				}
			} else {//判断题：正确答案correctAnswer为1时answer为true，否则为false
				// Only JUDGMENT and ASCERTAIN items without options get an answer here; other
				// option-less types keep whatever answer they had.
				if ("JUDGMENT".equalsIgnoreCase(examItem.getItemType()) || "ASCERTAIN".equalsIgnoreCase
						(examItem.getItemType())) {
					// correctAnswer "1" yields "true"; otherwise a null answer yields "false" and
					// an existing answer "X" yields "false,错误 X".
					if ("1".equals(examItem.getCorrectAnswer())) {
						examItem.setAnswer("true");
					} else {
						examItem.setAnswer((examItem.getAnswer() == null) ? "false" : "false,错误 " +
								examItem.getAnswer());
					}
				}
			}
			examItems.add(examItem);
			//将结果保存到本地
			ExamResultDetail examResultDetail = new ExamResultDetail();
			// A result detail is built for every item, even when the server sent none.
			if (paperItemRelList.get(i).getResultDetail() != null) {
				if(paperItemRelList.get(i).getResultDetail().getItemUserAnswer() != null) {
					examResultDetail.setItemUserAnswer(paperItemRelList.get(i).getResultDetail().getItemUserAnswer());
				}
			}

			if (paperItemRelList.get(i).getResultDetail() != null) {
				examResultDetail.setRightAnswer(paperItemRelList.get(i).getResultDetail().getRightAnswer());
			}
			// Missing detail or missing score stores 0.0.
			examResultDetail.setItemScore(paperItemRelList.get(i).getResultDetail() != null
					&& paperItemRelList.get(i).getResultDetail().getItemScore() != null ?
					paperItemRelList.get(i).getResultDetail().getItemScore().doubleValue() : 0.0);
			examResultDetail.setItemId(examItem.getItemId());
			examResultDetail.setExamId(examItem.getExamId());
			examResultDetail.setItemType(examItem.getItemType());
			// Must follow the answer conversion above, since the local answer is derived from the
			// converted item.
			examResultDetail.setLocalAnswer(ExamUtil.getLocalAnswer(examItem));
			examResultDetail.setStandardScore(paperItemRelList.get(i).getScore());
			examResultDetailList.add(examResultDetail);
			if (ListUtil.isNotEmptyList(examItem.getAtachments())) {
				ExamDao.saveExamAttachment(examItem.getAtachments());
			}
		}
		// Items and result details are saved in bulk after the loop, while options and attachments
		// were already saved item by item inside it.
		ExamDao.saveExamItems(examItems);
		ExamDao.saveExamResultDetailList(examResultDetailList);
		return examItems;
	}

	/**
	 * Sorts the given list in place and returns that same list.
	 */
	public static List<ExamPaperItemRel> getList(List<ExamPaperItemRel> examPaperItemRelList) {
		final Map<String, Integer> map = new HashMap<>();
		map.put("SINGLE", 1);
		map.put("MULTIPLE", 2);
		map.put("JUDGMENT", 3);
		map.put("ASCERTAIN", 4);
		map.put("FILL", 5);
		map.put("QUESTIONS", 6);

		Collections.sort(examPaperItemRelList, new Comparator<ExamPaperItemRel>() {
			@Override
			public int compare(ExamPaperItemRel o1, ExamPaperItemRel o2) {
				// Each item type must be one of the six keys, since an unknown type makes map.get
				// return null and the unboxing cast throw NullPointerException. Example: SINGLE
				// against FILL gives 1 - 5 = -4, so SINGLE sorts first.
				return (int) map.get(o1.getOpenExamItem().getItemType()) - (int) map.get(o2.getOpenExamItem().getItemType());
			}
		});

		return examPaperItemRelList;
	}
}
