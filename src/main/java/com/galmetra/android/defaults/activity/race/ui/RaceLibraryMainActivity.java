/*
 * Drives one question-bank practice screen. It reads the category, mode and saved position from
 * the launching Intent, fetches questions one page at a time through ExamLibraryPresenter, and
 * shows them in a RaceExamViewPager whose adapter is rebuilt whenever the page or the
 * answer/recite mode changes. The presenter answers through the ExamLibraryView callbacks, which
 * cache each page in listMap and hand it to setExerciseData. Positions are kept per page, and the
 * absolute question index is (currentPage - 1) * DOWN_LOAD_COUNT plus the pager index; that index
 * decides the button states, the last-question prompt and the saved progress. Moving past either
 * end of a page, by button, swipe or the auto-advance after a correct answer, saves progress first
 * and then uses the cached page or requests it. Error mode (errorItemsType set) and normal
 * practice (exerciseType set) take separate branches throughout.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elretec.topic.activity.QuestionWriteActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import app.exam.util.ExamUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.adapter.RacePageAdapter;
import com.galmetra.android.defaults.activity.race.adapter.RaceQuestionAdapter;
import com.galmetra.android.defaults.activity.race.adapter.RaceSheetAdapter;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.domain.ExerciseExam;
import com.galmetra.android.defaults.activity.race.presenter.ExamLibraryPresenter;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.defaults.activity.race.view.ExamLibraryView;
import com.galmetra.android.defaults.activity.race.widget.PageDialog;
import com.galmetra.android.defaults.activity.race.widget.RaceExamBaseQuestionOptions;
import com.galmetra.android.defaults.activity.race.widget.RaceExamViewPager;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Implements ExamLibraryView for presenter results, OnClickListener for the fixed buttons wired in
 * initView, and the options widget CallBack whose setCorrect reports each answer.
 */
public class RaceLibraryMainActivity extends BaseMVPActivity<ExamLibraryPresenter> implements ExamLibraryView,
		OnClickListener, RaceExamBaseQuestionOptions.CallBack {

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it is
	 * not the permission itself.
	 */
	private static final int READ_EXTERNAL_STORAGE = 1;
	private TextView rightAnswer;
	private RaceExamViewPager viewPager;
	private RadioGroup radioGroup;
	private RaceQuestionAdapter adapter;
	private ImageView typeImg;
	/**
	 * Page count the adapter reports. It is handed to the pager and used by
	 * deleteExerciseErrorList to tell whether the removed question was the page's last one.
	 */
	private int pagerCount = 0;
	/**
	 * Questions of the current page only, replaced each time setExerciseData runs; pager indexes
	 * refer into this list.
	 */
	private List<ExamItem> examList = new ArrayList<>();
	/**
	 * True for answer mode and false for recite mode. The adapter reads it once when built, so any
	 * change needs a new RaceQuestionAdapter.
	 */
	private boolean viewModel = true;
	/**
	 * Index picked in the answer sheet, or -1 while none has been picked.
	 */
	private int currentPosition = -1;
	/**
	 * Question count across all pages. It sets totalPage and the last-question checks, and it
	 * drops by one for each removal in deleteExerciseErrorList.
	 */
	private Long libraryCount = 0L;
	/**
	 * Absolute index saved at the last exit, which initData splits into currentPage and
	 * thisPagePosition.
	 */
	private int lastExitPosition = 0;
	private int finishedCount;
	private TextView titleText;
	private CheckBox collectionBox;
	// set while the box is set to the shown question's state (not the user's choice)
	private boolean showingQuestion;
	private String exerciseType;
	private String errorItemsType;
	private String categoryId;
	private String exerciseId;
	private LinearLayout paperLayout;
	private TextView lastTestTv;
	private ImageView lastTestImg;
	private TextView nextTestTv;
	private LinearLayout sheetLayout;
	private LinearLayout sheetBtnLayout;
	private RecyclerView sheetRecyclerView;
	private RaceSheetAdapter sheetAdapter;
	private RelativeLayout removeAndAskLayout;
	private RelativeLayout removeLayout;
	private RelativeLayout askLayout;
	/**
	 * Starts at finishedCount and rises by one on every setCorrect call outside error mode;
	 * reaching libraryCount grants the finish reward.
	 */
	private int thisCount;
	private TextView currentPageText;
	private ImageView guideView;
	private String exerciseName;
	private LinearLayout pageLayout;
	/**
	 * One-based page number; pages run from 1 to totalPage.
	 */
	private int currentPage = 1;
	private int totalPage;
	private PageDialog pageDialog;
	private RacePageAdapter pageAdapter;
	/**
	 * Index inside the page to open once the requested page arrives in showExamItems.
	 */
	private int thisPagePosition = 0;
	/**
	 * Page picked in the page dialog. It is kept between openings of the dialog and is not reset
	 * to currentPage.
	 */
	private int confirmPage = 1;
	private TextView totalPageText;
	/**
	 * Pages already loaded, keyed by page number. Outside error and collection modes, paging back
	 * and forth can then skip the network.
	 */
	private Map<Integer, List<ExamItem>> listMap;
	private boolean dialogStatus = true; // 避免再次练习的弹窗重复弹出

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_race_library_main);

		// initComponent reads exerciseType and errorItemsType, which initData sets, and initData
		// writes to views that initView finds, so these three calls must stay in this order.
		initView();
		initData();
		initComponent();

	}

	private void initData() {
		Intent intent = getIntent();
		categoryId = intent.getStringExtra(ExerciseConstants.CATEGORY_ID);
		exerciseId = intent.getStringExtra(ExerciseConstants.Exercise_ID);
		exerciseName = intent.getStringExtra(ExerciseConstants.EXERCISE_NAME);
		exerciseType = intent.getStringExtra(ExerciseConstants.EXERCISE_TYPE);
		libraryCount = intent.getLongExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, 0L);
		lastExitPosition = (int) intent.getLongExtra(ExerciseConstants.CURRENT_POSITION, 0L);
		finishedCount = (int) intent.getLongExtra(ExerciseConstants.FINISHED_COUNT, 0L);
		thisCount = finishedCount;
		errorItemsType = intent.getStringExtra(ExerciseConstants.ERROR_ITEMS_TYPE);

		// 根据总题数 和每页的数据算出总页数
		if (libraryCount % ExerciseConstants.DOWN_LOAD_COUNT == 0) {
			totalPage = (int) (libraryCount / ExerciseConstants.DOWN_LOAD_COUNT);
		} else {
			// Worked example: with DOWN_LOAD_COUNT 20, 45 questions give 45 / 20 + 1 = 3 pages,
			// while 40 give exactly 2 in the branch above and 0 give 0.
			totalPage = (int) (libraryCount / ExerciseConstants.DOWN_LOAD_COUNT + 1);
		}
		// A saved position past the last question restarts at page 1. Otherwise position 43 with
		// 20 per page gives page 43 / 20 + 1 = 3 and index 43 % 20 = 3.
		if (lastExitPosition <= libraryCount - 1) {

			currentPage = lastExitPosition / ExerciseConstants.DOWN_LOAD_COUNT + 1;
			thisPagePosition = lastExitPosition % ExerciseConstants.DOWN_LOAD_COUNT;
		} else {
			currentPage = 1;
			thisPagePosition = 0;
		}

		loadData();
	}

	private void loadData() {
		// The cache is recreated here, before the request, so the response has somewhere to store
		// its page.
		listMap = new HashMap<>(totalPage);
		// Normal practice asks by exerciseType and error mode asks by errorItemsType; with neither
		// set, nothing is requested.
		if (StringUtils.isNotEmpty(exerciseType)) {
			mPresenter.getExamItemByCategoryIdAndType(categoryId, String.valueOf(currentPage), exerciseType);
		} else if (StringUtils.isNotEmpty(errorItemsType)) {
			mPresenter.getExamItemByCategoryIdAndType(categoryId, String.valueOf(currentPage), errorItemsType);
		}
	}

	private void initComponent() {
		setTitleStatus();
		initRadio();
		collection();
		removeCollection();
		initPageText();
	}
	private void initPageText(){
		currentPageText.setText(String.valueOf(currentPage));
		totalPageText.setText("/ " + totalPage);
	}

	private void initGuideView() {
		guideView = (ImageView) findViewById(R.id.exercise_guide_imageview);

		// The preference key is the user id. The guide therefore shows for each user until it is
		// tapped, and the tap stores false under the same key.
		Boolean showGuideView = TbcSharedpreferences.get(MainApplication.getUserId_2(), true);
		if (showGuideView) {
			guideView.setVisibility(View.VISIBLE);
		} else {
			guideView.setVisibility(View.GONE);
		}

		guideView.setImageResource(R.drawable.exam_first_guide);

		guideView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TbcSharedpreferences.save(MainApplication.getUserId_2(), false);
				guideView.setVisibility(View.GONE);
			}
		});
	}

	private void initDialog() {
		// 判断弹窗的状态，完成题库（个数相等）或者完成再次答题
		boolean isFinish = false;
		// The finish prompt needs every question done and a title that matches the full-bank or
		// special-practice literals; otherwise only the practise-again check runs.
		if (finishedCount >= libraryCount && ("全库练习".equalsIgnoreCase(titleText.getText()
				.toString()) || titleText.getText().toString().contains("专项练习"))) {
			isFinish = true;
		}

		if (isFinish) {
			String dialogContent = ResourcesUtils.getString(R.string.race_user_have_finish_exercise);
			showDialog(dialogContent, true);
		} else {
			lastPositionShow();
		}

	}

	/**
	 * Offers to practise again only when the shown question is the bank's last one, it is already
	 * answered, normal practice is running and dialogStatus still allows the prompt.
	 */
	public void lastPositionShow() {
		String userAnswer = examList.get(viewPager.getCurrentPager()).getUserAnswer();
		// 最后一题已作答时，提示是否再次练习
		int truePosition = ((currentPage - 1) * ExerciseConstants.DOWN_LOAD_COUNT) + viewPager.getCurrentPager();
		// Worked example: on page 3 at index 4, with 20 per page, the absolute index is 44, which
		// is the last of 45 questions.
		if (StringUtils.isNotEmpty(userAnswer) && truePosition == libraryCount - 1
				&& StringUtils.isNotEmpty(exerciseType) && this.dialogStatus) {
			String dialogContent = ResourcesUtils.getString(R.string.race_user_again_exercise);
			showDialog(dialogContent, false);
		}
	}

	/**
	 * Builds a two-button dialog in which index 1 confirms and index 0 cancels, matching the order
	 * given to setBtnList.
	 */
	private void showDialog(final String dialogContent, final boolean isFinished) {
		TbcDialog dialog;
		dialog = new TbcDialog.Builder()

				.context(this).setTitle("练习提示").setContent(dialogContent)
				.setBtnList(new int[] { R.string.app_cancel, R.string.app_ok })

				.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
					@Override
					public void itemSelected(String btnText, int position, Dialog dialog) {
						if (position == 1) {
							if (isFinished) {
								// Restarts the whole bank. The return skips the dismiss call
								// below, so this path does not close the dialog itself.
								mPresenter.startAgainExercise(categoryId, exerciseType);
								return;
							}
							else {
								// Cached pages are dropped so the pages shown after restarting are
								// loaded again instead of reused with their old answers.
								listMap.clear();
								mPresenter.lastAgainExercise(examList, categoryId, exerciseType,
										viewPager.getCurrentPager(), exerciseId);
							}
						} else if (position == 0
								&& dialogContent.equals(ResourcesUtils
										.getString(R.string.race_user_have_finish_exercise))) {
							// Cancelling the finish prompt runs the practise-again check, so one
							// prompt can follow the other.
							lastPositionShow();
						}
						dialog.dismiss();
					}
				}).setShadow(true).build();
		dialog.show();
	}

	private void removeCollection() {
		removeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = viewPager.getCurrentPager();
				// Removes the current question from the error list; the view callback
				// deleteExerciseErrorList later takes this same index to drop it from examList.
				mPresenter.deleteExerciseErrorList(examList.get(current).getItemId(), categoryId, current, errorItemsType);
			}
		});
		askLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writing the screenshot needs storage access. When it is missing, access is
				// requested, and onRequestPermissionsResult runs shotActivity once it is granted.
				if (ContextCompat.checkSelfPermission(RaceLibraryMainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(RaceLibraryMainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE);
				} else {
					shotActivity();
				}
			}
		});
	}

	/**
	 * Screenshots the whole window, writes it as a PNG named after the current item id on external
	 * storage, and opens QuestionWriteActivity with that path, the session id, the base URL and
	 * the exercise name.
	 */
	public void shotActivity() {
		// 提问老师 截屏
		View dView = getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Bitmap bitmap = getViewBp(dView);
		String filePath = null;
		if (bitmap != null) {
			try {
				String sdCardPath = Environment.getExternalStorageDirectory().getPath();
				filePath = sdCardPath + File.separator + "screenshot_" + examList.get(viewPager.getCurrentPager()).getItemId() + ".png";
				File file = new File(filePath);
				// A file that already has this name is kept as it is, so the same question reuses
				// its earlier image.
				if (!file.exists()) {
					file.createNewFile();
					FileOutputStream os = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					os.flush();
					os.close();
				}
			} catch (Exception e) {
				// Any exception is only printed. The question screen still opens, and it gets the
				// path if the path had already been built.
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(RaceLibraryMainActivity.this, QuestionWriteActivity.class);
		intent.putExtra("screenshot", filePath);
		intent.putExtra("session", MainApplication.getSessionId());
		intent.putExtra("host", AppEnvConstants.baseUrl);
		intent.putExtra(ExerciseConstants.EXERCISE_NAME, exerciseName);
		startActivity(intent);
	}
	/**
	 * 获取控件截图
	 */
	public static Bitmap getViewBp(View v) {
		if (null == v) {
			return null;
		}
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		// 重新测量并布局，使缓存图像覆盖整个控件
		if (Build.VERSION.SDK_INT >= 11) {
			// Exact specs keep the current width and height, and the layout keeps the current
			// position, so the bitmap matches the view as shown.
			v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
			v.layout((int) v.getX(), (int) v.getY(), (int) v.getX() + v.getMeasuredWidth(),
					(int) v.getY() + v.getMeasuredHeight());
		} else {
			// Older platform versions measure with no limits and lay out at the origin, so the
			// bitmap takes the view's wrapped size.
			v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		}
		// The bitmap is cut from the drawing cache at the measured size; the cache is then
		// switched off and destroyed.
		Bitmap bp = Bitmap.createBitmap(v.getDrawingCache(), 0, 0,
				v.getMeasuredWidth(), v.getMeasuredHeight());
		v.setDrawingCacheEnabled(false);
		v.destroyDrawingCache();
		return bp;
	}

	private void setTitleStatus() {
		// Error mode hides the collection box and shows the remove button. In the other branches
		// exerciseType is compared directly, so it must be non-null there.
		if (StringUtils.isNotEmpty(errorItemsType)) {
			titleText.setText(R.string.race_error_exercise_title);
			collectionBox.setVisibility(View.GONE);
			removeAndAskLayout.setVisibility(View.VISIBLE);
			removeLayout.setVisibility(View.VISIBLE);

		} else if (exerciseType.equalsIgnoreCase(ExerciseConstants.ALL)) {
			titleText.setText(R.string.race_question_bank);
		} else if (exerciseType.equalsIgnoreCase(ExerciseConstants.COLLECTION)) {
			titleText.setText(R.string.race_my_collection_exercise_title);
		} else {
			// Any other type counts as special practice, with the type's display name filled into
			// the title string.
			titleText.setText(ResourcesUtils.getString(R.string.race_special_exercise_title,
					ExamUtils.getQuestionTypeName(exerciseType)));
		}
	}

	private void collection() {
		collectionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Setting the box to the shown question's state sends nothing: opening the collection
				// sent its question again, which could reach the server after the user took it off.
				// Error mode, which has no exerciseType, ignores it.
				if (!showingQuestion && !StringUtils.isEmpty(exerciseType)) {
					int index = viewPager.getCurrentPager();
					String itemId = examList.get(index).getItemId();
					if (isChecked) {
						mPresenter.saveExercise(itemId, exerciseId, categoryId, index, isChecked);
					} else {
						mPresenter.deleteExerciseErrorList(itemId, categoryId, index, exerciseType);
					}
				}
			}
		});
	}

	private void initRadio() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The answer has to be saved under the old mode, before viewModel changes below.
				int currentIndex = viewPager.getCurrentPager();
				if (viewModel) {
					viewPager.saveUserAnswer(currentIndex);
				}
				if (checkedId == R.id.race_library_answer_question_btn) {
					// 答题样式
					viewModel = true;
					askLayout.setVisibility(View.GONE);
					// The title literal stands for error mode here. In answer mode only error mode
					// keeps the remove bar visible, while recite mode shows the ask button.
					if ("错题练习".equalsIgnoreCase(titleText.getText().toString())) {
						removeAndAskLayout.setVisibility(View.VISIBLE);
						removeLayout.setVisibility(View.VISIBLE);
					} else {
						removeAndAskLayout.setVisibility(View.GONE);
					}
				} else if (checkedId == R.id.race_library_recite_question_btn) {
					//背题样式
					viewModel = false;
					removeAndAskLayout.setVisibility(View.VISIBLE);
					askLayout.setVisibility(View.VISIBLE);
				}
				ExamItem examItem = examList.get(currentIndex);
				// Recite mode always shows the right answer; answer mode shows it only once the
				// question has been answered.
				if (StringUtils.isNotEmpty(examItem.getUserAnswer()) || !viewModel) {
					// 用户已经答题或是背题模式
					rightAnswer.setText(ResourcesUtils.getString(R.string.exam_library_questions_right_answer_text,
							examItem.getLocalAnswer()));
					rightAnswer.setVisibility(View.VISIBLE);
				} else {
					rightAnswer.setVisibility(View.GONE);
				}
				// A new adapter is needed because the mode is read when the adapter is built, and
				// the page listener is attached again to the refreshed pager.
				adapter = new RaceQuestionAdapter(RaceLibraryMainActivity.this, viewModel, examList,currentPage);
				// 注意实现 PagerAdapter getCount()
				pagerCount = adapter.getCount();
				viewPager = (RaceExamViewPager) findViewById(R.id.race_exam_library_viewpager);
				viewPager.setPagerCount(pagerCount);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(currentIndex);
				viewPager.setOnPageChangeListener(new QuestionPageChangeListener());
				setBottomBtnState();
			}
		});
	}

	private void initView() {
		TextView returnBtn = (TextView) findViewById(R.id.return_btn);
		radioGroup = (RadioGroup) findViewById(R.id.race_library_state_group);
		typeImg = (ImageView) findViewById(R.id.race_exam_library_questions_variety_img);
		titleText = (TextView) findViewById(R.id.race_exericse_title);
		rightAnswer = (TextView) findViewById(R.id.race_exam_library_questions_right_answer_text);
		collectionBox = (CheckBox) findViewById(R.id.race_exam_library_questions_collection);
		viewPager = (RaceExamViewPager) findViewById(R.id.race_exam_library_viewpager);
		paperLayout = (LinearLayout) findViewById(R.id.race_library_paper_layout);
		lastTestTv = (TextView) findViewById(R.id.race_exam_paper_last_test_tv);
		nextTestTv = (TextView) findViewById(R.id.race_exam_paper_next_test_tv);
		lastTestImg = (ImageView) findViewById(R.id.race_exam_paper_last_test_img);
		sheetLayout = (LinearLayout) findViewById(R.id.race_exam_paper_user_answer_sheet_layout);
		sheetBtnLayout = (LinearLayout) findViewById(R.id.race_exam_paper_answer_sheet_layout);
		sheetRecyclerView = (RecyclerView) findViewById(R.id.race_exam_paper_located_test_grideview);
		removeAndAskLayout = (RelativeLayout) findViewById(R.id.race_library_remove_error_question_layout);
		removeLayout = (RelativeLayout) findViewById(R.id.race_remove_error_collection_layout);
		askLayout = (RelativeLayout) findViewById(R.id.race_ask_people_collection_layout);
		pageLayout = (LinearLayout) findViewById(R.id.race_exam_paper_show_page_layout);
		currentPageText = (TextView) findViewById(R.id.exercise_current_page_text);
		totalPageText = (TextView) findViewById(R.id.exercise_total_page_text);

		returnBtn.setOnClickListener(this);
		lastTestTv.setOnClickListener(this);
		nextTestTv.setOnClickListener(this);
		sheetLayout.setOnClickListener(this);
		sheetBtnLayout.setOnClickListener(this);
		pageLayout.setOnClickListener(this);
	}

	@Override
	protected ExamLibraryPresenter initPresenter() {
		return new ExamLibraryPresenter(this);
	}

	private void setExerciseData(List<ExamItem> examList, int position, boolean changeBottomStatus) {

		// An empty page ends the screen.
		if (ListUtil.isEmptyList(examList)) {
			finish();
		} else {
			// An index past the end is clamped; for example, index 19 on a 12-question page shows
			// index 11.
			if (position >= examList.size()) {
				position = examList.size() - 1;
			}
			// Clears the thisCount flag on every item of the page before it is shown.
			for (ExamItem examItem : examList) {
				examItem.setThisCount(false);
			}
			this.examList = examList;

			String type = examList.get(position).getItemType();
			int imgId = ExamUtils.getQuestionTypeIcon(type);
			typeImg.setImageResource(imgId);

			adapter = new RaceQuestionAdapter(this, viewModel, examList,currentPage);
			// 注意实现 PagerAdapter getCount()
			pagerCount = adapter.getCount();
			viewPager = (RaceExamViewPager) findViewById(R.id.race_exam_library_viewpager);
			viewPager.setPagerCount(pagerCount);
			// setCurrentPager records the index that getCurrentPager returns to the rest of this
			// class, and setCurrentItem then moves the view there.
			viewPager.setCurrentPager(position);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
			viewPager.setOnPageChangeListener(new QuestionPageChangeListener());
			// Page-dialog loads pass false, which leaves the bottom buttons unchanged.
			if (changeBottomStatus) {
				setBottomBtnState();
			}

			// The answer sheet lists this page's questions in a five-column grid.
			sheetRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
			sheetAdapter = new RaceSheetAdapter(examList, this, viewPager.getCurrentPager(),currentPage);
			sheetRecyclerView.setAdapter(sheetAdapter);
			sheetAdapter.setOnSheetClickListener(new RaceSheetAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// A tapped cell closes the sheet, moves the pager to that question and
					// restores the bottom buttons.
					currentPosition = position;
					sheetAdapter.refresh(position,currentPage);
					paperLayout.setVisibility(View.VISIBLE);
					sheetLayout.setVisibility(View.GONE);
					if (currentPosition != -1) {
						viewPager.setCurrentItem(currentPosition);
					}
					pageLayout.setVisibility(View.GONE);
					sheetBtnLayout.setVisibility(View.VISIBLE);
					if (changeBottomStatus) {
						setBottomBtnState();
					}
				}
			});

			if (StringUtils.isNotEmpty(exerciseType)) {
				collectionBox.setVisibility(View.VISIBLE);
			}
			showingQuestion = true;
			if (examList.get(position).getShouCang()) {
				collectionBox.setChecked(true);
			} else {
				collectionBox.setChecked(false);
			}
			showingQuestion = false;
			// The right answer is shown only when this question already has a user answer, but its
			// text is set either way.
			if (StringUtils.isEmpty(examList.get(position).getUserAnswer())) {
				rightAnswer.setVisibility(View.GONE);
			} else {
				rightAnswer.setVisibility(View.VISIBLE);
			}
			rightAnswer.setText(ResourcesUtils.getString(R.string.exam_library_questions_right_answer_text,
					examList.get(position).getLocalAnswer()));

			// Runs on every page load, so the guide's preference is read again each time.
			initGuideView();
			// Only normal practice checks for the finish or practise-again prompts.
			if (StringUtils.isNotEmpty(exerciseType)) {
				initDialog();
			}
		}
	}

	/**
	 * Called after a restart. Progress counters return to zero and page 1 is shown at the position
	 * the presenter gave, parsed with Integer.parseInt.
	 */
	@Override
	public void showExamLibrary(ExerciseExam exerciseExam) {
		List<ExamItem> list = exerciseExam.getExamItemList();
		int position = Integer.parseInt(exerciseExam.getCurrent());
		finishedCount = 0;
		currentPage = 1;
		thisCount = 0;
		setExerciseData(list, position, true);
	}

	@Override
	public void saveExamItem() {
		finish();
	}

	/**
	 * In error or collection practice, recognised by the title literals, the question is taken off
	 * the page. In every other mode it only loses its collected flag.
	 */
	@Override
	public void deleteExerciseErrorList(int index, String type) {
		if ("错题练习".equalsIgnoreCase(titleText.getText().toString())
				|| "我的收藏".equalsIgnoreCase(titleText.getText().toString())) {
			// The count, the list and the cache change together, so later page checks see the
			// smaller bank.
			libraryCount--;
			examList.remove(index);
			listMap.put(currentPage,examList);
			if (examList.size() > 0) {
				// Removing the page's last question shows the new last one; otherwise the same
				// index now holds the following question.
				if (index == pagerCount-1) {
					setExerciseData(examList, examList.size() - 1, true);
				} else {
					setExerciseData(examList, index, true);
				}
			} else {// 切换到下一页，或者继续发起请求，或者上一页或者直接返回退出
				// With the page empty, a one-page bank ends the screen. An emptied last page steps
				// back one page and reloads it. An earlier page is fetched again under the same
				// number, because later questions move forward into it.
				if (totalPage == 1) {
					// 唯一的一页已经清空，退出
					this.finish();
				} else {
					// 该页已经清空，即最后一页已经清空
					if (currentPage == totalPage) {
						currentPage--;
						totalPage--;

						// Progress is saved before the request replaces the list.
						temporaryExercise();
						mPresenter.getExamItemByCategoryIdAndType(categoryId, String.valueOf(currentPage), type);
					} else if (currentPage < totalPage) {
						totalPage--;
						temporaryExercise();
						mPresenter.getExamItemByCategoryIdAndType(categoryId, String.valueOf(currentPage), type);
					}
				}

			}
		} else {
			examList.get(index).setShouCang(false);
		}
	}

	@Override
	public void saveExercise(int index, boolean isChecked) {
		examList.get(index).setShouCang(isChecked);
	}

	@Override
	public void showExamItems(List<ExamItem> list, String page) {
		// An empty response shows a toast and finishes the screen.
		if (ListUtil.isEmptyList(list)) {
			ActivityUtils.showMiddleShortToast(this, "练习没有关联题库");
			this.finish();
		}
		// The page number of the response becomes current, and the page opens at thisPagePosition,
		// which the navigation code set before the request.
		currentPage  = Integer.parseInt(page);
		listMap.put(currentPage,list);
		setExerciseData(list, thisPagePosition, true);
	}

	/**
	 * Answer to a page chosen in the page dialog: the dialog closes, the page number label updates
	 * and the page opens at its first question.
	 */
	@Override
	public void showPageExamItems(List<ExamItem> list) {
		pageDialog.dismiss();
		this.currentPage = confirmPage;
		currentPageText.setText(String.valueOf(currentPage));
		listMap.put(currentPage,list);
		setExerciseData(list, 0, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			exitExercise();
			break;
		case R.id.race_exam_paper_last_test_tv:
			// The label holds the back literal only while the answer sheet is open, so this press
			// closes the sheet instead of moving.
			if ("返回".equals(lastTestTv.getText())) {
				sheetLayout.setVisibility(View.GONE);
				paperLayout.setVisibility(View.VISIBLE);
				pageLayout.setVisibility(View.GONE);
				sheetBtnLayout.setVisibility(View.VISIBLE);
				setBottomBtnState();
				return;
			}
			// On a page's first question, when an earlier page exists, the view moves to the
			// previous page's last question.
			if (viewPager.getCurrentItem() == 0 && currentPage >= 2 ) {// 本页第一题且存在上一页
				temporaryExercise();
				thisPagePosition = ExerciseConstants.DOWN_LOAD_COUNT -1;
				List<ExamItem> examItems = listMap.get(currentPage-1);

				// Cached pages are used only outside error and collection modes, where removals
				// can shift questions between pages; in those modes the page is fetched again.
				if (ListUtil.isNotEmptyList(examItems) && !"错题练习".equalsIgnoreCase(titleText.getText().toString())
						&&
						!"我的收藏".equalsIgnoreCase(titleText.getText().toString())  ) {
					currentPage --;
					setExerciseData(examItems, thisPagePosition, true);

				}else{
					mPresenter.getExamItemByCategoryIdAndType(categoryId, String.valueOf(currentPage-1), exerciseType);
				}

			} else {
				viewPager.showPrePager();
			}
			break;
		// Opens this page's answer sheet after saving the current answer, and relabels the bottom
		// buttons; the other two cases test those labels.
		case R.id.race_exam_paper_answer_sheet_layout:
			initPageText();
			sheetBtnLayout.setVisibility(View.GONE);
			pageLayout.setVisibility(View.VISIBLE);
			viewPager.saveUserAnswer(viewPager.getCurrentPager());
			sheetAdapter.refresh(viewPager.getCurrentPager(),currentPage);
			sheetRecyclerView.scrollToPosition(viewPager.getCurrentPager());

			paperLayout.setVisibility(View.GONE);
			sheetLayout.setVisibility(View.VISIBLE);

			lastTestImg.setImageResource(R.drawable.exam_last_test_red);
			lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.red));
			lastTestTv.setText("返回");

			nextTestTv.setText("跳转");
			nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));

			Drawable img = ResourcesUtils.getDrawable(R.drawable.exam_next_test_blue);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			nextTestTv.setCompoundDrawables(null, null, img, null);
			break;
		case R.id.race_exam_paper_show_page_layout:
			// 弹出RecyclerView Dialog
			pageDialog = new PageDialog(this);
			pageDialog.setCancelable(true);
			pageDialog.show();

			// The dialog lists pages 1 to totalPage and scrolls to the current page.
			pageAdapter = new RacePageAdapter(this, totalPage,currentPage);
			pageDialog.wheelView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
			pageDialog.wheelView.setAdapter(pageAdapter);
			pageDialog.wheelView.scrollToPosition(currentPage-1);
			pageAdapter.setOnSheetClickListener(new RacePageAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int currentPage) {
					confirmPage = currentPage;
					pageAdapter.refresh(currentPage);
				}
			});
			pageDialog.confirmPage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Progress is saved before switching. A cached page opens at once; otherwise
					// getExamItems is called and showPageExamItems completes the switch.
					temporaryExercise();
					List<ExamItem> examItems = listMap.get(confirmPage);
					if (ListUtil.isNotEmptyList(examItems)) {
						pageDialog.dismiss();
						currentPage = confirmPage;
						currentPageText.setText(String.valueOf(confirmPage));
						setExerciseData(examItems, 0, false);
					} else {
						mPresenter.getExamItems(categoryId, String.valueOf(confirmPage), exerciseType);
					}
				}
			});

			pageDialog.nextPage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Together with the previous-page check below, this keeps confirmPage within 1
					// to totalPage: next works only below totalPage and previous only above 1.
					if (confirmPage >= 1 && confirmPage <= (totalPage - 1)) {
						confirmPage++;
						pageAdapter.refresh(confirmPage);
						pageDialog.wheelView.smoothScrollToPosition((confirmPage)-1);
					}
				}
			});
			pageDialog.lastPage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (confirmPage>= 2 && confirmPage  <= totalPage) {
						confirmPage--;
						pageAdapter.refresh(confirmPage);

						pageDialog.wheelView.scrollToPosition((confirmPage)-1);
					}
				}
			});
			break;
		case R.id.race_exam_paper_next_test_tv:
			// The jump label means the sheet is open. Closing it moves to the picked question, if
			// there is one.
			if ("跳转".equals(nextTestTv.getText())) {
				paperLayout.setVisibility(View.VISIBLE);
				sheetLayout.setVisibility(View.GONE);
				pageLayout.setVisibility(View.GONE);
				sheetBtnLayout.setVisibility(View.VISIBLE);
				if (currentPosition != -1) {
					viewPager.setCurrentItem(currentPosition);
				}
				setBottomBtnState();
				return;
			}
			// On a page's last question, when a later page exists, the view moves to the next
			// page's first question.
			if (viewPager.getCurrentItem() == examList.size() - 1 && currentPage < totalPage) {
				temporaryExercise();
				thisPagePosition = 0;
				List<ExamItem> examItems = listMap.get(currentPage+1);
				if (ListUtil.isNotEmptyList(examItems)
						&& !"错题练习".equalsIgnoreCase(titleText.getText().toString())
						&&
						!"我的收藏".equalsIgnoreCase(titleText.getText().toString())  ) {
					currentPage ++ ;
					setExerciseData(examItems, thisPagePosition, true);
				}else{
					mPresenter.getExamItemByCategoryIdAndType(categoryId, String.valueOf(currentPage +1), exerciseType);
				}
			} else {
				viewPager.showNextPager();
			}
			break;
		}
	}

	/**
	 * 退出练习，保存答题进度
	 */
	private void exitExercise() {
		// Back first closes the answer sheet if the sheet is showing.
		boolean isShowing = sheetLayout.isShown();
		if (isShowing) {
			sheetLayout.setVisibility(View.GONE);
			paperLayout.setVisibility(View.VISIBLE);
			pageLayout.setVisibility(View.GONE);
			sheetBtnLayout.setVisibility(View.VISIBLE);
			setBottomBtnState();
		} else {
			// Otherwise the current answer is saved. Error mode just finishes, and the other modes
			// send progress with the absolute index.
			viewPager.saveUserAnswer(viewPager.getCurrentPager());
			if (StringUtils.isNotEmpty(errorItemsType)) {
				this.finish();
			} else {
				// In collection practice, questions taken off the collection are dropped from
				// examList before saving.
				if (StringUtils.isNotEmpty(exerciseType) && exerciseType.equalsIgnoreCase(ExerciseConstants.COLLECTION)) {
					List<ExamItem> examItemList = new ArrayList<>();
					for (ExamItem examItem : examList) {
						if (examItem.getShouCang()) {
							examItemList.add(examItem);
						}
					}
					examList = examItemList;
				}
				// Absolute index; for example, page 2 at index 5 with 20 per page gives 25.
				int currentIndex = ((currentPage - 1) * ExerciseConstants.DOWN_LOAD_COUNT) + viewPager.getCurrentPager();
				mPresenter.saveExamItens(examList, currentIndex, categoryId, exerciseId, exerciseType);
			}
		}
	}

	@Override
	public void setCorrect(boolean correct) {
		// thisCount rises on every reported answer, right or wrong. The reward is granted when the
		// count equals libraryCount under the full-bank or special-practice title.
		if (StringUtils.isNotEmpty(exerciseType)) {
			thisCount++;
			if (thisCount == libraryCount && "全库练习".equalsIgnoreCase(titleText.getText().toString())) {
				ExerciseUtil.setExerciseIntegralByRuleName(categoryId, ExerciseConstants.EXERCISE_FINISH_ALL);
			} else if (thisCount == libraryCount  && titleText.getText().toString()
					.contains("专项练习")) {
				ExerciseUtil.setExerciseIntegralByRuleName(categoryId, ExerciseConstants.EXERCISE_FINISH_SPECIAL);
			}

		}
		boolean isMultiple = false;
		ExamItem examItem = examList.get(viewPager.getCurrentPager());
		examItem.setItemPass(correct);
		rightAnswer.setText(ResourcesUtils.getString(R.string.exam_library_questions_right_answer_text,
				examItem.getLocalAnswer()));
		rightAnswer.setVisibility(View.VISIBLE);
		// A multiple-choice answer rebuilds the adapter in answer mode at the same index, as
		// initRadio does.
		if (examItem.getItemType().equalsIgnoreCase("MULTIPLE")) {
			viewModel = true;
			int currentIndex = viewPager.getCurrentPager();
			// isMultiple is false at index 0, so the practise-again prompt below is held back only
			// for later indexes.
			isMultiple = currentIndex != 0;
			viewPager.saveUserAnswer(currentIndex);
			adapter = new RaceQuestionAdapter(this, viewModel, examList,currentPage);
			// 注意实现 PagerAdapter getCount()
			pagerCount = adapter.getCount();
			viewPager = (RaceExamViewPager) findViewById(R.id.race_exam_library_viewpager);
			viewPager.setPagerCount(pagerCount);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(currentIndex);
			viewPager.setOnPageChangeListener(new QuestionPageChangeListener());
			setBottomBtnState();
		}

		viewPager.saveUserAnswer(viewPager.getCurrentPager());
		// 针对多选 (将完成的逻辑单独出来,保持单选的顺序 ：题目->接口->派发积分->完成)
		int truePosition = ((currentPage - 1) * ExerciseConstants.DOWN_LOAD_COUNT) + viewPager.getCurrentPager();
		// Prompts to practise again when this was the bank's last question, for example absolute
		// index 44 of 45.
		if (!isMultiple && truePosition == libraryCount - 1
				&& StringUtils.isNotEmpty(exerciseType)) {
			String dialogContent = ResourcesUtils.getString(R.string.race_user_again_exercise);
			showDialog(dialogContent, false);
		}

		// A correct answer moves on after one second on the main thread, with the same page-edge
		// handling as the next button.
		if (correct) {
			Observable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {
				@Override
				public Object call(Long aLong) {
					if (viewPager.getCurrentItem() == examList.size() - 1 && currentPage < totalPage) {
						temporaryExercise();
						List<ExamItem> examItems = listMap.get(currentPage+1);
						if (ListUtil.isNotEmptyList(examItems)
								&& !"错题练习".equalsIgnoreCase(titleText.getText().toString())
								&&
								!"我的收藏".equalsIgnoreCase(titleText.getText().toString())  ) {
							currentPage++;
							examList = examItems;
							setExerciseData(examItems, 0, true);
						}
						else{
							// Error mode has no exerciseType, so the next page is requested by
							// errorItemsType.
							String  s = StringUtils.isNotEmpty(exerciseType) ?  exerciseType : errorItemsType;
							mPresenter.getExamItemByCategoryIdAndType(categoryId, String.valueOf(currentPage+1), s);
						}
					} else {
						viewPager.showNextPager();
					}
					return null;
				}
			}).subscribe();
		}
	}

	/**
	 * Saves the current answer and, outside error mode, sends progress to the presenter without
	 * leaving the screen; the navigation code runs it before each page change.
	 */
	private void temporaryExercise() {
		viewPager.saveUserAnswer(viewPager.getCurrentPager());
		if (!StringUtils.isNotEmpty(errorItemsType)) {
			// In collection practice, examList is replaced by the questions still collected, so
			// items taken off leave the in-memory page too.
			if (StringUtils.isNotEmpty(exerciseType) && exerciseType.equalsIgnoreCase(ExerciseConstants.COLLECTION)) {
				List<ExamItem> examItemList = new ArrayList<>();
				for (ExamItem examItem : examList) {
					if (examItem.getShouCang()) {
						examItemList.add(examItem);
					}
				}
				examList = examItemList;
			}
			int currentIndex = ((currentPage - 1) * ExerciseConstants.DOWN_LOAD_COUNT) + viewPager.getCurrentPager();
			mPresenter.temporaryExercise(examList, currentIndex, categoryId, exerciseId, exerciseType);
		}
	}

	/**
	 * Greys the previous button at absolute index 0 and the next button at libraryCount - 1, and
	 * restores the normal labels in place of the sheet labels.
	 */
	public void setBottomBtnState() {
		lastTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_last_question));

		int truePosition = ((currentPage - 1) * ExerciseConstants.DOWN_LOAD_COUNT) + viewPager.getCurrentPager();

		if (truePosition == 0) {

			lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.gray));
			lastTestImg.setImageResource(R.drawable.exam_last_test_gray);
		} else {
			lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			lastTestImg.setImageResource(R.drawable.exam_last_test_blue);
		}

		if (truePosition != ( libraryCount - 1)) {
			nextTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_next_question));
			nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			Drawable img = ResourcesUtils.getDrawable(R.drawable.exam_next_test_blue);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			nextTestTv.setCompoundDrawables(null, null, img, null);
		} else {
			nextTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_next_question));
			nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.gray));
			Drawable img = ResourcesUtils.getDrawable(R.drawable.exam_next_test_gray);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			nextTestTv.setCompoundDrawables(null, null, img, null);
		}
	}

	/**
	 * Back key presses go to exitExercise, which closes the sheet or saves progress, instead of
	 * closing the screen directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exitExercise();
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode,event);
		}
		return  handled;
	}

	/**
	 * Follows page changes: refreshes the type icon, the collection box and the answer line, and
	 * loads the neighbouring page when a drag ends at either edge of this page without settling.
	 */
	class QuestionPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * True after a drag that has not settled. An idle state while it is still true means the
		 * user dragged past the first or last question.
		 */
		boolean isMissSettling = false;

		public QuestionPageChangeListener() {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			ExamItem examItem = examList.get(position);

			String type = examItem.getItemType();

			int imgId = ExamUtils.getQuestionTypeIcon(type);

			typeImg.setImageResource(imgId);
			if (RaceLibraryMainActivity.this.viewModel) {
				// 该样式保存答案
				RaceLibraryMainActivity.this.viewPager.saveLastAnswer(position);
			}
			// Keeps getCurrentPager in step with the shown page, which the absolute index and
			// setCorrect rely on.
			viewPager.setCurrentPager(position);

			showingQuestion = true;
			if (examItem.getShouCang()) {
				collectionBox.setChecked(true);
			} else {
				collectionBox.setChecked(false);
			}
			showingQuestion = false;

			String userAnswer = examItem.getUserAnswer();
			if (StringUtils.isNotEmpty(userAnswer) || !RaceLibraryMainActivity.this.viewModel) {
				rightAnswer.setVisibility(View.VISIBLE);
				// 用户已经答题或是背题模式
				rightAnswer.setText(ResourcesUtils.getString(R.string.exam_library_questions_right_answer_text,
						examItem.getLocalAnswer()));

			} else {
				rightAnswer.setVisibility(View.GONE);
			}

			setBottomBtnState();

			// Reaching the bank's last question, already answered, prompts to practise again.
			// dialogStatus is cleared first so lastPositionShow will not show the same prompt
			// again.
			if (StringUtils.isNotEmpty(exerciseType)) {
				int truePosition = ((currentPage - 1) * ExerciseConstants.DOWN_LOAD_COUNT) + viewPager.getCurrentPager();
				if (StringUtils.isNotEmpty(userAnswer) && truePosition == libraryCount - 1) {
					dialogStatus = false;
					String dialogContent = ResourcesUtils.getString(R.string.race_user_again_exercise);
					showDialog(dialogContent, false);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isMissSettling = true;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				isMissSettling = false;
			} else if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Past the last question, with a later page available, progress is saved and the
				// next page opens at index 0.
				if (isMissSettling
						&& viewPager.getCurrentItem() == examList.size() - 1
						&& currentPage < totalPage) {
					temporaryExercise();
					thisPagePosition = 0;
					List<ExamItem> examItems = listMap.get(currentPage+1);
					if (ListUtil.isNotEmptyList(examItems)
							&& !"错题练习".equalsIgnoreCase(titleText.getText().toString())
							&&
							!"我的收藏".equalsIgnoreCase(titleText.getText().toString())  ) {
						currentPage++;
						setExerciseData(examItems, thisPagePosition, true);
						return;
					}
					mPresenter.getExamItemByCategoryIdAndType(categoryId,String.valueOf(currentPage+1),exerciseType);
				} else if (isMissSettling && viewPager.getCurrentItem() == 0 && currentPage >= 2) {
					// Before the first question, with an earlier page available, the previous page
					// opens at its last index.
					temporaryExercise();
					thisPagePosition = ExerciseConstants.DOWN_LOAD_COUNT - 1;
					List<ExamItem> examItems = listMap.get(currentPage-1);
					if (ListUtil.isNotEmptyList(examItems)
							&& !"错题练习".equalsIgnoreCase(titleText.getText().toString())
							&&
							!"我的收藏".equalsIgnoreCase(titleText.getText().toString())  ) {
						currentPage--;
						setExerciseData(examItems, thisPagePosition, true);
						return;
					}
					mPresenter.getExamItemByCategoryIdAndType(categoryId, String.valueOf(currentPage-1), exerciseType);
				}
				// Reset for the next gesture; a settle clears it again.
				isMissSettling = true;
			}
		}
	}

	@Override
	public void showErrorMessage(AppErrorInfo appErrorInfo) {
		// An error cause about an empty item id list gets a no-data toast, and any error closes
		// the screen.
		if (appErrorInfo.getCause().contains("ExamItemIds must be not empty")) {
			ActivityUtils.showMiddleShortToast(this, "暂无数据");
		} else {
			ActivityUtils.showMiddleShortToast(this, appErrorInfo.getCause());
		}
		this.finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case READ_EXTERNAL_STORAGE:
				// Only a granted first result takes the screenshot; otherwise a toast is shown.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					shotActivity();
				} else {
					ActivityUtils.showShortToast(this, "Permission Denied");
				}
				break;
			default:
				break;
		}
	}
}
