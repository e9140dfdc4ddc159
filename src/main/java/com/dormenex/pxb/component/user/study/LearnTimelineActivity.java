/*
 * Shows a month calendar of study activity, with a list of the selected day's study records below
 * it. Changing the month formats that month's first day as yyyy-MM-dd and asks the presenter for
 * per-day counts, which come back through showContent into the three count decorators. Selecting a
 * day passes that day to the LearnTimelineFragment, found by TAG, which loads its own records.
 * CalendarDay months here count from 0 while LocalDate months count from 1, so each conversion
 * adds 1.
 */
package com.dormenex.pxb.component.user.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.ArrayMap;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.user.study.decorator.ExamDecorator;
import com.dormenex.pxb.component.user.study.decorator.LearnDecorator;
import com.dormenex.pxb.component.user.study.decorator.LearnExamDecorator;
import com.dormenex.pxb.component.user.study.decorator.SelectorDecorator;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.Utils;

import java.util.Objects;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class LearnTimelineActivity
        extends BaseActivity<LearnTimelineContract.Presenter>
        implements LearnTimelineContract.View {

    /**
     * The tag is the fragment's class name and is used both to add the fragment and to find it
     * again.
     */
    private static final String TAG = LearnTimelineFragment.class.getSimpleName();

    private ImageButton mNextButton;
    private ImageButton mPreviousButton;
    private MaterialCalendarView mMaterialCalendarView;
    private TextView mMonthName;
    private ToolbarActionBar mToolbar;
    /**
     * These decorators are kept as fields so showContent can give each of them the latest count
     * map.
     */
    private LearnDecorator mLearnDecorator;
    private ExamDecorator mExamDecorator;
    private LearnExamDecorator mLearnExamDecorator;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LearnTimelineActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getData() {
        // The current date is the month on display; for example, month index 2 becomes LocalDate
        // month 3, and fetchTimelineActionList then uses that month's first day.
        CalendarDay current = mMaterialCalendarView.getCurrentDate();
        fetchTimelineActionList(LocalDate.of(current.getYear(), current.getMonth() + 1, current.getDay()));
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mMaterialCalendarView = findViewById(R.id.calendarView);
        mMonthName = findViewById(R.id.tv_month_name);
        mPreviousButton = findViewById(R.id.ibt_previous);
        // The arrow buttons page the calendar, and updatePreviousNextButtonUI sets whether they
        // are enabled.
        mPreviousButton.setOnClickListener(v -> mMaterialCalendarView.goToPrevious());
        mNextButton = findViewById(R.id.ibt_next);
        mNextButton.setOnClickListener(v -> mMaterialCalendarView.goToNext());

        // Selecting a day redraws the decorators and loads that day's records into the fragment.
        mMaterialCalendarView.setOnDateChangedListener((widget, date, selected) -> {
            mMaterialCalendarView.invalidateDecorators();
            fetchStudyRecordList(date);
        });

        // Paging updates the arrow buttons and reloads the counts for the month now shown.
        mMaterialCalendarView.setOnMonthChangedListener((widget, date) -> {
            updatePreviousNextButtonUI();
            fetchTimelineActionList(LocalDate.of(date.getYear(), date.getMonth() + 1, date.getDay()));
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new LearnTimelinePresenter(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so adding it only
        // on a fresh start keeps one instance under TAG.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, LearnTimelineFragment.newInstance(), TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_user_learn_timeline);
    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder()
                .backButton(R.drawable.pxb_back, v -> finish())
                .title(R.string.pxb_user_learn_timeline)
                .build());

        // Hides the calendar's own header; the title formatter below writes the month into
        // mMonthName instead.
        mMaterialCalendarView.setTopbarVisible(false);

        mMaterialCalendarView.setTitleFormatter(day -> {
            // Each time the calendar asks for a title, the formatter also updates the month label;
            // month index 0 is shown as 1.
            String text = Utils.getString(getApplicationContext(),
                    R.string.pxb_user_learn_year_month, day.getYear(), day.getMonth() + 1);
            mMonthName.setText(text);
            return text;
        });

        mLearnDecorator = new LearnDecorator(mMaterialCalendarView);
        mExamDecorator = new ExamDecorator(mMaterialCalendarView);
        mLearnExamDecorator = new LearnExamDecorator(mMaterialCalendarView);
        mMaterialCalendarView.addDecorators(
                new SelectorDecorator(this),
                mLearnDecorator,
                mExamDecorator,
                mLearnExamDecorator);

        // Months count from 0, so these bounds are January of the first year and December of the
        // last.
        CalendarDay min = CalendarDay.from(2020, 0, 1);
        CalendarDay max = CalendarDay.from(2030, 11, 31);
        mMaterialCalendarView.setSelectedDate(CalendarDay.today());
        mMaterialCalendarView.state().edit()
                .setMinimumDate(min)
                .setMaximumDate(max)
                .commit();
        // This runs after the range is committed so that canGoBack and canGoForward see the
        // bounds.
        updatePreviousNextButtonUI();
    }

    @Override
    public void showContent(ArrayMap<String, Integer> arrayMap) {
        // All three decorators share one map keyed by day text, and one redraw afterwards applies
        // them.
        mLearnDecorator.setArrayMap(arrayMap);
        mExamDecorator.setArrayMap(arrayMap);
        mLearnExamDecorator.setArrayMap(arrayMap);
        mMaterialCalendarView.invalidateDecorators();
    }

    private void updatePreviousNextButtonUI() {
        mPreviousButton.setEnabled(mMaterialCalendarView.canGoBack());
        mNextButton.setEnabled(mMaterialCalendarView.canGoForward());
    }

    private void fetchStudyRecordList(CalendarDay day) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        // Does nothing when the fragment is missing, not attached or of another type, so a
        // selection made before the fragment is added is dropped.
        if (fragment == null || !fragment.isAdded() || !(fragment instanceof LearnTimelineFragment)) {
            return;
        }

        // Example: year 2021, month index 2 and day 5 give "2021-03-05".
        String text = LocalDate.of(day.getYear(), day.getMonth() + 1, day.getDay()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        ((LearnTimelineFragment) fragment).getData(text);
    }

    private void fetchTimelineActionList(LocalDate date) {
        // Example: 2021-03-17 becomes "2021-03-01", and the presenter lays out the returned counts
        // starting from this day.
        LocalDate firstDayOfMonth = LocalDate.of(date.getYear(), date.getMonth(), 1);
        String text = firstDayOfMonth.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        Objects.requireNonNull(mPresenter).fetchTimelineActionList(text);
    }
}
