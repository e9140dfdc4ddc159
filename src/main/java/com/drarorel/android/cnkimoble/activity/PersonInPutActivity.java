/*
 * Hosts one editing fragment, chosen by an integer view-type index passed in the launching Intent,
 * and returns the edited text to the caller. init reads the title, index and initial content from
 * the Intent. It picks PersonInputFragmentDistinct for DISTINCTION and PersonInputFragment
 * otherwise, and passes the fragment the index and content as arguments. The complete button
 * checks the fragment's result for emptiness, emoji and, for E_MAIL, address form, then writes it
 * back into the launching Intent with result code 32. Without an index the activity closes itself
 * after 300 ms through mHandler.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.fragment.PersonInPutFragmentRoot;
import com.drarorel.android.cnkimobile.person.fragment.PersonInputFragment;
import com.drarorel.android.cnkimobile.person.fragment.PersonInputFragmentDistinct;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;

public class PersonInPutActivity extends BaseActivity implements
        View.OnClickListener {

    public static final int FINISH = 0;
    public static final String CONTENT = "content";
    public static final String NAME = "name";
    public static final String VIEW = "viewtype";

    /**
     * -1 means no view type was supplied; it decides in init whether a fragment is created, and it
     * is echoed back with the result.
     */
    private int mViewIndex = -1;
    private PersonInPutFragmentRoot.VIEWTYPE mViewType;

    private PersonInPutFragmentRoot mFragment;
    private FragmentManager fragmentManager;

    /**
     * Only FINISH is acted on; any other message is ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH:
                    finish();
                    break;
            }
        }
    };

    private void init() {
        findViewById(R.id.person_input_topbar_back).setOnClickListener(this);
        findViewById(R.id.person_input_topbar_complete).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(NAME));
        mViewIndex = getIntent().getIntExtra(VIEW, -1);
        if (mViewIndex != -1) {
            // The extra is used directly as an ordinal into VIEWTYPE, so a value outside its range
            // throws ArrayIndexOutOfBoundsException here.
            mViewType = PersonInPutFragmentRoot.VIEWTYPE.values()[mViewIndex];
            if (mViewIndex == PersonInPutFragmentRoot.VIEWTYPE.DISTINCTION.ordinal()) {
                mFragment = new PersonInputFragmentDistinct();
            } else {
                mFragment = new PersonInputFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putInt(VIEW, mViewIndex);
            bundle.putString(CONTENT,getIntent().getStringExtra(CONTENT));
            mFragment.setArguments(bundle);
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.person_input_content, mFragment);
            fragmentTransaction.commit();
        } else {
            // With no view type there is nothing to edit, so the screen closes 300 ms after
            // creation without a content fragment or a result.
            mHandler.sendEmptyMessageDelayed(FINISH, 300);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_input_topbar_back://退出
                if (mFragment != null) {
                    // Lets the fragment react before the activity closes; this path sets no
                    // result.
                    mFragment.onBack();
                }
                finish();
                break;

            case R.id.person_input_topbar_complete://完成
                // Stays empty when there is no fragment, which leads to the empty-content prompt
                // below.
                String result = "";
                if (mFragment != null) {
                    result = mFragment.getResult();
                }
                if (TextUtils.isEmpty(result)) {
                    CommonUtils.show(mContext, R.string.please_enter_content);
                }else if (CommonUtils.containsEmoji(result)) {
                    TipManager.getInstance().show(this,"-10206");
                } else {
                    // This branch is only reached with a non-empty result, which needs a fragment,
                    // and mViewType is set whenever a fragment is, so it is not null here.
                    switch (mViewType) {
                        case E_MAIL:
                            // Case-insensitive: dot-separated runs of letters, digits and the
                            // listed symbols, then "@", then one or more labels each followed by a
                            // dot, then a final label, with every label starting and ending in a
                            // letter or digit. For example "a.b@x-y.cn" passes, while "a@b" fails
                            // because at least one dotted label is required.
                            if (!result.matches("(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?")) {
                                TipManager.getInstance().show(this, "-10117");
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    // The launching Intent is reused, so its original extras such as NAME go back
                    // together with CONTENT and VIEW.
                    Intent intent = getIntent();
                    intent.putExtra(CONTENT, result);
                    intent.putExtra(VIEW, mViewIndex);
                    // The code is 32, not RESULT_OK, so the caller has to match on 32.
                    setResult(32, intent);
                    finish();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_input_activity);
        init();
    }


}
