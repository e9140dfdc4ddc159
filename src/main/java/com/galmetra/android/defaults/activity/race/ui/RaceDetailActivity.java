/*
 * Shows one practice project's detail screen. The user picks a category from an expandable picker
 * or a horizontal tab bar, and the screen launches practice, exam, promote and topic screens for
 * that choice. onCreate reads the intent extras, binds the views and wires search, then loadData
 * asks the presenter either for the category tree or first for the project itself. The
 * RaceDetailView show methods receive those results and update the screen. The shared field
 * categoryId is rewritten by list clicks, tab selection and setCategoryStatus, and every action
 * reads it; the screen toggles between a detail mode and a category picker mode.
 */
package com.galmetra.android.defaults.activity.race.ui;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elretec.topic.activity.TopicDetailActivity;
import com.elretec.topic.entity.EXPTopicList;
import com.elretec.util.CUrl;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.drarorel.android.cnkimoble.util.KeyBoardUtils;
import com.galmetra.android.defaults.activity.race.adapter.RaceClassificationAdapter;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.presenter.RaceDetailPresenter;
import com.galmetra.android.defaults.activity.race.view.RaceDetailView;
import com.galmetra.android.defaults.activity.race.widget.HorizontalBar;
import com.galmetra.android.defaults.activity.race.widget.MyHorizontalBar;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.mc.character.StringUtils;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaceDetailActivity extends BaseMVPActivity<RaceDetailPresenter> implements View.OnClickListener, HorizontalBar.OnHorizontalNavigationSelectListener, RaceDetailView  {

    /**
     * Intent extra key for a serialized ExerciseProject; when present, loadData requests
     * categories for it directly.
     */
    public static String Exercise_Project = "Exercise_Project"; //映射值

    /**
     * Intent extra key for a bare project id, used only when no ExerciseProject extra was given;
     * the project is then fetched and arrives in showExercise.
     */
    public static String Exercise_Id = "Exercise_Id"; //映射值

    /**
     * Intent extra key for a category id taken from a QR code; setCategoryStatus uses it to
     * preselect the matching top-level category.
     */
    public static String QRCODE_CATEGORY_ID = "qrcode_category_id";

    private TextView returnBtn; //返回按钮

    private TextView exerciseName; //竞赛方案名称

    private TextView promoteBtn;   //精要提升

    private TextView questionBankBtn;  //题库练习

    private TextView specialPracticeBtn;  //专项练习

    private TextView mistakesCollectionBtn;    //错题集

    private TextView collectionFolderBtn;  //收藏夹

    private TextView topDiscussionBtn; //热点讨论

    private TextView achievementBtn;   //学习成绩记录

    private TextView categoryBtn;  //竞赛方案类别

    private LinearLayout categoryLayout;   //竞赛方案类别条

    private LinearLayout classificationLayout; //竞赛方案二级分类

    private ExpandableListView expandableListView; //分类列表

    private LinearLayout detailLayout; //竞赛练习一级分类

    private TextView cancelText;   //取消按钮

    private EditText searchEdt; //搜索查询框

    private LinearLayout hintLayout;   //提示栏

    private List<ExerciseCategory> exerciseCategoryList = new ArrayList<ExerciseCategory>(); //竞赛方案二级分类列表

    private RaceClassificationAdapter classificationAdapter;   //竞赛分类列表适配器

    /**
     * The category every action works on; it is rewritten by group or child clicks, tab selection
     * and setCategoryStatus, and stays null until one of these runs.
     */
    private String categoryId; //获取题库的二级id

    private MyHorizontalBar myHorizontalBar;   //顶部选项卡

    /**
     * Comes from the intent, or is set later by showExercise when only an id was passed.
     */
    private ExerciseProject exerciseProject;

    private String exerciseId;

    private TextView operateText;  //演练自测

    private RelativeLayout operateLayout;  //演练自测框

    private LinearLayout functionLayout; //竞赛练习功能

    private String codeCategoryId; //扫描二维码获得的categoryId

    private TextView simulatedBtn; //模拟自测
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_detail);
        initData();
        initView();
        initSearch();
        loadData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Returns null when the extra is absent, which sends loadData down the id-only path.
        exerciseProject = (ExerciseProject) intent.getSerializableExtra(Exercise_Project);
        exerciseId = intent.getStringExtra(Exercise_Id);
        codeCategoryId = intent.getStringExtra(QRCODE_CATEGORY_ID);
    }

    /**
     * 初始化view
     */
    private void initView() {
        myHorizontalBar = (MyHorizontalBar) findViewById(R.id.race_detail_top_bar_tab);

        returnBtn = (TextView) findViewById(R.id.iv_back);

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

        expandableListView = (ExpandableListView) findViewById(R.id.race_detail_classification_list_view);

        detailLayout = (LinearLayout) findViewById(R.id.race_detail_layout);

        simulatedBtn = (TextView) findViewById(R.id.race_detail_simulated_self_test);

        cancelText = (TextView) findViewById(R.id.race_detail_classification_cancel_text);

        searchEdt = (EditText) findViewById(R.id.race_detail_classification_search_edt);

        operateText = (TextView) findViewById(R.id.race_detail_oprate_test);

        functionLayout = (LinearLayout) findViewById(R.id.race_detail_function_layout);

        operateLayout = (RelativeLayout) findViewById(R.id.race_detail_oprate_layout);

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
        operateText.setOnClickListener(this);

        // Title stays empty until showExercise supplies the project on the id-only path.
        exerciseName.setText(exerciseProject != null ? exerciseProject.getExerciseName() : "");

        // Removes the default expand arrow; the adapter draws its own indicators through
        // setLeftIndicatorState and setRightIndicatorState.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Read before the list applies its default toggle, so this is the expansion state
                // prior to the click.
                boolean isExpanded = expandableListView.isGroupExpanded(groupPosition);
                classificationAdapter.setLeftIndicatorState(groupPosition, isExpanded);
                classificationAdapter.setRightIndicatorState(groupPosition, isExpanded);
                ExerciseCategory category = ((ExerciseCategory)classificationAdapter.getGroup(groupPosition));
                categoryId = category.getCategoryId();

                //如果没有二级分类
                List<ExerciseCategory> childrenList = category.getChildCategoryList();
                // A top-level group with no children is itself the selection, so the tab bar is
                // hidden and the screen returns to detail mode; groups with children just expand
                // or collapse.
                if (ListUtil.isEmptyList(childrenList)){
                    myHorizontalBar.setVisibility(View.GONE);

                    detailLayout.setVisibility(View.VISIBLE);
                    categoryLayout.setVisibility(View.VISIBLE);
                    categoryBtn.setText(category.getCategoryName());
                    classificationLayout.setVisibility(View.GONE);
                    exerciseName.setText(exerciseProject.getExerciseName());
                }

                // Returning false lets ExpandableListView carry out its normal expand or collapse.
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                ExerciseCategory parentModule = ((ExerciseCategory)classificationAdapter.getGroup(groupPosition));
                ExerciseCategory module = ((ExerciseCategory)classificationAdapter.getChild(groupPosition, childPosition));
                categoryId = module.getCategoryId();

                myHorizontalBar.setVisibility(View.VISIBLE);
                myHorizontalBar.setChannelSplit(true);

                // showOrder is used as a 1-based position in exerciseCategoryList, e.g. a parent
                // with showOrder 3 reads index 2, so it must match the list order.
                List<ExerciseCategory> myList = exerciseCategoryList.get(parentModule.getShowOrder() - 1).getChildCategoryList();
                myHorizontalBar.setItems(myList);
                myHorizontalBar.addOnHorizontalSelectListener(RaceDetailActivity.this);
                // The child's showOrder is also 1-based, so a child with showOrder 1 becomes tab
                // 0.
                myHorizontalBar.setCurrentChannelItem(module.getShowOrder()-1);
                detailLayout.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.VISIBLE);
                categoryBtn.setText(parentModule.getCategoryName());
                classificationLayout.setVisibility(View.GONE);
                exerciseName.setText(exerciseProject.getExerciseName());
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    private void initSearch() {
        hintLayout = (LinearLayout) findViewById(R.id.race_search_classification_hint_layout);
        // Tapping the hint bar swaps it for the editable search field and highlights the cancel
        // text in the theme colour.
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintLayout.setVisibility(View.GONE);
                searchEdt.setVisibility(View.VISIBLE);
                cancelText.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            }
        });

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action hides the keyboard and searches; returning false
                // leaves any further editor handling to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });
    }

    /**
     * With a project, categories load at once; with only an id, showExercise later requests them;
     * with neither, nothing loads.
     */
    private void loadData() {
        if (exerciseProject != null) {
            mPresenter.getCategoryById(exerciseProject.getExerciseId());
        } else if (StringUtils.isNotEmpty(exerciseId)) {
            mPresenter.getExercise(exerciseId);
        }
    }

    /**
     * keyword stays null when the text is null or blank, otherwise it is passed untrimmed, e.g. "
     * abc" is sent as is; every branch makes the same presenter call.
     */
    private void search() {
        Editable editable =  searchEdt.getText();
        String keyword = null;
        if (editable != null) {
            if (!StringUtils.isBlank(editable.toString())) {
                keyword = editable.toString();
                //加载数据
                mPresenter.searchCategory(keyword, exerciseProject.getExerciseId());
            } else {
                mPresenter.searchCategory(keyword, exerciseProject.getExerciseId());
            }
        } else {
            mPresenter.searchCategory(keyword, exerciseProject.getExerciseId());
        }
    }

    /**
     * Each action uses the current categoryId; actions that depend on counts, exam info or
     * resources go through the presenter before any screen opens.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.race_detail_top_discussion_text:
                //点击热点讨论，跳转数据
                jumpExerciseTopic();
                break;
            case R.id.iv_back:
                goBack();
                break;
            case R.id.race_detail__folder_text:
                //点击收藏夹
                mPresenter.getLibraryCount(categoryId, ExerciseConstants.COLLECTION);
                break;
            case R.id.race_detail_achievement_text:
                //点击学习成绩记录
                intent = new Intent(this, RaceAchievementActivity.class);
                intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
                startActivity(intent);
                break;
            // Enters picker mode and rebuilds the adapter from the full exerciseCategoryList,
            // replacing any data an earlier search put in through showSearch.
            case R.id.race_detail_classification_layout:
                //点击品牌方案大类，弹出分类列表
                detailLayout.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);
                classificationLayout.setVisibility(View.VISIBLE);
                exerciseName.setText("选择类别");

                hintLayout.setVisibility(View.VISIBLE);
                searchEdt.setVisibility(View.GONE);
                searchEdt.setText("");
                cancelText.setTextColor(ResourcesUtils.getColor(R.color.race_outstanding_gray));

                classificationAdapter = new RaceClassificationAdapter(this, exerciseCategoryList);
                expandableListView.setAdapter(classificationAdapter);
                break;
            // Cancel only collapses the search field back to the hint and closes the keyboard; the
            // picker stays open with its current data.
            case R.id.race_detail_classification_cancel_text:
                hintLayout.setVisibility(View.VISIBLE);
                searchEdt.setVisibility(View.GONE);
                cancelText.setTextColor(ResourcesUtils.getColor(R.color.race_outstanding_gray));
                KeyBoardUtils.closeKeybord(searchEdt, this);
                break;
            // The drill self-test and simulated self-test buttons both request the same exam info
            // for categoryId.
            case R.id.race_detail_oprate_test:
                //点击演练自测
                mPresenter.getExamInfo(categoryId);
                break;
            case R.id.race_detail_question_bank_text:
                //点击题库练习
                mPresenter.getLibraryCount(categoryId, ExerciseConstants.ALL);
                break;
            case R.id.race_detail_special_practice_text:
                //点击专项练习
                intent = new Intent(this, RaceSpecialPracticeActivity.class);
                intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
                intent.putExtra(ExerciseConstants.Exercise_ID, exerciseProject.getExerciseId());
                intent.putExtra(ExerciseConstants.EXERCISE_NAME, exerciseProject.getExerciseName());
                startActivity(intent);
                break;
            case R.id.race_detail_mistakes_collection_text:
                //点击错题集
                intent  = new Intent(this, RaceCollectionMistakesActivity.class);
                intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
                intent.putExtra(ExerciseConstants.Exercise_ID, exerciseProject.getExerciseId());
                intent.putExtra(ExerciseConstants.EXERCISE_NAME, exerciseProject.getExerciseName());
                startActivity(intent);
                break;
            case R.id.race_detail_simulated_self_test:
                //点击模拟自测
                mPresenter.getExamInfo(categoryId);
                break;
            case R.id.race_detail_esoterica_promote_text:
                //点击精要提升
                mPresenter.getEsoterica(categoryId, null);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through goBack, so in picker mode it returns to the detail view
        // instead of closing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&
                (event.getAction() == KeyEvent.ACTION_DOWN)){
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Tab bar callback; it updates only categoryId, while the title and category button keep their
     * text.
     */
    @Override
    public void select(ExerciseCategory category) {
        categoryId = category.getCategoryId();
    }

    /**
     * 跳转到话题数据
     */
    private void jumpExerciseTopic() {
        // Searches topics by the project name on page 1; an error or an empty result shows a
        // toast, otherwise the first match opens.
        String url = CUrl.getSearchTopicList;
        Map<String, String> param = new HashMap<>();
        param.put("currentPage", "1");
        param.put("keyWord", exerciseProject.getExerciseName());
        HttpUtil.get(param, url, new BaseParser<EXPTopicList>() {

            @Override
            public void pareserError(CoreDomain coreDomain, String errorMessage) {
                ActivityUtils.showMiddleShortToast(RaceDetailActivity.this, "暂无该话题");
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPTopicList> all) {
                if (ListUtil.isEmptyList(all)) {
                    ActivityUtils.showMiddleShortToast(RaceDetailActivity.this, "暂无该话题");
                } else {
                    // Only the first topic in the result is used.
                    EXPTopicList topicList = all.get(0);
                    TopicDetailActivity.toActivity(RaceDetailActivity.this, topicList.id, topicList, "practice_center");
                }
            }
        });
    }

    /**
     * Makes the root's children the picker list. With no children, the root id is the selection
     * and the category bar is hidden. Otherwise index 0 is chosen, or the index of the child
     * matching the QR category, e.g. a match on the third child gives showOrder 2. When nothing
     * matches, index reaches the list size but isScanCode stays false, so showOrder stays 0.
     */
    public void setCategoryStatus(ExerciseCategory exerciseCategory) {
        exerciseCategoryList = exerciseCategory.getChildCategoryList();
        if (ListUtil.isEmptyList(exerciseCategoryList)) {
            categoryId = exerciseCategory.getCategoryId();
            categoryLayout.setVisibility(View.GONE);
        } else {
            int showOrder = 0;
            boolean isScanCode = false;
            int index = 0;
            // 关联二维码
            if (StringUtils.isNotEmpty(codeCategoryId)) {
                for (ExerciseCategory category : exerciseCategoryList) {
                    // Case-insensitive match; index counts the children checked before the match.
                    if (category.getCategoryId().equalsIgnoreCase(codeCategoryId)) {
                        isScanCode = true;
                        break;
                    }
                    index ++;
                }

            }
            if (isScanCode) {
                showOrder = index;
            }
            // Falls back to "暂无" when the chosen category has no name.
            categoryBtn.setText(exerciseCategoryList.get(showOrder).getCategoryName() != null ? exerciseCategoryList.get(showOrder).getCategoryName() : "暂无");
            classificationAdapter = new RaceClassificationAdapter(this, exerciseCategoryList);
            expandableListView.setAdapter(classificationAdapter);

            // If the chosen category has its own children, the first of them becomes categoryId
            // and the tab bar opens on tab 0; otherwise the chosen category itself is used.
            if (ListUtil.isNotEmptyList(exerciseCategoryList.get(showOrder).getChildCategoryList())) {
                categoryId = exerciseCategoryList.get(showOrder).getChildCategoryList().get(0).getCategoryId();

                myHorizontalBar.setVisibility(View.VISIBLE);
                myHorizontalBar.setChannelSplit(true);
                // Reads the same child position through the root, so the tabs list the chosen
                // category's children.
                myHorizontalBar.setItems(exerciseCategory.getChildCategoryList().get(showOrder).getChildCategoryList());
                myHorizontalBar.addOnHorizontalSelectListener(RaceDetailActivity.this);
                myHorizontalBar.setCurrentChannelItem(0);
            } else {
                categoryId = exerciseCategoryList.get(showOrder).getCategoryId();
            }
        }
    }

    @Override
    protected RaceDetailPresenter initPresenter() {
        return new RaceDetailPresenter(this);
    }

    @Override
    public void showCategory(ExerciseCategory exerciseCategory) {
        // Once categories are set, a project code containing "lxhd" hides the practice functions
        // and shows only the drill self-test panel.
        setCategoryStatus(exerciseCategory);
        // 方案编码含 lxhd 时隐藏所有练习，只显示演练自测
        if (StringUtils.isNotEmpty(exerciseProject.getExerciseCode()) && exerciseProject.getExerciseCode().contains("lxhd")) {
            functionLayout.setVisibility(View.GONE);
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            functionLayout.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearch(ExerciseCategory category) {
        // Replaces the picker's data with the search result's children; the adapter must already
        // exist, which setCategoryStatus or opening the picker ensures.
        classificationAdapter.setData(category.getChildCategoryList());
    }

    @Override
    public void showExercise(ExerciseProject project) {
        // A project with a null id is treated as one the user need not join: a toast is shown, the
        // activity finishes, and return stops any further use of the project.
        if (project.getExerciseId() == null) {
            ActivityUtils.showMiddleShortToast(this, "您不需要参加该练习");
            finish();
            return;
        }
        this.exerciseProject = project;
        exerciseName.setText(exerciseProject != null ? exerciseProject.getExerciseName() : "暂无");
        mPresenter.getCategoryById(exerciseProject.getExerciseId());
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        ActivityUtils.showMiddleShortToast(this, errorInfo.getCause());
    }

    @Override
    public void showEsoterica(ExerciseCategory category) {
        // The promote screen opens only if at least one of the course, micro-course or subject
        // lists has entries; otherwise a toast is shown.
        if (ListUtil.isEmptyList(category.getCourseList())
                && ListUtil.isEmptyList(category.getMicroCourseList())
                && ListUtil.isEmptyList(category.getSubjectList())
                && ListUtil.isEmptyList(category.getSubjectList())) {
            ActivityUtils.showMiddleShortToast(this, "练习还没有关联资源");
        } else {
            Intent intent = new Intent(this, RacePromoteMainActivity.class);
            intent.putExtra(RacePromoteMainActivity.CATEGORY_ID, categoryId);
            startActivity(intent);
        }
    }

    @Override
    public void showLibraryCount(ExerciseBaseInfo baseInfo) {
        // A zero item count only shows a toast; any other count opens the library in ALL mode.
        if (baseInfo.getItemCount() == 0) {
            ActivityUtils.showMiddleShortToast(this, "练习没有关联题库");
        } else {
            toExercise(baseInfo, ExerciseConstants.ALL);
        }
    }

    @Override
    public void showExam(ExamInfo info) {
        // A null exam info means no simulated exam is linked, so only a toast is shown.
        if (info == null) {
            ActivityUtils.showMiddleShortToast(this, "还没有关联模拟考试");
        } else {
            Intent intent = new Intent(this, RaceSimulatedMainActivity.class);
            // The plain keys "exam_category_id" and "exam_info" must match those read by
            // RaceSimulatedMainActivity.
            intent.putExtra("exam_category_id", this.categoryId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("exam_info", info);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void showCollectionLibrary(ExerciseBaseInfo baseInfo) {
        if (baseInfo.getItemCount() == 0) {
            ActivityUtils.showMiddleShortToast(this, "还没有收藏练习");
        } else {
            toExercise(baseInfo, ExerciseConstants.COLLECTION);
        }
    }

    /**
     * Opens the library screen with the current category, the project, the mode type, and the
     * total, current and finished counts from baseInfo.
     */
    public void toExercise(ExerciseBaseInfo baseInfo, String type) {
        Intent intent = new Intent(this, RaceLibraryMainActivity.class);
        intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
        intent.putExtra(ExerciseConstants.Exercise_ID, exerciseProject.getExerciseId());
        intent.putExtra(ExerciseConstants.EXERCISE_TYPE, type);
        intent.putExtra(ExerciseConstants.EXERCISE_NAME, exerciseProject.getExerciseName());
        intent.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, baseInfo.getItemCount());
        intent.putExtra(ExerciseConstants.CURRENT_POSITION, baseInfo.getCurrent());
        intent.putExtra(ExerciseConstants.FINISHED_COUNT, baseInfo.getFinishCount());
        startActivity(intent);
    }

    private void goBack() {
        // isShown serves as the mode check: while the detail layout is visible, back closes the
        // activity; otherwise picker mode is left and the detail layout, category bar and title
        // are restored.
        if (detailLayout.isShown()) {
            this.finish();
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
            classificationLayout.setVisibility(View.GONE);
            exerciseName.setText(exerciseProject.getExerciseName());
            cancelText.setTextColor(ResourcesUtils.getColor(R.color.race_outstanding_gray));
            KeyBoardUtils.closeKeybord(searchEdt, this);
        }
    }
}
