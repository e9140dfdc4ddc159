/*
 * Shows a class name above a vertical list of the teachers for that class. getInstance stores the
 * class values, and onCreate reads them back from the arguments. onCreateView builds the list and
 * asks TeacherPresenter for the teachers of classId, and the answer comes back through
 * questAssessSuccess, which appends to the adapter. isDestroy is set in onDestroy and keeps late
 * answers away from a destroyed fragment.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.TeacherAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.TeacherPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.TeacherView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：讲师
 */
public class TeacherFragment extends BaseMVPFragment<TeacherPresenter> implements TeacherView {
    private View mfragmentView;
    private RecyclerView rvContent;
    private TextView tvClassName;
    private TeacherAdapter adapter;
    private List<TeacherBean> datas;
    private Context mContext;

    private String classId;
    private String className;
    private String dwId;
    private boolean isTeacher;
    private boolean isDestroy;


    /**
     * Fields are set for immediate use, and the same values go into the arguments Bundle. Android
     * re-creates fragments with the no-argument constructor, so only the Bundle survives that, and
     * onCreate restores the fields from it.
     */
    public static TeacherFragment getInstance(String classId, String className, String dwId, boolean isTeacher) {
        TeacherFragment fragment = new TeacherFragment();
        fragment.classId = classId;
        fragment.className = className;
        fragment.dwId = dwId;
        fragment.isTeacher = isTeacher;
        Bundle args = new Bundle();
        args.putString("classId", classId);
        args.putString("className", className);
        args.putString("dwId", dwId);
        args.putBoolean("isTeacher", isTeacher);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after inflation, since every view lookup goes through mfragmentView. A fresh list
     * and adapter are built on each call, so a re-created view starts empty before the request is
     * sent again.
     */
    private void initVIew() {
        tvClassName = (TextView) mfragmentView.findViewById(R.id.tvClassName);
        tvClassName.setText(className);
        rvContent = (RecyclerView) mfragmentView.findViewById(R.id.rvContent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(layoutManager);

        datas = new ArrayList<>();
        adapter = new TeacherAdapter(R.layout.cultivate_aide_item_teacher, datas);
        rvContent.setAdapter(adapter);
        adapter.setClassInfo(classId, className, isTeacher);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, the fields keep whatever values they already hold.
        if (getArguments() != null) {
            classId = getArguments().getString("classId");
            className = getArguments().getString("className");
            dwId = getArguments().getString("dwId");
            isTeacher = getArguments().getBoolean("isTeacher");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_teacher, container, false);
        mContext = mfragmentView.getContext();
        // initVIew comes first so the adapter exists by the time the questTeacherList answer
        // reaches questAssessSuccess.
        initVIew();
        mPresenter.questTeacherList(classId);
        return mfragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    public void questAssessSuccess(List<TeacherBean> teacherBeanList) {
        if (isDestroy) {
            return;
        }
        // A null or empty list adds nothing. Otherwise the items go after any rows already shown,
        // so three teachers on top of two give five rows.
        if (teacherBeanList != null && teacherBeanList.size() > 0) {
            adapter.addData(teacherBeanList);
        }
    }

    @Override
    protected TeacherPresenter initPresenter() {
        return new TeacherPresenter(this);
    }
}
