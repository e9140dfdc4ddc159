/*
 * Lists exercise projects in a two-column grid loaded through RaceMainPresenter, and offers a
 * search screen seeded with the loaded list. Both the back icon and the hardware back key leave
 * through goBack. With projects loaded, goBack hands the list to the presenter's
 * collectionExercise, and closing is left to showCollection.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.adapter.VerticalAdapter;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.presenter.RaceMainPresenter;
import com.galmetra.android.defaults.activity.race.view.RaceMainView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RaceMainActivity extends BaseMVPActivity<RaceMainPresenter> 
	implements RaceMainView,View.OnClickListener{
	
	private ImageView mIvBack;
	
	private ImageView mIvSearch;
	
	private RecyclerView recyclerView;
	
	private LinearLayout verticalLayout;
	
	private VerticalAdapter mAdapter;
	
	private List<ExerciseProject> exerciseProjects;
	
	private TextView  toastText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_race_main);
		// initDada must run first so that exerciseProjects is a non-null empty list before goBack
		// or the search button reads it.
		initDada();
		initView();
		initComponents();
	}

	private void goBack(){
		// With nothing loaded there is nothing to submit, so the screen closes at once.
		if(exerciseProjects.size()>0){
			mPresenter.collectionExercise(null,exerciseProjects);
		}else{
			finish();
		}
	}

	@Override
	protected RaceMainPresenter initPresenter() {
		return new RaceMainPresenter(this);
	}

	private void initComponents() {

		
	}

	private void initDada() {

		exerciseProjects = new ArrayList<ExerciseProject>();
		
		mPresenter.getExercise(null);
		
	}

	private void initView() {
		
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		
		mIvBack.setOnClickListener(this);
		
		mIvSearch = (ImageView) findViewById(R.id.race_search_course_img);
		
		mIvSearch.setOnClickListener(this);

		verticalLayout = findViewById(R.id.race_center_vertical_layout);

		recyclerView = findViewById(R.id.race_center_recycle_view);

		toastText = findViewById(R.id.race_grade_have_no_data);

		// Two columns per row.
		recyclerView.setLayoutManager(new GridLayoutManager(this,2));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.iv_back:
			goBack();
			break;
		//搜索按钮
		case R.id.race_search_course_img:
				Intent intent = new Intent(this,RaceSearchActivity.class);
				// The cast succeeds only if the list object implements Serializable; otherwise it
				// throws ClassCastException.
				intent.putExtra(RaceSearchActivity.defaultRace, (Serializable) exerciseProjects);
				startActivity(intent);
			break;
		default:
			break;
		}	
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		super.showErrorMessage(errorInfo);
		// Any error closes the screen after the base class has handled it.
		finish();
	}

	@Override
	public void showExerciseData(List<ExerciseProject> exerciseProjects) {
		// On an empty result, exerciseProjects keeps its previous value (the empty list from
		// initDada on first load), so goBack finishes directly, and search is hidden.
		if(ListUtil.isEmptyList(exerciseProjects)){
			toastText.setVisibility(View.VISIBLE);
			mIvSearch.setVisibility(View.GONE);
		}else{
			this.exerciseProjects = exerciseProjects;
			mAdapter = new VerticalAdapter(this.exerciseProjects,this);
			recyclerView.setAdapter(mAdapter);
		}
	}

	@Override
	public void showCollection(String projectIds) {
		// Reached once the collection call completes, so the screen can close.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the press, not the release, triggers goBack. Returning true stops the default back
		// handling from finishing the activity before the collection call is made.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

}
