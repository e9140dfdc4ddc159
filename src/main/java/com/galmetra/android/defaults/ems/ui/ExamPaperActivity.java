/*
 * Runs one exam paper screen in one of two modes chosen by the intent: answering, where the user
 * works through the questions against a countdown, or reviewing a finished paper. The exam info
 * comes from the intent, while its questions and saved result details are read from ExamDao by
 * exam id. A paging view shows one question per page, and a list view serves as an answer sheet
 * for jumping to a question. A Handler counts the remaining seconds down once a second, saves the
 * paper temporarily every five minutes and submits it when time runs out; in answering mode every
 * fifth page change also saves. Saving and submitting build an ExamResult for the presenter, whose
 * callbacks showTemporaryExam and showExamResult decide whether the screen closes.
 */
package com.galmetra.android.defaults.ems.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.adapter.ExamQuestionAdapter;
import com.galmetra.android.defaults.ems.adapter.ExamSheetListViewAdapter;
import com.galmetra.android.defaults.ems.dao.ExamDao;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.ems.domain.JsonStatus;
import com.galmetra.android.defaults.ems.enums.ViewAnswerType;
import com.galmetra.android.defaults.ems.presenter.ExamPaperPresenter;
import com.galmetra.android.defaults.ems.util.DialogUtils;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.ems.view.ExamPaperView;
import com.galmetra.android.defaults.ems.view.ExamViewPager;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 试卷界面(可以作答，查看)
 */
public class ExamPaperActivity extends BaseMVPActivity<ExamPaperPresenter> implements ExamPaperView,
		OnClickListener {
	private ExamInfo examInfo; // 试卷详情信息
	private List<ExamItem> examItemList; // 考试取得的试题
	/**
	 * Index of the question picked on the answer sheet, or -1 when none is pending; it is static
	 * so the static setter can record it, and the jump branch of onClick consumes it and resets
	 * it.
	 */
	private static int currentPosition = -1;
	private ImageView questionsVarietyImg; // 题型类型图片
	private ImageView lastTestImg, submitImg,errorImg; // 前一题，提交结果，X号
	/**
	 * Undetermined flag per item id, seeded from the saved result details in initData and updated
	 * by the checkbox; being public static, it is one map shared by every instance and is replaced
	 * each time a paper screen is created.
	 */
	public static HashMap<String, Boolean> checkMap; // 保存题目的是否被选中
	private RelativeLayout submitSuccessLayout; // 交卷成功
	private LinearLayout answerSheet, submitPaperLayout, userSheetLayout, guidePaperLayout; // 答题卡，提交试卷，答题卡完成情况布局，引导布局
	private FrameLayout paperFragment; // 显示试题的布局
	private ListView listView; // 显示列表的listview
	private LinearLayout linearLayoutData,undeterminedLayout;
	private TextView lastTestTv, nextTestTv, scoreTv, submitPaperTv, // 上一题，下一题，分数，提交试卷
	passTv;
	private List<ExamResultDetail> examResultDetailList; // 试题答案详情
	private ExamSheetListViewAdapter listViewAdapter;
	private ExamViewPager viewPager;
	private CheckBox checkBoxUndetermined; // 是否保存试题到未定
	private boolean viewModel = true; // 试卷查看模式(true,作答,false,查看)
	/**
	 * Number of question pages, taken from the adapter; updateProgressStatus shows it as the
	 * total, and setBottomBtnState compares the 1-based page number with it to find the last
	 * question.
	 */
	private int pagerCount = 0;
	/**
	 * Paper id from the intent, copied into every ExamResult sent to the presenter; it is null if
	 * the extra is absent.
	 */
	private String paperId = "";
	private LinearLayout paperTimeLayout;
	private TextView examTimeToast, timeHour, timeMinute, timeSecond, examTimer;
	private ImageView guideImageView;
	private boolean isExit = false; // 判断此考试是否是用户点击退出时提交试卷，默认是为false否，

	/**
	 * 定义handler，进行UI刷新和提交试卷
	 */
	private final int UPDATE_UI = 500;
	private final int SUBMIT_EXAM = 1000;

	/**
	 * Seconds left in the exam; updateUI decrements it, and the quit dialog passes it along with
	 * the answer it saves.
	 */
	private int REMAINING_TIME = 0; // 剩余时间
	/**
	 * Created on the main thread with the activity, so messages run there: UPDATE_UI advances the
	 * countdown and reposts itself, and SUBMIT_EXAM hands the paper in.
	 */
	@SuppressLint("HandlerLeak")
	private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    updateUI();
                    break;
                case SUBMIT_EXAM:
                    forceSubmit();
                    break;
                default:
                    break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_paper);
		// initData must run first, because initView reads examInfo, examItemList and
		// examResultDetailList. initComponent in turn needs the views that initView looks up, such
		// as the bottom buttons labelled by updateProgressStatus and the list view that receives
		// its adapter.
		initData();
		initView();
		initComponent();
	}

	private void initComponent() {
		initGuideView();
		initTitle();
		initViewPager();
		initTimer();
		initLocatedData();
	}

	private void initGuideView() {
        guideImageView = (ImageView) findViewById(R.id.exam_guide_imageview);
        // The guide overlay is shown by default; the first tap on it stores false under the same
        // key, so later screens start with it hidden.
        Boolean showGuideView = TbcSharedpreferences.get("exam_guide_view", true);
        if (showGuideView) {
            guideImageView.setVisibility(View.VISIBLE);
        } else {
            guideImageView.setVisibility(View.GONE);
        }
        guideImageView.setImageResource(R.drawable.exam_first_guide);
        guideImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TbcSharedpreferences.save("exam_guide_view", false);
                guideImageView.setVisibility(View.GONE);
            }
        });
    }

	/**
	 * 填充数据到ViewPager中
	 */
	private void initViewPager() {
		ExamQuestionAdapter adapter = new ExamQuestionAdapter(this, viewModel, examInfo, examItemList);
		// The answer-view right is normalised to a constant name; ViewAnswerType.valueOf throws
		// IllegalArgumentException for a string that names no constant and NullPointerException
		// for null.
		adapter.setViewAnswerType(ViewAnswerType.valueOf(enumLetterConversion(examInfo.getAnswerViewRight())));
		pagerCount = adapter.getCount();
		viewPager = (ExamViewPager) findViewById(R.id.exam_paper_viewpager);
		viewPager.setPagerCount(pagerCount);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new QuestionPageChangeListener());
		// Fills the progress counter and labels the bottom buttons for the first page.
		updateProgressStatus();
	}

	/**
	 * 定位界面数据初始化
	 */
	private void initLocatedData() {
		// The sheet adapter gets the same item list and mode as the pager, so its rows match the
		// page indexes that onClick and clickNavBtn pass to refresh.
		listViewAdapter = new ExamSheetListViewAdapter(examItemList, this, examInfo.getExamId(), viewModel);
		listView.setAdapter(listViewAdapter);
	}

	/**
	 * 记录定位跳转的试题位置
	 */
	public static void setViewPagerPosition(int position) {
		// Only records the index; the pager moves when the user taps the next button while it
		// reads 跳转, and that branch then resets the field to -1.
		currentPosition = position;
	}

	/**
	 * 定时器初始化
	 */
	private void initTimer() {
		paperTimeLayout = (LinearLayout) findViewById(R.id.exam_paper_time_layout);
		examTimeToast = (TextView) findViewById(R.id.exam_paper_clock_text);
		// 时间布局
		timeHour = (TextView) findViewById(R.id.exam_paper_clock_time_hour);
		timeMinute = (TextView) findViewById(R.id.exam_paper_clock_time_minute);
		timeSecond = (TextView) findViewById(R.id.exam_paper_clock_time_second);
		examTimer = (TextView) findViewById(R.id.exam_paper_clock_time_tv);

		// 计算出剩余时间
		Integer time = 0;
		// A positive exit time on any result detail marks a resumed paper; when several details
		// carry one, the last in the list wins.
		for (ExamResultDetail detail : examResultDetailList) {
			if (detail.getExitExamTime() != null) {
				if (detail.getExitExamTime() > 0) {
					time = detail.getExitExamTime();
				}
			}
		}
		// 获取剩余时间，没有则为初次进入
		if (time > 0) {
			// A resumed paper continues from the saved seconds. Otherwise the duration in minutes
			// becomes seconds, so 90 minutes gives 5400; with neither, the count stays 0.
			REMAINING_TIME = time;
		} else if (examInfo.getExamDuration() != null) {
			REMAINING_TIME = (examInfo.getExamDuration() * 60);
		}
		// 考试时间初始化
		if (viewModel) {
			// 执行定时器
			if (examInfo.getExamDuration() != null && examInfo.getExamDuration() > 0) {
				// The first tick is posted rather than called, so it runs after onCreate returns.
				// The countdown starts only when a positive duration is set, even if a resume time
				// was found.
				timeHandler.sendEmptyMessage(UPDATE_UI);
			} else {
				// 不限时间
				paperTimeLayout.setVisibility(View.GONE);
				examTimer.setVisibility(View.VISIBLE);
				examTimer.setText(ResourcesUtils.getString(R.string.ems_exam_unlimited_time));
			}
		} else {
			// In review mode the clock area shows a fixed caption in place of the time, and no
			// tick is ever posted.
			examTimeToast.setText(R.string.ems_exam_look_paper);
			paperTimeLayout.setVisibility(View.GONE);
			examTimeToast.setTextSize(24);
			examTimeToast.setTextColor(ResourcesUtils.getColor(R.color.white));
		}
	}

	/** 更新UI */
	private void updateUI() {
		if (timeHandler != null) {
			// Decrements before showing the time, then either schedules the next tick one second
			// later or, once the count is 1 or less, posts the submission instead; starting from
			// 3, the ticks show 2, then 1, and then submit. The null check stops the chain once
			// onDestroy has cleared the handler.
			REMAINING_TIME--;
			updateExamTimer();
			if (REMAINING_TIME <= 1) {
				timeHandler.sendEmptyMessage(SUBMIT_EXAM);
			} else {
				timeHandler.sendEmptyMessageDelayed(UPDATE_UI, 1000);
			}
		}
	}

	/** 更新考试剩余时间 */
	private void updateExamTimer() {
		String remainingTime = ExamUtil.formatTime(REMAINING_TIME);
		// A temporary save fires whenever the remaining seconds are a positive multiple of 300,
		// e.g. at 5100, then 4800, and so on down to 300.
		if (REMAINING_TIME % (60 * 5) == 0 && REMAINING_TIME > 0) {
			// 每隔5分钟，暂存一次
			submitOrTemporaryPaper(false);
		}
		// The formatted string is split on colons into hour, minute and second parts; fewer than
		// three parts would throw ArrayIndexOutOfBoundsException.
		String[] times = ResourcesUtils.getString(R.string.ems_exam_remaining_time, remainingTime).split(":");
		timeHour.setText(times[0]);
		timeMinute.setText(times[1]);
		timeSecond.setText(times[2]);
	}

	/** 初始化title */
	private void initTitle() {
		TextView examName = (TextView) findViewById(R.id.tv_exam_paper_tittle);
		examName.setText(examInfo.getExamName());
	}

	@Override
	protected ExamPaperPresenter initPresenter() {
		return new ExamPaperPresenter(this);
	}

	private void initView() {
		TextView backBtn = (TextView) findViewById(R.id.return_btn);
		questionsVarietyImg = (ImageView) findViewById(R.id.exam_questions_variety_img);
		// Shows the type icon of the first question; examItemList must not be empty, or get(0)
		// throws.
		questionsVarietyImg.setImageResource(ExamUtil.getExamItemType(examItemList.get(0).getItemType()));
		lastTestImg = (ImageView) findViewById(R.id.exam_paper_last_test_img);
		passTv = (TextView) findViewById(R.id.exam_paper_pass_thread);
		scoreTv = (TextView) findViewById(R.id.exam_pager_score);
		
		// 初始化控件
		if (StringUtils.isNotEmpty(examInfo.getPassRate().toString())) {
		    String passRate = ExamUtil.getInteger(examInfo.getPassRate().toString()) + "%";
            passTv.setText(ResourcesUtils.getString(R.string.exam_paper_pass_thread, passRate));
		} else {
			passTv.setText(ResourcesUtils.getString(R.string.exam_paper_pass_thread, "60%"));
		}
		
		scoreTv.setText(ResourcesUtils.getString(R.string.exam_pager_score, examInfo.getCredit().toString()));

		submitSuccessLayout = (RelativeLayout) findViewById(R.id.exam_paper_submit_success_relativelayout);
		answerSheet = (LinearLayout) findViewById(R.id.exam_paper_answer_sheet_layout);
		linearLayoutData = (LinearLayout) findViewById(R.id.exam_paper_data_layout);
		listView = (ListView) findViewById(R.id.exam_paper_located_test_listview);
		submitPaperLayout = (LinearLayout) findViewById(R.id.exam_paper_submit_layout);
		userSheetLayout = (LinearLayout) findViewById(R.id.exam_paper_user_answer_sheet_layout);
		guidePaperLayout = (LinearLayout) findViewById(R.id.exam_paper_sheet_guide);
		paperFragment = (FrameLayout) findViewById(R.id.exam_frame_layout);
		lastTestTv = (TextView) findViewById(R.id.exam_paper_last_test_tv);
		nextTestTv = (TextView) findViewById(R.id.exam_paper_next_test_tv);
		submitPaperTv = (TextView) findViewById(R.id.exam_paper_submit_text);
		checkBoxUndetermined = (CheckBox) findViewById(R.id.exam_paper_check_undetermined);
		undeterminedLayout = (LinearLayout) findViewById(R.id.exam_paper_undetermined_layout);
		errorImg = (ImageView) findViewById(R.id.exam_paper_error_img);
		submitImg = (ImageView) findViewById(R.id.exam_paper_submit_image);

		// Previous, next, answer-sheet and submit taps all go to this activity's onClick.
		lastTestTv.setOnClickListener(this);
		nextTestTv.setOnClickListener(this);
		answerSheet.setOnClickListener(this);
		submitPaperLayout.setOnClickListener(this);

		if (!viewModel) {
			// 查看配置
			submitPaperLayout.setVisibility(View.GONE);
			undeterminedLayout.setVisibility(View.GONE);

			// In review mode the wrong-answer mark follows whether the first result detail passed,
			// and it is hidden again for FILL, QUESTIONS and ASCERTAIN items, the same rule
			// showQuestionPassed applies on each page change.
			if (!ExamUtil.isPassed(examResultDetailList.get(0))) {
				errorImg.setVisibility(View.VISIBLE);
			}
			ExamResultDetail examResultDetail = ExamDao.getUserAnswer(examInfo.getExamId(),
                    examItemList.get(0).getItemId());
			String type = examResultDetail.getItemType();
			if (type.equals("FILL") || type.equals("QUESTIONS") || type.equals("ASCERTAIN")) {
				errorImg.setVisibility(View.GONE);
			}
		} else {
			undeterminedLayout.setVisibility(View.VISIBLE);
			// 初始化未定是否选择
			boolean isChecked = ExamDao.isChecked(examInfo.getExamId(),
                    examItemList.get(0).getItemId());
			checkBoxUndetermined.setChecked(isChecked);
		}
		
		/** 返回按钮监听事件 */
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quitExam();
			}
		});
		
		/** 未定按钮监听事件 **/
		checkBoxUndetermined.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the flag only in checkMap, keyed by the item id of the page now shown;
				// the box state on other pages is read back from ExamDao.isChecked.
				boolean isChecked = checkBoxUndetermined.isChecked();
				int position = viewPager.getCurrentPager();
				checkMap.put(examItemList.get(position).getItemId(), isChecked);
			}
		});
	}

	/**
	 * 标题左侧的返回键
	 */
	private void quitExam() {
		// Back from the title bar closes an open answer sheet first; calling clickNavBtn while the
		// sheet is shown runs only its closing branch.
		boolean isShow = userSheetLayout.isShown();
		if (isShow) {
			clickNavBtn();
		} else {
			// Once the result layout is up, whether or not the submission succeeded, back just
			// closes the screen; otherwise a confirm dialog handles the exit according to the
			// mode.
			boolean isSubmit = submitSuccessLayout.isShown();
			if (isSubmit) {
				finish();
			} else {
				if (viewModel) {
					DialogUtils.showConfirmDialog(this, new DialogUtils.Operation() {
						@Override
						public void positive() {
							// isExit makes showTemporaryExam close the screen once the temporary
							// save answers. This save passes the remaining seconds where every
							// other saveUserAnswer call passes 0, and initTimer resumes from a
							// positive exit time found on the result details.
							isExit = true;
							viewPager.saveUserAnswer(viewPager.getCurrentPager(), REMAINING_TIME, true);
							submitOrTemporaryPaper(false);
						}

						@Override
						public void negative() {}
					}, ResourcesUtils.getString(R.string.ems_quit_prompt),
							ResourcesUtils.getString(R.string.ems_quit_exam_hint));
				} else {
					DialogUtils.showConfirmDialog(this, new DialogUtils.Operation() {
						@Override
						public void positive() {
							// Leaving a reviewed paper removes its local copy before closing.
							ExamDao.deletePaper(examInfo.getExamId());
							finish();
						}

						@Override
						public void negative() {
						}
					}, ResourcesUtils.getString(R.string.ems_quit_prompt),
							ResourcesUtils.getString(R.string.ems_exit_look_exam_paper));
				}
			}
		}
	}

	/**
	 * 标题后的答题卡
	 */
	private void clickNavBtn() {
		// Toggles between the question pages and the answer sheet. On opening, the current answer
		// is saved first and the sheet refreshed so its rows reflect it; unlike the sheet branch
		// of onClick, this path does not relabel the bottom buttons.
		boolean isShow = userSheetLayout.isShown();
		int currentPager = viewPager.getCurrentPager();
		if (isShow) {
			userSheetLayout.setVisibility(View.GONE);
			paperFragment.setVisibility(View.VISIBLE);
			updateProgressStatus();
		} else {
			// 进入定位界面时保存用户答案
			viewPager.saveUserAnswer(currentPager, 0, true);
			listViewAdapter.refresh(currentPager);
			userSheetLayout.setVisibility(View.VISIBLE);
			paperFragment.setVisibility(View.GONE);
		}
	}

	private void initData() {
		Intent intent = getIntent();
		// Every later step dereferences the exam info, so a missing ems_exam extra fails with a
		// NullPointerException at getExamId.
		examInfo = (ExamInfo) intent.getSerializableExtra("ems_exam");
		// view_model defaults to true, so the screen is in answering mode unless the caller asks
		// for review.
		viewModel = intent.getBooleanExtra("view_model", true);
		paperId = intent.getStringExtra("paperId");
		examItemList = ExamDao.getExamItems(examInfo.getExamId());
		examResultDetailList = ExamDao.getExamResultDetailList(examInfo.getExamId());
		
		//查看时间和答案的权限
		if (!viewModel) {
			// In review mode the ExamUtil permission helpers are applied to both loaded lists
			// before any view uses them.
			ExamUtil.lookQuestionsPermissionSetting(examItemList, examInfo);
			ExamUtil.lookEmsPermissionSetting(examResultDetailList, examInfo);
		}
		
		// A fresh map for each screen holds each detail's undetermined flag keyed by item id; when
		// an item id repeats, the last flag wins.
		checkMap = new HashMap<>();
		for (ExamResultDetail examResultDetail : examResultDetailList) {
			checkMap.put(examResultDetail.getItemId(), examResultDetail.getUndetermined());
		}
		
		// 管理员是否设置了时间和答案的查看权限
		if (!viewModel) {
		    // In review mode a dialog tells the user which viewing rights apply, built from the
		    // same answerViewRight value that the pager adapter receives.
		    String jurisdiction = "管理员设置了" + ExamUtil.getExamJurisdiction(examInfo.getAnswerViewRight());
			ExamUtil.showTbcMessageDialog(this, jurisdiction);
		}
	}

	@Override
	public void showExamResult(JsonStatus jsonStatus) {
		// 显示交卷结果，成功时删除本地试卷，2秒后关闭界面
		linearLayoutData.setVisibility(View.GONE);
		// The same layout shows both outcomes. Only a success deletes the local paper; a failure
		// keeps it and shows the server message after ExamUtil.examMessage converts it.
		submitSuccessLayout.setVisibility(View.VISIBLE);
		if (jsonStatus.isSuccess()) {
			submitPaperTv.setText("提交试卷成功");
			submitImg.setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.exam_paper_submit_success));
			ExamDao.deletePaper(examInfo.getExamId());
		} else {
			submitPaperTv.setText("提交试卷失败");
			submitImg.setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.exam_paper_submit_failed));
			String message = ExamUtil.examMessage(jsonStatus.getMessage());
			ActivityUtils.showShortToast(this, message);
		}
		// Either way the activity finishes two seconds later; the map stage only runs finish on
		// the main thread, and its return value is discarded.
		Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
				.map(new Func1<Long, Object>() {
					@Override
					public Object call(Long aLong) {
						finish();
						return null;
					}
				}).subscribe();
	}

	@Override
	public void showTemporaryExam(JsonStatus jsonStatus) {
		if (!jsonStatus.isSuccess()) {
			// 暂存失败
			Log.i("TAG", "暂存试卷失败");
		} else {
			Log.i("TAG", "暂存试卷成功");
		}
		// A MANDATORY_ASSIGNMENT message, in any letter case, turns the temporary save into a full
		// submission, and the screen then closes through showExamResult. Otherwise the screen
		// closes only when the save came from the quit dialog.
		if ("MANDATORY_ASSIGNMENT".equalsIgnoreCase(jsonStatus.getMessage())) {
			ActivityUtils.showLongToast(this, "您已被强制交卷");
			submitOrTemporaryPaper(true);
		} else {
			if (isExit) {
				finish();
			}
		}
	}

	/**
	 * 转换为枚举名称
	 */
	private String enumLetterConversion(String typeConversion) {
		// Maps all-lowercase or all-uppercase spellings to the camel-case names given to
		// ViewAnswerType.valueOf; for example, ALLOWSOME becomes allowSome. The empty string or NO
		// becomes no, and anything else, including mixed case or null, is returned unchanged.
		if ("allowall".equals(typeConversion) || "ALLOWALL".equals(typeConversion)) {
			typeConversion = "allowAll";
		} else if ("allowsome".equals(typeConversion) || "ALLOWSOME".equals(typeConversion)) {
			typeConversion = "allowSome";
		} else if ("showright".equals(typeConversion) || "SHOWRIGHT".equals(typeConversion)) {
			typeConversion = "showRight";
		} else if ("noright".equals(typeConversion) || "NORIGHT".equals(typeConversion)) {
			typeConversion = "noRight";
		} else if ("".equals(typeConversion) || "NO".equals(typeConversion)) {
			typeConversion = "no";
		}
		return typeConversion;
	}

	/**
	 * 点击提交和下一题 事件处理
	 */
	@Override
	public void onClick(View v) {
		// Read before the switch, so the sheet branch saves the page being left and the jump
		// branch can overwrite it with the sheet's pick.
		int currentPager = viewPager.getCurrentPager();
		switch (v.getId()) {
		case R.id.exam_paper_submit_layout:
			clickSubmitBtn();
			break;
		// 上一题/返回定位界面
		case R.id.exam_paper_last_test_tv:
			// The buttons change role by their label: the sheet branch below sets 返回 and 跳转 when
			// the answer sheet opens, and setBottomBtnState restores the question labels when it
			// closes.
			if ("返回".equals(lastTestTv.getText())) {
				userSheetLayout.setVisibility(View.GONE);
				paperFragment.setVisibility(View.VISIBLE);
				updateProgressStatus();
			} else {
				viewPager.showPrePager();
			}
			break;
		case R.id.exam_paper_answer_sheet_layout:
			// 跳转到定位界面
			boolean isShow = userSheetLayout.isShown();
			if (isShow) {
				userSheetLayout.setVisibility(View.GONE);
				paperFragment.setVisibility(View.VISIBLE);
				updateProgressStatus();
			} else {
				// 进入定位界面时保存用户答案
				viewPager.saveUserAnswer(currentPager, 0, true);
				listViewAdapter.refresh(currentPager);
				userSheetLayout.setVisibility(View.VISIBLE);
				paperFragment.setVisibility(View.GONE);
				if (!viewModel) {
					guidePaperLayout.setVisibility(View.GONE);
				}
				lastTestImg.setImageResource(R.drawable.exam_last_test_red);
				lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.red));
				lastTestTv.setText("返回");
				nextTestTv.setText("跳转");
				nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
				Drawable img = getResources().getDrawable(R.drawable.exam_next_test_blue);
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				nextTestTv.setCompoundDrawables(null, null, img, null);
			}
			break;
		case R.id.exam_paper_next_test_tv:
			if ("跳转".equals(nextTestTv.getText())) {
				paperFragment.setVisibility(View.VISIBLE);
				userSheetLayout.setVisibility(View.GONE);
				// A pick from the sheet moves the pager and is then cleared; with no pick, the
				// pager stays where it was. The progress update also restores the question labels.
				if (currentPosition != -1) {
					currentPager = currentPosition;
					currentPosition = -1;
					viewPager.setCurrentItem(currentPager);
				}
				updateProgressStatus();
			} else {
				submitOrNext();
			}
			break;
		default:
			break;
		}
	}

	private void submitOrNext() {
		String viewText = nextTestTv.getText().toString();
		// The next button shows the submit label only on the last page in answering mode, as set
		// by setBottomBtnState, so this check tells a submission from a move forward.
		if (viewText.equals(ResourcesUtils.getString(R.string.ems_paper_submit))) {
			// 提交试卷
			clickSubmitBtn();
		} else {
			// 下一题
			viewPager.showNextPager();
		}
	}

	/**
	 * 点击提交事件处理
	 */
	private void clickSubmitBtn() {
		// The current answer is saved and the sheet refreshed before counting, so the unanswered
		// count includes the page on screen; when any question is unanswered, the dialog message
		// names the count.
		viewPager.saveUserAnswer(viewPager.getCurrentPager(), 0, true);
		listViewAdapter.refresh(viewPager.getCurrentPager());
		int notAnswerCount = listViewAdapter.getNotAnswerCount();

		String msgContent = ResourcesUtils
				.getString(R.string.ems_submit_dialog_message);
		if (notAnswerCount > 0) {
			msgContent = ResourcesUtils.getString(
					R.string.ems_submit_dialog_message_content, notAnswerCount);
		}
		DialogUtils.showConfirmDialog(this, new DialogUtils.Operation() {
			@Override
			public void positive() {
				// Confirming submits the paper; cancelling leaves the countdown running.
				submitOrTemporaryPaper(true);
			}

			@Override
			public void negative() {

			}
		}, ResourcesUtils.getString(R.string.ems_submit_dialog_title),
				msgContent, "继续提交", "取消");
	}

	/**
	 * 判断并执行：提交试卷并进行交卷，或暂存试卷
	 */
	private void submitOrTemporaryPaper(boolean isSubmit) {
		// Reads the details again from ExamDao rather than using the field, so answers saved since
		// onCreate are included; this local list shadows the field of the same name.
		List<ExamResultDetail> examResultDetailList = ExamDao
				.getExamResultDetailList(examInfo.getExamId());
		ExamResult examResult = new ExamResult();
		examResult.setUserId(MainApplication.getUserId_2());
		examResult.setPaperId(paperId);
		examResult.setExamId(examInfo.getExamId());
		examResult.setResultDetail(examResultDetailList);
		// The score is the sum of the non-null item scores, so item scores of 5, null and 3 give
		// 8.0.
		Double totalScore = (double) 0;
		for (ExamResultDetail examResultDetail : examResultDetailList) {
			if (examResultDetail.getItemScore() != null) {
				totalScore = totalScore + examResultDetail.getItemScore();
			}
		}
		examResult.setExamScore(totalScore);
		if (isSubmit) {
			// The clock stops, so that its end does not hand the paper in a second time.
			if (timeHandler != null) {
				timeHandler.removeMessages(UPDATE_UI);
				timeHandler.removeMessages(SUBMIT_EXAM);
			}
			mPresenter.submitExamResult(examResult);
		} else {
			// A temporary save also tells the presenter whether it came from the quit dialog.
			mPresenter.temporaryExam(examResult, isExit);
		}
	}

	/** 查看时显示试题是否答对 */
	private void showQuestionPassed(int position) {
		// Review-mode mark for the page now shown: visible when the pager reports the answer
		// wrong, then hidden for FILL, QUESTIONS and ASCERTAIN items whatever the result.
		if (viewPager.isPassed(position)) {
			errorImg.setVisibility(View.GONE);
		} else {
			errorImg.setVisibility(View.VISIBLE);
		}
		ExamResultDetail examResultDetail = ExamDao.getUserAnswer(examInfo.getExamId(),
                examItemList.get(position).getItemId());
		String type = examResultDetail.getItemType();
		if (type.equals("FILL") || type.equals("QUESTIONS") || type.equals("ASCERTAIN")) {
			errorImg.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新进度和底部按钮状态
	 */
	private void updateProgressStatus() {
		// The pager index is 0-based and the counter 1-based, so index 0 shows 1 out of
		// pagerCount.
		int currentPager = viewPager.getCurrentPager() + 1;
		TextView progress = (TextView) findViewById(R.id.exam_paper_current_item);
		progress.setText("" + currentPager);
		TextView totalItems = (TextView) findViewById(R.id.exam_paper_total_items);
		totalItems.setText("" + pagerCount);

		setBottomBtnState(currentPager);
	}

	/** 设置底部按钮状态 **/
	private void setBottomBtnState(int currentPager) {
		// 上一题
		lastTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_last_question));
		// currentPager is 1-based; page 1 greys out the previous button.
		if (currentPager == 1) {
			lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.gray));
			lastTestImg.setImageResource(R.drawable.exam_last_test_gray);
		} else {
			lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			lastTestImg.setImageResource(R.drawable.exam_last_test_blue);
		}
		// 下一题
		if (currentPager != pagerCount) { // 不是最后一道题
			nextTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_next_question));
			nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			Drawable img = getResources().getDrawable(R.drawable.exam_next_test_blue);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			nextTestTv.setCompoundDrawables(null, null, img, null);
		} else { // 最后一道题
			if (viewModel) { // 作答
				// On the last page in answering mode only the label changes, to the submit text
				// that submitOrNext checks; the colour and icon stay as an earlier call left them.
				nextTestTv.setText(ResourcesUtils.getString(R.string.ems_paper_submit));
			} else { // 查看时
				// In review mode the last page keeps the next label but greys it out.
				nextTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_next_question));
				nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.gray));
				Drawable img = getResources().getDrawable(R.drawable.exam_next_test_gray);
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				nextTestTv.setCompoundDrawables(null, null, img, null);
			}
		}
	}

	/**
	 * 定义ViewPager的滑动监听事件
	 */
	class QuestionPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each selected page updates the type icon for its question.
			String type = examItemList.get(position).getItemType();
			int imgId = ExamUtil.getExamItemType(type);
			questionsVarietyImg.setImageResource(imgId);

			if (viewModel) { // 作答操作
				// Indexes 0, 5, 10 and so on trigger a temporary save, so a 12-question paper
				// saves on reaching pages 1, 6 and 11.
				if (position % 5 == 0) { // 每隔5道进行一次暂存操作
					submitOrTemporaryPaper(false);
				}
				// The undetermined box is reloaded from ExamDao for the new page, not from
				// checkMap.
				if (ExamDao.isChecked(examInfo.getExamId(),
						examItemList.get(position).getItemId())) {
					checkBoxUndetermined.setChecked(true);
				} else {
					checkBoxUndetermined.setChecked(false);
				}
				viewPager.saveLastAnswer(position, true);
			} else { // 查看
				showQuestionPassed(position);
			}
			updateProgressStatus();
		}
	}

	/** 时间到时进行强制交卷 */
	private void forceSubmit() {
		// The answer on the page shown is saved first, as a tap on submit does.
		viewPager.saveUserAnswer(viewPager.getCurrentPager(), 0, true);
		submitOrTemporaryPaper(true);
	}

	@Override
	public void showErrorMessage(AppErrorInfo appErrorInfo) {
		super.showErrorMessage(appErrorInfo);
		// Adds a short toast with the error cause after the base handling.
		ActivityUtils.showShortToast(this, appErrorInfo.getCause());
	}

	/**
	 * 释放handler资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With the handler cleared, the next UPDATE_UI tick stops instead of rescheduling, since
		// updateUI checks for null.
		timeHandler = null;
	}

	/**
	 * 系统back键关闭界面
	 */
	@Override
	public void onBackPressed() {
		// The system back key closes an open answer sheet in place and otherwise behaves like the
		// title-bar back button; super is not called, so back never closes the screen directly.
		boolean isShow = userSheetLayout.isShown();
		if (isShow) {
			userSheetLayout.setVisibility(View.GONE);
			paperFragment.setVisibility(View.VISIBLE);
			updateProgressStatus();
		} else {
			quitExam();
		}
	}

}
