/*
 * Shows a specialist's attainment and profile text from a detail that may be set before or after
 * the views are bound; initView applies a stored detail.
 */
package com.elretec.topic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPSpeciaListDetail;

public class SpeciaListInfoFragment extends CBaseFragment {
    TextView attainment;
    TextView profile;

    public static SpeciaListInfoFragment getInstance() {
        SpeciaListInfoFragment pageFragment = new SpeciaListInfoFragment();
        Bundle bundle = new Bundle();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_specialist_info_fragment, container, false);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView() {
        attainment = getView().findViewById(R.id.attainment);
        profile = getView().findViewById(R.id.profile);
        // Fills the two views when setData ran before initView.
        if (data != null) {
            setData(data);
        }
    }

    /**
     * Kept so initView can apply a detail that arrived early.
     */
    private EXPSpeciaListDetail data;

    /**
     * Kept until initView has bound the views when the detail comes first; data must not be null.
     */
    public void setData(EXPSpeciaListDetail data) {
        this.data = data;
        // profile is bound after attainment in initView, so once it is set both views are ready.
        if (profile == null) {
            return;
        }
        attainment.setText(data.attainment);
        profile.setText(data.profile);
    }

    @Override
    public void onVisableChange(boolean isVisableToUser) {

    }
}
