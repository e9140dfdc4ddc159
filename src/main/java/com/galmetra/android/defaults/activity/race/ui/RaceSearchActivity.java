/*
 * Lists exercise projects and lets the user search them by keyword. The starting list comes from
 * the intent extra stored under defaultRace. A search sends the keyword to
 * RaceMainPresenter.getExercise, and showExerciseData, the RaceMainView callback, swaps in any
 * non-empty result. Tapping a row opens the race detail only for projects whose status is
 * UNDERWAY; other projects get a toast.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.adapter.RaceSearchAdapter;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.presenter.RaceMainPresenter;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.defaults.activity.race.view.RaceMainView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RaceSearchActivity extends BaseMVPActivity<RaceMainPresenter> implements RaceMainView {

  /**
   * Intent extra key for the serializable list of projects shown before any search.
   */
  public static String defaultRace = "default_race";

  /**
   * Backs both the adapter and the item-click lookup. It is replaced together with the adapter, so
   * a row's position indexes the same list that is on screen.
   */
  private List<ExerciseProject> exerciseProjects = new ArrayList<>();

  private ListView listView;

  private RaceSearchAdapter adapter;

  private EditText searchEdt;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_race_search);
    initData();
    initView();
  }

  private void initData() {
    // Replaces the empty default with the list passed by the caller. The cast is unchecked because
    // the extra is read as Serializable.
    exerciseProjects = (List<ExerciseProject>) getIntent().getSerializableExtra(defaultRace);
  }

  private void initView() {
    initFinishBtn((TextView) findViewById(R.id.race_search_cancel));
    listView = (ListView) findViewById(R.id.search_race_list_view);
    searchEdt = (EditText) findViewById(R.id.search_main_keyword_edittext);
    adapter = new RaceSearchAdapter(this, exerciseProjects);
    listView.setAdapter(adapter);

    searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On the keyboard's search key, hides the keyboard and runs the search. Returning false
        // leaves the action unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          search();
        }
        return false;
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExerciseProject p = exerciseProjects.get(position);
        // Only projects whose status matches UNDERWAY, ignoring case, open their detail, and the
        // whole current list is passed along with the chosen project. Any other status shows a
        // toast saying the project has not started.
        if("UNDERWAY".equalsIgnoreCase(p.getStatus())) {
          ExerciseUtil.toRaceDetail(p, exerciseProjects, RaceSearchActivity.this);
        } else {
          ActivityUtils.showMiddleShortToast(RaceSearchActivity.this, "项目未开始");
        }
      }
    });
  }

  private void search() {
    Editable editable = searchEdt.getText();
    // A null or blank keyword only shows the "keyword can't be empty" toast, and no request is
    // made.
    if (editable == null || StringUtils.isBlank(editable.toString())) {
      ActivityUtils.showMiddleShortToast(this, "关键词不能为空");
    } else {
      mPresenter.getExercise(editable.toString());
    }
  }

  @Override
  public void showExerciseData(List<ExerciseProject> exerciseProjects) {
    // An empty or null result keeps the current list on screen and shows a "no data" toast
    // instead.
    if(ListUtil.isEmptyList(exerciseProjects)) {
      ActivityUtils.showMiddleShortToast(this, "暂无数据");
      return;
    }

    this.exerciseProjects = exerciseProjects;
    adapter = new RaceSearchAdapter(this, exerciseProjects);
    listView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showCollection(String id) {

  }

  @Override
  protected RaceMainPresenter initPresenter() {
    return new RaceMainPresenter(this);
  }
}
