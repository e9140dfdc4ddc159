/*
 * Shows the chapter list for the course held by ElsDetailsMainActivity and passes the picked
 * chapter's SCO id to the host activity. onCreateView binds the views first, then asks the
 * presenter to load the chapters by course id. The presenter's answer comes in through
 * showElsChapter, which either fills the list or shows an empty panel with the course title.
 * Clicking a row stores the SCO id in the static scoId, which all instances share. It then hands
 * that id to the host through the CallBack interface that onAttach casts the activity to.
 */
package com.galmetra.android.defaults.activity.els.ui.detail.index;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.els.adapter.ElsChapterAdapter;
import com.galmetra.android.defaults.activity.els.presenter.ElsChapterPresenter;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.activity.els.view.ElsChapterView;

import java.util.List;

/**
 * 章节
 */
public class ElsChapterFragment extends BaseMVPFragment<ElsChapterPresenter> implements ElsChapterView {
    private ListView listView;
    View mFragmentView;
    ElsChapterAdapter adapter;
    ElsCourseInfo elsCourseInfo;// course对象
    CallBack callBack;// el播放的Activity
    Fragment fragment;
    /**
     * Last clicked SCO id; being static, it outlives this fragment and is seen by every instance.
     */
    public static String scoId;
    private RelativeLayout relativeLayout;
    private TextView textViewtittle;

    private void initData() {
        elsCourseInfo = ElsDetailsMainActivity.getElsCourseInfo();
        fragment = this;
        mPresenter.loadData(elsCourseInfo.getId());
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.els_chapter_listview);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_no_chapter);

        textViewtittle = (TextView) view.findViewById(R.id.els_textview_no_chapter);
    }

    public static ElsChapterFragment newInstance() {
        return new ElsChapterFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // When the activity does not implement CallBack the cast fails and only a short toast
            // is shown; attaching still goes on.
            callBack = (CallBack) activity;
        } catch (ClassCastException e) {
            ActivityUtils.showShortToast(activity, R.string.can_not_play_course);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.els_chapter_fragment, container, false);
        // Views are bound before initData because showElsChapter, which answers the load started
        // there, writes to listView, relativeLayout and textViewtittle.
        initView(mFragmentView);
        initData();
        return mFragmentView;
    }

    @Override
    public void showElsChapter(List<ElsScoInfo> elsScoInfos) {
        // Only a null list switches to the no-chapter panel; an empty list still gets an adapter
        // and simply shows no rows.
        if (elsScoInfos != null) {
            adapter = new ElsChapterAdapter(elsScoInfos, this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ElsScoInfo elsScoInfo = (ElsScoInfo) adapterView.getItemAtPosition(i);
                    // The row item is the ElsScoInfo supplied by the adapter; its id is saved in
                    // scoId before it is forwarded.
                    scoId = elsScoInfo.getScoId();
                    callBack.getScoId(scoId);
                }
            });
        } else {
            listView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            textViewtittle.setText(elsCourseInfo.getCourseTitle());
        }
    }

    @Override
    protected ElsChapterPresenter initPresenter() {
        // Creates the presenter with this fragment as its view.
        return new ElsChapterPresenter(this);
    }

    // 栏目与播放Activity的参数传递
    public interface CallBack {
        void getScoId(String scoId);
    }
}
