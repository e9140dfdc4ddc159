package com.drarorel.android.cnkimobile.search.tranass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drarorel.android.cnkimobile.search.tranass.detail.FragmentDiglossia;
import com.drarorel.android.cnkimobile.search.tranass.detail.FragmentEnSentence;
import com.drarorel.android.cnkimoble.activity.BaseActivity;

/**
 * The example sentences of one translation ("title") of the search word ("search"): the
 * sentence pairs that hold both, above the English sentences that hold the translation.
 */
public class TranSentenceActivity extends BaseActivity {
    private static final int DIGLOSSIA_ID = 0x7e0a0001;
    private static final int EN_SENTENCE_ID = 0x7e0a0002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout diglossia = new FrameLayout(this);
        diglossia.setId(DIGLOSSIA_ID);
        root.addView(diglossia, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout enSentence = new FrameLayout(this);
        enSentence.setId(EN_SENTENCE_ID);
        root.addView(enSentence, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("title", getIntent().getStringExtra("title"));
            args.putString("search", getIntent().getStringExtra("search"));
            Fragment diglossiaFragment = new FragmentDiglossia();
            diglossiaFragment.setArguments(args);
            Fragment enSentenceFragment = new FragmentEnSentence();
            enSentenceFragment.setArguments(new Bundle(args));
            getSupportFragmentManager().beginTransaction()
                    .add(DIGLOSSIA_ID, diglossiaFragment)
                    .add(EN_SENTENCE_ID, enSentenceFragment)
                    .commit();
        }
    }
}
