/*
 * A search screen over the book data held by the books manager. Each change to the edit box's text
 * reruns performSearch, which refills the shared mCurBooks vector with every book, or with only
 * those whose lowercased name plus author contains the lowercased text. It then sorts the vector
 * with the favorites comparator and tells the list adapter to redraw. Tapping a row passes the
 * book's id to a registered read-book function, and a tap on the edit box's right-hand icon clears
 * the text.
 */
package com.drarorel.android.cnkimoble.activity;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.BookClassObject;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimobile.library.oper.BookListAdapter;
import com.drarorel.android.cnkimobile.library.oper.MyFavorites;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.tip.TipManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class Library_Search_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mSearch;
    private EditText mEditSearch;
    private ListView mListView;
    private boolean cancel_btn = false;
    private boolean close_input = false;

    /**
     * Backing list for the adapter; it is always emptied and refilled in place, so the adapter
     * keeps seeing the same object.
     */
    private Vector<CnkiTreeMap<String, Object>> mCurBooks = new Vector<CnkiTreeMap<String, Object>>();
    private BookClassRoot mClassTree;
    private BookClassObject mCurClass = null;

    private BookListAdapter mBookListAdapter;

    /**
     * Static and assigned in init, so initBooks and searchBooks must not run before init.
     */
    private static BooksManager msBooksManager;

    private void init() {
        msBooksManager = Books.GetBooksManager();
        initBooks();

        // 清空图书信息
        if (mCurBooks != null) {
            mCurBooks.clear();
        }

        mBack = (ImageView) findViewById(R.id.activity_libaray_search_back);
        mSearch = (TextView) findViewById(R.id.activity_library_text_search);
        mSearch.setOnClickListener(this);
        mEditSearch = (EditText) findViewById(R.id.activity_library_edit_search);
        mEditSearch.addTextChangedListener(searchbox_text_watcher);
        mEditSearch.setOnTouchListener(searchbox_touch_listener);
        mListView = (ListView) findViewById(R.id.activity_library_search_listview);
        mBookListAdapter = new BookListAdapter(this);
        // Hands over the mCurBooks object itself, which is why performSearch uses clear() and
        // add() rather than a new vector.
        mBookListAdapter.setListData(mCurBooks);
        mBack.setOnClickListener(this);
        mListView.setAdapter(mBookListAdapter);
        mListView.setOnItemClickListener(new MyBookListViewOnItemClickListener());

        Drawable search_icon = getResources().getDrawable(R.mipmap.search_icon);
        if (search_icon != null) {
            int size = this.getResources().getDimensionPixelSize(R.dimen.search_img_size);
            search_icon.setBounds(0, 0, size, size);
            // Places the icon at index 2, the right-hand slot, which the touch listener later
            // reads and treats as the clear button.
            mEditSearch.setCompoundDrawables(null, null, search_icon, null);
        }

    }

    private void initBooks() {
        // Walks every entry of the book data and appends each value map unfiltered, in the order
        // lookup visits them.
        msBooksManager.getBookData().lookup(
                new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public boolean onCallBack(String key,
                                              CnkiTreeMap<String, Object> data,
                                              Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> it) {
                        mCurBooks.add(data);
                        return false;
                    }

                    @Override
                    public void set() {

                    }

                    @Override
                    public <T> T get() {
                        return null;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_search);
        init();

    }


    private class MyBookListViewOnItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The book id read from the row's map is what the read-book function receives; an
            // empty id leaves the row without an action.
            if (position > mCurBooks.size()) {
                return;
            }
            CnkiTreeMap<String, Object> map = mCurBooks.get(position);

            String curBookId = BooksManager.getId(map);
            if (TextUtils.isEmpty(curBookId)) {
                return;
            }

            FunctionEx readBook = FunctionManager.getInstance().getFunctionEx(
                    Books.FUN_READ_BOOK_WITH_ID);
            if (null != readBook) {
                readBook.runFunction(curBookId);
            }
            // Redraws the rows after the read function runs.
            mBookListAdapter.notifyDataSetChanged();
        }
    }

    private void performSearch(String condition) {

        // Clearing first makes each search start from an empty list, so results from earlier
        // searches never pile up.
        mCurBooks.clear();
        if (null == condition || condition.length() == 0) {
            initBooks();
        } else {
            searchBooks(condition);
        }

        // The comparator is an inner class of the MyFavorites singleton, so sorting depends on
        // that instance's state.
        Collections.sort(mCurBooks,
                MyFavorites.getInstance().new SortBooks());
        mBookListAdapter.notifyDataSetChanged();

    }

    private void searchBooks(String key) {

        // Lowercasing both key and text makes the match ignore case.
        final String lowerKey = key
                .toLowerCase();
        msBooksManager.getBookData().lookup(
                new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {

                    @Override
                    public boolean onCallBack(
                            String name,
                            CnkiTreeMap<String, Object> data,
                            Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> i) {
                        String BookName = new String((String) data.get("Name"))
                                .toLowerCase();
                        String author = (String) data.get("Author");
                        if (author != null) {
                            // The author is joined with no separator, so a key can match across
                            // the join: name "Data", author "Lee" gives "datalee", which contains
                            // "al".
                            BookName = BookName.concat(author.toLowerCase());
                        }
                        if (BookName.indexOf(lowerKey) >= 0) {
                            mCurBooks.add(data);
                        }
                        return false;
                    }

                    @Override
                    public void set() {

                    }

                    @Override
                    public <T> T get() {
                        return null;
                    }
                });
    }

    /**
     * Runs a full search on every edit, including the edit made by clearSearch, so clearing the
     * box reloads all books.
     */
    TextWatcher searchbox_text_watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            performSearch(s.toString());
        }
    };

    public void clearSearch() {
        if (mEditSearch != null) {
            // The empty text triggers afterTextChanged, and close_input tells the touch listener
            // to swallow the next touch that misses the icon.
            mEditSearch.setTextKeepState("");
            close_input = true;
        }
    }

    View.OnTouchListener searchbox_touch_listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mEditSearch.setFocusableInTouchMode(true);
            // Index 2 is the right-hand drawable, the search icon set in init.
            Drawable delete_icon = mEditSearch.getCompoundDrawables()[2];
            if (delete_icon != null) {
                int delete_icon_x = mEditSearch.getCompoundPaddingRight();
                int center_y = v.getHeight();
                int v_Width = v.getWidth();
                Rect box = new Rect(delete_icon.getBounds());
                Rect del_icon_rect = new Rect();

                // The hit box spans the right compound padding and is centred vertically at the
                // icon's height; width 600, padding 80, height 100 and icon 40 give left 520, top
                // 30, right 600, bottom 70.
                del_icon_rect.left = v_Width - delete_icon_x;
                del_icon_rect.top = (center_y - box.height()) / 2;
                del_icon_rect.right = v_Width;
                del_icon_rect.bottom = del_icon_rect.top + box.height();
                if (del_icon_rect.contains((int) event.getX(0),
                        (int) event.getY(0))) {
                    // Returning true consumes the touch so the tap on the icon does not also move
                    // the cursor or open the keyboard.
                    clearSearch();
                    return true;
                }
            }
            // Consumes one touch after a clear and resets the flag, so only that single event is
            // swallowed.
            if (close_input) {
                close_input = false;
                return true;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_libaray_search_back) {
            finish();
        } else if (id == R.id.activity_library_text_search) {
            String Key = mEditSearch.getText().toString();
            // An empty key shows a tip instead of searching; a non-empty key is searched, and a
            // second tip appears when nothing matches.
            if (Key.isEmpty())
                TipManager.getInstance().show(this, "-10066");
            else {
                performSearch(Key);
                if (mCurBooks.size() < 1)
                    TipManager.getInstance().show(this, "-10064");
            }
        }
    }
}
