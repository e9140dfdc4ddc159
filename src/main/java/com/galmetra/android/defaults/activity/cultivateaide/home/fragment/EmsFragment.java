/*
 * Shows a list of EmsBean rows for one class. getInstance stores the class id, name and dwId in
 * the arguments, and onCreate reads them back. onCreateView builds an empty list, hands classId
 * and className to the adapter, then asks the presenter for the list by classId. The presenter
 * answers through emsListSuccess, which appends rows unless the fragment has already been
 * destroyed.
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
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.EmsAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.EmsBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.EmsPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.EmsView;

import java.util.ArrayList;
import java.util.List;

public class EmsFragment extends BaseMVPFragment<EmsPresenter> implements EmsView {
    private View mfragmentView;
    private Context mContext;
    private boolean isDestroy;//界面是否销毁

    private String classId;
    private String className;
    private String dwId;

    private RecyclerView rvContent;
    private TextView tvClassName;

    private List<EmsBean> datas;
    private EmsAdapter adapter;

    /**
     * Values go both into the fields and into the arguments Bundle. The fields serve this fresh
     * instance, while the Bundle is what Android restores when it recreates the fragment through
     * its empty constructor.
     */
    public static EmsFragment getInstance(String classId, String calssName, String dwId) {
        EmsFragment EmsFragment = new EmsFragment();
        EmsFragment.classId = classId;
        EmsFragment.className = calssName;
        EmsFragment.dwId = dwId;
        Bundle args = new Bundle();
        args.putString("classId", classId);
        args.putString("className", calssName);
        args.putString("dwId", dwId);
        EmsFragment.setArguments(args);
        return EmsFragment;
    }

    @Override
    protected EmsPresenter initPresenter() {
        return new EmsPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments back here means a recreated fragment, whose fields start out null,
        // still has the class id before onCreateView sends the request.
        Bundle args = getArguments();
        if (args != null) {
            classId = args.getString("classId");
            className = args.getString("className");
            dwId = args.getString("dwId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_ems, container, false);
        mContext = mfragmentView.getContext();
        initVIew();
        // The request is sent after initVIew so the adapter exists when the answer arrives; each
        // new view starts from an empty list and fetches again.
        mPresenter.getEmsList(classId);
        return mfragmentView;
    }

    private void initVIew() {
        rvContent = mfragmentView.findViewById(R.id.rvContent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(linearLayoutManager);
        datas = new ArrayList<>();
        adapter = new EmsAdapter(R.layout.cultivate_aide_item_ems, datas);
        rvContent.setAdapter(adapter);
        adapter.setClassInfo(classId, className);
    }


    @Override
    public void emsListSuccess(List<EmsBean> rows) {
        // isDestroy is set in onDestroy, so an answer that arrives late is dropped instead of
        // touching a destroyed view.
        if (isDestroy) {
            return;
        }
        // A null or empty result leaves the list as it was.
        if (rows != null && rows.size() > 0) {
            adapter.addData(rows);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }
}
