/*
 * Browses a category tree level by level and lets the user build a chain of picked categories.
 * initData asks the presenter for the root, and showElsCategoryData lists the root's groups on the
 * left and preloads the first group's tags. Choosing a group shows its tags and the all button,
 * and the button opens a pop-up over popListData. Each pop-up pick drills down one level and
 * appends to or replaces a slot in selectedList, which the selector grid shows. Tapping a selector
 * chip reloads popListData and reopens the pop-up, and selectPosition records which slot the next
 * pick replaces.
 */
package com.galmetra.android.defaults.activity.els.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhouwei.library.CustomPopWindow;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.adapter.CategoryPopAdapter;
import com.galmetra.android.defaults.activity.els.adapter.ElsCategorySelectorAdapter;
import com.galmetra.android.defaults.activity.els.adapter.ElsCategoryTagAdapter;
import com.galmetra.android.defaults.activity.els.adapter.ElsNewCategoryAdapter;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.presenter.ElsClassificationPresenter;
import com.galmetra.android.defaults.activity.els.view.ElsClassifitionView;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.mc.comp.scrollview.NestListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Observable;
import rx.Observer;

/**
 * Also listens to the selector adapter, so taps on selector chips arrive in onItemClick.
 */
public class ElsNewCategoryActivity extends BaseMVPActivity<ElsClassificationPresenter> implements ElsClassifitionView, ElsCategorySelectorAdapter.onItemClickListener {

    private ListView categoryList;
    private NestListView categoryTagList;
    private ElsNewCategoryAdapter categoryAdapter;
    private ElsCategoryTagAdapter tagAdapter;
    private ElsCategory mElsCategory;
    private CustomPopWindow mCustomPopWindow;
    private ListView popListView;
    private CategoryPopAdapter popAdapter;
    private RecyclerView selectorView;
    /**
     * popListData feeds the next pop-up, selectedList holds one picked category per selector slot,
     * and updateList is scratch space for rebuilding selectedList.
     */
    private List<ElsCategory> popListData,updateList,selectedList;
    private Button allBtn;
    /**
     * Index of the selector slot the open pop-up is editing. It is set from a chip's
     * backupAttribute1.
     */
    private int selectPosition = 0;

    private void initBtn(){
        allBtn = (Button) findViewById(R.id.els_new_category_all_button);
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu(allBtn);
            }
        });
    }

    private void initData() {
        mPresenter.loadData();
        // Both lists are created here so the click listeners can add to them later. popListData is
        // replaced by whole lists afterwards.
        popListData = new ArrayList<ElsCategory>();
        selectedList = new ArrayList<ElsCategory>();

    }

    private void initPopListView(){
        // Recreated on every pop-up show, because showPopMenu calls this method each time, so each
        // rebuild starts empty.
        updateList = new ArrayList<>();
        // Setting the listener again on each show replaces the earlier listener rather than adding
        // a second one.
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ElsCategory category = (ElsCategory) parent.getItemAtPosition(position);
                mCustomPopWindow.dissmiss();
                // The picked category's children become both the tags and the source of the next
                // pop-up, moving the browse one level deeper.
                tagAdapter.update(category.getChildCategories());
                popListData = category.getChildCategories();
                // The all button is visible only before the first pick or after a group change, so
                // a pick then appends a new slot. Otherwise it edits slot selectPosition.
                if (allBtn.isShown()){
                    selectedList.add(category);
                }else {
                    // Example: with selectedList [A,B,C] and selectPosition 1, picking X gives
                    // [A,X,C], and the loop then copies A and X only, so the list becomes [A,X].
                    // Slots after the edited one are dropped.
                    selectedList.set(selectPosition,category);
                    for (int i = 0; i < selectedList.size(); i++) {
                        if (i < selectPosition){
                            updateList.add(selectedList.get(i));
                        }else if (i == selectPosition){
                            updateList.add(category);
                        }
                    }
                    selectedList = updateList;
                }

                // After any pick, the selector grid replaces the all button.
                initSelector(selectedList);
                selectorView.setVisibility(View.VISIBLE);
                allBtn.setVisibility(View.GONE);
            }
        });
    }

    private void initReturnBtn() {
        TextView ivBack = (TextView) findViewById(R.id.iv_back);
        initFinishBtn(ivBack);
    }

    private void initSearch() {
        ImageView ivSearch = (ImageView) findViewById(R.id.iv_search_course);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ElsNewCategoryActivity.this, ElsCategorySearchActivity.class));
            }
        });
    }

    private void initSelector(List<ElsCategory> selectedList){
        // The grid and its adapter are built lazily on the first pick. Later calls only push the
        // new list.
        if (selectorView == null){
            selectorView = (RecyclerView) findViewById(R.id.els_new_category_select_recycle_view);
            selectorAdapter = new ElsCategorySelectorAdapter(selectedList,this);
            selectorView.setLayoutManager(new GridLayoutManager(this, 3));
            selectorView.setAdapter(selectorAdapter);
            selectorAdapter.setItemClickListener(this);
        }else {
            selectorAdapter.update(selectedList);
        }
    }

    private void initView() {
        categoryList = (ListView) findViewById(R.id.els_new_category_list_view);
        categoryTagList = (NestListView) findViewById(R.id.els_new_category_tag_list_view);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter receives the clicked position before the tags are swapped.
                categoryAdapter.update(position);
                ElsCategory category = (ElsCategory) parent.getItemAtPosition(position);
                tagAdapter.update(category.getChildCategories());
                // The all button appears only when the group has children to pick from.
                allBtn.setVisibility(ListUtil.isNotEmptyList(category.getChildCategories()) ? View.VISIBLE : View.GONE);
                popListData = category.getChildCategories();
                // Switching group discards the whole selection chain. selectorView is still null
                // until the first pick, so there is nothing to clear before then.
                if (selectorView != null){
                    selectorView.setVisibility(View.GONE);
                    selectedList.clear();
                }

            }
        });
        // The tag list starts empty until showElsCategoryData or a group click supplies data.
        tagAdapter = new ElsCategoryTagAdapter(null, this);
        categoryTagList.setAdapter(tagAdapter);
    }

    /**
     * 创建POP布局
     */
    private void showPopMenu(View anchorView) {
        // The pop-up and its list are inflated once, on the first show. Later shows only swap the
        // adapter data to the current popListData.
        if (popListView == null){
            View contentView = LayoutInflater.from(this).inflate(R.layout.els_new_category_pop_layout, null);
            popListView = (ListView) contentView.findViewById(R.id.els_new_category_pop_list_view);
            popAdapter = new CategoryPopAdapter(popListData, this);
            popListView.setAdapter(popAdapter);
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .create();
        }else {
            popAdapter.update(popListData);
        }
        // Drops the pop-up 30 pixels below the anchor, which is the all button or the selector
        // grid.
        mCustomPopWindow.showAsDropDown(anchorView,0,30);
        // Must come after the build branch, because popListView exists only once the first show
        // has inflated it.
        initPopListView();
    }

    /**
     * Set by initSelector on the first pick.
     */
    private ElsCategorySelectorAdapter selectorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_els_new_category);
        // Runs first so that popListData and selectedList exist before any listener can use them.
        initData();
        initReturnBtn();
        initView();
        initBtn();
        initSearch();
    }

    @Override
    protected ElsClassificationPresenter initPresenter() {
        return new ElsClassificationPresenter(this);
    }

    @Override
    public void showElsCategoryData(ElsCategory mElsCategory) {
        // get(0) is read only when there is a child category. Only the first group's children are
        // preloaded into the tags.
        this.mElsCategory = mElsCategory;
        // The left list gets a fresh adapter each time data arrives.
        categoryAdapter = new ElsNewCategoryAdapter(this, mElsCategory.getChildCategories());
        categoryList.setAdapter(categoryAdapter);
        //默认加载第一组的所有子分类数据
        if (ListUtil.isNotEmptyList(mElsCategory.getChildCategories())
                && ListUtil.isNotEmptyList(mElsCategory.getChildCategories().get(0).getChildCategories())) {
            popListData = mElsCategory.getChildCategories().get(0).getChildCategories();
            tagAdapter.update(popListData);
            allBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(ElsCategory category) {
        // Any other item offers every category in the tree that shares its parentId. "全部" offers
        // the current tags instead.
        if (!category.getCategoryName().equalsIgnoreCase("全部")) {
            // Non-"全部" chips look up their siblings by walking the tree inside an Observable.
            executeAsyncTask(category);
        } else {
            //更新POPListView数据源
            popListData = tagAdapter.getList();
            //显示PopView
            showPopMenu(selectorView);
            //更新点击位置
            selectPosition = Integer.parseInt(category.getBackupAttribute1());
        }
    }

    // 异步刚更新popListData数据源
    public void executeAsyncTask(ElsCategory category) {
        // Wraps the tree walk in an Observable whose schedulers come from
        // RxJavaUtil.applySchedulers, and delivers one list followed by completion.
        Observable.create(new Observable.OnSubscribe<List<ElsCategory>>() {
            @Override
            public void call(Subscriber<? super List<ElsCategory>> subscriber) {
                // Walks the whole tree stored by showElsCategoryData, so this needs that data to
                // have arrived first.
                subscriber.onNext(getList(mElsCategory.getChildCategories(), category.getParentId(), new ArrayList<ElsCategory>()));
                subscriber.onCompleted();
            }
        }).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<ElsCategory>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown during the walk, such as a null parentId, ends up here and
                // is turned into an on-screen error.
                AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                showErrorMessage(errorInfo);
            }

            @Override
            public void onNext(List<ElsCategory> elsCategories) {
                // popListData becomes the list built for this task alone.
                popListData = elsCategories;
                showPopMenu(selectorView);
                // The slot index is recorded while the pop-up is open, so the next pick in
                // initPopListView replaces that slot.
                selectPosition = Integer.parseInt(category.getBackupAttribute1());
            }
        });
    }

    /**
     * Depth-first walk over the whole tree that appends every category whose parentId equals
     * pareniId, at any depth. Results accumulate in result, a new list of each task's own, which
     * is also what gets returned. Every node needs a non-null parentId, or equals throws.
     */
    public List<ElsCategory> getList(List<ElsCategory> categories, String pareniId, List<ElsCategory> result) {
        // Example: root children [G1 with parent r] and G1's children [T1 and T2 with parent G1].
        // A call with "G1" skips G1, recurses into its children, and returns [T1,T2].
        for (ElsCategory categorys : categories) {
            if (categorys.getParentId().equals(pareniId)) result.add(categorys);
            if (!ListUtil.isEmptyList(categorys.getChildCategories()))
                getList(categorys.getChildCategories(), pareniId, result);
        }
        return result;
    }
}
