/*
 * Second step of writing a question: the user picks one or more topics for a title and content
 * that the host activity set through the setters, then submits them together. Typing in the search
 * field sets a flag. A one-second timer loop started in initView sees the flag, queries matching
 * topics and shows them in a drop-down under the field, and picking one adds it to the
 * selected-topics adapter. The default-topic and search-text setters must run before initView,
 * which reads them once, while title, content and source are read only at submit. On success the
 * next button's post hands control back to the activity.
 */
package com.elretec.topic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.QuestionWriteActivity;
import com.elretec.topic.adapter.DropDownSelectTopicListAdapter;
import com.elretec.topic.entity.EXPTopicBase;
import com.elretec.topic.pop.DropDownSelectTopicPop;
import com.elretec.util.CUrl;
import com.elretec.util.HtmlFormat;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.SearchEdt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionWriteNextFragment extends CBaseFragment {

    ImageView head_goback;
    TextView head_title;
    RecyclerView listView;
    BGARefreshLayout refreshLayout;
    SearchEdt mEtSearch;
    DropDownSelectTopicPop dropDownSelectTopicPop;
    public DropDownSelectTopicListAdapter adapter;
    TextView next_tv;
    EditText title_edit;
    private String title;
    private String content;
    private String createFrom = "";
    private EXPTopicBase defaultTopicBase;
    private String searchName;
    Handler mTimerHandler = new Handler();
    private Runnable mTimerRunnable;
    QuestionWriteActivity questionWriteActivity;
    /**
     * Set by typing and cleared by each timer tick or explicit search, so the loop queries at most
     * once per second and not at all when nothing changed since the last tick.
     */
    private Boolean afterChange = true;

    public static QuestionWriteNextFragment newInstance() {
        QuestionWriteNextFragment fragment = new QuestionWriteNextFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Asks for up to 50 topics matching the keyword and shows them in the drop-down anchored below
     * the search field; a failed request is ignored and leaves the drop-down as it was.
     */
    private void initSearchData(String keyword) {
        Map map = new HashMap();
        map.put("pageSize", "50");
        map.put("keyWord", keyword + "");
        HttpUtil.post(map, CUrl.getSearchTopicList, new BaseParser<EXPTopicBase>() {
            @Override
            public void pareserAll(CoreDomain baseDomain, List<EXPTopicBase> data) {
                dropDownSelectTopicPop.setData(data, new DropDownSelectTopicPop.OnCallBackListener() {
                    @Override
                    public void onClick(EXPTopicBase data) {
                        adapter.add(data);
                        mEtSearch.getEt_search().requestFocus();
                        dropDownSelectTopicPop.dismiss();
                        hideSoftKeyboard();
                    }
                });
                dropDownSelectTopicPop.showAsDropDown(mEtSearch);
            }

            @Override
            public void pareserError(CoreDomain baseDomain, String errorMessage) {
            }
        });
    }

    @Override
    protected void initView() {
        dropDownSelectTopicPop = new DropDownSelectTopicPop(context);
        next_tv = getView().findViewById(R.id.next_tv);
        head_title = getView().findViewById(R.id.head_title);
        head_goback = getView().findViewById(R.id.head_goback);
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        listView = getView().findViewById(R.id.listView);
        mEtSearch = getView().findViewById(R.id.mEtSearch);

        // 每秒检查一次输入是否变化，变化则重新搜索话题
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // The flag starts true, so the first tick, one second after initView, searches
                // with whatever text the field then holds, unless a default topic was given.
                if (afterChange) {
                    initSearchData(mEtSearch.getText().toString());
                }
                afterChange = false;
                // Reschedules itself; the loop keeps running every second until onDestroy removes
                // it.
                mTimerHandler.postDelayed(mTimerRunnable, 1000);
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionWriteActivity != null) {
                    questionWriteActivity.onBackPressed();
                }
            }
        });
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submmitData();
            }
        });
        mEtSearch.setSearchListener(new SearchEdt.SearchListener() {
            @Override
            public void afterTextChanged(String text) {
                // Clearing the field does not set the flag, so emptying it starts no search.
                if (text.length() > 0) {
                    afterChange = true;
                }

            }

            @Override
            public void onSearch(String searchText) {
                // An explicit search runs at once and clears the flag so the next tick does not
                // repeat it.
                afterChange = false;
                initSearchData(searchText);
            }
        });
        adapter = new DropDownSelectTopicListAdapter(context, new DropDownSelectTopicListAdapter.OnCallBackListener() {
            @Override
            public void ondelete(EXPTopicBase question) {
                adapter.remove(question);
            }

            @Override
            public void onClick(EXPTopicBase question) {
            }
        }, true);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        initLoadViewHelper(refreshLayout);
        if (searchName != null) {
            mEtSearch.getEt_search().setText(searchName);
        }
        if (defaultTopicBase != null) {
            // A preset topic goes straight into the selected list and the first timer tick skips
            // its search.
            afterChange = false;
            adapter.addOrUpdate(defaultTopicBase);
        }

        mEtSearch.getEt_search().requestFocus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back and submit both reach the activity through this cast reference; back checks it for
        // null, the submit success path does not.
        questionWriteActivity = ((QuestionWriteActivity) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_questionwritenext_fragment, container, false);
    }

    private void submmitData() {
        // At least one selected topic is required; with none, only a toast is shown and nothing is
        // sent.
        if (adapter.getmObjects().size() <= 0) {
            showToastMsg("请至少选择一个话题");
            return;
        }
        Map map = new HashMap();
        map.put("title", "" + title);
        // Content passes through HtmlFormat.formatImageContent, and topicIds is the string form of
        // whatever adapter.getSelectedIds returns.
        map.put("content", HtmlFormat.formatImageContent("" + content));
        map.put("topicIds", "" + adapter.getSelectedIds());
        map.put("create_from", CommonUtil.null2String(createFrom));
        // The dialog stays until one of the two callbacks closes it; success shows the server
        // message and then calls onCommplete on the activity.
        showProgressDialog("正在提交数据", false);
        HttpUtil.post(map, CUrl.saveWriteQuestion, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain baseDomain, String errorMessage) {
                closeProgressDialog();
                showToastMsg(errorMessage);
            }

            @Override
            public void pareserAll(CoreDomain baseDomain, String data) {
                closeProgressDialog();
                showToastMsg(baseDomain.getMessage());
                questionWriteActivity.onCommplete();
            }
        });

    }


    @Override
    public void initData() {

    }

    @Override
    public void onVisableChange(boolean isVisableToUser) {
        // When the page is hidden an open drop-down is closed so it does not stay over another
        // page.
        if (!isVisableToUser) {
            if (dropDownSelectTopicPop.isShowing()) {
                dropDownSelectTopicPop.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the search loop so it no longer runs after the fragment is destroyed.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateFrom(String createFrom) {
        this.createFrom = createFrom;
    }

    public void setDefaultTopicBase(EXPTopicBase defaultTopicBase) {
        this.defaultTopicBase = defaultTopicBase;
    }

    public void setSearchQuestion(String searchQuestion) {
        this.searchName = searchQuestion;
    }
}
