/*
 * Lets the user drill down through a tree of Department nodes to pick a skill category, then opens
 * a follow-up screen for the chosen leaf. The presenter hands the tree to showFirstCategory, which
 * fills a first-level list and a tag list of that level's children; tapping a first-level row
 * swaps the tag list. The all button and the selector chips open one shared popup whose choices go
 * deeper and build a chain of picks in selectedList, shown in a three-column grid. A node without
 * children has its name and id saved to shared preferences before the next activity starts. The
 * fields popListData, selectedList and selectPosition carry state between these click handlers.
 */
package com.galmetra.android.defaults.activity.skill.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhouwei.library.CustomPopWindow;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.ui.ElsNewActivity;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.skill.adapter.SkillCateSelectorAdapter;
import com.galmetra.android.defaults.activity.skill.adapter.SkillCategoryAdapter;
import com.galmetra.android.defaults.activity.skill.adapter.SkillCategoryPopAdapter;
import com.galmetra.android.defaults.activity.skill.adapter.SkillTagAdapter;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.presenter.SkillCategoryPresenter;
import com.galmetra.android.defaults.activity.skill.ui.SkillLawActivity;
import com.galmetra.android.defaults.activity.skill.view.SkillCategoryView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.scrollview.NestListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

// 习练分类选择
public class SkillCategoryActivity extends BaseMVPActivity<SkillCategoryPresenter> implements SkillCategoryView, SkillCateSelectorAdapter.onItemClickListener {

    private TextView titleText;
    private ListView categoryList;
    private NestListView categoryTagList;
    /**
     * Static, so it is shared by every instance. It is overwritten from the intent's FROM extra on
     * each create and decides both the title and which activity a leaf pick opens.
     */
    public static String SKILL_CATEGORY_FROM = "";

    SkillCateSelectorAdapter selectorAdapter;
    SkillCategoryAdapter skillCategoryAdapter;
    SkillTagAdapter tagAdapter;
    private CustomPopWindow mCustomPopWindow;
    private ListView popListView;
    private Button allBtn;
    private SkillCategoryPopAdapter popAdapter;
    /**
     * Items the popup shows next. Every click handler reassigns it just before the popup is opened
     * or refreshed.
     */
    private List<Department> popListData;
    private RecyclerView selectorView;
    /**
     * Rebuilt empty each time the popup is shown. When a chip's slot is replaced, it becomes the
     * truncated chain that replaces selectedList.
     */
    private List<Department> updateList;
    private List<Department> selectedList;
    /**
     * Root of the tree, set in showFirstCategory. executeAsyncTask searches from here, so it needs
     * that call to have happened first.
     */
    private Department mDepartment;
    /**
     * Index in selectedList that the next popup pick replaces when the all button is hidden. It is
     * parsed from the clicked chip's backup attribute.
     */
    private int selectPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_category);
        initData();
        initReturnBtn();
        initView();
        initAllBtn();
    }

    private void initAllBtn() {
        allBtn = (Button) findViewById(R.id.skill_new_category_all_button);
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu(allBtn);
            }
        });
    }

    private void initData() {
        // A missing extra gives null. The literal-first equals checks in the popup handler then
        // match neither branch, so a leaf pick starts no activity.
        SKILL_CATEGORY_FROM = getIntent().getStringExtra("FROM");
        mPresenter.loadData();
        popListData = new ArrayList<>();
        selectedList = new ArrayList<>();
    }

    private void initReturnBtn() {
        TextView returnBtn = (TextView) findViewById(R.id.iv_back);
        initFinishBtn(returnBtn);
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.skill_category_text);
        if(StringUtils.isNotEmpty(SKILL_CATEGORY_FROM)){
            titleText.setText(SKILL_CATEGORY_FROM);
        }
        categoryList = (ListView) findViewById(R.id.skill_new_category_list_view);
        categoryTagList = (NestListView) findViewById(R.id.els_new_category_tag_list_view);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                skillCategoryAdapter.update(position);
                Department department = (Department) parent.getItemAtPosition(position);
                tagAdapter.update(department.getOpenSlmInfoList());
                //判断是否有二级目录
                allBtn.setVisibility(ListUtil.isNotEmptyList(department.getOpenSlmInfoList())? View.VISIBLE : View.GONE);
                popListData = department.getOpenSlmInfoList();
                // selectorView stays null until the first popup pick creates it. Switching
                // first-level category hides the chips and drops the chain built under the old
                // category.
                if (selectorView != null) {
                    selectorView.setVisibility(View.GONE);
                    selectedList.clear();
                }
            }
        });

        // Starts with a null list because the tree arrives later through showFirstCategory.
        tagAdapter = new SkillTagAdapter(null, this);
        categoryTagList.setAdapter(tagAdapter);
    }

    private void showPopMenu(View v) {
        View contentView;
        // The popup and its adapter are built once, on the first call, over the list popListData
        // held at that moment. Later calls only push the current popListData into the existing
        // adapter.
        if (popListView == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.els_new_category_pop_layout, null);
            popListView = (ListView) contentView.findViewById(R.id.els_new_category_pop_list_view);
            popAdapter = new SkillCategoryPopAdapter(popListData, this);
            popListView.setAdapter(popAdapter);
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .create();
        } else {
            popAdapter.update(popListData);
        }
        mCustomPopWindow.showAsDropDown(v, 0, 30);
        // The item listener is set again on every show. This also resets updateList, so each pick
        // starts from an empty list.
        initPopListView();
    }

    private void initPopListView() {
        updateList = new ArrayList<>();
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Department department = (Department) parent.getItemAtPosition(position);
                mCustomPopWindow.dissmiss();
                // A null child list marks a leaf. For the two known FROM values it saves the
                // leaf's name and id under the SKILL_WORK_TYPE keys, then starts the matching
                // screen. finish() does not return from this method, so the chain update below
                // still runs.
                if (department.getOpenSlmInfoList() != null) {
                    tagAdapter.update(department.getOpenSlmInfoList());
                } else {
                    if("自学自测".equals(SKILL_CATEGORY_FROM)){
                        TbcSharedpreferences.save("SKILL_WORK_TYPE", department.getName());
                        TbcSharedpreferences.save("SKILL_WORK_TYPE_ID", department.getId());
                        Intent intent = new Intent(SkillCategoryActivity.this, ElsNewActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("政策法规".equals(SKILL_CATEGORY_FROM)) {
                        TbcSharedpreferences.save("SKILL_WORK_TYPE", department.getName());
                        TbcSharedpreferences.save("SKILL_WORK_TYPE_ID", department.getId());
                        Intent lawIntent = new Intent(SkillCategoryActivity.this, SkillLawActivity.class);
                        startActivity(lawIntent);
                        finish();
                    }
                }
                popListData = department.getOpenSlmInfoList();
                // While the all button is visible the chain is still growing, so the pick is
                // appended. Otherwise it replaces slot selectPosition and everything after it is
                // dropped. Example: chain [A,B,C], selectPosition 1, pick D gives [A,D,C] after
                // set, then the loop copies [A,D].
                if (allBtn.isShown()) {
                    selectedList.add(department);
                } else {
                    selectedList.set(selectPosition, department);
                    for (int i = 0; i < selectedList.size(); i++) {
                        if (i < selectPosition) {
                            updateList.add(selectedList.get(i));
                        } else if (i == selectPosition) {
                            updateList.add(department);
                        }
                    }
                    selectedList = updateList;
                }
                initSelector(selectedList);
                selectorView.setVisibility(View.VISIBLE);
                allBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates the grid and its adapter on first use only. Later calls just hand the new chain to
     * the existing adapter.
     */
    private void initSelector(List<Department> data) {
        if (selectorView == null) {
            selectorAdapter = new SkillCateSelectorAdapter(data, this);
            selectorView = (RecyclerView) findViewById(R.id.skill_new_category_select_recycle_view);
            selectorView.setLayoutManager(new GridLayoutManager(this, 3));
            selectorView.setAdapter(selectorAdapter);
            selectorAdapter.setItemClickListener(this);
        } else {
            selectorAdapter.update(data);
        }
    }

    @Override
    public void onItemClick(Department department) {
        // A chip other than the literal 全部 reopens the popup with that chip's siblings, found
        // asynchronously. The 全部 chip reopens it with the current tag list. In both cases the
        // chip's backup attribute must parse as an int; it becomes the slot the next pick
        // replaces.
        if (!department.getName().equalsIgnoreCase("全部")) {
            executeAsyncTask(department);
        } else {
            popListData = tagAdapter.getList();
            showPopMenu(selectorView);
            selectPosition = Integer.parseInt(department.getBackupAttribute1());
        }
    }

    public void executeAsyncTask(final Department department) {
        Observable.create(new Observable.OnSubscribe<List<Department>>() {
            @Override
            public void call(Subscriber<? super List<Department>> subscriber) {
                // Searching from the root's children for the clicked node's parent id collects the
                // clicked node and all its siblings, at whatever depth they sit.
                subscriber.onNext(getList(mDepartment.getOpenSlmInfoList(), department.getParentId(), new ArrayList<Department>()));
                subscriber.onCompleted();
            }
        }).compose(RxJavaUtil.<List<Department>>applySchedulers())
                .subscribe(new Observer<List<Department>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        showErrorMessage(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<Department> departs) {
                        popListData = departs;
                        // selectPosition is set after the popup opens. That is fine because the
                        // popup listener reads it only when an item is later tapped.
                        showPopMenu(selectorView);
                        selectPosition = Integer.parseInt(department.getBackupAttribute1());
                    }
                });

    }

    @Override
    public void showFirstCategory(List<Department> departments) {
        // Only the first root is used, so departments must hold at least one element. The first
        // child must also have a non-null child list for the emptiness check below to run.
        mDepartment = departments.get(0);
        skillCategoryAdapter = new SkillCategoryAdapter(this, mDepartment.getOpenSlmInfoList());
        categoryList.setAdapter(skillCategoryAdapter);

        //判断是否有二级目录
        if(ListUtil.isNotEmptyList(mDepartment.getOpenSlmInfoList().get(0).getOpenSlmInfoList())){
            popListData = mDepartment.getOpenSlmInfoList().get(0).getOpenSlmInfoList();
            tagAdapter.update(popListData);
            allBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected SkillCategoryPresenter initPresenter() {
        return new SkillCategoryPresenter(this);
    }

    /**
     * Depth-first search that collects every node, at any depth, whose parent id matches. It
     * appends to result, a new list of each search's own, and returns it. A node with a null
     * parent id throws.
     */
    public List<Department> getList(List<Department> departments, String parentId, List<Department> result) {
        for (Department department : departments) {
            // A matching node is still descended into, so matches at several depths all land in
            // result in depth-first order. Example: root children X and Z with parent r, and X's
            // children Y1 and Y2 with parent X; searching for r gives [X,Z] and searching for X
            // gives [Y1,Y2].
            if (department.getParentId().equals(parentId)) {
                result.add(department);
            }
            if (!ListUtil.isEmptyList(department.getOpenSlmInfoList())) {
                getList(department.getOpenSlmInfoList(), parentId, result);
            }
        }
        return result;
    }
}
