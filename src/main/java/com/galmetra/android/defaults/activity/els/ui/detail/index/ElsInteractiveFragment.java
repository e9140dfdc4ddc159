/*
 * Shows the course's comment list in a TbcListView whose adapter is filled through updateData. It
 * answers the adapter's count, reply and delete callbacks with short toasts. The adapter is built
 * and first loaded when the view is created, and row clicks get an empty listener. onResume
 * reloads the list once if isUpdate is set, then clears the flag.
 */
package com.galmetra.android.defaults.activity.els.ui.detail.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.els.adapter.ElsCourseCommentAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class ElsInteractiveFragment extends BaseAppFragment {

    private Fragment mFragment;
    private boolean isUpdate = false;
    TbcListView tbcListView;
    ElsCourseCommentAdapter commentAdapter;
    /**
     * One listener object is handed to the adapter for all three comment actions, and each action
     * only shows a fixed toast.
     */
    private ElsCourseCommentAdapter.CommentListener commentClick = new ElsCourseCommentAdapter.CommentListener() {
        @Override
        public void clickCount() {
            Toast.makeText(getActivity(), "1111111111111", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void clickReply() {
            Toast.makeText(getActivity(), "2222222222222", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void clickDelete() {
            Toast.makeText(getActivity(), "33333333333333", Toast.LENGTH_SHORT).show();
        }
    };

    private void initData() {
        mFragment = this;
    }

    private void initView(View view) {
        tbcListView = (TbcListView) view.findViewById(R.id.els_course_comment_listView);
        commentAdapter = new ElsCourseCommentAdapter(tbcListView, this);
        tbcListView.setAdapter(commentAdapter);
        // updateData(true) runs here once per view creation; any later reload goes through
        // onResume.
        commentAdapter.updateData(true);
        commentAdapter.setCommentListener(commentClick);
        tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    public static ElsInteractiveFragment newInstance() {
        return new ElsInteractiveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.els_interactive_fragment, container, false);
        initView(view);
        // initData only records this fragment in mFragment, and initView does not read it, so the
        // order of these two calls does not matter here.
        initData();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The reload is one-shot: the flag is cleared right after, so a following resume does not
        // fetch again.
        if (isUpdate) {
            commentAdapter.updateData(true);
            isUpdate = false;
        }
    }


}
