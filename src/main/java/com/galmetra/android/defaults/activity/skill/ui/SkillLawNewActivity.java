/*
 * Hosts a screen that switches one content frame between two fragments and keeps a saved chain of
 * selected Department categories. The presenter delivers the category tree to showFirstCategory,
 * whose first entry's children feed a drop-down list. Each pick in that list is stored to shared
 * preferences as JSON, shown in a horizontal selector and pushed to whichever fragment is current.
 * Tapping a selector entry searches the tree off the click path for that entry's siblings and
 * reopens the drop-down, remembering which position the next pick will replace. getListData is the
 * shared reader for the stored chain and is also called statically.
 */
package com.galmetra.android.defaults.activity.skill.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.galmetra.android.defaults.activity.skill.view.SkillCategoryView;
import com.galmetra.android.defaults.activity.tmc.ui.BackHandledFragment;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class SkillLawNewActivity extends BaseAppCompatActivity implements SkillCategoryView,
		ElsLearnSelectorAdapter.onItemClickListener, BackHandledFragment.BackHandledInterface {

	/**
	 * Used as the intent extra key in onCreate; SCAN_ID holds the extra read with it for the life
	 * of the process, since both are static.
	 */
	public static String INTENT_SCAN_ID="";
	public static String SCAN_ID="";
	SkillCategoryPresenter skillCategoryPresenter;

	private RelativeLayout selectLayout;

	private Department mDepartment;

	private TextView allBtn;

	private TextView switchText;

	private RxPopupSingleView titlePopup;

	private CustomPopWindow mCustomPopWindow;

	SkillFragment recommendFragment;

	SkillPracticeFragment practiceFragment;

	/**
	 * 0 while the recommend fragment is in the frame, 1 while the practice fragment is; decides
	 * which fragment's updateData runs after a pick.
	 */
	private int localFragment=0;

	private List<Department> selectedList;

	ElsLearnSelectorAdapter selectorAdapter;
	ElsLearnTagAdapter tagAdapter;

	private ElsLearnCategoryPopAdapter popAdapter;
	private View sv_choose;
	/*用来接收点击选择按钮所弹出的数据*/
	private List<Department> popListData;

	private ListView popListView;

	/**
	 * Index in selectedList that the next drop-down pick overwrites when the selector is showing;
	 * set from the tapped entry's backup attribute.
	 */
	private int selectPosition = 0;

	private RecyclerView selectorView;

	/**
	 * Rebuilt in initPopListView so each opening of the drop-down starts with an empty list when
	 * trimming the chain.
	 */
	private List<Department> updateList;

	private BackHandledFragment mBackHandedFragment;

	/**
	 * Returns an empty mutable list when nothing is stored or the stored JSON parses to an empty
	 * list, so callers can add to and index the result without null checks.
	 */
	public static List<Department> getListData () {
		String listDatas = TbcSharedpreferences.get("ELS_NEW_SKILL_SAVE_LIST_DATA", "");
		if (StringUtils.isEmpty(listDatas)) {
			return new ArrayList<>();
		}

		List<Department> listData = JSON.parseObject(listDatas, new TypeReference<List<Department>>() {});

		if(ListUtil.isEmptyList(listData)){
			return new ArrayList<>();
		}else{
			return listData;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_skill_law_new);
		SCAN_ID=getIntent().getStringExtra(INTENT_SCAN_ID);
		

		initFinishBtn(R.id.iv_back);
		initView();
		initData();
		if (savedInstanceState != null) {
			// Reuses the instance saved under the same key that onSaveInstanceState writes, so a
			// recreated activity does not stack a second copy.
			recommendFragment= (SkillFragment) getSupportFragmentManager().getFragment(savedInstanceState, "recommendFragment");
		}
		if (recommendFragment == null) {
			recommendFragment=SkillFragment.newInstance();
		}
		sv_choose.setVisibility(View.GONE);
		// Unlike the recommend fragment, a new practice fragment is built on every create and is
		// not restored.
		practiceFragment=SkillPracticeFragment.newInstance();
		getSupportFragmentManager().beginTransaction().replace(R.id.els_new_learn_frame,recommendFragment).commit();
		localFragment=0;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		skillCategoryPresenter = new SkillCategoryPresenter(this);
		skillCategoryPresenter.loadData();
		popListData=new ArrayList<>();
		selectedList = getListData();
	}

	private void initView() {
		selectLayout=findViewById(R.id.skill_course_test_layout);
		switchText=findViewById(R.id.skill_switch_text);
		allBtn = findViewById(R.id.skill_new_category_all_button);
		sv_choose=findViewById(R.id.sv_choose);
		selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopupView();
				titlePopup.show(selectLayout, 0);
			}
		});
		TbcSharedpreferences.remove("ELS_NEW_LEARN_SEARCH_CONTENT");
		/*点击全部按钮，所触发的弹出框事件*/
		allBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopMenu(allBtn);

			}
		});
		tagAdapter=new ElsLearnTagAdapter(null,this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reread on each resume so changes stored while the screen was hidden are picked up; with
		// a non-empty chain the selector replaces the all button.
		selectedList=getListData();
		if(ListUtil.isNotEmptyList(selectedList)){
			initSelector(selectedList);
			selectorView.setVisibility(View.VISIBLE);
			allBtn.setVisibility(View.GONE);
		}
	}


	/**
	 * Builds a fresh two-item popup on every tap; position 1 shows the practice fragment and the
	 * chooser view, any other position shows the recommend fragment and hides it.
	 */
	private void initPopupView() {
		titlePopup = new RxPopupSingleView(SkillLawNewActivity.this, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, R.layout.popupwindow_definition_layout);
		titlePopup.addAction(new ActionItem("政策法规"));
		titlePopup.addAction(new ActionItem("评价标准"));
		titlePopup.setItemOnClickListener(new RxPopupSingleView.OnItemOnClickListener() {
			public void onItemClick(ActionItem item, int position) {
				switchText.setText(item.mTitle);
				if (1==position){
					sv_choose.setVisibility(View.VISIBLE);
					getSupportFragmentManager().beginTransaction().replace(R.id.els_new_learn_frame,practiceFragment).commit();
					localFragment=1;
				}
				else {
					sv_choose.setVisibility(View.GONE);
					getSupportFragmentManager().beginTransaction().replace(R.id.els_new_learn_frame,recommendFragment).commit();
					localFragment=0;
				}
			}
		});
	}

	@Override
	public void showFirstCategory(List<Department> list) {
		// Takes the first department as the root that executeAsyncTask later searches; the list
		// must hold at least one entry.
		mDepartment=list.get(0);
		popListData=list.get(0).getOpenSlmInfoList();
	}


	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showErrorMessage(AppErrorInfo errorEvent) {

	}


	/**
	 * 初始化选拔器(用来初始化处理从popWindow返回数据所展示的地方）
	 */
	private void initSelector(List<Department> selectedList) {
		// The RecyclerView and adapter are created once, on the first non-empty chain; later calls
		// only hand the new list to the existing adapter.
		if (null == selectorView) {
			selectorAdapter = new ElsLearnSelectorAdapter(selectedList,this);
			selectorView = (RecyclerView) findViewById(R.id.els_new_learn_category_select_recycle_view);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

			selectorView.setLayoutManager(linearLayoutManager);
			selectorView.setAdapter(selectorAdapter);
			selectorAdapter.setItemClickListener(this);
		} else {
			selectorAdapter.update(selectedList);
		}
	}

	/**
	 * pop点击事件
	 */
	/*下拉框的点击事件：点击一个条目后的处理*/
	private void initPopListView() {
		updateList=new ArrayList<>();
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Cast is needed because the pop adapter's items come back as Object.
				Department item = (Department)adapterView.getItemAtPosition(i);
				mCustomPopWindow.dissmiss();
				if (null != item.getOpenSlmInfoList()) {
					tagAdapter.update(item.getOpenSlmInfoList());
				}
				popListData=item.getOpenSlmInfoList();
				// A visible all button means no chain is shown yet, so the pick is appended;
				// otherwise it replaces the entry at selectPosition and drops every later entry.
				// Example: chain [A, B, C], selectPosition 1, pick X gives [A, X].
				if (allBtn.isShown()) {
					selectedList.add(item);
				} else {
					selectedList.set(selectPosition, item);
					for (int j=0;j<selectedList.size();j++){
						if (j<selectPosition){
							updateList.add(selectedList.get(j));
						}else if (j==selectPosition){
							updateList.add(item);
						}
					}
					selectedList=updateList;
				}

				/*保存数据*/
				initSelector(selectedList);
				saveListData(selectedList);
				selectorView.setVisibility(View.VISIBLE);
				allBtn.setVisibility(View.GONE);
				if (0==localFragment){
					recommendFragment.updateData();
				}else if (1==localFragment){
					practiceFragment.updateData();
				}
			}
		});
	}

	/*数据保存*/
	private void saveListData(List<Department> selectedList) {
		TbcSharedpreferences.save("ELS_NEW_SKILL_SAVE_LIST_DATA", JSON.toJSONString(selectedList));
	}

	/**
	 * 点击后展示的pop
	 */
	private void showPopMenu(View view) {

		// The pop view, list and window are built on the first call only; later calls just refill
		// the adapter with the current popListData.
		if (popListView == null) {
			View popView = LayoutInflater.from(this).inflate(R.layout.els_new_learn_category_pop_layout, null);
			popListView = (ListView) popView.findViewById(R.id.els_new_learn_category_pop_list_view);
			popAdapter = new ElsLearnCategoryPopAdapter(popListData, this);
			popListView.setAdapter(popAdapter);
			mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
					.setView(popView)
					.create();

		} else {
			popAdapter.update(popListData);
		}
		mCustomPopWindow.showAsDropDown(view, 0, 30);
		// Rebinds the click handler each time so it sees a fresh updateList.
		initPopListView();
	}

	/**
	 * 开启一个异步任务去显示二级列表
	 */
	public  void executeAsyncTask (final Department department) {

		// Needs mDepartment, set by showFirstCategory, before it runs; the result replaces
		// popListData and the drop-down opens under the selector.
		Observable.create(new Observable.OnSubscribe<List<Department>>() {
			@Override
			public void call(Subscriber<? super List<Department>> subscriber) {

				// Each search fills a list of its own, so two searches at once do not share one.
				subscriber.onNext(getList(mDepartment.getOpenSlmInfoList(), department.getParentId(), new ArrayList<Department>()));
				subscriber.onCompleted();
			}
		})
				.compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<List<Department>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {
						AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
						showErrorMessage(errorInfo);
					}

					@Override
					public void onNext(List<Department> list) {
						popListData=list;
						showPopMenu(selectorView);
						// The backup attribute must hold an integer string, or parseInt throws.
						selectPosition=Integer.parseInt(department.getBackupAttribute1());
					}
				});
	}

	/**
	 * Adds every descendant at any depth whose parentId equals id to result, a new list of each
	 * search's own, and returns it.
	 */
	public List<Department> getList(List<Department> list,String id,List<Department> result){

		// Depth-first walk: a node is tested first, then its children are searched, so matches
		// appear in pre-order. Each node's parentId must be non-null.
		for (Department two : list) {
			if (two.getParentId().equals(id)) {
				result.add(two);
			}
			if (!ListUtil.isEmptyList(two.getOpenSlmInfoList())) {
				getList(two.getOpenSlmInfoList(),id,result);
			}
		}
		return result;
	}

	@Override
	public void onItemClick(Department department) {
		// A tapped entry other than the all label reopens the drop-down with siblings found in the
		// tree.
		if (!department.getName().equalsIgnoreCase("全部")) {
			/*亮色区域的点击事件:部门的点击事件*/
			executeAsyncTask(department);
		} else {

			/*使用保存的选中列表数据作为展示数据*/
			List<Department> listData = getListData();
			if(ListUtil.isNotEmptyList(listData)){
				// Shows the children of the second-to-last saved entry; with one saved entry it
				// falls back to the root's children, or keeps the current list if no root has
				// arrived yet.
				popListData=listData.size()>1 ? listData.get(listData.size()-2).getOpenSlmInfoList()
						: (mDepartment != null ? mDepartment.getOpenSlmInfoList() : popListData);
			}else{
				popListData=tagAdapter.getList();
			}
			showPopMenu(selectorView);
			selectPosition = Integer.parseInt(department.getBackupAttribute1());
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//保存fragment的内容
		if (recommendFragment != null && recommendFragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "recommendFragment", recommendFragment);
		}
	}

	@Override
	public void setSelectedFragment(BackHandledFragment backHandledFragment) {
		this.mBackHandedFragment = backHandledFragment;
	}


	@Override
	public void onBackPressed() {
		// The selected fragment gets the first chance to consume back; only if it declines does
		// the activity pop its own back stack or finish.
		if(mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()){
			//管理的Fragment堆栈记录数为0
			if(getSupportFragmentManager().getBackStackEntryCount() == 0){
				super.onBackPressed();
			}else{
				getSupportFragmentManager().popBackStack();
			}
		}
	}

}
