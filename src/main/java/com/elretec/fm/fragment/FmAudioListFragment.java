/*
 * Shows one album's audios in a paged list that loads more on scroll and can be sorted by play
 * count. getInstance puts the album id and the episode total into the arguments, and initView
 * reads them back. initData then shows the total and starts a refresh. Refresh and load-more both
 * set currentPage and flag before calling initListData, whose callbacks replace or append adapter
 * items and end both refresh indicators. A tap hands the adapter's list and the tapped position to
 * the player, then reports one play to the server.
 */
package com.elretec.fm.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CAppContext;
import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.fm.adapter.FmAudioListAdapter;
import com.elretec.fm.entity.FmAudio;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FM音频列表
 */
public class FmAudioListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;
    TextView audioCount;
    FmAudioListAdapter adapter;
    private int audioCountInt;
    private String fmSpecial_id;
    /**
     * -1 until the first sort, then 0 for ascending and 1 for descending.
     */
    int sortTye = -1;

    View sort_lay;
    ImageView sort_image;

    public static FmAudioListFragment getInstance(String fmSpecial_id, int audioCount) {
        FmAudioListFragment fragment = new FmAudioListFragment();
        Bundle b = new Bundle();
        b.putString("fmSpecial_id", fmSpecial_id);
        b.putInt("audioCount", audioCount);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void initData() {
        audioCount.setText(String.format("共%s集", "" + audioCountInt));

        refreshLayout.beginRefreshing();//主动触发刷新事件
    }


    private int currentPage = 1;
    private int flag = 0;//0刷新加载 1 加载更多
    /**
     * Cleared when a page comes back empty or when an error arrives with a domain object; each
     * refresh sets it back to true.
     */
    private boolean isHasMore = true;
    /**
     * Stays true until a request succeeds, so a failed first load shows the loading view again on
     * the next try.
     */
    private boolean isFirstLoad = true;

    protected void initListData() {

        String url = CUrl.getFmAudioList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + currentPage);
        // If no id was passed, the concatenation sends the text "null".
        params.put("fmSpecial_id", "" + fmSpecial_id);

        if (isFirstLoad)
            helper.showLoading("正在加载数据");
        HttpUtil.get(params, url, new BaseParser<FmAudio>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<FmAudio> result) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(result);
                    // A refresh replaces every item, so the list jumps back to the top.
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(result);
                }
                // An empty page stops paging; e.g. if page 3 returns nothing, isHasMore becomes
                // false and onBGARefreshLayoutBeginLoadingMore returns false from then on until a
                // refresh.
                if (result.size() <= 0) {
                    isHasMore = false;
                }
                // The empty view with its retry action shows only when the list holds no items at
                // all, not when a later page is empty.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String err) {
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                } else {
                    // A failed load-more steps the page back so the same page is requested next
                    // time; e.g. if page 4 fails, currentPage returns to 3 and the next load-more
                    // asks for 4 again.
                    currentPage--;
                }
                // With a null domain object, isHasMore is left as it was, so load-more can still
                // be retried.
                if (coreDomain != null) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(err, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected void initView() {
        // Arguments must have been set by getInstance, because getArguments() is used without a
        // null check.
        fmSpecial_id = getArguments().getString("fmSpecial_id");
        audioCountInt = getArguments().getInt("audioCount");

        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        audioCount = (TextView) getView().findViewById(R.id.audioCount);

        sort_image = (ImageView) getView().findViewById(R.id.sort_image);
        sort_lay = getView().findViewById(R.id.sort_lay);

        adapter = new FmAudioListAdapter(context, new FmAudioListAdapter.OnClickListener() {
            @Override
            public void onClick(FmAudio entity) {
                // Playback starts with the adapter's current list and the tapped item's position
                // in it; only after that is the play reported through playAudio.
                CAppContext.getInstance().playFMAudio(getActivity(), adapter.getmObjects(), entity.fmSpecial_id, adapter.getPosition(entity));
                playAudio(entity);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        // Gestures trigger only load-more; a refresh comes from initData and from the retry
        // actions calling beginRefreshing.
        refreshLayout.setPullDownRefreshEnable(false);


        sort_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From -1 (unsorted) or 1, the list is sorted ascending by play count and sortTye
                // becomes 0. From 0 it is sorted again and reversed to descending and becomes 1,
                // so items appended since the last sort are ordered too.
                if (sortTye == -1 || sortTye == 1) {
                    Collections.sort(adapter.getmObjects());
                    adapter.notifyDataSetChanged();
                    sort_image.setImageResource(R.drawable.fm_item_sort_time_up);
                    sortTye = 0;
                } else {
                    Collections.sort(adapter.getmObjects());
                    Collections.reverse(adapter.getmObjects());
                    sort_image.setImageResource(R.drawable.fm_item_sort_time_down);
                    adapter.notifyDataSetChanged();
                    sortTye = 1;
                }
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, and the error callback steps it back on
        // failure.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts from page 1 and turns paging back on before requesting.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_fmaudiolist_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean visible) {

    }

    /**
     * 上传播放次数
     *
     * @param entity
     */
    public void playAudio(FmAudio entity) {
        String url = CUrl.savePlayFmAudio;
        Map<String, String> params = new HashMap<>();
        // Only the audio id is sent; both callbacks are empty, so a failed report has no visible
        // effect.
        params.put("fmAudio_id", "" + entity.id);

        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String result) {

            }

            @Override
            public void pareserError(CoreDomain coreDomain, String err) {

            }
        });
    }
}
