/*
 * Shows exercise projects in a two-column grid and asks the presenter for them as soon as its view
 * is built. onCreateView binds the views first and only then calls initDada, so the grid and the
 * no-data text exist before the request goes out and its result comes back through
 * showExerciseData. The request uses the shared static ElsNewActivity.SCAN_ID when it is
 * non-empty, and updateCheckOutData repeats the request with a type from the caller. The other
 * SelectView callbacks do nothing here.
 */
package com.galmetra.android.defaults.activity.skill.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.ui.ElsNewActivity;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.adapter.VerticalAdapter;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.presenter.SkillPresenter;
import com.galmetra.android.defaults.activity.skill.view.SelectView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RaceFragment extends BaseMVPFragment<SkillPresenter> implements SelectView {
  private LinearLayout verticalLayout;
  private RecyclerView recyclerView;
  private VerticalAdapter mAdapter;
  /**
   * Starts as a new empty list each time the view is created, then is replaced by each non-empty
   * list given to showExerciseData.
   */
  private List<ExerciseProject> exerciseProjects;
  private TextView toastText;



  /**
   * Both branches call getExercise and differ only in the argument; when SCAN_ID is empty the
   * request goes out with an empty string.
   */
  private void initDada() {
    exerciseProjects = new ArrayList<>();
    if(StringUtils.isNotEmpty(ElsNewActivity.SCAN_ID)){
      mPresenter.getExercise(ElsNewActivity.SCAN_ID);
    }else{
      mPresenter.getExercise("");
    }
  }

  private void initView(View view) {
    verticalLayout = (LinearLayout) view.findViewById(R.id.fragment_race_center_vertical_layout);
    recyclerView=(RecyclerView)view.findViewById(R.id.fragment_race_center_recycle_view);
    toastText=(TextView)view.findViewById(R.id.fragment_race_grade_have_no_data);
    // The layout manager is set here, before showExerciseData attaches any adapter, and its span
    // count of 2 lays the projects out in two columns.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
  }

  /**
   * Takes no arguments because the fragment reads its input from ElsNewActivity.SCAN_ID instead of
   * a Bundle.
   */
  public static RaceFragment newInstance() {
      return new RaceFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_race_main, container, false);
        initView(view);
        initDada();
        return view;
  }

  @Override
  public void onResume() {
        super.onResume();
  }

  @Override
  protected SkillPresenter initPresenter() {
      // The presenter gets this fragment as its SelectView, so its results arrive through the show
      // methods below.
      return new SkillPresenter(this);
  }

  @Override
  public void showDepartment(List<Department> departmentList) {

  }

  @Override
  public void showWorkType(List<Department> workTypeList) {

  }

  @Override
  public void showExerciseData(List<ExerciseProject> exerciseProjectList) {
        // An empty list only reveals the no-data text, and a non-empty list hides it again.
        // exerciseProjects and any adapter already set keep their previous contents on an empty list.
        if(ListUtil.isEmptyList(exerciseProjectList)){
          toastText.setVisibility(View.VISIBLE);
        }else{
          toastText.setVisibility(View.GONE);
          // Each non-empty result builds a new adapter and does not update the old one.
          exerciseProjects = exerciseProjectList;
          mAdapter = new VerticalAdapter(exerciseProjects,getContext());
          recyclerView.setAdapter(mAdapter);
        }
  }

  @Override
  public void showCollection(String result) {

  }

  @Override
  public void showElsCategoryData(ElsCategory elsCategory) {

  }

  /**
   * The type goes straight to getExercise, and the grid changes through showExerciseData. Call
   * this only after onCreateView, because that callback uses the views bound there.
   */
  public void updateCheckOutData(String type) {
      mPresenter.getExercise(type);
  }
}
