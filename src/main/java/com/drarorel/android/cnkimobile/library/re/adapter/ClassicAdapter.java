/*
 * Binds each book record in the list data to one row of the classic library list. A row shows the
 * title and author with the search key highlighted, the type and epub flags, a cover thumbnail,
 * the last-read and add times, the reading percent, the cloud icon, download progress and, in edit
 * mode, a checkbox. onCreateViewHolder attaches the swipe and menu listeners once per holder,
 * while refreshItem runs on every bind and attaches the row click listener again. mSwipeList and
 * mSwipeOpenId are shared across rows, so opening one row's swipe menu closes the others, and a
 * rebound row reopens only if its position matches mSwipeOpenId. The click and menu callbacks look
 * up the book by the holder's layout position at the time of the event, not at bind time.
 */
package com.drarorel.android.cnkimobile.library.re.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.ISwipeMenuClickListener;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.library.re.view.LibrarySwipeMenu;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoaderUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.customview.RoundProgressBar;
import com.daimajia.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

/**
 * 经典模式(列表模式)，显示书籍信息，下载信息
 */
public class ClassicAdapter extends LibraryListModeAdapter<ClassicAdapter.ClassicHolder>{

    /**
     * Swipe layouts recorded as open, keyed by insertion order rather than by adapter position;
     * onStartOpen and onOpen close the other entries, clear the array and append the opening
     * layout, so after either callback it holds a single entry under key 0.
     */
    private SparseArray<SwipeLayout> mSwipeList = new SparseArray<>();
    /**
     * Adapter position of the row whose swipe menu is open, or -1 when none; it is set from
     * getLayoutPosition in the open callbacks and reset to -1 once the last recorded layout starts
     * closing.
     */
    private int mSwipeOpenId = -1;

    public ClassicAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ClassicHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Listeners are attached here only once per holder; they read the book from
        // getLayoutPosition when an event fires, so they stay correct after the holder is rebound
        // to another row.
        ClassicHolder holder = new ClassicHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_library_booklist_classic,viewGroup,false));
        addSwipeListener(holder);
        setMenuClickListener(holder);
        return holder;
    }

    /**
     * Caches every view of one row layout so binding avoids repeated lookups, and keeps the menu
     * list built for the book it last showed.
     */
    class ClassicHolder extends RecyclerView.ViewHolder{
        private View mRootView;
        private TextView mTitle;
        private TextView mAuthor;
        private ImageView mCover;
        private SwipeLayout mSwipeLayout;
        private LibrarySwipeMenu mSimpleMenu;
        private CheckBox mCheck;
        private RoundProgressBar mProgress;
        private TextView mPos;
        private TextView mTypeName;
        private TextView mEpub;
        private TextView mLastedRead;
        private TextView mAddTime;
        private ImageView mCloud;
        /**
         * List returned by LibrarySwipeMenu.show on the last bind; it is separate from the
         * adapter's book list of the same name.
         */
        private ArrayList<Integer> mData;

        public ClassicHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mTitle = getViewById(R.id.library_booklist_re_tittle);
            mAuthor = getViewById(R.id.library_booklist_re_cell_author);
            mCover =getViewById( R.id.library_booklist_re_thumbnail);
            mSwipeLayout = getViewById(R.id.library_booklist_re_swipe);
            mPos =getViewById(R.id.library_booklist_re_read_pos);
            mTypeName = getViewById(R.id.library_booklist_re_file_type);
            mEpub =getViewById(R.id.library_booklist_re_epub_flag);
            mCheck = getViewById(R.id.library_booklist_re_check);
            mProgress =getViewById(R.id.booklist_cell_downloading);
            mSimpleMenu =getViewById(R.id.library_booklist_re_classic_menu);
            mLastedRead = getViewById(R.id.library_booklist_re_last_readtime);
            mCloud = getViewById(R.id.library_booklist_re_clound);
            mAddTime = getViewById(R.id.library_booklist_re_add_time);
        }
        /**
         * The unchecked cast lets each assignment infer its view type; a type mismatch fails with
         * ClassCastException at the assignment, and an id missing from the layout yields null.
         */
        private <T extends View> T getViewById(int id){
            return (T) mRootView.findViewById(id);
        }

        public ArrayList<Integer> getMoreList() {
            return mData;
        }

        public void setMoreList(ArrayList<Integer> data) {
            this.mData = data;
        }
    }

    @Override
    public void onBindViewHolder(ClassicHolder holder, int position) {
        // All binding work, including listener setup, lives in refreshItem.
        refreshItem(holder,position);
    }

    @Override
    public void close() {
        // Removes this adapter from FunctionManager; swipe state in mSwipeList is left as it is.
        FunctionManager.getInstance().unregister(this);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.library_booklist_re_swipe;
    }

    private void refreshItem(final ClassicHolder holder, final int position){
        if(holder == null){
            return;
        }
        // The checkbox never takes taps itself; the row click listener set below flips it and
        // writes the book's Selected flag.
        holder.mCheck.setClickable(false);
        // Out-of-range positions leave the row unchanged, except that the checkbox has been made
        // unclickable.
        if(position < 0 || position >= mData.size()){
            return;
        }
        holder.mSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        MyLog.v("swipeo","mSwipeOpenId = " + mSwipeOpenId);
        // Recycled views must be opened or closed explicitly; otherwise a view swiped open for one
        // row would show up open for whichever row reuses it.
        if(mSwipeOpenId == position) {
            holder.mSwipeLayout.open();
        }else{
            holder.mSwipeLayout.close();
        }
        // Attached again on every bind; the listener reads the position at click time, not this
        // position.
        setListener(holder);
        final CnkiTreeMap<String, Object> book = mData.get(position);
        boolean bHaveEpub = BooksManager.haveEpub(book);
        boolean bHaveHtml = BooksManager.haveHtml(book);
        BooksManager.LOCALTYPE type = BooksManager.getLocalType(book);
        // show builds the swipe menu from the book's local type and its epub and html
        // availability; the returned list is stored on the holder for the More action.
        ArrayList<Integer> data = holder.mSimpleMenu.show(type,bHaveEpub,bHaveHtml);
        holder.setMoreList(data);

        String title = BooksManager.getTitle(book);
        if(TextUtils.isEmpty(title)){
            holder.mTitle.setText("");
        }else{
            if(!TextUtils.isEmpty(mSearchKey)){
                String keyEncoded = TextUtils.htmlEncode(mSearchKey);
                // Both title and key are HTML-encoded before the replace, so markup characters in
                // either cannot break the font tag; every case-sensitive match is wrapped, e.g.
                // key "a&b" becomes "a&amp;b" and is found in an encoded title containing
                // "a&amp;b".
                String titleRelative = TextUtils.htmlEncode(title).replace(keyEncoded, "<font color = \"red\">" + keyEncoded + "</font>");
                holder.mTitle.setText(Html.fromHtml(titleRelative));
            }else{
                holder.mTitle.setText(title);
            }

        }
        String author = BooksManager.getAuthor(book);
        if(TextUtils.isEmpty(author)){
            holder.mAuthor.setText("");
        }else{
            if(!TextUtils.isEmpty(mSearchKey)){
                // Author matching replaces the raw key within the raw author text and then parses
                // the result as HTML.
                String authorRelative = author.replace(mSearchKey, "<font color = \"red\">" + mSearchKey + "</font>");
                holder.mAuthor.setText(Html.fromHtml(authorRelative));
            }else{
                holder.mAuthor.setText(author);
            }

        }
        String typename = BooksManager.getTypeName(book);
        if(TextUtils.isEmpty(typename)){
            holder.mTypeName.setText("");
            // GONE removes the type label from the layout entirely when the book has no type name.
            holder.mTypeName.setVisibility(View.GONE);
        }else{
            holder.mTypeName.setText(typename);
            holder.mTypeName.setVisibility(View.VISIBLE);
        }
        boolean epub = BooksManager.haveEpub(book);
        holder.mEpub.setVisibility(epub ? View.VISIBLE :View.GONE);
        String sPath = null;
        // The profile path comes from the function registered under FUN_PROFILE_PATH; when none is
        // registered, sPath stays null and the placeholder branch runs.
        FunctionEx functionEx =  FunctionManager.getInstance()
                .getFunctionEx(Books.FUN_PROFILE_PATH);
        if(functionEx!=null){
            sPath = (String) functionEx.runFunction(book);
            MyLog.v("scan", "sPath = " + sPath);
        }
        if(null != sPath){
            // The cover is read from thumbnail.png inside the book's profile directory.
            loadImage(sPath +"/thumbnail.png",holder.mCover);
        }else
        {
            // The placeholder is shown right away. A new thread is started on each such bind; it
            // runs FUN_CREATECOVER only when EPubUrl is non-empty and makes no change to this row.
            holder.mCover.setImageResource(R.mipmap.nocoverpic);
            // create the cover in the background when the book has an epub
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Object objectEpubPath = book.get("EPubUrl");
                    if (objectEpubPath != null && !objectEpubPath.toString().isEmpty()) {
                        FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_CREATECOVER);
                        if (functionEx != null) {
                            functionEx.runFunction(book);
                        }
                    }
                }
            }).start();
        }

        String szLastReadTime = BooksManager.getLastestRead(book);
        MyLog.v("book_list", "lastReadTime = " + szLastReadTime);
        // An empty value, "N/A" and "0" all count as never read; INVISIBLE hides the label but
        // keeps its space in the layout.
        if (TextUtils.isEmpty(szLastReadTime) ||
                "N/A".equals(szLastReadTime) ||
                szLastReadTime.equals(
                        "0")) {
            holder.mLastedRead.setVisibility(View.INVISIBLE);
        } else {
            holder.mLastedRead.setVisibility(View.VISIBLE);
            String lastReadHeader = CnkiApplication.getInstance().getString(R.string.last_time_reader_);
            // The value is fetched again from BooksManager rather than reusing szLastReadTime,
            // then formatted as a date after the localized header.
            holder.mLastedRead.setText(lastReadHeader	+ CommonUtils.getTimeStringYYMMDD(BooksManager
                    .getLastestRead(book)));
        }
        // The raw add time is formatted before the check, so the empty and "N/A" test applies to
        // the formatted string; the text is still set before the view is hidden.
        String addtime = CommonUtils.getTimeStringYYMMDD(BooksManager.getAddtime(book));
        String addStr = CnkiApplication.getInstance().getResources().getString(R.string.add_time);
        if (TextUtils.isEmpty(addtime) || "N/A".equals(addtime)) {
            holder.mAddTime.setText(addStr + ":N/A");
            holder.mAddTime.setVisibility(View.GONE);
        }else{
            holder.mAddTime.setText(addStr + ":" + addtime);
            holder.mAddTime.setVisibility(View.VISIBLE);
        }
        boolean sync = BooksManager.canSync(book);
        int percent = BooksManager.getReadPercent(book);
        MyLog.v("read_progress", "readPercent = " + percent + ",title = " + BooksManager.getTitle(book));
        String sProgress = "";
        // A percent of -1 or up to 1 counts as no progress, and the label reads unread only when
        // there is also no last-read time, otherwise it stays empty; e.g. percent 1 with a read
        // time shows nothing, while percent 37 formats readen_percent with 37.
        if (-1 == percent || percent <= 1) {
            if (TextUtils.isEmpty(szLastReadTime) ||
                    "N/A".equals(szLastReadTime) ||
                    "0".equals(szLastReadTime))
                sProgress = CnkiApplication.getInstance().getResources().getString(R.string.unread);
        } else {
            String strReadPercent = CnkiApplication.getInstance().getResources().getString(R.string.readen_percent);
            sProgress = String.format(strReadPercent, percent);
        }
        holder.mPos.setText(sProgress);
        //refresh cloud downloading progress
        holder.mProgress.setVisibility(View.GONE);
        // The cloud icon appears only for a syncable book whose CAJ and EPUB downloads are both
        // incomplete.
        if(BooksManager.isDownloadComplete(book) || BooksManager.isEpubDownloadComplete(book) || !sync){
            holder.mCloud.setVisibility(View.GONE);
        }else{
            holder.mCloud.setVisibility(View.VISIBLE);
        }
        // -1 means there is no download progress to show.
        int percent1 = -1;

        // Only the format currently downloading is checked, and only while it is incomplete; e.g.
        // an EPUB download at 40 sets percent1 to 40 even if CAJ is already complete.
        BooksManager.CURDOWNLOADTYPE downloadType = BooksManager.getCurrentDownload(book);
        if(downloadType != null){
            switch (downloadType){
                case CAJ:
                    if(!BooksManager.isDownloadComplete(book)){
                        percent1 = BooksManager.getDownloadPercent(book);
                    }
                    break;
                case EPUB:
                    if(!BooksManager.isEpubDownloadComplete(book)){
                        percent1 = BooksManager.getEpubDownloadPercent(book);
                    }
                    break;
            }
        }

        // Values 0 to 100 show the ring; the ring was hidden above, so a recycled row never keeps
        // progress from another book.
        if(percent1 > -1 && percent1 <= 100){
            holder.mProgress.setProgress(percent1);
            holder.mProgress.setVisibility(View.VISIBLE);
        }
        // Runs last so edit-mode state overrides swipe enabling and checkbox visibility for this
        // bind.
        refreshCheckBox(holder,book);
    }

    private void refreshCheckBox(ClassicHolder holder,CnkiTreeMap<String, Object> book){
        // Swiping is disabled in edit mode, so a tap selects the row instead of revealing the
        // menu.
        holder.mSwipeLayout.setSwipeEnabled(!mEdit);
        if(mEdit){   //编辑模式
            holder.mCheck.setVisibility(View.VISIBLE);
            Boolean b = (Boolean) book.get("Selected");
            // A missing Selected entry counts as unselected.
            if(b == null || !b){
                holder.mCheck.setChecked(false);
            }else{
                holder.mCheck.setChecked(true);
            }
        }else{
            holder.mCheck.setVisibility(View.GONE);
        }
    }

    private static void loadImage(String url, ImageView imageView){
        ImageLoader.getInstance().displayImage("file://"+url, imageView, ImageLoaderUtil.getDisplayImageOptions(),new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {}
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
            @Override
            public void onLoadingCancelled(String imageUri, View view) {}
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });
    }

    /**
     * Keeps mSwipeList and mSwipeOpenId in step with the user's swipes so that only one row stays
     * open and rebinding can restore it.
     */
    private void addSwipeListener(final ClassicHolder holder){
        holder.mSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                //遍历SwipeLayout列表，如果有open的list,则close。添加当前的滑动条
                if(mSwipeList.size() > 0){
                    // Every recorded layout other than the one opening is closed with animation
                    // before the array is cleared.
                    for(int i = 0; i < mSwipeList.size(); i++){
                        int key = mSwipeList.keyAt(i);
                        if(layout != mSwipeList.get(key)){
                            mSwipeList.get(key).close(true);
                        }
                    }
                    mSwipeList.clear();
                }
                // After the clear, the size is 0, so the opening layout is always stored under key
                // 0.
                mSwipeList.append(mSwipeList.size(), holder.mSwipeLayout);
                // Recorded so refreshItem reopens this row when its position is bound again.
                mSwipeOpenId = holder.getLayoutPosition();
                MyLog.v("swipeo","onStartOpen mSwipeOpenId = " + mSwipeOpenId);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                MyLog.v("swipeo","onStartClose mSwipeOpenId = " + mSwipeOpenId);
                // Only the row recorded as open may clear the state; a closing row at any other
                // position leaves mSwipeOpenId alone.
                if(mSwipeOpenId != holder.getLayoutPosition()){
                    return;
                }
                // The layout may already be gone after an earlier clear, giving -1, in which case
                // nothing is removed.
                int index = mSwipeList.indexOfValue(layout);
                MyLog.v("swipeo","index = " + index);
                if(index > -1) {
                    mSwipeList.removeAt(index);
                }
                // With no open layout left, refreshItem will close every row it binds.
                if(mSwipeList.size() < 1){
                    mSwipeOpenId = -1;
                }

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                //遍历SwipeLayout列表，如果有open的list,则close。添加当前的滑动条
                if(mSwipeList.size() > 0){
                    // Same steps as onStartOpen; running them again for the same layout only
                    // clears it and appends it once more under key 0.
                    for(int i = 0; i < mSwipeList.size(); i++){
                        int key = mSwipeList.keyAt(i);
                        if(layout != mSwipeList.get(key)){
                            mSwipeList.get(key).close(true);
                        }
                    }
                    mSwipeList.clear();
                }
                mSwipeList.append(mSwipeList.size(), holder.mSwipeLayout);
                mSwipeOpenId = holder.getLayoutPosition();
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {}

            @Override
            public void onClose(SwipeLayout layout) {
                MyLog.v("swipeo","onClose mSwipeOpenId = " + mSwipeOpenId);
            }
        });
    }

    /**
     * A row tap flips the checkbox in both modes. In edit mode it writes the new state to the
     * book's Selected entry and reports it with the position; outside edit mode it passes the book
     * to onItemClick.
     */
    private void setListener(final ClassicHolder holder){
        holder.mSwipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bCheck = holder.mCheck.isChecked();
                holder.mCheck.setChecked(!bCheck);
                int pos = holder.getLayoutPosition();
                // The layout position is checked against the current list, because the row may
                // have moved or been removed since binding.
                if(pos > -1 && pos < mData.size()) {
                    CnkiTreeMap<String, Object> book = mData.get(pos);
                    if(mEdit){
                        book.put("Selected",!bCheck);
                        if(null != mListener)	{	//选中书籍的监听器
                            mListener.onSelected(pos,!bCheck);
                        }
                    }else{
                        mListener.onItemClick(book);
                    }

                }
            }
        });
    }

    /**
     * Same selection update as a row tap, but driven by the checkbox's new state and acting only
     * in edit mode.
     */
    private void setOnCheckListener(final ClassicHolder holder){
        holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyLog.v("selbook","checked = " + isChecked);
                int pos = holder.getLayoutPosition();
                if(pos > -1 && pos < mData.size()) {
                    CnkiTreeMap<String, Object> book = mData.get(pos);
                    if(mEdit){
                        book.put("Selected",isChecked);
                        if(null != mListener)	{	//选中书籍的监听器
                            mListener.onSelected(pos,isChecked);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each menu action closes the swipe first, then swaps the book or id the menu supplied for the
     * one at the holder's current position before forwarding to mSwipeListener.
     */
    private void setMenuClickListener(final ClassicHolder holder){
        holder.mSimpleMenu.setListener(new ISwipeMenuClickListener() {


            @Override
            public void onCajClick(View view, CnkiTreeMap<String, Object> book) {
                holder.mSwipeLayout.close();
                if(mSwipeListener != null){
                    int pos = holder.getLayoutPosition();
                    if(pos > -1 && pos < mData.size()) {
                        // Taken from the list at the current position, replacing the book passed
                        // in by the menu.
                        book =  mData.get(pos);
                        mSwipeListener.onCajClick(view, book);
                    }
                }
            }

            @Override
            public void onHtmlClick(View view, CnkiTreeMap<String, Object> book) {
                holder.mSwipeLayout.close();
                if(mSwipeListener != null){
                    int pos = holder.getLayoutPosition();
                    if(pos > -1 && pos < mData.size()) {
                        book =  mData.get(pos);
                        mSwipeListener.onHtmlClick(view, book);
                    }
                }
            }

            @Override
            public void onDeleteClick(View view, String id) {
                holder.mSwipeLayout.close();
                if(mSwipeListener != null){
                    int pos = holder.getLayoutPosition();
                    if(pos > -1 && pos < mData.size()) {
                        CnkiTreeMap<String, Object> book = mData.get(pos);
                        id =BooksManager.getId(book);
                        mSwipeListener.onDeleteClick(view, id);
                    }
                }
            }

            @Override
            public void onDetailClick(View view, String id) {
                holder.mSwipeLayout.close();
                if(mSwipeListener != null){
                    int pos = holder.getLayoutPosition();
                    if(pos > -1 && pos < mData.size()) {
                        CnkiTreeMap<String, Object> book = mData.get(pos);
                        id =BooksManager.getId(book);
                        mSwipeListener.onDetailClick(view, id);
                    }
                }
            }

            @Override
            public void onMoreClick(View view, String id, ArrayList<Integer> more) {
                MyLog.v("swipe","onmore click");
                holder.mSwipeLayout.close();
                // Forwards the list saved on the holder at the last bind rather than the list
                // passed in by the menu.
                if(holder.getMoreList() != null && holder.getMoreList().size() >= 0){
                    if(mSwipeListener != null){
                        int pos = holder.getLayoutPosition();
                        if(pos > -1 && pos < mData.size()) {
                            CnkiTreeMap<String, Object> book = mData.get(pos);
                            id =BooksManager.getId(book);
                            mSwipeListener.onMoreClick(view, id, holder.getMoreList());
                        }
                    }
                }

            }

            @Override
            public void onPrintClick(View view, String id) {
                holder.mSwipeLayout.close();
                if(mSwipeListener != null){
                    int pos = holder.getLayoutPosition();
                    if(pos > -1 && pos < mData.size()) {
                        CnkiTreeMap<String, Object> book = mData.get(pos);
                        id =BooksManager.getId(book);
                        mSwipeListener.onPrintClick(view, id);
                    }
                }
            }

            @Override
            public void onShareClick(View view, String id, int from) {
                holder.mSwipeLayout.close();
                if(mSwipeListener != null){
                    int pos = holder.getLayoutPosition();
                    if(pos > -1 && pos < mData.size()) {
                        CnkiTreeMap<String, Object> book = mData.get(pos);
                        id =BooksManager.getId(book);
                        // The incoming from value is not forwarded; -1 is passed instead.
                        mSwipeListener.onShareClick(view, id,-1);
                    }
                }
            }
        });
    }
}
