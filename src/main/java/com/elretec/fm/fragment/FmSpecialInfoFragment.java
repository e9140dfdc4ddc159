/*
 * Shows an album's description text. The detail object may arrive through setData before or after
 * the view exists. setData stores it and fills the text view if it is already bound; otherwise
 * initView fills it later from the stored detail. initData loads nothing.
 */
package com.elretec.fm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.fm.entity.ExpFmSpecialDetail;

/**
 * FM专辑简介
 */
public class FmSpecialInfoFragment extends CBaseFragment {

    private String fmSpecial_id;
    TextView description_tv;

    public static FmSpecialInfoFragment getInstance(String fmSpecial_id) {
        FmSpecialInfoFragment fragment = new FmSpecialInfoFragment();
        Bundle b = new Bundle();
        b.putString("fmSpecial_id", fmSpecial_id);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void initData() {

    }


    @Override
    protected void initView() {
        // Arguments must come from getInstance, because they are read without a null check.
        fmSpecial_id = getArguments().getString("fmSpecial_id");
        description_tv = (TextView) getView().findViewById(R.id.description_tv);
        // Applies a detail that was delivered before the view was inflated.
        if (data != null) {
            setData(data);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmspecial_info_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean visible) {

    }

    private ExpFmSpecialDetail data;

    /**
     * Kept until initView has bound description_tv when the detail comes first. A null description
     * shows as the text "null" because of the string concatenation.
     */
    public void setData(ExpFmSpecialDetail data) {
        this.data = data;
        if (description_tv != null) {
            description_tv.setText(""+data.description);
        }
    }
}
