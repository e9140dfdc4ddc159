/*
 * Lists the tests of an activity, filters them by title as the user types, and opens the add-score
 * screen for the row the user taps. onCreate runs initData, then initComponents, then loadData, so
 * the adapter and listeners exist before the presenter is asked for the list. The presenter
 * answers through showTestList and the progress and error methods. mActMatRelList holds the full
 * list as last delivered, so each filter pass starts from every test rather than from the previous
 * result.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.tam.adapter.TamTestRankListAdapter;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.presenter.TamTestRankPresenter;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.tam.view.TamTestRankView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TamTestRankActivity extends BaseMVPActivity<TamTestRankPresenter> implements TamTestRankView
{

    private String mActivityId;
    private Context mContext;
    private TamTestRankListAdapter listAdapter;
    private TbcProgressBar progressBar;
    /**
     * The full, unfiltered list. It starts empty, so typing before the data arrives filters an
     * empty list.
     */
    private List<ActMatRel> mActMatRelList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_test_rank);
        initData();
        initComponents();
        loadData();
    }

    @Override
    protected TamTestRankPresenter initPresenter()
    {
        return new TamTestRankPresenter(this);
    }

    private void initData()
    {
        mContext = this;
        mActivityId = getIntent().getStringExtra("activityId");
        mActMatRelList = new ArrayList<ActMatRel>();
    }

    private void initComponents()
    {

        int id = R.id.iv_back;
        initFinishBtn(id);

        // Declared final so the item click listener can read its header count.
        final ListView testListview = findViewById(R.id.tam_test_rank_listview);
        listAdapter = new TamTestRankListAdapter(mContext);
        if (testListview != null)
        {
            testListview.setAdapter(listAdapter);
            testListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    //获取到行数据，跳转到加分页面
                    ActMatRel item = (ActMatRel) listAdapter.getItem(i - testListview.getHeaderViewsCount());
                    // The add-score screen receives the activity id, material id and
                    // activity-material id of the tapped test.
                    Intent intent = new Intent(mContext, TamTestRankAddScoreActivity.class);
                    intent.putExtra("activityId", mActivityId);
                    intent.putExtra("materialId", item.getMaterialId());
                    intent.putExtra("actMatId", item.getActMatId());
                    startActivity(intent);
                }
            });
        }

        TextView scoreBoardBtn = findViewById(R.id.tam_test_rank_score_board_btn);
        if (scoreBoardBtn != null)
        {
            scoreBoardBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    TamUtil.navigateToScoreBoard(mActivityId, mContext);
                }
            });
        }

        EditText editText = (EditText) findViewById(R.id.tam_search_et);
        if (editText != null)
        {
            editText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {
                    // NO-OP
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {
                    // Refilters on every change, using the whole new text as the filter.
                    listAdapter.setListData(filterData(charSequence.toString()));
                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    // NO-OP
                }
            });
        }
    }

    private void loadData()
    {
        mPresenter.getTestList(mActivityId);
    }

    @Override
    public void showProgress()
    {
        // Creates a new progress bar on every call and keeps only the latest one in the field, so
        // hideProgress dismisses that one.
        progressBar = new TbcProgressBar.Builder().createOn(mContext).build();
        progressBar.show();
    }

    @Override
    public void hideProgress()
    {
        // Guards against hideProgress being called before showProgress or after the bar is already
        // gone.
        if (progressBar != null && progressBar.isShowing())
        {
            progressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo)
    {
        ActivityUtils.showShortToast(mContext, appErrorInfo.getCause());
    }

    @Override
    public void showTestList(List<ActMatRel> list)
    {
        listAdapter.setListData(list);
        // Kept so later searches filter this list; the search box text is not reapplied here.
        mActMatRelList = list;
    }

    private List<ActMatRel> filterData(String filterStr)
    {
        List<ActMatRel> filterTestInfoList = new ArrayList<ActMatRel>();
        // A blank filter returns the stored full list itself rather than a copy.
        if (StringUtils.isBlank(filterStr))
        {
            filterTestInfoList = mActMatRelList;
        }
        else
        {
            filterTestInfoList.clear();
            for (ActMatRel exam : mActMatRelList)
            {
                String materialTitle = exam.getMaterialTitle();
                // Matching is a case-sensitive substring test on the title, and tests with blank
                // titles never match. For example, "math" matches "Basic math quiz" but not "Math
                // test".
                if (StringUtils.isNotBlank(materialTitle) && materialTitle.contains(filterStr))
                {
                    filterTestInfoList.add(exam);
                }
            }
        }
        return filterTestInfoList;
    }
}
