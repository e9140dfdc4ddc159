/*
 * Displays an album's introduction text in a single TextView. newInstance stores the text in the
 * argument bundle, onCreate reads it back, and onCreateView puts it into the inflated layout.
 * Keeping the text in the arguments, rather than in a constructor, lets the fragment get the same
 * text back when the framework recreates it.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkAlbumIntroPresenter;
import com.galmetra.android.defaults.activity.qtk.view.QtkPlaceholderView;

/**
 * @Description: 趣听课 专辑详情——专辑课程介绍
 */
public class QtkAlbumIntroFragment extends BaseMVPFragment<QtkAlbumIntroPresenter> implements QtkPlaceholderView {

    private static final String INTRO = "intro";

    private String intro;

    public static QtkAlbumIntroFragment newInstance(String intro) {
        QtkAlbumIntroFragment qtkAlbumIntroFragment = new QtkAlbumIntroFragment();
        Bundle bundle = new Bundle();
        // Fragment arguments survive recreation by the framework, unlike fields set directly on
        // the instance.
        bundle.putString(INTRO, intro);
        qtkAlbumIntroFragment.setArguments(bundle);
        return qtkAlbumIntroFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Read here so the text is ready before onCreateView runs.
        intro = bundle.getString(INTRO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View introView = inflater.inflate(R.layout.qtk_album_intro, container, false);
        TextView introTextView = (TextView) introView.findViewById(R.id.qtk_album_intro_content);
        introTextView.setText(intro);
        return introView;
    }

    @Override
    protected QtkAlbumIntroPresenter initPresenter() {
        return new QtkAlbumIntroPresenter(this);
    }
}
