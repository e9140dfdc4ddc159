/*
 * Shows the example sentences of one translation on two tabs that swap fragments in a single
 * container. onCreate copies the intent's "title" and "search" extras into one Bundle that both
 * fragments share. It then wires up the back button and both tabs, and opens the bilingual pairs
 * tab first.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.search.tranass.detail.FragmentDiglossia;
import com.drarorel.android.cnkimobile.search.tranass.detail.FragmentEnSentence;
import com.drarorel.android.cnkimoble.activity.BaseActivity;

/**
 * Example sentences of one translation ("title") of a searched word ("search"): the bilingual
 * pairs, or the English sentences of the translation, on two tabs.
 */
public class TranSentenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both fragments are created once in onCreate and shown again on every tab switch, rather than
     * created anew.
     */
    private Fragment mDiglossia;
    private Fragment mEnSentence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tran_sentence);
        // Missing extras are stored as null, and the same Bundle is given to both fragments.
        Bundle args = new Bundle();
        args.putString("title", getIntent().getStringExtra("title"));
        args.putString("search", getIntent().getStringExtra("search"));
        mDiglossia = new FragmentDiglossia();
        mDiglossia.setArguments(args);
        mEnSentence = new FragmentEnSentence();
        mEnSentence.setArguments(args);
        findViewById(R.id.tran_sentence_back).setOnClickListener(this);
        findViewById(R.id.tran_sentence_tab_pairs).setOnClickListener(this);
        findViewById(R.id.tran_sentence_tab_english).setOnClickListener(this);
        show(mDiglossia);
    }

    private void show(Fragment fragment) {
        // replace takes out whatever the container holds, so only one tab's fragment is attached
        // at a time. The commit is carried out after the current call returns, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.tran_sentence_content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tran_sentence_back) {
            finish();
        } else if (id == R.id.tran_sentence_tab_pairs) {
            show(mDiglossia);
        } else if (id == R.id.tran_sentence_tab_english) {
            show(mEnSentence);
        }
    }
}
