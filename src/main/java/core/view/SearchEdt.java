/*
 * A search box built from an inflated layout. onFinishInflate finds the text field, the clear
 * button and its container, then attaches an editor-action listener, a text watcher and a click
 * handler. Each edit shows the clear container for non-empty text, hides it for empty text, and
 * reports the text through SearchListener.afterTextChanged. The keyboard search action reports the
 * text through onSearch. Each callback checks the listener for null, so it can be set at any time,
 * but getText, setHint and getEt_search need onFinishInflate to have run outside edit mode.
 */
package core.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxg.common.R;

public class SearchEdt extends LinearLayout implements TextView.OnEditorActionListener {
    //输入框
    private EditText et_search;
    //清楚
    private ImageView btn_clear_search;
    private LinearLayout layout_clear_search_text;
    SearchListener searchListener;

    public EditText getEt_search() {
        return et_search;
    }

    /**
     * Inflates the search layout into this view; the child lookups wait until onFinishInflate.
     */
    public SearchEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.search_editext, this);
    }


    /**
     * Returns the text with outer whitespace removed, so "  abc " gives "abc"; onSearch and
     * afterTextChanged receive the untrimmed text.
     */
    public String getText() {
        return et_search.getText().toString().trim();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                Log.e("BALLACK", "IME_ACTION_UNSPECIFIED");
                break;
            case EditorInfo.IME_ACTION_NONE:
                Log.e("BALLACK", "IME_ACTION_NONE");
                break;
            case EditorInfo.IME_ACTION_GO:
                Log.e("BALLACK", "IME_ACTION_GO");
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                Log.e("BALLACK", "IME_ACTION_SEARCH");
                if (searchListener != null) {
                    searchListener.onSearch(v.getText().toString());
                }
                break;
            case EditorInfo.IME_ACTION_SEND:
                Log.e("BALLACK", "IME_ACTION_SEND");
                break;
            case EditorInfo.IME_ACTION_NEXT:
                Log.e("BALLACK", "IME_ACTION_NEXT");
                break;
            case EditorInfo.IME_ACTION_DONE:
                Log.e("BALLACK", "IME_ACTION_DONE");
                break;
            case EditorInfo.IME_ACTION_PREVIOUS:
                Log.e("BALLACK", "IME_ACTION_PREVIOUS");
                break;
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor's edit mode, which leaves all three child fields null
        // there.
        if (!isInEditMode()) {
            et_search = (EditText) findViewById(R.id.et_search);
            btn_clear_search = (ImageView) findViewById(R.id.btn_clear_search_text);
            layout_clear_search_text = (LinearLayout) findViewById(R.id.layout_clear_search_text);
            et_search.setOnEditorActionListener(this);
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // One character or more shows the clear container; empty text hides it with
                    // GONE, so it takes no space.
                    if (et_search.getText().length() > 0) {
                        layout_clear_search_text.setVisibility(View.VISIBLE);
                    } else {
                        layout_clear_search_text.setVisibility(View.GONE);
                    }
                    // Reports the whole current text after every change, including the change to
                    // empty made by the clear button.
                    if (SearchEdt.this.searchListener != null) {
                        SearchEdt.this.searchListener.afterTextChanged(et_search.getText().toString());
                    }
                }
            });
            btn_clear_search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text already fires afterTextChanged, which hides the container
                    // and notifies the listener; the GONE below repeats that.
                    et_search.setText("");
                    layout_clear_search_text.setVisibility(View.GONE);
                }
            });
        }
    }

    public void setHint(String hint) {
        et_search.setHint(hint);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Callbacks for the search box: onSearch on the keyboard search action, afterTextChanged after
     * every edit.
     */
    public interface SearchListener {
        public void onSearch(String text);

        public void afterTextChanged(String text);
    }
}
