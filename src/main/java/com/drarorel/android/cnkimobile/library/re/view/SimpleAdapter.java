/*
 * Binds each book record in the inherited mData list to a row showing title, author, type, EPUB
 * flag, last-read and add times, a cloud icon, read progress and a selection checkbox, and gives
 * each row a swipe menu. onCreateViewHolder inflates a row and attaches the swipe and menu
 * listeners once per holder. Each bind runs refreshItem, which rereads the book map at that
 * position and resets every view, including whether the row's swipe is open. mSwipeList and
 * mSwipeOpenId are shared by all rows so that opening one row closes the others. Every callback
 * finds its book from the holder's current layout position and forwards it to mSwipeListener or
 * mListener.
 */
package com.drarorel.android.cnkimobile.library.re.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.ISwipeMenuClickListener;
import com.drarorel.android.cnkimobile.library.re.adapter.LibraryListModeAdapter;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

public class SimpleAdapter extends LibraryListModeAdapter<SimpleAdapter.SimpleHolder> {
    //swipe open table
    private SparseArray<SwipeLayout> mSwipeList = new SparseArray<>();
    /**
     * Adapter position of the row whose swipe is open, or -1 when none is open; refreshItem
     * compares it with the bound position because holders are reused across positions.
     */
    private int mSwipeOpenId = -1;

    /**
     * The stored context is used for inflation in onCreateViewHolder.
     */
    public SimpleAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // The same swipe layout id is returned for every position, since all rows share one
        // layout.
        return R.id.library_booklist_re_swipe;
    }

    @Override
    public void onBindViewHolder(SimpleHolder holder, int i) {
        refreshItem(holder, i);
    }

    @Override
    public SimpleHolder onCreateViewHolder(ViewGroup v, int i) {
        // attachToRoot is false so that RecyclerView attaches the row itself while the parent
        // still supplies the layout params.
        SimpleHolder holder = new SimpleHolder(
                LayoutInflater.from(mContext).inflate(R.layout.fragment_library_booklist_simple, v, false)
        );
        // These listeners are attached only once per holder, so they read
        // holder.getLayoutPosition() when an event fires instead of capturing the bind position.
        addSwipeListener(holder);
        setMenuClickListener(holder);
        return holder;
    }

    /**
     * Reapplies every view's state from the book at position i; any view it skips keeps whatever a
     * previous bind left in it.
     */
    private void refreshItem(SimpleHolder holder, int i) {
        if (holder == null) {
            return;
        }

        // With clicks disabled, a tap on the box reaches the swipe layout's click listener, which
        // toggles the box and updates the selection.
        holder.mCheck.setClickable(false);//check compatible with listview item onclick

        // Out-of-range positions return before any field is written, leaving the recycled holder's
        // old content in place.
        if (i < 0 || i >= mData.size()) {
            return;
        }

        holder.mSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        // Open or close must be set on every bind; otherwise a recycled holder would keep the open
        // state of the row it showed before.
        if (mSwipeOpenId == i) {
            holder.mSwipeLayout.open();
        } else {
            holder.mSwipeLayout.close();
        }

        // The row click listener is replaced on each bind; the one from the previous bind is
        // discarded.
        setListener(holder);
        CnkiTreeMap<String, Object> book = mData.get(i);
        boolean hasEpub = BooksManager.haveEpub(book);
        boolean hasHtml = BooksManager.haveHtml(book);
        BooksManager.LOCALTYPE type = BooksManager.getLocalType(book);
        // The list returned by the menu for this book's local type and formats is stored on the
        // holder, and onMoreClick passes it on.
        ArrayList<Integer> listmore = holder.mSimpleMenu.show(type, hasEpub, hasHtml);
        holder.setMoreList(listmore);

        MyLog.v(TAG, "id = " + BooksManager.getId(book) + ",title = " + BooksManager.getTitle(book)
                + ",type = " + BooksManager.getType(book));

        String title = BooksManager.getTitle(book);
        if (TextUtils.isEmpty(title)) {
            //title is null
            holder.mTitle.setText("");
        } else if (TextUtils.isEmpty(mSearchKey) == false) {
            //searching books
            String key = TextUtils.htmlEncode(mSearchKey);
            // The key is HTML-escaped before matching against the escaped title, so both sides use
            // the same encoding. For example, title "A&B x" and key "&B" become "A&amp;B x" and
            // "&amp;B"; the match is wrapped in a red font tag, and Html.fromHtml shows "&B" in
            // red.
            String red = "<font color = \"red\">" + key + "</font>";
            // String.replace is case-sensitive and replaces every occurrence; if the title has no
            // match, it is shown unchanged as plain text.
            title = TextUtils.htmlEncode(title).replace(key, red);
            holder.mTitle.setText(Html.fromHtml(title));
        } else {
            //normol goto
            holder.mTitle.setText(title);
        }


        String author = BooksManager.getAuthor(book);
        if (TextUtils.isEmpty(author)) {
            //author is null
            holder.mAuthor.setText("");
        } else if (TextUtils.isEmpty(mSearchKey) == false) {
            //norol searching author
            String red = "<font color = \"red\">" + mSearchKey + "</font>";
            // Here the author and the key are matched and wrapped without HTML-escaping, unlike
            // the title.
            String a = author.replace(mSearchKey, red);
            holder.mAuthor.setText(Html.fromHtml(a));
        } else {
            //norol searching author did not match
            holder.mAuthor.setText(author);
        }


        //type name and hide epub flag
        String typename = BooksManager.getTypeName(book);
        // An empty type name collapses the label so that it takes no space in the row.
        if (TextUtils.isEmpty(typename)) {
            holder.mTypeName.setText("");
            holder.mTypeName.setVisibility(View.GONE);
        } else {
            holder.mTypeName.setText(typename);
            holder.mTypeName.setVisibility(View.VISIBLE);
        }

        if (BooksManager.haveEpub(book)) {
            holder.mEpub.setVisibility(View.VISIBLE);
        } else {
            holder.mEpub.setVisibility(View.GONE);
        }

        String lastest_read = BooksManager.getLastestRead(book);
        // The label is hidden for an empty value, "N/A" or "0". Because of the isEmpty check
        // first, equals is never called on null.
        if (TextUtils.isEmpty(lastest_read) || "N/A".equals(lastest_read) || lastest_read.equals("0")) {
            holder.mLastedRead.setVisibility(View.GONE);
        } else {
            holder.mLastedRead.setVisibility(View.VISIBLE);
            String last_time_readed = CnkiApplication.getInstance().getString(R.string.last_time_reader_);
            holder.mLastedRead.setText(last_time_readed + CommonUtils.getTimeStringYYMMDD(BooksManager.getLastestRead(book)));
        }


        //add time
        String add_time = CommonUtils.getTimeStringYYMMDD(BooksManager.getAddtime(book));
        String comma_time = CnkiApplication.getInstance().getResources().getString(R.string.add_time);

        // The text is still set when the label is hidden, so the view holds "label:N/A" instead of
        // stale text.
        if (TextUtils.isEmpty(add_time) || "N/A".equals(add_time)) {
            holder.mAddTime.setText(comma_time + ":N/A");
            holder.mAddTime.setVisibility(View.GONE);
        } else {
            holder.mAddTime.setText(comma_time + ":" + add_time);
            holder.mAddTime.setVisibility(View.VISIBLE);
        }


        boolean support_sync = BooksManager.canSync(book);
        // The cloud icon is hidden once either the file or the EPUB is fully downloaded. It is
        // also hidden when nothing is downloaded and the book cannot sync. In any other case it
        // is shown.
        if (!BooksManager.isDownloadComplete(book) && !BooksManager.isEpubDownloadComplete(book)) {//not downloaded
            if (support_sync == false) {//not support sync
                holder.mCloud.setVisibility(View.GONE);
            } else {
                holder.mCloud.setVisibility(View.VISIBLE);
            }
        } else {//downloaded
            holder.mCloud.setVisibility(View.GONE);
        }


        int read_progress = BooksManager.getReadPercent(book);
        MyLog.v("read_progress", "title = " + title + ",read_progress = " + read_progress);
        String string = "";
        // A percent of 1 or less, including -1, counts as no progress. The label then reads
        // "unread" only if the book was never read, and otherwise it is blank. For example,
        // progress 1 with a last-read time shows "", while progress 2 shows the readen_percent
        // string formatted with 2.
        if (-1 == read_progress || read_progress <= 1) {
            if (TextUtils.isEmpty(lastest_read) || "N/A".equals(lastest_read) || "0".equals(lastest_read)) {
                string = CnkiApplication.getInstance().getResources().getString(R.string.unread);
            }
        } else {
            string = String.format(CnkiApplication.getInstance().getResources().getString(R.string.readen_percent), read_progress);
        }
        holder.mPos.setText(string);

        refreshCheckBox(holder, book);
    }

    /**
     * refresh check box
     *
     * @param holder
     * @param book
     */
    private void refreshCheckBox(SimpleHolder holder, CnkiTreeMap<String, Object> book) {
        // Rows cannot be swiped while in edit mode, and the checkbox is shown only then.
        holder.mSwipeLayout.setSwipeEnabled(!mEdit);

        if (mEdit) {
            holder.mCheck.setVisibility(View.VISIBLE);
            // A missing "Selected" entry counts as unchecked; an entry that is not a Boolean would
            // fail the cast.
            Boolean checked = (Boolean) book.get("Selected");
            if (checked != null && checked == true) {
                holder.mCheck.setChecked(true);
            } else {
                holder.mCheck.setChecked(false);
            }
        } else {
            holder.mCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views; its own mData is the more-menu list set on each bind, and inside the
     * holder it shadows the adapter's book list.
     */
    class SimpleHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private TextView mTitle;//标题
        private TextView mAuthor, mTypeName;//作者,文件类型
        private TextView mPos;//阅读位置
        private TextView mLastedRead;//上次阅读时间
        private TextView mEpub;//是否有EPUB
        private TextView mAddTime;//添加时间
        private CheckBox mCheck;//选择
        private ImageView mCloud;//云同步

        private SwipeLayout mSwipeLayout;//滑动布局
        private LibrarySwipeMenu mSimpleMenu;
        private ArrayList<Integer> mData;

        public SimpleHolder(View v) {
            super(v);
            mRootView = v;

            mTitle = getViewById(R.id.library_booklist_re_simple_tittle);
            mAuthor = getViewById(R.id.library_booklist_re_cell_simple_author);
            mSwipeLayout = getViewById(R.id.library_booklist_re_swipe);
            mPos = getViewById(R.id.library_booklist_re_simple_read_pos);
            mTypeName = getViewById(R.id.library_booklist_re_file_simple_type);
            mEpub = getViewById(R.id.library_booklist_re_epub_simple_flag);
            mCheck = getViewById(R.id.library_booklist_re_check);

            mSimpleMenu = getViewById(R.id.library_booklist_re_simple_menu);
            mLastedRead = getViewById(R.id.library_booklist_re_simple_last_read);
            mAddTime = getViewById(R.id.library_booklist_re_simple_add_time);
            mCloud = getViewById(R.id.library_booklist_re_simple_clound);
        }

        /**
         * T is inferred from the assignment target, so a view of a different type would raise
         * ClassCastException when assigned.
         */
        private <T extends View> T getViewById(int id) {
            return (T) mRootView.findViewById(id);
        }

        public ArrayList<Integer> getMoreList() {
            return mData;
        }

        public void setMoreList(ArrayList<Integer> data) {
            this.mData = data;
        }
    }


    /**
     * Keeps mSwipeList and mSwipeOpenId matched to the one open row across all holders.
     */
    private void addSwipeListener(final SimpleHolder holder) {
        holder.mSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Closes every tracked layout other than this one with animation and then clears
                // the list. For example, with row 3 open and row 5 starting to open, row 3 is
                // closed, the list becomes {0: row 5 layout}, and mSwipeOpenId becomes 5.
                if (mSwipeList.size() > 0) {
                    int id = 0;
                    for (int i = 0; i < mSwipeList.size(); i++) {
                        id = mSwipeList.keyAt(i);
                        SwipeLayout item = mSwipeList.get(id);
                        if (layout != item) {
                            SwipeLayout temp = mSwipeList.get(id);
                            temp.close(true);
                        }
                    }
                    mSwipeList.clear();
                }

                int size = mSwipeList.size();
                mSwipeList.append(size, holder.mSwipeLayout);
                mSwipeOpenId = holder.getLayoutPosition();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                // A close from any row other than the recorded open row is ignored, so the
                // tracking is not reset.
                if (mSwipeOpenId != holder.getLayoutPosition()) {
                    return;
                }

                int pos = mSwipeList.indexOfValue(layout);
                if (pos > -1) {
                    mSwipeList.removeAt(pos);
                }

                // Once no layout is tracked, no row counts as open and rebinds close every row.
                if (mSwipeList.size() < 1) {
                    mSwipeOpenId = -1;
                }
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Repeats the start-open steps when the open completes; if this layout is the only
                // entry, nothing is closed and it is added back under key 0.
                if (mSwipeList.size() > 0) {
                    int id = 0;
                    for (int i = 0; i < mSwipeList.size(); i++) {
                        id = mSwipeList.keyAt(i);
                        SwipeLayout item = mSwipeList.get(id);
                        if (layout != item) {
                            SwipeLayout temp = mSwipeList.get(id);
                            temp.close(true);
                        }
                    }
                    mSwipeList.clear();
                }

                int size = mSwipeList.size();
                mSwipeList.append(size, holder.mSwipeLayout);
                mSwipeOpenId = holder.getLayoutPosition();
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }
        });
    }


    /**
     * In edit mode it writes the checkbox state into the book's "Selected" entry and notifies
     * mListener; in other modes a change has no effect.
     */
    private void setOnCheckListener(final SimpleHolder holder) {
        holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                MyLog.v("selbook", "checked = " + checked);

                int position = holder.getLayoutPosition();
                // getLayoutPosition() can be -1 when the row is not laid out, and the list may
                // have shrunk since the bind.
                if (position <= -1 || position >= mData.size()) {
                    return;
                } else {
                    CnkiTreeMap<String, Object> book = mData.get(position);

                    if (mEdit) {
                        book.put("Selected", checked);

                        if (mListener != null) {
                            mListener.onSelected(position, checked);
                        }
                    }
                }
            }
        });
    }


    /**
     * Each action closes the swipe first, then forwards only when mSwipeListener is set and the
     * holder's position is still inside mData.
     */
    private void setMenuClickListener(final SimpleHolder holder) {
        holder.mSimpleMenu.setListener(new ISwipeMenuClickListener() {

            @Override
            public void onShareClick(View v, String who, int category) {
                holder.mSwipeLayout.close();
                if (mSwipeListener != null) {
                    int position = holder.getLayoutPosition();
                    if (position <= -1 || position >= mData.size()) {
                        return;
                    }
                    CnkiTreeMap<String, Object> book = mData.get(position);
                    // -1 is forwarded as the category in place of the received one, and the book's
                    // id stands in for the who argument.
                    mSwipeListener.onShareClick(v, BooksManager.getId(book), -1);
                }
            }

            @Override
            public void onMoreClick(View v, String who, ArrayList<Integer> data) {
                MyLog.v("swipe", "onmore click");
                holder.mSwipeLayout.close();
                // The list is null if the holder was never bound to a valid position.
                if (holder.getMoreList() == null || holder.getMoreList().size() < 0) {
                    return;
                }
                if (mSwipeListener != null) {
                    int position = holder.getLayoutPosition();
                    if (position <= -1 || position >= mData.size()) {
                        return;
                    }
                    CnkiTreeMap<String, Object> book = mData.get(position);
                    mSwipeListener.onMoreClick(v, BooksManager.getId(book), holder.getMoreList());
                }
            }

            @Override
            public void onDeleteClick(View v, String who) {
                holder.mSwipeLayout.close();
                if (mSwipeListener != null) {
                    int position = holder.getLayoutPosition();
                    if (position <= -1 || position >= mData.size()) {
                        return;
                    }
                    CnkiTreeMap<String, Object> book = mData.get(position);
                    mSwipeListener.onDeleteClick(v, BooksManager.getId(book));
                }
            }

            @Override
            public void onCajClick(View v, CnkiTreeMap<String, Object> book) {
                holder.mSwipeLayout.close();
                if (mSwipeListener != null) {
                    int position = holder.getLayoutPosition();
                    if (position <= -1 || position >= mData.size()) {
                        return;
                    }
                    // The book passed by the menu is replaced with the adapter's record at the
                    // holder's current position.
                    book = mData.get(position);
                    mSwipeListener.onCajClick(v, book);
                }
            }

            @Override
            public void onPrintClick(View v, String who) {
                holder.mSwipeLayout.close();
                if (mSwipeListener != null) {
                    int position = holder.getLayoutPosition();
                    if (position <= -1 || position >= mData.size()) {
                        return;
                    }
                    CnkiTreeMap<String, Object> book = mData.get(position);
                    mSwipeListener.onPrintClick(v, BooksManager.getId(book));
                }
            }

            @Override
            public void onHtmlClick(View v, CnkiTreeMap<String, Object> book) {
                holder.mSwipeLayout.close();
                if (mSwipeListener != null) {
                    int position = holder.getLayoutPosition();
                    if (position <= -1 || position >= mData.size()) {
                        return;
                    }
                    book = mData.get(position);
                    mSwipeListener.onHtmlClick(v, book);
                }
            }

            @Override
            public void onDetailClick(View v, String who) {
                holder.mSwipeLayout.close();
                if (mSwipeListener != null) {
                    int position = holder.getLayoutPosition();
                    if (position <= -1 || position >= mData.size()) {
                        return;
                    }
                    CnkiTreeMap<String, Object> book = mData.get(position);
                    mSwipeListener.onDetailClick(v, BooksManager.getId(book));
                }
            }
        });
    }

    /**
     * what should execute when item is clicked,which is not no-editable state
     *
     * @param holder
     */
    private void setListener(final SimpleHolder holder) {
        // A row tap toggles the checkbox. In edit mode it also records the new selection;
        // otherwise it opens the book through mListener.
        holder.mSwipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                boolean checked = holder.mCheck.isChecked();
                // This toggle happens before the position check and in either mode, even when the
                // checkbox is hidden.
                holder.mCheck.setChecked(!checked);//set the checkbox check state

                int position = holder.getLayoutPosition();

                if (position <= -1 || position >= mData.size()) {
                    return;
                }

                CnkiTreeMap<String, Object> book = mData.get(position);
                if (mEdit) {
                    // !checked is the state set just above; it is written to the map and then sent
                    // to the listener.
                    book.put("Selected", !checked);
                    if (mListener != null) {
                        mListener.onSelected(position, !checked);
                    }
                } else {
                    //click to goreading
                    mListener.onItemClick(book);
                }
            }
        });
    }
}
