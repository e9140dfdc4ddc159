/*
 * Searches competition projects by keyword and lists them. The screen opens on a list the caller
 * passes in the "default_race" extra, then replaces it with each non-empty result that the
 * presenter delivers through showExerciseData. Tapping a row opens the race detail only for
 * projects whose status is UNDERWAY. The exerciseProjects field must stay the same list the
 * adapter shows, because row taps index into it by position.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.adapter.RaceSearchAdapter;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.defaults.race.presenter.RaceMainPresenter;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.defaults.race.view.RaceMainView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表搜索
 *
 */

public class RaceSearchActivity extends BaseMVPActivity<RaceMainPresenter> implements RaceMainView  {

    /**
     * Extra key for the initial project list, which initData reads as a serializable extra.
     */
    public static String defaultRace = "default_race";

    private RaceSearchAdapter adapter;
    private ListView listView;

    private List<ExerciseProject> exerciseProjects;
    private EditText searchEdt;

    /**
     * Starts with an empty list, which initData then replaces.
     */
    public RaceSearchActivity() {
        exerciseProjects = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_search);
        initData();
        initView();
    }

    @Override
    protected RaceMainPresenter initPresenter() {
        return new RaceMainPresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Unchecked cast of the serializable extra. getSerializableExtra returns null when the
        // extra is absent, and that value is what initView hands to the adapter.
        exerciseProjects = (List<ExerciseProject>) intent.getSerializableExtra(defaultRace);
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        TextView returnBtn = findViewById(R.id.race_search_cancel);
        initFinishBtn(returnBtn);

        listView = findViewById(R.id.search_race_list_view);
        searchEdt = findViewById(R.id.search_main_keyword_edittext);
        adapter = new RaceSearchAdapter(this,exerciseProjects);
        listView.setAdapter(adapter);
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query; returning false keeps the default editor
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    search();
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into exerciseProjects, which is why showExerciseData
                // swaps this field and the adapter together.
                ExerciseProject project = exerciseProjects.get(position);
                if("UNDERWAY".equalsIgnoreCase(project.getStatus())) {
                    // The whole list goes along with the chosen project; any other status is
                    // answered with a toast instead.
                    ExerciseUtil.toRaceDetail(project,exerciseProjects,RaceSearchActivity.this);
                } else {
                    ActivityUtils.showMiddleShortToast(RaceSearchActivity.this, "项目未开始");
                }
            }
        });
    }

    private void search() {
        // 获取搜索的关键字
        Editable editable = searchEdt.getText();
        // Blank input shows a toast and sends no request.
        if (editable == null || StringUtils.isBlank(editable.toString())) {
            ActivityUtils.showMiddleShortToast(RaceSearchActivity.this, "关键词不能为空");
            return;
        }

        String keyWord = editable.toString();

        mPresenter.getExercise(keyWord);
    }

    @Override
    public void showExerciseData(List<ExerciseProject> exerciseProjectList) {
        // An empty result only shows a toast; the previous list and adapter stay on screen.
        if(ListUtil.isEmptyList(exerciseProjectList)) {
            ActivityUtils.showMiddleShortToast(RaceSearchActivity.this, "暂无数据");
        } else {
            this.exerciseProjects = exerciseProjectList;
            adapter = new RaceSearchAdapter(this,exerciseProjectList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCollection(String type) {

    }

}
