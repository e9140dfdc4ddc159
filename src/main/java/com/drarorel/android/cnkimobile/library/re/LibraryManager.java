/*
 * Coordinates the library screen. It builds the top bar, search box, book list and loading prompt
 * over one root view, and it registers itself as their listener. It then turns their callbacks
 * into named functions that the fragment's presenter runs. It also owns this screen's popups: a
 * progress dialog, the read-format chooser and the bottom edit menu. During edit mode it keeps a
 * count of selected books and mirrors it to the top bar label and the move button. Every dispatch
 * casts the fragment to LibraryFragmentRe to reach its presenter, so the fragment must be of that
 * type.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.aop.StatisticsAop;
import com.drarorel.android.cnkimobile.library.fragment.BaseFragmentEx;
import com.drarorel.android.cnkimobile.library.fragment.LibraryFragmentRe;
import com.drarorel.android.cnkimobile.library.interfaces.ILibraryTopBar;
import com.drarorel.android.cnkimobile.library.re.activity.GroupManageActivity;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.library.re.view.IBookListClickListener;
import com.drarorel.android.cnkimobile.library.re.view.ILibraryMoreMenu;
import com.drarorel.android.cnkimobile.library.re.view.LibraryPrompt;
import com.drarorel.android.cnkimobile.library.re.view.WifiTransferBook;
import com.drarorel.android.cnkimobile.library.re.view.XPopUpWindow;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.fragment.BaseFragment;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.SyncBook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

public class LibraryManager
        implements ILibraryTopBar, IBottomMenuListener, IBookListClickListener, IModeListener, ILibraryMoreMenu,
                   IOnItemClickListener, ISwipeMenuClickListener, IOnLibrarySearch, LibraryPrompt.OnContentClickListener {
    /**
     * Only onSelectAll logs with this tag; the other log calls use fixed tags.
     */
    private String             TAG = LibraryManager.class.getSimpleName();
    /**
     * Number of books ticked in edit mode. Single toggles, select-all and signed deltas change it,
     * and refreshSelectedCount pulls it back to 0 whenever it drops to 0 or below.
     */
    private int                mSelectedCount;
    /**
     * Spinner shown while a book opens. dismissDialog and dismissDialogOverTime set it to null, so
     * showDialog builds a new one on demand.
     */
    private ProgressDialog     mProgressDialog;
    private BaseFragmentEx     mFragment;
    /**
     * Read-format chooser. Its dismiss listener sets it back to null, so after any dismissal the
     * next openOptionWindown call rebuilds it with fresh options.
     */
    private PopupWindow        mOpenOption;
    /**
     * The vector last given to refreshBookList. onSort and onDelete pass this same object to the
     * presenter, and it stays null until the first refresh.
     */
    public  Vector<CnkiTreeMap<String, Object>> mCurrentBookList;
    private View               mRootView;
    private ILibraryTopBar     mTopBar;
    private LibraryBookList    mLibraryBookList;
    private ShowShareDialog    mShowShareDialog;
    private LibraryPrompt      mPrompt;
    private LibraryEdit        mLiraryEdit;
    /**
     * Bottom edit menu. It exists only between being shown in edit mode and being dismissed,
     * because its dismiss listener clears it and mMoveTo.
     */
    public PopupWindow         mBottom;
    private TextView           mMoveTo, delete;

    /**
     * Keeps the root view and fragment, then lets init wire the child views. The cast to
     * BaseFragmentEx throws ClassCastException for any other BaseFragment.
     */
    public LibraryManager(BaseFragment fragment, View rootView) {
        Log.i("Tag","initview manager");
        mSelectedCount = 0;
        mRootView = rootView;
        mFragment = (BaseFragmentEx)fragment;
        init();
    }

    /**
     * Order matters here. The child views must exist and have this class as their listener before
     * the last call. That call asks the presenter to run SELECTALL with false on the list's data,
     * so the list starts with nothing selected, matching a count of 0.
     */
    private void init(){
        Log.i("Tag"," manager init");
        mTopBar = new LibraryTopBarImp(mFragment.getContext(), mRootView);

        mLiraryEdit = new LibraryEdit(mFragment.getContext(),mRootView);

        mLiraryEdit.setOnLibrarySearchListener(this);
        mLibraryBookList = new LibraryBookList(mFragment.getContext(), mRootView);

        mTopBar.setListener(this);
        mLibraryBookList.setBookListClickListener(this);
        mLibraryBookList.setSwipeClickListener(this);
        mProgressDialog = new ProgressDialog(mFragment.getContext());
        mProgressDialog.setCancelable(false);
        mShowShareDialog = new ShowShareDialog(mFragment.getActivity());
        mPrompt = new LibraryPrompt(mFragment.getContext(),mRootView);
        mPrompt.setOnContentClickListener(this);

        runFun( LibraryModel.SELECTALL,new Object[]{ false, mLibraryBookList.getData()} );
    }

    /**
     * After dismissDialog has dropped the spinner, this builds a new non-cancelable one; with no
     * context it returns without showing anything. If a spinner is already up, it is dismissed and
     * then shown again.
     */
    private void showDialog() {
        if (mProgressDialog == null) {
            if (mFragment.getContext() == null) {
                return;
            }
            mProgressDialog = new ProgressDialog(mFragment.getContext());
            mProgressDialog.setCancelable(false);
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mProgressDialog.show();
    }

    /**
     * Shows the spinner and asks the fragment to deliver message 3 after 30 * 1000 = 30 000 ms.
     */
    public void showDialogAutoDismiss(){
        showDialog();
        mFragment.sendEmptyMessageDelay(3,30 * 1000);
    }

    /**
     * Dismisses only a spinner that is showing, then drops the instance so the next showDialog
     * builds a fresh one. Any exception thrown by dismiss is printed and ignored.
     */
    public void dismissDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the book list and the share dialog.
     */
    public void close(){
        mLibraryBookList.close();
        mShowShareDialog.close();
    }

    /**
     * Delegates to the presenter of LibraryFragmentRe
     */
    @SuppressWarnings("unchecked")
    private <T> T runFunRes(String fun,Object[] param){
        // T is inferred from the caller's assignment and the cast is unchecked, so a wrong type
        // fails only where the caller uses the result.
        return (T)((LibraryFragmentRe)mFragment).mPresent.fetchRes(fun,param);
    }

    /**
     * Delegates to the presenter of LibraryFragmentRe
     */
    private void runFun(int fun){
        ((LibraryFragmentRe)mFragment).mPresent.fetch(fun);
    }

    private void runFun(String fun,Object[] param){
        ((LibraryFragmentRe)mFragment).mPresent.fetch(fun,param);
    }

    /**
     * Shows the new list and keeps the same vector for later sort and delete requests.
     */
    public void refreshBookList(Vector<CnkiTreeMap<String, Object>> bookList) {
        mLibraryBookList.refreshBookList(bookList);
        mCurrentBookList = bookList ;
    }

    /**
     * 书籍点击之后回调
     */
    @Override
    public void onItemClick(CnkiTreeMap<String, Object> contentItem ){
        // A null item is ignored. Otherwise the presenter's READ function decides how to open the
        // book.
        if(contentItem == null){
            return ;
        }
        runFun(LibraryModel.READ,new Object[]{ contentItem });



    }

    @Override
    public void onPrintClick(View v,String shareId) {
        // The activity goes in a WeakReference, so the print request holds it only weakly.
        runFun(LibraryModel.BOOK_PRINT, new Object[]{ shareId, new WeakReference<Activity>(mFragment.getActivity()) });
    }

    @Override
    public void onSimpleMode() {
        // Stores read mode 2, persists it through UserData, then redraws the list.
        UserData.mReadMode = 2 ;
        UserData.saveListModeState();
        mLibraryBookList.refreshBookList();
    }

    @Override
    public void onClassicMode() {
        // Same as onSimpleMode, but with read mode 3.
        UserData.mReadMode = 3 ;
        UserData.saveListModeState();
        mLibraryBookList.refreshBookList();
    }

    @Override
    public void onDetailClick(View v ,String shareId) {
        runFun( LibraryModel.BOOK_DETAIL ,new Object[]{ shareId, new WeakReference<>(mFragment.getActivity())});
    }


    @Override
    public void onMoreClick(View v,String shareId,ArrayList<Integer> fileTypes){
    }

    @Override
    public void onShareClick(View v, String shareId, int fileType) {
        // The builder is an out-parameter that SHARE may fill with a file path. The path goes to a
        // share app only when shareId is non-empty and the builder comes back non-empty. SHARE
        // still runs when shareId is empty.
        StringBuilder builder = new StringBuilder();
        runFun(LibraryModel.SHARE, new Object[]{ shareId, fileType, builder, mFragment.getActivity() });
        if (TextUtils.isEmpty(shareId)) {
            return;
        }
        if (TextUtils.isEmpty(builder.toString())) {
            return;
        }
        openShareFileApp(builder.toString());
    }

    /**
     * Toggles the format chooser, and a null readOption does nothing. With no window, it builds
     * one for readOption and shows it at the bottom. If a window is showing, it is dismissed;
     * otherwise the kept window is shown again. Dismissal nulls mOpenOption, so a call after any
     * dismissal takes the build path with the new options.
     */
    public void openOptionWindown(ReadOption readOption){
        if(readOption == null){
            return ;
        }
        if(mOpenOption == null) {
            mOpenOption = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View rootView = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.popup_openlist_layout, null, false);
            ColorDrawable dw = new ColorDrawable(0x80000000);
            mOpenOption.setBackgroundDrawable(dw);
            mOpenOption.setContentView(rootView);
            mOpenOption.setOutsideTouchable(true);
            mOpenOption.setFocusable(true);
            mOpenOption.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mOpenOption = null ;
                }
            });
            // Each format row is visible only when readOption's matching flag is set, and its
            // status label reads downloaded or undownloaded.
            TextView cajStausTV = (TextView) rootView.findViewById(R.id.library_read_caj_download_status);
            TextView epubStatusTV = (TextView) rootView.findViewById(R.id.library_epub_read_download_status);
            View cajView = rootView.findViewById(R.id.library_read_caj_type);
            View epubView = rootView.findViewById(R.id.library_epub_read_type);
            TextView htmlType = (TextView)rootView.findViewById(R.id.library_read_html_type);
            cajView.setVisibility(readOption.mShowCaj ? View.VISIBLE : View.GONE);

            epubView.setVisibility(readOption.mShowEpub ? View.VISIBLE : View.GONE);
            htmlType.setVisibility(readOption.mShowHtml ? View.VISIBLE : View.GONE);
            // Each format row shows the auto-dismissing spinner, dispatches its read function with
            // the captured item, then closes the chooser. Closing runs the dismiss listener, which
            // clears mOpenOption.
            cajView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogAutoDismiss();
                    runFun(LibraryModel.READ_CAJ, new Object[]{readOption.mDataItem});
                    try {
                        mOpenOption.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            epubView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogAutoDismiss();
                    runFun(LibraryModel.READ_EPUB, new Object[]{readOption.mDataItem});
                    try {
                        mOpenOption.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            htmlType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogAutoDismiss();
                    runFun(LibraryModel.READ_HTML, new Object[]{readOption.mDataItem, new WeakReference<Activity>(mFragment.getActivity())});
                    try {
                        mOpenOption.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (readOption.mCajDownloadComplete) {
                cajStausTV.setText("(" + CnkiApplication.getInstance().getResources().getString(R.string.downloaded) + ")");
            } else {
                cajStausTV.setText("(" + CnkiApplication.getInstance().getResources().getString(R.string.undownload) + ")");
            }
            if(readOption.mEpubDownloadComplete){
                epubStatusTV.setText("(" + CnkiApplication.getInstance().getResources().getString(R.string.downloaded) + ")");
            }else{
                epubStatusTV.setText("(" + CnkiApplication.getInstance().getResources().getString(R.string.undownload) + ")");
            }
            mOpenOption.setAnimationStyle(R.style.AnimBottom);
            // On ACTION_UP, a touch above the header's top closes the chooser; for example, with
            // the header's top at 400, a release at y 120 dismisses it. Returning true consumes
            // every touch on the root, so other touches on the chooser's root do nothing.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = v.findViewById(R.id.library_read_pop_head).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            try {
                                mOpenOption.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
            });
            rootView.findViewById(R.id.library_pop_read_list_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mOpenOption.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Anchored to the screen root at its bottom edge at full width, with the bottom slide
            // animation set above.
            mOpenOption.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        }else if (mOpenOption.isShowing()) {
            try {
                mOpenOption.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mOpenOption.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Leaves edit mode through the top bar once a delete has finished.
     */
    public void deleteComplete(){
        mTopBar.onEdit(false);
    }

    @Override
    public void onDeleteClick(View v,String shareId) {
        runFun(LibraryModel.BOOK_DELETE,new Object[]{shareId });
    }

    @Override
    public void onHtmlClick(View v,CnkiTreeMap<String ,Object> dataItem) {
        // Unlike the chooser's HTML row, this path shows no spinner.
        runFun(LibraryModel.READ_HTML,new Object[]{dataItem, new WeakReference<Activity>(mFragment.getActivity())});
    }

    @Override
    public void onCajClick(View v,CnkiTreeMap<String, Object> contentItem) {
        // Same steps as the chooser's CAJ row: the spinner with its delayed message, then
        // READ_CAJ.
        showDialogAutoDismiss();
        runFun(LibraryModel.READ_CAJ,new Object[]{contentItem});
    }

    @Override
    public void onListMode() {

    }

    @Override
    public void onEdit(boolean isEdit) {
        mLibraryBookList.setEditable(isEdit);
        if (isEdit) {
            runFun(LibraryModel.SELECTALL, new Object[]{false, mLibraryBookList.getData()});
            mSelectedCount = 0;
            setSelectCountText(mSelectedCount);
        }
        if (isEdit) {
            if (mBottom == null) {
                View rootView = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.library_re_bottom_menu, null, false);
                mBottom = new XPopUpWindow(rootView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                mBottom.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mBottom.setContentView(rootView);

                mBottom.setAnimationStyle(R.style.AnimBottom);
                mBottom.setOutsideTouchable(true);
                // Not focusable, so the screen below keeps focus and key input while the menu is
                // up.
                mBottom.setFocusable(false);
                mBottom.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // With mMoveTo cleared, later count updates skip the button until a new
                        // menu is built.
                        if (mBottom != null) {
                            mBottom = null;
                            mMoveTo = null;
                        }
                    }
                });
                mMoveTo = (TextView) rootView.findViewById(R.id.library_move_to_group);
                // Move starts grey and disabled; the count logic enables it once at least one book
                // is selected.
                mMoveTo.setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.text_gray2));
                mMoveTo.setEnabled(false);
                mMoveTo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoveToGroup();
                    }
                });
                rootView.findViewById(R.id.library_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDelete();
                    }
                });

            }
            mBottom.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        } else {
            if (mBottom != null) {
                try {
                    mBottom.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSelected(int pos, boolean selected) {
        LogSuperUtil.v("selbook","pos = " + pos + ",selected = " + selected + ",threadName = " + Thread.currentThread().getName());
        if (selected) {
            mSelectedCount++;
        } else {
            mSelectedCount--;
        }
        LogSuperUtil.v("selbook","mSelectedCount = " + mSelectedCount );
        refreshSelectedCount();
    }

    /**
     * A count at or below 0 becomes 0 and greys out move; any positive count enables it. The top
     * bar label always gets the final value. Example: at 0, a deselect gives -1, which is shown as
     * 0 with move disabled.
     */
    private void refreshSelectedCount(){
        if (mSelectedCount <= 0) {
            mSelectedCount = 0;
            if (mMoveTo != null) {
                LogSuperUtil.v("selbook", "mMoveTo.set false,threadName = " + Thread.currentThread().getName());
                mMoveTo.setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.text_gray2));
                mMoveTo.setEnabled(false);
            }
        } else {
            if (mMoveTo != null) {
                LogSuperUtil.v("selbook", "mMoveTo.set true,threadName = " + Thread.currentThread().getName());
                mMoveTo.setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.text_normal));
                mMoveTo.setEnabled(true);
            }
        }
        setSelectCountText(mSelectedCount);
    }

    @Override
    public void onSort() {
        // Sorts the vector last given to refreshBookList, which is null before the first refresh.
        runFun(Books.FUN_SORT_BOOK, new Object[]{mCurrentBookList});
    }

    @Override
    public void onLocal(boolean local) {
        // Dispatches function 101 when local is true and 102 otherwise, through the int overload.
        if(local){
            runFun(101);
        }else{
            runFun(102);
        }
    }

    @Override
    public void onDone() {
        if (mLibraryBookList != null) {
            mLibraryBookList.onDone();
        }
    }

    @Override
    public void onMenu() {


    }

    @Override
    public void setClassifyText() {

    }

    @Override
    public void setListener(ILibraryTopBar listener) {

    }

    @Override
    public void onDownloadList() {
        // REORDER_TO_FRONT brings an existing download-list activity forward instead of stacking a
        // new one.
        Intent intent = new Intent(mFragment.getContext(), DownloadingBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mFragment.getContext().startActivity(intent);
    }

    @Override
    public void onSynchronize() {
        // Starts a full sync through the SyncBook singleton.
        SyncBook.getInstance().doSyncAll();
    }

    @Override
    public void onWifi() {
        Intent intent = new Intent(mFragment.getContext(), WifiTransferBook.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mFragment.getContext().startActivity(intent);
    }

    @Override
    public void onMoreGroup() {
        Intent intent = new Intent(mFragment.getContext(), GroupManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mFragment.getContext().startActivity(intent);
    }

    @Override
    public void onTextChanged(Editable s) {
        MyLog.v("librarySearch","s = " + s.toString());
        // Runs LIBRARY_SEARCH on every text change and passes the Editable itself, not a string
        // copy.
        runFun(LibraryModel.LIBRARY_SEARCH,new Object[]{ s });
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClassify() {

    }

    public void refreshBookList(){
        mLibraryBookList.refreshBookListOhly();
    }

    public void setSearchKey(String key){ mLibraryBookList.setSearchKey(key);}

    /**
     * Applies a signed delta and then the clamp. For example, 3 selected plus -5 gives -2, which
     * becomes 0.
     */
    public void refreshSelectedCount(int count){
        mSelectedCount += count;
        refreshSelectedCount();
    }

    @Override
    public void onSelectAll(boolean bool) {
        MyLog.v(TAG,"sel = " + bool);
        runFun(LibraryModel.SELECTALL, new Object[]{ bool });
        if (bool) {
            mSelectedCount = mLibraryBookList.getSize();
        } else {
            mSelectedCount = 0;
        }
        if (mSelectedCount <= 0) {
            if (mMoveTo != null) {
                LogSuperUtil.v("selbook", "mMoveTo.set false,threadName = " + Thread.currentThread().getName());
                mMoveTo.setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.text_gray2));
                mMoveTo.setEnabled(false);
            }
        } else {
            if (mMoveTo != null) {
                LogSuperUtil.v("selbook", "mMoveTo.set true,threadName = " + Thread.currentThread().getName());
                mMoveTo.setTextColor(CnkiApplication.getInstance().getResources().getColor(R.color.text_normal));
                mMoveTo.setEnabled(true);
            }
        }
        setSelectCountText(mSelectedCount);
    }


    public void setSelectCountText(int number){
        MyLog.v("selbook", "count = " + number );
        mTopBar.setSelectCountText(number);
    }

    @Override
    public void onMoveToGroup() {
        Intent intent = new Intent(mFragment.getContext(), GroupManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("move","move");
        mFragment.getContext().startActivity(intent);
        mSelectedCount = 0;
        setSelectCountText(mSelectedCount);
    }

    @Override
    public void onDelete() {
        if(mSelectedCount < 1){
            TipManager.getInstance().show(mFragment.getContext(),"-10198");
            return ;
        }

        mSelectedCount = 0;
        runFun(LibraryModel.DELETE,new Object[]{ mCurrentBookList });
    }

    /**
     *  书籍列表转圈
     */
    public void showPrompt(String txt){
        if(mPrompt != null) {
            MyLog.v("loading_prompt", "loading prompt show");
            mPrompt.show(txt);
        }
    }
    public void closePrompt(){
        if(mPrompt != null){
            MyLog.v("loading_prompt", "loading prompt close");
            mPrompt.close();
        }
    }
    @Override
    public void onContentClick() {
        // Tapping the prompt's content opens the download list.
        onDownloadList();
    }
    /**
     * Static description of openShareFileApp, built once when the class loads. Each call pairs it
     * with this instance and the path to report to StatisticsAop.
     */
    private static JoinPoint.StaticPart openShareFileAppJoinPoint;
    static {
        initJoinPoints();
    }
    private static  void initJoinPoints(){
        // The signature gives the method name, owner class, parameter type and name, and void
        // return, so the join point names openShareFileApp exactly.
        Factory factory = new Factory("LibraryManager.java", LibraryManager.class);
        openShareFileAppJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "openShareFileApp", "com.drarorel.android.cnkimobile.library.re.LibraryManager", "java.lang.String", "imgPath", "", "void"), 610);
    }
    @Statistics(type = "0407")
    private void openShareFileApp(String imgPath){
        // Built before the try, so the finally block can report it even when starting the share
        // app throws.
        JoinPoint joinPoint = Factory.makeJP(openShareFileAppJoinPoint, this, this ,imgPath );
        try{
            Intent intent=new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
            mFragment.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            StatisticsAop.aspectOf().onStatistics(joinPoint);
        }

    }
    /**
     * Shares plain text; a failure to start the app is printed and ignored.
     */
    public void openSharedUrlApp(String text){
        try{
            Intent intent=new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mFragment.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void showSharedDialog(Activity activity, String title, String content,
                                 String url, String imagePath) {
        if (mShowShareDialog != null) {
            mShowShareDialog.showShareDialog(activity, title, content, url, imagePath);
        }
    }
    public void showSharePicDialog(Activity activity, String title, String content, String url,
                                   String imagePath) {
        if (mShowShareDialog != null) {
            mShowShareDialog.showSharePicDialog(activity, title, content, url, imagePath);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view , ClassListCell item) {
        // Hands the tapped group cell to the presenter as BOOKLISTARGS.
        runFun(LibraryModel.BOOKLISTARGS,new Object[]{ item });
    }

    /**
     * Like dismissDialog, but it also toasts the open-timeout message. If the spinner is already
     * gone, it does nothing and shows no toast.
     */
    public void dismissDialogOverTime() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
                Toast.makeText(CnkiApplication.getInstance(),R.string.open_timeout,Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
