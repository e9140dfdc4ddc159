/*
 * Shows a swipeable deck of exercise projects fetched through RaceMainPresenter, with a detail
 * strip (name, introduction, status, recommend label, collected icon) kept in step with the
 * selected page. showExerciseData fills the pager and the strip for the first item, and
 * pagerChangerListener updates currentItem and the strip on each later page change. The collection
 * toggle and the tap handler both act on the item at currentItem. A checkbox swaps the pager
 * layout for a two-column grid of the same list. Leaving by the back key or the return view hands
 * the whole list, with any changed collected flags, to the presenter, whose showCollection
 * callback then closes the screen.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.adapter.CardPagerAdapter;
import com.galmetra.android.defaults.race.adapter.VerticalAdapter;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.defaults.race.presenter.RaceMainPresenter;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.defaults.race.view.RaceMainView;
import com.galmetra.android.defaults.race.view.ScaleTransformer;
import com.galmetra.android.mc.character.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RaceMainActivity extends BaseMVPActivity<RaceMainPresenter>
		implements
			RaceMainView {
	private TextView currentPosition;
	private ViewPager raceCenterViewpager;
	private CheckBox selectorCheckBox;
	private ImageView coolectionImg;
	private LinearLayout levelLayout;
	private LinearLayout verticalLayout;
	private RecyclerView recyclerView;
	private ImageView searchImg;
	private TextView totalNumber;
	private TextView exerciseName;
	private TextView exerciseIntroduction;
	private TextView statusText;
	private TextView recommendText;
	private TextView collectionText;
	private TextView toastText;
	/**
	 * Index of the page shown in the pager; set only by onPageSelected and read by the collection
	 * toggle and the tap handler to pick the item.
	 */
	private int currentItem = 0;
	// 1 = not collected, 2 = collected
	private int collectionStatus = 1;
	/**
	 * Starts as an empty list so the size and isEmpty checks work before data arrives;
	 * showExerciseData replaces it with the presenter's list, so collected-flag edits land in the
	 * list later sent by goBack.
	 */
	private List<ExerciseProject> exerciseProjects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_race_main);
		initDada();
		initView();
		initComponents();
	}

	@Override
	protected RaceMainPresenter initPresenter() {
		return new RaceMainPresenter(this);
	}

	private void initDada() {
		exerciseProjects = new ArrayList<>();
		// Results come back through showExerciseData, or showErrorMessage, which closes the
		// screen.
		mPresenter.getExercise(null);
	}

	private void initView() {
		TextView returnBtn = (TextView) findViewById(R.id.return_btn);
		currentPosition = (TextView) findViewById(R.id.race_center_current_position);
		raceCenterViewpager = (ViewPager) findViewById(R.id.race_center_viewpager);
		totalNumber = (TextView) findViewById(R.id.race_center_total);
		selectorCheckBox = (CheckBox) findViewById(R.id.race_selector_img);
		coolectionImg = (ImageView) findViewById(R.id.race_center_collection);
		levelLayout = (LinearLayout) findViewById(R.id.race_center_level_layout);
		verticalLayout = (LinearLayout) findViewById(R.id.race_center_vertical_layout);
		recyclerView = (RecyclerView) findViewById(R.id.race_center_recycle_view);
		searchImg = (ImageView) findViewById(R.id.race_search_course_img);
		exerciseName = (TextView) findViewById(R.id.race_main_exercise_name);
		exerciseIntroduction = (TextView) findViewById(R.id.race_main_exercise_introduction);
		statusText = (TextView) findViewById(R.id.race_exercise_status_text);
		recommendText = (TextView) findViewById(R.id.race_center_recommend_btn);
		collectionText = (TextView) findViewById(R.id.race_collection_toast_text);
		toastText = (TextView) findViewById(R.id.race_grade_have_no_data);
		// The return view goes through goBack like the hardware back key, so collected changes are
		// submitted either way.
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	private void initComponents() {
		initViewPager();
		changeView();
		initSearch();
	}

	private void initSearch() {
		searchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RaceMainActivity.this,
						RaceSearchActivity.class);
				// The cast succeeds only if the current list implementation is Serializable, as
				// the ArrayList made in initDada is.
				intent.putExtra(RaceSearchActivity.defaultRace, (Serializable) exerciseProjects);
				startActivity(intent);
			}
		});
	}

	private void changeView() {
		// setChecked runs before the listener is attached, so this initial state does not fire
		// onCheckedChanged.
		selectorCheckBox.setChecked(true);
		selectorCheckBox.setButtonDrawable(R.drawable.race_center_level);
		selectorCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							selectorCheckBox
									.setButtonDrawable(R.drawable.race_center_level);
							levelLayout.setVisibility(View.VISIBLE);
							verticalLayout.setVisibility(View.GONE);
						} else {
							levelLayout.setVisibility(View.GONE);
							verticalLayout.setVisibility(View.VISIBLE);
							selectorCheckBox
									.setButtonDrawable(R.drawable.race_center_vertical);
							// A new GridLayoutManager and VerticalAdapter are built on every
							// switch to grid mode, so the grid shows whatever list
							// exerciseProjects holds at that moment.
							recyclerView.setLayoutManager(new GridLayoutManager(
									RaceMainActivity.this, 2));
							VerticalAdapter adapter = new VerticalAdapter(
									exerciseProjects, RaceMainActivity.this);
							recyclerView.setAdapter(adapter);
						}
					}
				});

		coolectionImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to toggle before data has arrived or when the list is empty.
				if (exerciseProjects.isEmpty()) {
					return;
				}
				// Flips between 1 and 2, updating the icon, the message text and the item's
				// collected flag together; that flag is what goBack later submits.
				if (collectionStatus == 1) {
					collectionStatus = 2;
					coolectionImg
							.setImageResource(R.drawable.race_exercise_collection_done);
					collectionText
							.setText(ResourcesUtils
									.getString(R.string.race_have_collection_toast));
					exerciseProjects.get(currentItem).setShouCang(true);
				} else {
					collectionStatus = 1;
					coolectionImg
							.setImageResource(R.drawable.race_exercise_collection_cancle);
					collectionText
							.setText(ResourcesUtils
									.getString(R.string.race_cancel_collection_toast));
					exerciseProjects.get(currentItem).setShouCang(false);
				}
				collectionText.setVisibility(View.VISIBLE);
				// The map step runs once after the two-second delay on the main-thread scheduler,
				// so it can hide the message view directly.
				Observable
						.timer(2, TimeUnit.SECONDS,
								AndroidSchedulers.mainThread())
						.map(new Func1<Long, Object>() {
							@Override
							public Object call(Long aLong) {
								collectionText.setVisibility(View.GONE);
								return null;
							}
						}).subscribe();
			}
		});
	}

	private void initViewPager() {
		raceCenterViewpager.setPageTransformer(false, new ScaleTransformer());
		raceCenterViewpager
				.setOnPageChangeListener(new pagerChangerListener());

		// Tells a tap from a swipe so a tap opens the current item's detail; returning false
		// leaves every event to the ViewPager, so paging still works.
		raceCenterViewpager.setOnTouchListener(new View.OnTouchListener() {
			int touchFlag = 0;
			float x = 0;
			float y = 0;
			ViewConfiguration configuration = ViewConfiguration
					.get(RaceMainActivity.this);
			// The paging slop is the distance the ViewPager itself treats as the start of a page
			// drag.
			int mTouchSlop = ViewConfigurationCompat
					.getScaledPagingTouchSlop(configuration);

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchFlag = 0;
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// 如果touchFlag=-1，说明viewPager正在滑动，不给查看详情，如果touchFlag=0;说明viewPager不是滑动，给查看详情
					if (touchFlag == 0) {
						// Only items whose status equals UNDERWAY, ignoring case, open the detail
						// screen; any other status shows a short toast.
						if ("UNDERWAY"
							.equalsIgnoreCase(exerciseProjects.get(currentItem).getStatus()))  {
							ExerciseUtil.toRaceDetail(exerciseProjects.get(currentItem),
								exerciseProjects, RaceMainActivity.this);
						} else {
							ActivityUtils.showMiddleShortToast
								(RaceMainActivity.this, "项目未开始");
						}
					}
					break;
				// Each move is measured against the down point, so the flag reflects the latest
				// move; e.g. with slop 16, dx 5 and dy 3 keeps 0 (tap), while dx 5 and dy 8, or dx
				// 20, give -1.
				case MotionEvent.ACTION_MOVE:
					float xDiff = Math.abs(event.getX() - x);
					float yDiff = Math.abs(event.getY() - y);
					if (xDiff < mTouchSlop) {
						if (xDiff >= yDiff) {
							touchFlag = 0;
						} else {
							touchFlag = -1;
						}
					} else {
						touchFlag = -1;
					}
					break;
				}
				return false;
			}
		});

	}

	@Override
	public void showExerciseData(List<ExerciseProject> list) {
		// An empty result hides the pager area, search and switch and shows the no-data text;
		// exerciseProjects stays empty, so goBack then just finishes.
		if (ListUtil.isEmptyList(list)) {
			toastText.setVisibility(View.VISIBLE);
			levelLayout.setVisibility(View.GONE);
			searchImg.setVisibility(View.GONE);
			selectorCheckBox.setVisibility(View.GONE);
		} else {
			exerciseProjects = list;
			// Keeps up to three pages on each side of the current one alive instead of rebuilding
			// them while swiping.
			raceCenterViewpager.setOffscreenPageLimit(3);
			// 初始化数据
			CardPagerAdapter adapter = new CardPagerAdapter(RaceMainActivity.this, list);
			raceCenterViewpager.setAdapter(adapter);
			// Shown as a suffix after currentPosition, e.g. 12 items gives "/12".
			totalNumber.setText("/" + list.size());
			// The strip is filled for item 0 here because setting an adapter does not call
			// onPageSelected for the first page.
			ExerciseProject exerciseProject = list.get(0);
			exerciseName
					.setText((StringUtils.isNotEmpty(exerciseProject.getExerciseName()) ?
						exerciseProject.getExerciseName() : "暂无"));
			exerciseIntroduction
					.setText((StringUtils.isNotEmpty(exerciseProject.getIntroduction()) ?
						exerciseProject.getIntroduction() : "暂无"));
			statusText.setText(ExerciseUtil.getExerciseStatus(
					exerciseProject.getStatus()));
			statusText.setTextColor(ExerciseUtil.getExerciseStatusColor(
					exerciseProject.getStatus()));
			if (exerciseProject.isRecommend()) {
				recommendText.setVisibility(View.VISIBLE);
			}
			setCollectionStatus(exerciseProject);
		}
	}

	@Override
	public void showCollection(String status) {
		// Reply to collectionExercise from goBack; the screen closes whatever status is passed.
		finish();
	}

	/**
	* @Description: 根据item数据设置item收藏状态
	* @param exerciseProject
	*/
	public void setCollectionStatus(ExerciseProject exerciseProject) {
		if (exerciseProject.isShouCang()) {
			collectionStatus = 2;
			coolectionImg
					.setImageResource(R.drawable.race_exercise_collection_done);
		} else {
			collectionStatus = 1;
			coolectionImg
					.setImageResource(R.drawable.race_exercise_collection_cancle);
		}
	}

	@Override
	public void showErrorMessage(AppErrorInfo error) {
		super.showErrorMessage(error);
		// Any error closes the screen after the base class has handled it.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the key-down of back, so the default finish does not run before the
		// collected flags are sent.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack() {
		// With data, closing is left to the presenter callback (showCollection or
		// showErrorMessage); with none, the screen closes at once.
		if (exerciseProjects.size() > 0) {
			mPresenter.collectionExercise(null, exerciseProjects);
		} else {
			finish();
		}
	}

	/**
	 * Keeps currentItem and the detail strip in step with the pager; only onPageSelected does any
	 * work.
	 */
	class pagerChangerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			// Pages are numbered from 1 for display, e.g. position 0 shows "1".
			currentPosition.setText("" + (position + 1));
			ExerciseProject exerciseProject = exerciseProjects.get(position);
			exerciseName
					.setText((StringUtils.isNotEmpty(exerciseProject.getExerciseName()) ?
						exerciseProject.getExerciseName() : "暂无"));
			exerciseIntroduction
					.setText((StringUtils.isNotEmpty(exerciseProject.getIntroduction()) ?
						exerciseProject.getIntroduction() : "暂无"));
			statusText.setText(ExerciseUtil.getExerciseStatus(
					exerciseProject.getStatus()));
			statusText.setTextColor(ExerciseUtil.getExerciseStatusColor(
					exerciseProject.getStatus()));
			// The label is hidden again on pages that are not recommended, so it follows each
			// page.
			if (exerciseProject.isRecommend()) {
				recommendText.setVisibility(View.VISIBLE);
			} else {
				recommendText.setVisibility(View.GONE);
			}
			setCollectionStatus(exerciseProject);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
