/*
 * Runs the detail screen of one exercise (竞赛). It takes an ExerciseProject or an exercise id from
 * the launching intent and asks RaceDetailPresenter for the exercise's category tree, which comes
 * back through the RaceDetailView callbacks. Two panels share the screen. The detail panel holds
 * the action buttons, and the category picker (classificationLayout) holds an expandable list and
 * a search box; clicks, the back key and goBack switch between them. The shared field categoryId
 * records the category chosen by the picker, the horizontal bar or setCategoryStatus. Every action
 * button either sends categoryId to the presenter, whose reply arrives in a show* callback, or
 * passes it to another activity.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretec.topic.activity.TopicDetailActivity;
import com.elretec.topic.entity.EXPTopicList;
import com.elretec.util.CUrl;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.uilibs.util.emoji.KeyBoardManager;
import com.galmetra.android.defaults.race.adapter.RaceClassificationAdapter;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.defaults.race.presenter.RaceDetailPresenter;
import com.galmetra.android.defaults.race.view.RaceDetailView;
import com.galmetra.android.defaults.race.widget.HorizontalBar;
import com.galmetra.android.defaults.race.widget.MyHorizontalBar;
import com.galmetra.android.mc.character.StringUtils;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竞赛详情页面
 */
public class RaceDetailActivity extends BaseMVPActivity<RaceDetailPresenter>
        implements View.OnClickListener, HorizontalBar.OnHorizontalNavigationSelectListener,
        RaceDetailView {

    /**
     * Intent key for a serialized ExerciseProject. When this extra is present, loadData asks for
     * the categories straight away and never fetches the exercise itself.
     */
    public static String Exercise_Project = "Exercise_Project";// 从页面跳转过来需要传递的量
    /**
     * Intent key for a plain exercise id string. It is used only when no ExerciseProject extra was
     * sent; showExercise later fills exerciseProject from the loaded data.
     */
    public static String Exercise_Id = "Exercise_Id";// 从消息推送跳转需要传递的量
    private TextView returnBtn;// 返回按钮
    private TextView exerciseName;// 竞赛名称
    private TextView promoteBtn;// 重点提升
    private TextView questionBankBtn;// 全题库
    private TextView specialPracticeBtn;// 专题练习
    private TextView mistakesCollectionBtn;// 错题收藏
    private TextView collectionFolderBtn;// 收藏夹
    private TextView topDiscussionBtn;// 话题讨论
    private TextView achievementBtn;// 竞赛成就
    private TextView simulatedBtn;// 模拟自测
    private TextView categoryBtn;// 竞赛类别
    private MyHorizontalBar myHorizontalBar;// 横向滑动栏
    private LinearLayout categoryLayout;// 竞赛类别布局
    private ExpandableListView expandableListView;// 类别名称列表
    private LinearLayout classificationLayout;// 竞赛类别列表布局
    private LinearLayout detailLayout;// 竞赛详情布局
    private EditText searchEdt;// 搜索框
    private TextView cancelText;// 取消
    private LinearLayout hintLayout;// 搜索提示布局

    /**
     * Read once from the intent and used only by loadData.
     */
    private String exerciseId;
    /**
     * Stays null until setCategoryStatus, a picker click or a horizontal-bar selection sets it.
     * Each action button sends or passes whatever value it holds at that moment.
     */
    private String categoryId;// 竞赛类型Id
    private RaceClassificationAdapter classificationAdapter;// 竞赛类型适配器
    /**
     * Null until initData finds the extra or showExercise stores the loaded project. Many handlers
     * call getExerciseId or getExerciseName on it with no null check.
     */
    private ExerciseProject exerciseProject;

    /**
     * Top-level categories of the exercise. setCategoryStatus replaces the whole list, and the
     * child-click handler looks groups up in it by showOrder.
     */
    private List<ExerciseCategory> exerciseCategoryList = new ArrayList<ExerciseCategory>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_detail);
        // The order matters. initView reads exerciseProject to set the title, so initData runs
        // first. initSearch attaches a listener to searchEdt, which initView looks up, so initView
        // runs before it. loadData runs last so that presenter callbacks find the views ready.
        initData();
        initView();
        initSearch();
        loadData();
    }

    /**
     * Uses the passed project if there is one; otherwise it resolves the id through getExercise,
     * whose showExercise callback then asks for the categories. With neither extra, nothing is
     * requested and the screen stays empty.
     */
    private void loadData() {

        if (exerciseProject != null) {
            mPresenter.getCategoryById(exerciseProject.getExerciseId());
        } else if (StringUtils.isNotEmpty(exerciseId)) {
            mPresenter.getExercise(exerciseId);
        }
    }
    private void initSearch() {
        // The hint layout sits in place of the search box. Tapping it swaps in the edit text and
        // colours the cancel text with the theme colour, which marks search as active.
        hintLayout = (LinearLayout) findViewById(R.id.race_search_classification_hint_layout);
        hintLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hintLayout.setVisibility(View.GONE);
                searchEdt.setVisibility(View.VISIBLE);
                cancelText.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            }
        });
        // 在键盘上点击搜索执行的方法
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });
    }


    /**
     * Blank or whitespace-only text is sent as a null keyword. For example, "  " becomes
     * searchCategory(null, id), while " abc" is sent unchanged as " abc". Results come back
     * through showSearch.
     */
    private void search() {
        Editable editable = searchEdt.getText();
        if (editable != null && !StringUtils.isBlank(editable.toString())) {
            String keyWord = editable.toString();
            mPresenter.searchCategory(keyWord, exerciseProject.getExerciseId());
        } else {
            mPresenter.searchCategory(null, exerciseProject.getExerciseId());
        }
    }

    @Override
    protected RaceDetailPresenter initPresenter() {
        return new RaceDetailPresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Null when the screen was opened from a push message with only an id.
        exerciseProject = (ExerciseProject) intent.getSerializableExtra(Exercise_Project);
        exerciseId = intent.getStringExtra(Exercise_Id);
    }

    private void initView() {
        myHorizontalBar = (MyHorizontalBar) findViewById(R.id.race_detail_top_bar_tab);
        returnBtn = (TextView) findViewById(R.id.return_btn);
        exerciseName = (TextView) findViewById(R.id.race_detail_title);
        promoteBtn = (TextView) findViewById(R.id.race_detail_esoterica_promote_text);
        questionBankBtn = (TextView) findViewById(R.id.race_detail_question_bank_text);
        specialPracticeBtn = (TextView) findViewById(R.id.race_detail_special_practice_text);
        mistakesCollectionBtn = (TextView) findViewById(R.id.race_detail_mistakes_collection_text);
        collectionFolderBtn = (TextView) findViewById(R.id.race_detail__folder_text);
        topDiscussionBtn = (TextView) findViewById(R.id.race_detail_top_discussion_text);
        achievementBtn = (TextView) findViewById(R.id.race_detail_achievement_text);
        categoryBtn = (TextView) findViewById(R.id.race_detail_classification_btn);
        categoryLayout = (LinearLayout) findViewById(R.id.race_detail_classification_layout);
        classificationLayout = (LinearLayout) findViewById(R.id.race_classification_layout);
        expandableListView = (ExpandableListView) findViewById(
                R.id.race_detail_classification_list_view);
        detailLayout = (LinearLayout) findViewById(R.id.race_detail_layout);
        simulatedBtn = (TextView) findViewById(R.id.race_detail_simulated_self_test);
        cancelText = (TextView) findViewById(R.id.race_detail_classification_cancel_text);
        searchEdt = (EditText) findViewById(R.id.race_detail_classification_search_edt);
        returnBtn.setOnClickListener(this);
        promoteBtn.setOnClickListener(this);
        questionBankBtn.setOnClickListener(this);
        specialPracticeBtn.setOnClickListener(this);
        mistakesCollectionBtn.setOnClickListener(this);
        collectionFolderBtn.setOnClickListener(this);
        topDiscussionBtn.setOnClickListener(this);
        achievementBtn.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        simulatedBtn.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // When only an id was passed, the title stays empty until showExercise sets it.
        exerciseName.setText(exerciseProject != null ? exerciseProject.getExerciseName() : "");
        // 隐藏ExpandList中间箭头图标
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // 当前分组的展开状态
                boolean groupExpanded = parent.isGroupExpanded(groupPosition);
                // 更新左边图标
                classificationAdapter.setLeftIndicatorState(groupPosition, groupExpanded);
                // 设置展开、关闭箭头的状态
                classificationAdapter.setRightIndicatorState(groupPosition, groupExpanded);
                ExerciseCategory exerciseCategory =
                        (ExerciseCategory) classificationAdapter.getGroup(groupPosition);
                categoryId = exerciseCategory.getCategoryId();
                // A group with no children is a leaf. Choosing it closes the picker, hides the
                // horizontal bar and shows the group name on the category button. A group with
                // children only expands or collapses.
                if (ListUtil.isEmptyList(exerciseCategory.getChildCategoryList())) {
                    myHorizontalBar.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    categoryLayout.setVisibility(View.VISIBLE);
                    categoryBtn.setText(exerciseCategory.getCategoryName());
                    classificationLayout.setVisibility(View.GONE);
                    exerciseName.setText(exerciseProject.getExerciseName());
                }

                return false;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                ExerciseCategory exerciseCategory =
                        (ExerciseCategory) classificationAdapter.getGroup(groupPosition);
                ExerciseCategory childExercise =
                        (ExerciseCategory) classificationAdapter.getChild(groupPosition,
                                childPosition);
                categoryId = childExercise.getCategoryId();
                myHorizontalBar.setVisibility(View.VISIBLE);
                myHorizontalBar.setChannelSplit(true);
                // showOrder is treated as a 1-based position. For example, a group with showOrder
                // 2 reads index 1 of exerciseCategoryList, and the bar then lists that group's
                // children. A child with showOrder 3 selects bar item 2.
                List<ExerciseCategory> items =
                        exerciseCategoryList.get(exerciseCategory.getShowOrder() - 1)
                                .getChildCategoryList();
                myHorizontalBar.setItems(items);
                myHorizontalBar.addOnHorizontalSelectListener(RaceDetailActivity.this);
                myHorizontalBar.setCurrentChannelItem(childExercise.getShowOrder() - 1);
                detailLayout.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.VISIBLE);
                categoryBtn.setText(exerciseCategory.getCategoryName());
                classificationLayout.setVisibility(View.GONE);
                exerciseName.setText(exerciseProject.getExerciseName());
                // Consumes the click, so the list does no further handling of the child click.
                return true;
            }

        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.return_btn:// 返回按钮
                goBack();
                break;
            // Opens the picker. It hides the detail panel, resets the search box to its hint state
            // and empties it. It then rebuilds the adapter from exerciseCategoryList, which throws
            // away any filtered groups that an earlier search put into the old adapter.
            case R.id.race_detail_classification_layout:// 名称布局
                detailLayout.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);
                classificationLayout.setVisibility(View.VISIBLE);
                exerciseName.setText("选择类别");
                hintLayout.setVisibility(View.VISIBLE);
                searchEdt.setVisibility(View.GONE);
                searchEdt.setText("");
                cancelText.setTextColor(ResourcesUtils.getColor(R.color.race_outstanding_gray));
                classificationAdapter = new RaceClassificationAdapter(RaceDetailActivity.this,
                        exerciseCategoryList);
                expandableListView.setAdapter(classificationAdapter);
                break;
            // The presenter answers asynchronously. For this button the reply arrives in
            // showEsoterica, which decides whether a new screen opens.
            case R.id.race_detail_esoterica_promote_text:// 重点提高
                mPresenter.getEsoterica(categoryId, null);
                break;
            case R.id.race_detail_question_bank_text:// 全题库
                // Asks for the full question bank count for the current category. Whether a screen
                // opens depends on the count that comes back.
                mPresenter.getLibraryCount(categoryId, ExerciseConstants.ALL);
                break;
            case R.id.race_detail_simulated_self_test:// 模拟自测
                // The reply goes to showExam, which shows a toast when there is no linked mock
                // exam.
                mPresenter.getExamInfo(categoryId);
                break;
            case R.id.race_detail_special_practice_text:// 专题练习
                intent = new Intent(RaceDetailActivity.this, RaceSpecialPracticeActivity.class);
                intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
                intent.putExtra(ExerciseConstants.Exercise_ID, exerciseProject.getExerciseId());
                intent.putExtra(ExerciseConstants.EXERCISE_NAME, exerciseProject.getExerciseName());
                startActivity(intent);
                break;
            case R.id.race_detail_mistakes_collection_text:// 错题收藏
                intent = new Intent(RaceDetailActivity.this, RaceCollectionMistakesActivity.class);
                intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
                intent.putExtra(ExerciseConstants.Exercise_ID, exerciseProject.getExerciseId());
                intent.putExtra(ExerciseConstants.EXERCISE_NAME, exerciseProject.getExerciseName());
                startActivity(intent);
                break;
            case R.id.race_detail__folder_text:// 收藏夹
                // Same request as the full bank but with the COLLECTION type. The reply arrives in
                // one of the count callbacks below.
                mPresenter.getLibraryCount(categoryId, ExerciseConstants.COLLECTION);
                break;
            case R.id.race_detail_top_discussion_text:// 话题讨论
                jumpExerciseTopic();
                break;
            case R.id.race_detail_achievement_text:// 竞赛成就
                intent = new Intent(RaceDetailActivity.this, RaceAchievementActivity.class);
                intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
                startActivity(intent);
                break;
            // Returns the search box to its hint state but keeps the typed text and any filtered
            // list that is on screen.
            case R.id.race_detail_classification_cancel_text:// 取消
                hintLayout.setVisibility(View.VISIBLE);
                searchEdt.setVisibility(View.GONE);
                cancelText.setTextColor(ResourcesUtils.getColor(R.color.race_outstanding_gray));
                KeyBoardManager.closeKeyboard(searchEdt, RaceDetailActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 跳到竞赛话题, 根据竞赛名查询话题的集合，默认取第一个话题作为该实践中心的话题。 没话题的时候提示：暂无该话题
     */
    private void jumpExerciseTopic() {
        // Asks for page 1 of a topic search, using the exercise name as the keyword, and opens the
        // first topic found. An empty result and a request error both show the same "no topic"
        // toast.
        String url = CUrl.getSearchTopicList;
        Map<String, String> post = new HashMap<String, String>();
        post.put("currentPage", "1");
        post.put("keyWord", exerciseProject.getExerciseName());
        HttpUtil.get(post, url, new BaseParser<EXPTopicList>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPTopicList> list) {
                if (ListUtil.isEmptyList(list)) {
                    ActivityUtils.showMiddleShortToast(RaceDetailActivity.this, "暂无该话题");
                } else {
                    EXPTopicList expTopicList = list.get(0);
                    TopicDetailActivity.toActivity(RaceDetailActivity.this, expTopicList.id,
                            expTopicList, "practice_center");
                }
            }

            @Override
            public void pareserError(CoreDomain obj, String Comment) {
                ActivityUtils.showMiddleShortToast(RaceDetailActivity.this, "暂无该话题");
            }
        });
    }

    @Override
    public void select(ExerciseCategory exerciseCategory) {
        categoryId = exerciseCategory.getCategoryId();
    }

    /**
     * 物理键返回功能
     * 
     * @param keyCode 键值
     * @param event 事件体
     * @return 按下返回键时为true，否则为父类的处理结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断按钮如果是back，并且按钮是按下则执行返回
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Consumes the back press so that goBack decides between closing the picker and
            // finishing the activity.
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void goBack() {
        // isShown is true only while the detail panel is visible on screen. From the picker, back
        // restores the detail panel and the exercise title instead of leaving the activity.
        if (detailLayout.isShown()) {
            finish();
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
            classificationLayout.setVisibility(View.GONE);
            exerciseName.setText(exerciseProject.getExerciseName());
            cancelText.setTextColor(ResourcesUtils.getColor(R.color.race_outstanding_gray));
            KeyBoardManager.closeKeyboard(searchEdt, RaceDetailActivity.this);
        }
    }

    @Override
    public void showCategory(ExerciseCategory exerciseCategory) {
        setCategoryStatus(exerciseCategory);
    }

    @Override
    public void showCollectionLibrary(ExerciseBaseInfo exerciseBaseInfo) {
        // A zero count shows a toast. Any other count opens the library screen in COLLECTION mode.
        if (exerciseBaseInfo.getItemCount() == 0) {
            ActivityUtils.showMiddleShortToast(RaceDetailActivity.this, "还没有收藏练习");
        } else {
            toExercise(exerciseBaseInfo, ExerciseConstants.COLLECTION);
        }
    }

    @Override
    public void showExam(ExamInfo examInfo) {
        Intent intent;
        // A null ExamInfo means the category has no linked mock exam. Otherwise the whole ExamInfo
        // is passed as a serializable extra along with categoryId.
        if (examInfo == null) {
            ActivityUtils.showMiddleShortToast(RaceDetailActivity.this, "还没有关联模拟考试");
        } else {
            intent = new Intent(RaceDetailActivity.this, RaceSimulatedMainActivity.class);
            intent.putExtra("exam_category_id", categoryId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("exam_info", examInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void showEsoterica(ExerciseCategory exerciseCategory) {
        // Shows a toast only when every checked resource list is empty. If any list has entries,
        // the promote screen opens for the current categoryId.
        if (ListUtil.isEmptyList(exerciseCategory.getCourseList())
                && ListUtil.isEmptyList(exerciseCategory.getMicroCourseList())
                && ListUtil.isEmptyList(exerciseCategory.getSubjectList())
                && ListUtil.isEmptyList(exerciseCategory.getSubjectList())) {
            ActivityUtils.showMiddleShortToast(RaceDetailActivity.this, "练习还没有关联资源");
        } else {
            Intent intent = new Intent(RaceDetailActivity.this,
                    RacePromoteMainActivity.class);
            intent.putExtra(RacePromoteMainActivity.CATEGORY_ID, categoryId);
            startActivity(intent);
        }
    }


    @Override
    public void showSearch(ExerciseCategory exerciseCategory) {
        // Replaces only the adapter's groups with the search result's children.
        // exerciseCategoryList is left untouched, so reopening the picker brings back the full
        // list.
        classificationAdapter.setData(exerciseCategory.getChildCategoryList());

    }

    @Override
    public void showExercise(ExerciseProject exerciseProject) {
        // A null id shows a toast and closes the screen. Otherwise the project is stored, and the
        // categories are requested the same way loadData does when a project was passed in.
        if (exerciseProject.getExerciseId() == null) {
            ActivityUtils.showMiddleShortToast(RaceDetailActivity.this, "您不需要参加该练习");
            finish();
        } else {
            this.exerciseProject = exerciseProject;
            exerciseName.setText(
                    this.exerciseProject != null ? this.exerciseProject.getExerciseName() : "暂无");
            mPresenter.getCategoryById(this.exerciseProject.getExerciseId());
        }
    }

    @Override
    public void showLibraryCount(ExerciseBaseInfo exerciseBaseInfo) {
        // Same check as showCollectionLibrary, but it opens the library in ALL mode.
        if (exerciseBaseInfo.getItemCount() == 0) {
            ActivityUtils.showMiddleShortToast(RaceDetailActivity.this, "练习没有关联题库");
        } else {
            toExercise(exerciseBaseInfo, ExerciseConstants.ALL);
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        ActivityUtils.showMiddleShortToast(this, appErrorInfo.getCause());
    }

    /**
     * The tree has three levels: a root, then top-level categories, then subcategories. With no
     * top-level entries, the root itself is the category and the picker button is hidden.
     * Otherwise the first top-level entry is the default. If that entry has children, its first
     * child is selected, e.g. categories [A{A1,A2}, B] give categoryId A1 and a bar showing A1, A2
     * at index 0. For [A, B], categoryId becomes A.
     */
    public void setCategoryStatus(ExerciseCategory exerciseCategory) {
        exerciseCategoryList = exerciseCategory.getChildCategoryList();
        if (ListUtil.isEmptyList(exerciseCategoryList)) {
            categoryId = exerciseCategory.getCategoryId();
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryBtn.setText(exerciseCategoryList.get(0).getCategoryName() != null
                    ? exerciseCategoryList.get(0).getCategoryName() : "暂无");
            classificationAdapter = new RaceClassificationAdapter(this, exerciseCategoryList);
            expandableListView.setAdapter(classificationAdapter);
            if (ListUtil.isNotEmptyList(exerciseCategoryList.get(0).getChildCategoryList())) {
                categoryId = exerciseCategoryList.get(0).getChildCategoryList().get(0)
                        .getCategoryId();
                myHorizontalBar.setVisibility(View.VISIBLE);
                myHorizontalBar.setChannelSplit(true);
                myHorizontalBar
                        .setItems(exerciseCategory.getChildCategoryList().get(0).getChildCategoryList());
                myHorizontalBar.addOnHorizontalSelectListener(this);
                myHorizontalBar.setCurrentChannelItem(0);
            } else {
                categoryId = exerciseCategoryList.get(0).getCategoryId();
            }
        }
    }

    /**
     * Opens the library screen with the current category, the exercise id and name, the type (ALL
     * or COLLECTION), the item count, the current position and the finished count. It reads
     * exerciseProject, so it must run only after a project has been loaded.
     */
    public void toExercise(ExerciseBaseInfo exerciseBaseInfo, String type) {
        Intent intentLibrary = new Intent(RaceDetailActivity.this, RaceLibraryMainActivity.class);
        intentLibrary.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
        intentLibrary.putExtra(ExerciseConstants.Exercise_ID, exerciseProject.getExerciseId());
        intentLibrary.putExtra(ExerciseConstants.EXERCISE_TYPE, type);
        intentLibrary.putExtra(ExerciseConstants.EXERCISE_NAME, exerciseProject.getExerciseName());
        intentLibrary.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, exerciseBaseInfo.getItemCount());
        intentLibrary.putExtra(ExerciseConstants.CURRENT_POSITION, exerciseBaseInfo.getCurrent());
        intentLibrary.putExtra(ExerciseConstants.FINISHED_COUNT, exerciseBaseInfo.getFinishCount());
        startActivity(intentLibrary);
    }

}
