/*
 * Lists downloaded knowledge documents whose status equals -3, showing an empty-state text instead
 * when none do. onCreateView inflates the layout and calls initRecyclerView, which reads every
 * downloaded item from KmLocalDataSource, drops the rest, toggles the empty view and hands the
 * remaining list to KmDownloadFragmentAdapter.
 */
package com.galmetra.android.defaults.activity.dm.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.activity.km.adapter.KmDownloadFragmentAdapter;
import com.galmetra.android.defaults.activity.km.repository.KmLocalDataSource;

import java.util.ArrayList;
import java.util.List;

public class DocumentDownloadFragment extends BaseAppFragment {
    public static DocumentDownloadFragment newInstance() {
        return new DocumentDownloadFragment();
    }
    
    private void initRecyclerView(View view) {
        RecyclerView mRecyclerview = (RecyclerView)view.findViewById(R.id.document_download_fragment_recyclerview);
        TextView empty = (TextView)view.findViewById(R.id.document_download_fragment_empty);
        // May be null; the null case skips filtering and falls through to the empty state.
        List<KnowledgeInfo> mKnowledgeInfos = KmLocalDataSource.getAllDownloadKm();
        List<KnowledgeInfo> noComleteKms = new ArrayList<KnowledgeInfo>();
        if (mKnowledgeInfos != null) {
            for (int i = 0; i < mKnowledgeInfos.size(); ++i) {
                KnowledgeInfo mKnowledgeInfo = mKnowledgeInfos.get(i);
                // Any status other than (byte)-3 is collected for removal; for statuses -3, 1 and
                // -3 only the middle item is collected, so the first and third stay.
                if (mKnowledgeInfo.getStatus() != (byte)-3) {
                    noComleteKms.add(mKnowledgeInfo);
                }
            }
            // Removal waits until after the index loop, since removing inside it would shift later
            // items and skip some.
            mKnowledgeInfos.removeAll(noComleteKms);
        }
        // A null or emptied list shows the empty text and hides the list; otherwise the reverse.
        if (mKnowledgeInfos == null || mKnowledgeInfos.size() < 1) {
            empty.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        }
        else {
            empty.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
        }
        // The adapter is built even in the empty state and receives null when the data source
        // returned null.
        KmDownloadFragmentAdapter adapter = new KmDownloadFragmentAdapter(this);
        adapter.setmKnowledgeInfos(mKnowledgeInfos);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.setAdapter(adapter);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.document_download_fragment, container, false);
        initRecyclerView(view);
        return view;
    }
}
