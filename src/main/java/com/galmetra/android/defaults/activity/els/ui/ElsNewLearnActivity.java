/*
 * Shows a category screen that hosts one of two fragments in a single frame, lets the user switch
 * between them from a title popup, and lets the user drill down a department category tree through
 * a dropdown list. The tree arrives from SkillCategoryPresenter through showFirstCategory. The
 * chosen path is held in selectedList, saved to shared preferences as JSON, and drawn as a
 * horizontal selector. Tapping a selector entry gathers that entry's siblings through RxJava and
 * reopens the dropdown. Picking a dropdown item cuts the path at the replaced position, saves it,
 * and passes the item id to the fragment that localFragment marks as shown.
 */
package com.galmetra.android.defaults.activity.els.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.example.zhouwei.library.CustomPopWindow;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.domain.ActionItem;
import com.galmetra.android.defaults.activity.els.widget.RxPopupSingleView;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.skill.adapter.ElsLearnCategoryPopAdapter;
import com.galmetra.android.defaults.activity.skill.adapter.ElsLearnSelectorAdapter;
import com.galmetra.android.defaults.activity.skill.adapter.ElsLearnTagAdapter;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.presenter.SkillCategoryPresenter;
import com.galmetra.android.defaults.activity.skill.ui.RaceFragment;
import com.galmetra.android.defaults.activity.skill.ui.SkillRecommendFragment;
import com.galmetra.android.defaults.activity.skill.view.SkillCategoryView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * 新学堂分类-自习室和考场页面
 *
 */
public class ElsNewLearnActivity extends BaseAppCompatActivity implements SkillCategoryView, ElsLearnSelectorAdapter.onItemClickListener{

    private TextView switchText,allBtn;
    private RxPopupSingleView titlePopup;
    private RelativeLayout selectLayout;
    private EditText searchEdit;
    SkillRecommendFragment skillRecommendFragment;
    RaceFragment raceFragment;
    //技能分类页面Presenter
    SkillCategoryPresenter skillCategoryPresenter;
    private CustomPopWindow mCustomPopWindow;
    private RecyclerView selectorView;
    ElsLearnSelectorAdapter selectorAdapter;
    ElsLearnTagAdapter tagAdapter;
    private ElsLearnCategoryPopAdapter popAdapter;
    private ListView popListView;
    /**
     * Items the dropdown shows next: first the root's children, later the children of the last
     * pick or the siblings found by getList.
     */
    private List<Department> popListData;
    /**
     * Path of picked categories, from top level down; each index matches a chip in the selector,
     * and it is reloaded from preferences in initData and onResume.
     */
    private List<Department> selectedList; // 所有已点击的层级信息缓存
    /**
     * Root department set from the first element given to showFirstCategory; getList and the "全部"
     * branch both search below it.
     */
    private Department mDepartment; // 一级分类的全部数据
    private List<Department> updateList;
    /**
     * SCAN_ID is static, so the value read in onCreate is shared by every instance of this
     * activity and outlives it.
     */
    public static String INTENT_SCAN_ID = "";
    public static  String SCAN_ID = "";
    /**
     * Which fragment is in the frame: 0 for skillRecommendFragment, 1 for raceFragment; the search
     * and dropdown handlers use it to choose the target.
     */
    private int localFragment = 0;
    /**
     * Index in selectedList that the next dropdown pick replaces, parsed from the tapped entry's
     * BackupAttribute1.
     */
    private int selectPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_els_new_learn);
        SCAN_ID = getIntent().getStringExtra(INTENT_SCAN_ID);
        initFinishBtn(R.id.iv_back);
        initView();
        initData();
        //切换到推荐分类fragment
        if (savedInstanceState != null) {
            // The saved fragment is absent when onSaveInstanceState found it not added, so the
            // null check below still supplies a new instance.
            skillRecommendFragment =(SkillRecommendFragment) getSupportFragmentManager().getFragment(savedInstanceState, "SkillRecommendFragment");
        } else {
            skillRecommendFragment = SkillRecommendFragment.newInstance();
        }
        if (skillRecommendFragment == null) {
            skillRecommendFragment = SkillRecommendFragment.newInstance();
        }
        // raceFragment is not restored from saved state; a fresh instance is created every time.
        raceFragment = RaceFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.els_new_learn_frame,skillRecommendFragment).commit();
        // The recommend fragment is the one just placed in the frame, so the index is reset to
        // match it.
        localFragment = 0;
    }

    //初始化数据
    private void initData(){
        skillCategoryPresenter = new SkillCategoryPresenter(this);
        // popListData is assigned just below, after loadData is called; a showFirstCategory
        // callback that arrives later replaces it with the root's children.
        skillCategoryPresenter.loadData();
        popListData = new ArrayList<>();
        selectedList = getListData();
    }

    //初始化组件
    private void initView(){
        selectLayout = (RelativeLayout) findViewById(R.id.skill_course_test_layout);
        switchText = (TextView) findViewById(R.id.skill_switch_text);
        searchEdit = (EditText) findViewById(R.id.search_main_keyword_edittext);
        allBtn = (TextView) findViewById(R.id.skill_new_category_all_button);

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup and its two actions are rebuilt on every tap, so no popup state
                // carries over between opens.
                initPopupView();
                titlePopup.show(selectLayout, 0);
            }
        });
        //清空前一个页面记录的搜索字段
        TbcSharedpreferences.remove("ELS_NEW_LEARN_SEARCH_CONTENT");
        // 搜索框
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setCursorVisible(true);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; other actions fall through to the return
                // below.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    }
                    searchEdit.setCursorVisible(false);
                    // The text is saved under the key for the shown fragment before that fragment
                    // is asked to update, so the value is already stored when the call runs.
                    if (0 == localFragment) {
                        TbcSharedpreferences.save("ELS_NEW_LEARN_SEARCH_CONTENT", searchEdit.getText().toString());
                        skillRecommendFragment.updateAdapterData("");
                    }else if(1 == localFragment){
                        TbcSharedpreferences.save("ELS_NEW_CHECKOUT_SEARCH_CONTENT", searchEdit.getText().toString());
                        raceFragment.updateCheckOutData("");
                    }
                }
                // Returning false leaves the event unconsumed, so the framework's default handling
                // of the action still runs.
                return false;
            }
        });
        
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field clears both search keys, so neither fragment keeps an old query
                // after the text is erased.
                if(StringUtils.isEmpty(searchEdit.getText().toString())){
                    //搜索内容为空时，清空缓存
                    TbcSharedpreferences.remove("ELS_NEW_LEARN_SEARCH_CONTENT");
                    TbcSharedpreferences.remove("ELS_NEW_CHECKOUT_SEARCH_CONTENT");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At first entry the dropdown opens under this button; once a category has been
                // picked the button is hidden and the selector takes its place.
                showPopMenu(allBtn);
            }
        });
        //初始化headAdapter
        tagAdapter = new ElsLearnTagAdapter(null, this);
    }

    /**
     * 保存层级数据并转成字符串
     * */
    private void saveListData(List<Department> list){
        // The whole path is stored as one JSON string; getListData reads it back under the same
        // key.
        String content = JSON.toJSONString(list);
        TbcSharedpreferences.save("ELS_NEW_LEARN_SAVE_LIST_DATA", content);
    }

    /**
     * 获取已保存的List数据
     * return List<Department>
     * */
    public static List<Department> getListData(){
        String content = TbcSharedpreferences.get("ELS_NEW_LEARN_SAVE_LIST_DATA", "");
        // With nothing saved the result is a fresh empty list, so callers can add to it straight
        // away.
        if(StringUtils.isEmpty(content)){
            return new ArrayList<>();
        }
        List<Department> list = JSON.parseObject(content, new TypeReference<List<Department>>(){});
        // A parsed list that ListUtil reports as empty is replaced by a new ArrayList.
        if(ListUtil.isEmptyList(list)){
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 点击顶部弹出窗口事件
     * */
    private void initPopupView() {
        titlePopup = new RxPopupSingleView(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.popupwindow_definition_layout);
        titlePopup.addAction(new ActionItem("自学资源"));
        titlePopup.addAction(new ActionItem("自测资源"));
        titlePopup.setItemOnClickListener(new RxPopupSingleView.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switchText.setText(item.mTitle);
                // Position 1 is "自测资源" and shows raceFragment; any other position shows
                // skillRecommendFragment. localFragment is updated to match either way.
                if(1 == position){
                    getSupportFragmentManager().beginTransaction().replace(R.id.els_new_learn_frame, raceFragment).commit();
                    localFragment = 1;
                }else{
                    getSupportFragmentManager().beginTransaction().replace(R.id.els_new_learn_frame, skillRecommendFragment).commit();
                    localFragment = 0;
                }
            }
        });
    }

    /**
     * 加载避免重复加载
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment is stored only when it is added; onCreate falls back to a new instance when
        // the key is missing.
        if (skillRecommendFragment != null && skillRecommendFragment.isAdded()) {
            this.getSupportFragmentManager().putFragment(outState, "SkillRecommendFragment", skillRecommendFragment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // This overload is called by the platform only for activities that use persistable state;
        // here it stores the fragment without the isAdded check.
        this.getSupportFragmentManager().putFragment(outState, "SkillRecommendFragment", skillRecommendFragment);
    }

    /**
     * 加载数据事件
     * @param list
     */
    @Override
    public void showFirstCategory(List<Department> list) {
        // Uses only the first element as the tree root, so the list must hold at least one entry.
        mDepartment = list.get(0);
        popListData = list.get(0).getOpenSlmInfoList();
    }

    /**
     * 初始化顶部层级选择列表
     * */
    private void initSelector(List<Department> list){
        // The RecyclerView and adapter are built on the first call only; later calls pass the new
        // path to the same adapter.
        if(selectorView == null){
            selectorAdapter = new ElsLearnSelectorAdapter(list, this);
            selectorView = (RecyclerView) findViewById(R.id.els_new_learn_category_select_recycle_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ElsNewLearnActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            selectorView.setLayoutManager(linearLayoutManager);
            selectorView.setAdapter(selectorAdapter);
            selectorAdapter.setItemClickListener(this);
        }else{
            selectorAdapter.update(list);
        }
    }

    /**
     * 通过递归获取指定parentId分页列表
     * */
    public List<Department> getList(List<Department> categoryList, String id, List<Department> result){
        // Depth-first walk over the whole tree that adds every node whose parentId equals id to
        // result, a new list of each task's own, which is also the list returned.
        for(Department model : categoryList){
            if(model.getParentId().equals(id)){
                result.add(model);
            }
            if(!ListUtil.isEmptyList(model.getOpenSlmInfoList())){
                getList(model.getOpenSlmInfoList(), id, result);
            }
        }
        return result;
    }

    /**
     * 异步操作，获取当前点击对应的parentId 层级列表
     * BackupAttribute1:父类记录点击之前的position，用来更新当前list列表
     * */
    public void executeAsyncTask(final Department department){
        Observable.create(new Observable.OnSubscribe<List<Department>>() {
            @Override
            public void call(Subscriber<? super List<Department>> subscriber) {
                // Searches the subtree below the root for all nodes that share the tapped entry's
                // parentId, which are the entry's siblings, using a new result list for each call.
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
                    public void onNext(List<Department> listModel) {
                        // The sibling list becomes the dropdown content before the menu opens
                        // under the selector.
                        popListData = listModel;
                        showPopMenu(selectorView);
                        //记录改变之前的
                        selectPosition = Integer.parseInt(department.getBackupAttribute1());
                    }
                });
    }

    /**
     * 重写adapter点击事件，请求二级分类数据
     * */
    @Override
    public void onItemClick(Department model) {
       // Any entry except "全部" loads its siblings through the tree search.
       if(!model.getName().equalsIgnoreCase("全部")){
           executeAsyncTask(model);
       }else{
           //note:初始加载popListData，本地获取
           List<Department> modelList = getListData();
           if(ListUtil.isNotEmptyList(modelList)){
               // With more than one saved entry, the dropdown shows the children of the
               // second-to-last one: for a path of size 3 that is index 1. With exactly one entry
               // and a loaded root, it shows the root's children.
               if(modelList.size() > 1){
                   popListData = getListData().get(modelList.size()-2).getOpenSlmInfoList();
               }else if(mDepartment != null){
                   popListData = mDepartment.getOpenSlmInfoList();
               }
           }else{
               // With no saved path, the dropdown falls back to the items held by tagAdapter.
               popListData = tagAdapter.getList();
           }
           showPopMenu(selectorView);
           // Set after the menu opens but before any item can be clicked, so the pick handler sees
           // the new index.
           selectPosition = Integer.parseInt(model.getBackupAttribute1());
       }
    }

    /**
     * 下拉列表
     * */
    private void showPopMenu(View currentView) {
        // The view, adapter and popup window are created once; later calls only refresh the
        // adapter with the current popListData.
        if (popListView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.els_new_learn_category_pop_layout, null);
            popListView = (ListView) view.findViewById(R.id.els_new_learn_category_pop_list_view);
            popAdapter = new ElsLearnCategoryPopAdapter(popListData, this);
            popListView.setAdapter(popAdapter);
            //创建并显示popWindow
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(view)
                    .create();
        } else {
            popAdapter.update(popListData);
        }
        // Opens below the anchor view, shifted 30 pixels down.
        mCustomPopWindow.showAsDropDown(currentView, 0, 30);
        initPopListView();
    }
    
    /**
     * 设置下拉CustomPopWindow选择item响应事件
     * */
    private void initPopListView() {
        // The click listener is bound again on each open, and updateList starts empty each time so
        // one pick never reuses the list built by another.
        updateList = new ArrayList<>();
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                Department currentModel = (Department) parent.getItemAtPosition(position);
                mCustomPopWindow.dissmiss();
                // tagAdapter is refreshed only when the picked item has a child list; popListData
                // is set to that child list either way.
                if(currentModel.getOpenSlmInfoList() != null){
                    //保存数据到headview
                        tagAdapter.update(currentModel.getOpenSlmInfoList());
                }
                popListData = currentModel.getOpenSlmInfoList();
                // A visible "all" button means no path has been picked yet, so the item is
                // appended. Otherwise it replaces the entry at selectPosition and the deeper
                // entries are dropped.
                if(allBtn.isShown()){
                    //说明首页状态
                    selectedList.add(currentModel);
                }else{
                    // Example: path [A, B, C] with selectPosition 1 and pick X becomes [A, X, C],
                    // then updateList keeps indices 0 to 1, giving [A, X].
                    selectedList.set(selectPosition, currentModel);
                    for(int i=0;i<selectedList.size();i++){
                        if(i < selectPosition){
                            updateList.add(selectedList.get(i));
                        }else if(i == selectPosition){
                            updateList.add(currentModel);
                        }
                    }
                    selectedList = updateList;
                }
                //保存点击事件对象至本地
                initSelector(selectedList);
                // The new path is drawn and saved before the fragment is updated, so onResume and
                // the "全部" branch read the same list.
                saveListData(selectedList);
                selectorView.setVisibility(View.VISIBLE);
                allBtn.setVisibility(View.GONE);
                // The picked category id goes only to the fragment marked as shown.
                if(0 == localFragment){
                    skillRecommendFragment.updateAdapterData(currentModel.getId());
                }else if(1 == localFragment){
                    raceFragment.updateCheckOutData(currentModel.getId());
                }
            }
        });
    }
    
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the path that the pick handler saved, then shows the selector in place of the
        // "all" button whenever a path exists.
        selectedList = getListData();
        if(ListUtil.isNotEmptyList(selectedList)){
            initSelector(selectedList);
            selectorView.setVisibility(View.VISIBLE);
            allBtn.setVisibility(View.GONE);
        }
    }
}
