/*
 * Lists collected materials through TamCollectAdapter, with a keyword search bar. Searching sets
 * the adapter's keyword and reloads it; clearing the text hides the search button and reloads with
 * an empty keyword. Tapping an item opens TamWebViewActivity, and a long press opens a menu whose
 * single item asks the presenter to cancel that collection. Back, whether from the title button or
 * the hardware key, first clears an active search and finishes only when the box is already empty.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.adapter.TamCollectAdapter;
import com.galmetra.android.defaults.activity.tam.presenter.TamCollectPresenter;
import com.galmetra.android.defaults.activity.tam.view.TamCollectView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

public class TamCollectActivity extends BaseMVPActivity<TamCollectPresenter> implements TamCollectView {

    private EditText mSearchEt;
    private TbcListView mCollectListView;
    /**
     * This activity itself, used as the Context for the adapter, intents and dialog; set in
     * initData.
     */
    private Context mContext;
    private InputMethodManager imm;
    private TamCollectAdapter mCollectAdapter;
    private TextView mSearchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_collect);
        // initData runs first because setListView builds the adapter with mContext and handleBack
        // relies on imm.
        initData();
        initComponents();
    }

    private void handleBack() {
        if (StringUtils.isNotEmpty(mSearchEt.getText().toString())) {
            // Clearing the text also fires the watcher in setSearchBar, which hides the search
            // button and calls showAllCollections.
            mSearchEt.setText("");
            if (imm != null) {
                // Hides the keyboard using the search button's window token, which belongs to the
                // same window as the edit text.
                imm.hideSoftInputFromWindow(mSearchBtn.getWindowToken(), 0);
            }
            showAllCollections();
        } else {
            finish();
        }
    }

    private void initComponents() {
        // The null check lets the layout omit the return button; in that case only the hardware
        // key reaches handleBack.
        TbcDrawableTextView collectReturnBtn = (TbcDrawableTextView) findViewById(R.id.tam_collect_return_btn);
        if (collectReturnBtn != null) {
            collectReturnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBack();
                }
            });
        }
        mCollectListView = (TbcListView) findViewById(R.id.tam_collect_listview);
        // setListView runs before the search views are found; it touches only the list and
        // adapter, so the search fields need not exist yet.
        setListView();
        mSearchBtn = (TextView) findViewById(R.id.tam_search_search_btn);
        mSearchEt = (EditText) findViewById(R.id.tam_search_et);
        // Must follow the two findViewById calls above, because it attaches listeners to
        // mSearchBtn and mSearchEt.
        setSearchBar();
    }

    private void initData() {
        mContext = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void setListView() {
        mCollectAdapter = new TamCollectAdapter(mCollectListView, mContext);
        mCollectListView.setAdapter(mCollectAdapter);
        showAllCollections();
        mCollectAdapter.setMaterialSelectedListener(new TamCollectAdapter.OnMaterialSelectedListener() {
            @Override
            public void OnMaterialClick(String materialId, String materialTitle) {
                //点击打开网页
                Intent intent = new Intent(mContext, TamWebViewActivity.class);
                // The material id is passed as the page URL extra and the title as the page title.
                intent.putExtra("web_url", materialId);
                intent.putExtra("web_title", materialTitle);
                startActivity(intent);
            }

            @Override
            public void OnMaterialLongClick(final String materialId, String materialTitle) {
                TbcMenuDialog tbcMenuDialog = new TbcMenuDialog.Builder().context(mContext)
                        .title(materialTitle).items(ResourcesUtils.getString(R.string.cancel_collect))
                        .itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                            @Override
                            public void itemSelected(String innerText, int position) {
                                // Position 0 is the only item, the cancel-collect entry;
                                // materialId is final so this inner listener can use it.
                                if (position == 0) {
                                    mPresenter.cancelCollect(materialId);
                                }
                            }
                        }).build();
                tbcMenuDialog.show();
            }
        });
    }

    private void setSearchBar() {
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollectionByKeywords(mSearchEt.getText().toString());
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, but true is returned for every
                // action, so the editor's default handling never runs.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    showCollectionByKeywords(mSearchEt.getText().toString());
                }
                return true;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Button visibility follows whether any text is present; reaching zero length also
                // reloads through showAllCollections without pressing search.
                if (s.length() > 0) {
                    mSearchBtn.setVisibility(View.VISIBLE);
                } else {
                    mSearchBtn.setVisibility(View.GONE);
                    showAllCollections();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showCollectionByKeywords(String keywords) {
        // The keyword must be set before updateData(true) so the reload uses it; nothing happens
        // before the adapter exists.
        if (mCollectAdapter != null) {
            mCollectAdapter.setKeyword(keywords);
            mCollectAdapter.updateData(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is intercepted; returning true stops the default
        // finish so that handleBack decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected TamCollectPresenter initPresenter() {
        return new TamCollectPresenter(this);
    }

    @Override
    public void showAllCollections() {
        if (mCollectAdapter != null) {
            mCollectAdapter.setKeyword("");
            mCollectAdapter.updateData(true);
        }
    }
}
