/*
 * Drives the top bar of the library screen. It wires the edit, menu, classify, complete and
 * select-all views, and builds four popup windows on demand: a classify list, a more menu, a sort
 * sheet and a list-mode sheet. Taps land in onClick, which either switches between the edit and
 * complete bars or opens a popup. Popup choices become calls on the listener given to setListener,
 * which is also kept as IModeListener, ILibraryMoreMenu and IOnItemClickListener when it
 * implements them. Sort and mode choices are written to static fields of UserData before any
 * listener is told. The classify, sort and mode popups null their field when dismissed, so each is
 * rebuilt on the next opening, while the more menu is built once and then only shown or hidden.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.interfaces.ILibraryTopBar;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimobile.library.re.adapter.ClassListAdapter;
import com.drarorel.android.cnkimobile.library.re.view.ILibraryMoreMenu;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.manager.UserDataManager;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.util.List;

/**
 * Implements ILibraryMoreMenu and IModeListener itself, so popup items can call its own methods,
 * which then forward to the listeners captured in setListener. getViewById, mRootView and TAG are
 * inherited from Library.
 */
public class LibraryTopBarImp extends Library implements ILibraryTopBar,View.OnClickListener,ILibraryMoreMenu,IModeListener {

    
    private TextView mEdit;
    private ImageView mMenu;
    private TextView mClassify;
    /**
     * onEdit shows mBarEdit and mBarComPlete one at a time. Whether mBarEdit is visible is the
     * only record of edit mode that onClick reads.
     */
    private RelativeLayout mBarEdit;
    private RelativeLayout mBarComPlete;
    private TextView mComplete;
    private TextView mSelCount;
    private TextView mSelectAll;
    
    
    /**
     * Both are set only in setListener, from the same object as mLibraryTopBar, and stay null when
     * that object does not implement the interface.
     */
    private ILibraryMoreMenu mLibraryMoreMenu;
    private IModeListener mModeListener;
    
    
    /**
     * Created lazily. The classify, mode and sort windows reset their field to null on dismiss,
     * while mPopupMore is kept and reused.
     */
    private PopupWindow mPopupClassify;
    private PopupWindow mPopupMode;
    private PopupWindow mPopupSort;
    private PopupWindow mPopupMore;
    
    /**
     * Receives the chosen ClassListCell from the classify list; while it is null, a selection only
     * moves the adapter highlight.
     */
    private IOnItemClickListener mOnItemClickListener;
    private ClassListAdapter mGroupAdapter;
    
    
    /**
     * Starts true and is flipped by the local item of the more menu. It decides that item's text
     * color and is the value passed on to onLocal.
     */
    private boolean mLocalBook = true;
    /**
     * The value handed to the next onSelectAll call. An edit tap sets it to whether edit mode is
     * being entered, and each select-all tap inverts it afterwards, so successive taps alternate
     * true, false, true.
     */
    private boolean mSelAll;
    private Context mContext;
    
    /**
     * Single instances reused every time the classify or sort popup is rebuilt, so the list stored
     * through setData lives on until the next build replaces it.
     */
    private OnClassifyItemClickLitener mClassifyItemClickListener = new OnClassifyItemClickLitener();
    private OnSortCheckedListener mOnSortCheckedListener = new OnSortCheckedListener();
    
    /**
     * init runs during construction, so the top bar views must already exist where Library looks
     * them up by id.
     */
    public LibraryTopBarImp(Context context,View rootView) {
        super(context, rootView);
        mContext = context;
        init();
    };
    
    private void init(){
        
        mEdit = (TextView) getViewById(R.id.fragment_library_re_edit);
        mMenu = (ImageView) getViewById(R.id.fragment_library_re_menu);
        mClassify = (TextView) getViewById(R.id.fragment_library_re_classify);
        mComplete = (TextView) getViewById(R.id.fragment_library_re_complete);
        mSelCount = (TextView) getViewById(R.id.fragment_library_re_sel_count);
        mSelectAll = (TextView) getViewById(R.id.fragment_library_re_select);
        mBarEdit = (RelativeLayout) getViewById(R.id.fragment_library_re_bar_edit);
        mBarComPlete = (RelativeLayout) getViewById(R.id.fragment_library_re_bar_complete);
        // All five clickable views share this object's onClick, which branches on the view id.
        mEdit.setOnClickListener(this);
        mClassify.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        
        /* 设置右箭头的大小  */
        Drawable[] right = mClassify.getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the right-hand arrow, resized here to a 9dp square. setCompoundDrawables, unlike the
        // IntrinsicBounds variant, keeps the bounds just set, which is why all four drawables are
        // passed back.
        if(right != null && right.length > 3){
            right[2].setBounds(0,
                               0,
                               ViewUtils.dip2px(mContext, 9),
                               ViewUtils.dip2px(mContext, 9));
            mClassify.setCompoundDrawables(right[0],
                                 right[1],
                                 right[2],
                                 right[3]);
        }
        
        /* 分组 */
        mGroupAdapter = new ClassListAdapter(mContext);
        
    }
    
    /**
     * Dismisses the sort sheet only when it exists and is showing; dismissal fires its dismiss
     * listener, which clears mPopupSort.
     */
    private void dimissListSort(){
        if(mPopupSort != null && mPopupSort.isShowing()){
            try {
                mPopupSort.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Same guard for the list-mode sheet; its dismiss listener clears mPopupMode.
     */
    private void dismissListMode(){
        if(mPopupMode != null && mPopupMode.isShowing()){
            try {
                mPopupMode.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 分组监听事件处理类
     */
    private class OnClassifyItemClickLitener implements OnItemClickListener{

        /**
         * The adapter's list, handed over once when the classify popup is built. onItemClick uses
         * the clicked position directly as an index into it.
         */
        private List<ClassListCell> mData;
        
        /**
         * Closes the popup first, then moves the adapter highlight to the tapped position and
         * redraws the list. The cell is looked up only when a listener is set and mData is
         * present; its name then becomes the classify label and the cell is forwarded. With no
         * data the highlight still changes.
         */
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {

            MyLog.v("group", "position " + position);
            /* dismiss window */
            if(mPopupClassify != null && mPopupClassify.isShowing()){
                try {
                    mPopupClassify.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            ClassListAdapter adapter = (ClassListAdapter)parent.getAdapter();
            adapter.setSelectedId(position);
            adapter.notifyDataSetChanged();
            
            if(mOnItemClickListener != null){
                
                if(mData == null){
                    return;
                }
                
                ClassListCell cell = mData.get(position);
                mClassify.setText(cell.mName);
                mOnItemClickListener.onItemClick(parent,view,cell);
            }
        }
        
        public void setData(List data){
            mData = data;
        }
    }
    
    private class OnSortCheckedListener implements OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            // Maps the checked radio id to UserData.mSortBy 4, 0 or 3, each with mSortAs 1, and
            // asks the more-menu listener to re-sort. Whatever the id, the settings are saved and
            // the sheet is dismissed afterwards, and dismissal nulls mPopupSort.
            if(arg1 == R.id.library_list_default_sort){
                UserData.mSortBy = 4;
                UserData.mSortAs = 1;
                if(mLibraryMoreMenu != null){
                    mLibraryMoreMenu.onSort();
                }
            }else if(arg1 == R.id.library_list_recent_read){
                UserData.mSortBy = 0;
                UserData.mSortAs = 1;
                if(mLibraryMoreMenu != null){
                    mLibraryMoreMenu.onSort();
                }
            }else if(arg1 == R.id.library_list_add_time){
                UserData.mSortBy    = 3;
                UserData.mSortAs    = 1;
                if(mLibraryMoreMenu != null){
                    mLibraryMoreMenu.onSort();
                }
            }
            
            UserData.saveSetting();
            
            try {
                mPopupSort.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    
    /**
     * 显示分组
     */
    private void showClassifyWindow(){
        
        // The first call builds the window. Because onDismiss nulls mPopupClassify, every opening
        // after a dismiss comes back through this branch and reloads the classes.
        if (mPopupClassify == null) {
            mPopupClassify = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT,
                                             WindowManager.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(mContext).inflate(R.layout.library_re_clasify_menu,
                                                              null,
                                                              false);
            
            final View bottomBlank = view.findViewById(R.id.library_re_classify_list_bottom);
            // measure(0, 0) passes UNSPECIFIED specs and yields the natural content size, which is
            // used for centring before the window has been laid out.
            view.measure(0, 0);
            final ListView classListView = (ListView)view.findViewById(R.id.library_re_classify_list);
            MyLog.v("group", "view.w = " + view.getMeasuredWidth() + ",view.H = " + view.getMeasuredHeight()); 
            // After real layout, content that reaches the 406dp cap shows the bottom spacer, and
            // the listener then removes itself. Below the cap it stays registered and checks again
            // on every later layout pass.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    MyLog.v("group", "view.w = " + view.getMeasuredWidth() + ",view.H = " + view.getMeasuredHeight());
                    final int DEFAULT_MAX_HEIGHT = ViewUtils.dip2px(view.getContext(),
                                                                    406);
                    if(view.getMeasuredHeight() >= DEFAULT_MAX_HEIGHT){
                        bottomBlank.setVisibility(View.VISIBLE);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            
            // A throwaway cell is inflated and measured only to learn the height of one row for
            // the cap check below.
            View cellView = LayoutInflater.from(mContext).inflate(R.layout.library_re_classify_list_cell,
                                                              null,
                                                              false);
            cellView.measure(0, 0);
            
            
            
            // Classes are loaded into the adapter before setData, so the click listener indexes
            // the same list the adapter shows.
            BookClassRoot classRoot = BooksManager.getVersion2ClassWithOutAll();
            mGroupAdapter.initial(classRoot);
            classListView.setAdapter(mGroupAdapter);
            mClassifyItemClickListener.setData(mGroupAdapter.getData());
            
            final int DEFAULT_MAX_HEIGHT = ViewUtils.dip2px(view.getContext(),
                                                            406);
            final int cellHeight = cellView.getMeasuredHeight();
            // The list height is estimated as row count times row height. Example: with 120px rows
            // and a cap of 1218px, 10 rows give 1200px, under the cap, so the spacer is GONE. 11
            // rows give 1320px, so the list is fixed at 1218px minus the spacer height and the
            // spacer is shown.
            if(mGroupAdapter.getCount() * cellHeight >= DEFAULT_MAX_HEIGHT){
                // The cast requires the list's parent in library_re_clasify_menu to be a
                // LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)classListView.getLayoutParams();
                params.height = DEFAULT_MAX_HEIGHT - bottomBlank.getMeasuredHeight();
                classListView.setLayoutParams(params);
                bottomBlank.setVisibility(View.VISIBLE);
            }else{
                bottomBlank.setVisibility(View.GONE);
            }
            
            classListView.setOnItemClickListener(mClassifyItemClickListener);
            mPopupClassify.setContentView(view);
            // The fully transparent background, together with outside-touchable and focusable,
            // lets an outside tap or the back key close the window.
            ColorDrawable cd = new ColorDrawable(0);
            mPopupClassify.setBackgroundDrawable(cd);
            mPopupClassify.setOutsideTouchable(true);
            mPopupClassify.setFocusable(true);
            MyLog.v(TAG,"mBarComPlete.getHeight() = " + mBarEdit.getHeight());
            MyLog.v(TAG,"view width = " + view.getMeasuredWidth());
            mPopupClassify.setOnDismissListener(new OnDismissListener() {
                
                @Override
                public void onDismiss() {
                    /* dimiss and set to null */
                    mPopupClassify = null;
                }
            });
            
            // The x offset centres the popup under the bar. For example, a 1080px bar and 400px
            // content give (1080 - 400) / 2 = 340, and the window drops directly below mBarEdit.
            mPopupClassify.showAsDropDown(mBarEdit, 
                                         (mBarEdit.getWidth() - view.getMeasuredWidth()) / 2,
                                          0);
            
        }else{
            
            /* fresh */
            BookClassRoot classRoot = BooksManager.getVersion2ClassWithOutAll();
            // For an existing window the adapter is reloaded and the tap toggles visibility.
            // mClassifyItemClickListener keeps the list it was given at build time.
            mGroupAdapter.initial(classRoot);
            mGroupAdapter.notifyDataSetChanged();
            
            if(mPopupClassify.isShowing()){
                try {
                    mPopupClassify.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                
                mPopupClassify.showAsDropDown(mBarEdit, 
                                              (mBarEdit.getWidth() - mPopupClassify.getContentView().getMeasuredWidth()) / 2,
                                               0);
            }
        }
    }
    
    /**
     * 显示更多
     */
    private void showMoreWindow(){
        
        // Built once and never nulled, so later taps only show or hide it. The local item's color
        // is set here from mLocalBook, and after that only by that item's own click handler.
        if (mPopupMore == null) {
            
            mPopupMore = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT,
                                             WindowManager.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(mContext).inflate(R.layout.library_re_more,
                                                              null,
                                                              false);
            
            view.measure(0, 0);
            mPopupMore.setContentView(view);
            ColorDrawable cd = new ColorDrawable(0);
            mPopupMore.setBackgroundDrawable(cd);
            mPopupMore.setOutsideTouchable(true);
            mPopupMore.setFocusable(true);
            setMoreOnClickListener(view);
            
            TextView local = (TextView)view.findViewById(R.id.library_re_more_local);
            int localtextcolor = mLocalBook ? 0xffff7500 : 0xff333333;
            local.setTextColor(localtextcolor);
            // The x offset lines up the popup's right edge with the icon's right edge; for
            // example, a 48px icon and a 300px popup give -252. The y offset lifts the popup 14dp
            // so that it overlaps the icon.
            mPopupMore.showAsDropDown(mMenu, 
                                      mMenu.getWidth() - view.getMeasuredWidth(),
                                      -ViewUtils.dip2px(mContext, 14));
        }else{
            
            if(mPopupMore.isShowing()){
                try {
                    mPopupMore.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                
                mPopupMore.showAsDropDown(mMenu, 
                                          mMenu.getWidth() - mPopupMore.getContentView().getMeasuredWidth(),
                                          -ViewUtils.dip2px(mContext, 14));
            }
        }
        
    }
    
    private void setMoreOnClickListener(final View view){
        
        // Every item closes the more menu first and then calls the matching method of this class.
        // Sort and list mode open this class's own sheets; the others forward to the listener. If
        // a view id is missing, the lookup throws inside the try, and handlers attached before
        // that point stay in place.
        try {
            
            /*同步*/
            View sync = view.findViewById(R.id.library_re_more_synchronize);
            sync.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dismissPopupMore();
                    onSynchronize();
                }
            });
            
            /*排序*/
            View sort = view.findViewById(R.id.library_re_more_sort);
            sort.setOnClickListener(new OnClickListener() {
               
            	@Override
            	public void onClick(View v) {
            		dismissPopupMore();
            	    onSort();
            	}
            });
            
            /*wifi*/
            View wifi = view.findViewById(R.id.library_re_more_wifi);
            wifi.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	dismissPopupMore();
                    onWifi();
                }
            });
            
            /*从WIFI下载*/
            View dlist = view.findViewById(R.id.library_re_more_download);
            dlist.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	dismissPopupMore();
                    onDownloadList();
                }
            });
            
            
            /*分组管理*/
            View group = view.findViewById(R.id.library_re_more_group);
            group.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	dismissPopupMore();
                    onMoreGroup();
                }
            });
            
            /*列表模式*/
            View mode = view.findViewById(R.id.library_re_more_mode);
            mode.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	dismissPopupMore();
                    onListMode();
                }
            });
            
            
            /*本地书籍*/
            View local = view.findViewById(R.id.library_re_more_local);
            local.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	dismissPopupMore();
                    // Flips the flag, recolors the tapped label and calls onLocal directly on
                    // mLibraryMoreMenu rather than through this class's onLocal.
                    mLocalBook = !mLocalBook;
                    TextView tv = (TextView)v;
                    int localtextcolor = mLocalBook ? 0xffff7500 : 0xff333333;
                    tv.setTextColor(localtextcolor);
                    
                    /* notify switch local book */
                    mLibraryMoreMenu.onLocal(mLocalBook);
                }
            });
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置模式弹出窗监听器
     */
    private void setPopModeListener(final View view){
        
        // Each mode row closes the sheet, marks its own check image selected and clears the other
        // one, then tells the mode listener. Cancel only closes the sheet and calls onCancel,
        // which is empty. The captured view is the sheet root, so both images can be found from
        // either handler.
        try {
            
            View simple = view.findViewById(R.id.library_re_mode_simple);
            simple.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dismissListMode();
                    View select = view.findViewById(R.id.library_img_mode_simple);
                    select.setSelected(true);
                    view.findViewById(R.id.library_img_mode_classic).setSelected(false);
                    onSimpleMode();
                }
            });
            
            View classic = view.findViewById(R.id.library_re_mode_classic);
            classic.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dismissListMode();
                    View select = view.findViewById(R.id.library_img_mode_classic);
                    select.setSelected(true);
                    view.findViewById(R.id.library_img_mode_simple).setSelected(false);
                    onClassicMode();
                }
            });
            
            View cancle = view.findViewById(R.id.library_re_mode_canle);
            cancle.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dismissListMode();
                    onCancel();
                }
            });
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View v) {

        
        // The edit and complete buttons both derive isEdit from mBarEdit visibility, so the same
        // onEdit call enters or leaves edit mode. The edit tap also sets mSelAll. Tapping the
        // selection count does nothing.
        if(v.getId() == R.id.fragment_library_re_edit){
            
            boolean isEdit = mBarEdit.getVisibility() == View.VISIBLE;
            mSelAll = isEdit;
            onEdit(isEdit);
        }else if(v.getId() == R.id.fragment_library_re_menu){ //more menu
            showMoreWindow();
        }else if(v.getId() == R.id.fragment_library_re_classify){ //classify
            showClassifyWindow();
        }else if(v.getId() == R.id.fragment_library_re_complete){
            
            boolean isEdit = mBarEdit.getVisibility() == View.VISIBLE;
            onEdit(isEdit);
        }else if(v.getId() == R.id.fragment_library_re_sel_count){
            
        }else if(v.getId() == R.id.fragment_library_re_select){
            // The current value is sent before it is inverted, so the first tap after entering
            // edit mode sends true and the next one sends false.
            onSelectAll(mSelAll);
            mSelAll = !mSelAll;
            LogSuperUtil.v("selbook", "onSelectAll,mSelAll = " + mSelAll);
        }
        
    }

    @Override
    public void onEdit(boolean isEdit) {
    	// isEdit true hides mBarEdit and shows mBarComPlete; false does the reverse. The listener
    	// receives the same flag, so mLibraryTopBar must already be set through setListener.
    	mBarEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mBarComPlete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mLibraryTopBar.onEdit(isEdit);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClassify() {

    }

    @Override
    public void onSort() {
        
        // Opened from the more menu rather than forwarded. It builds a full-width sheet at the
        // bottom of mRootView, with the AnimBottom style and a half-transparent black background,
        // or toggles the existing one. Dismissal nulls mPopupSort, so each opening after a dismiss
        // rebuilds the sheet and reads the sort setting again.
        if(mPopupSort == null){
            mPopupSort = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                                         WindowManager.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(mContext).inflate(R.layout.library_list_sort,
                                                              null,
                                                              false);
            ColorDrawable cd = new ColorDrawable(0x80000000);
            mPopupSort.setBackgroundDrawable(cd);
            mPopupSort.setContentView(view);
            mPopupSort.setOutsideTouchable(true);
            mPopupSort.setFocusable(true);
            mPopupSort.setOnDismissListener(new OnDismissListener() {
                
                @Override
                public void onDismiss() {
                    mPopupSort = null;
                }
            });
            mPopupSort.setAnimationStyle(R.style.AnimBottom);
            
            // Every touch that reaches the sheet container is consumed. A finger lifted above the
            // top of library_re_list_sort_root closes the sheet.
            view.setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent evt) {
                    int y = v.findViewById(R.id.library_re_list_sort_root).getTop();
                    int evtY = (int)evt.getY();
                    if(evt.getAction() == MotionEvent.ACTION_UP && evtY < y){
                        try {
                            mPopupSort.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });
            
            RadioGroup group = (RadioGroup)view.findViewById(R.id.library_list_sort_group);
            // The listener is attached before any button is checked, so checking one that was not
            // already checked also runs OnSortCheckedListener.
            group.setOnCheckedChangeListener(mOnSortCheckedListener);
            UserDataManager.loadSetting(null);
            RadioButton b = null;
            // UserDataManager.loadSetting runs first. A mSortBy other than 4, 0 or 3 leaves b
            // null, and then no button is checked.
            switch (UserData.mSortBy) {
            
            case 4:
                b = (RadioButton)view.findViewById(R.id.library_list_default_sort);
                break;

            case 0:
                b = (RadioButton)view.findViewById(R.id.library_list_recent_read);
                break;
            
            case 3:
                b = (RadioButton)view.findViewById(R.id.library_list_add_time);
                break;
            }
            if(b != null){
                b.setChecked(true);
            }
            
            view.findViewById(R.id.library_re_sort_canel).setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    dimissListSort();
                }
            });
            
            // Gravity.BOTTOM with zero offsets pins the sheet to the bottom of the window that
            // holds mRootView.
            mPopupSort.showAtLocation(mRootView, 
                                      Gravity.BOTTOM,
                                      0,0);
            
        }else{
            if(mPopupSort.isShowing()){
                try {
                    mPopupSort.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                mPopupSort.showAtLocation(mRootView, 
                        Gravity.BOTTOM,
                        0,0);
            }
        }

    }

    /**
     * Forwards to the more-menu listener when one is set; with none, the tap only closes the more
     * menu.
     */
    @Override
    public void onWifi() {
        if(mLibraryMoreMenu != null){
            mLibraryMoreMenu.onWifi();
        }
    }

    @Override
    public void onDownloadList() {
        if(mLibraryMoreMenu != null){
            mLibraryMoreMenu.onDownloadList();
        }
    }

    @Override
    public void onMoreGroup() {
        
        if(mLibraryMoreMenu != null){
            mLibraryMoreMenu.onMoreGroup();
        }

    }

    @Override
    public void onListMode() {

        // Follows the same build-or-toggle pattern as onSort for the list-mode sheet. Its dismiss
        // listener nulls mPopupMode, so the current mode is read from UserData again on every
        // rebuild.
        if(mPopupMode == null){
            
            mPopupMode = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                                             WindowManager.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(mContext).inflate(R.layout.library_list_mode,
                                                              null,
                                                              false);
            ColorDrawable cd = new ColorDrawable(0x80000000);
            mPopupMode.setBackgroundDrawable(cd);
            mPopupMode.setContentView(view);
            mPopupMode.setOutsideTouchable(true);
            mPopupMode.setFocusable(true);
            setPopModeListener(view);
            mPopupMode.setOnDismissListener(new OnDismissListener() {
                
                @Override
                public void onDismiss() {
                    mPopupMode = null;
                }
            }); 
            mPopupMode.setAnimationStyle(R.style.AnimBottom);
            
            view.setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent evt) {
                    int y = v.findViewById(R.id.library_re_list_mode_root).getTop();
                    int evtY = (int)evt.getY();
                    if(evt.getAction() == MotionEvent.ACTION_UP && evtY < y){
                        try {
                            mPopupMode.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });
            
            
            /*prevent cell selector conflict with tab button*/
            view.findViewById(R.id.library_re_mode_simple).setOnTouchListener(new OnTouchListener() {
                
                // On press, the classic image is deselected at once. Returning false lets the
                // row's click handler still run and select the simple image.
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    if(arg1.getAction() == MotionEvent.ACTION_DOWN){
                        view.findViewById(R.id.library_img_mode_classic).setSelected(false);
                    }
                    return false;
                }
            });
            
            /*prevent cell selector conflict with tab button*/
            view.findViewById(R.id.library_re_mode_classic).setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // Mirror of the handler above: pressing the classic row clears the simple
                    // image and leaves the click to proceed.
                    if(arg1.getAction() == MotionEvent.ACTION_DOWN){
                        view.findViewById(R.id.library_img_mode_simple).setSelected(false);
                    }
                    return false;
                }
            });
            
            // UserData.readListModeState supplies mReadMode. A value of 2 selects the simple
            // image, 3 selects the classic one, and any other value leaves both as the layout set
            // them.
            UserData.readListModeState();
            switch(UserData.mReadMode){
                
                case 2:{
                    view.findViewById(R.id.library_img_mode_simple).setSelected(true);
                    view.findViewById(R.id.library_img_mode_classic).setSelected(false);
                }
                break;
                
                case 3:{
                    view.findViewById(R.id.library_img_mode_classic).setSelected(true);
                    view.findViewById(R.id.library_img_mode_simple).setSelected(false);
                }
                break;
            
            }
            
            mPopupMode.showAtLocation(mRootView, 
                                      Gravity.BOTTOM,
                                      0,0);
            
        }else{
            
            if(mPopupMode.isShowing()){
                try {
                    mPopupMode.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                mPopupMode.showAtLocation(mRootView, 
                                          Gravity.BOTTOM,
                                          0,0);
            }
        }
    }

    @Override
    public void onSynchronize() {
        if(mLibraryMoreMenu != null){
            mLibraryMoreMenu.onSynchronize();
        }
    }

    @Override
    public void onLocal(boolean isLocal) {
        // Unlike the guarded forwards above, onLocal, onSimpleMode, onClassicMode and onSelectAll
        // call their target with no null check. setListener must therefore have received a
        // listener implementing the matching interface.
        mLibraryMoreMenu.onLocal(isLocal);
    }

    @Override
    public void onSimpleMode() {
        mModeListener.onSimpleMode();
    }

    @Override
    public void onClassicMode() {
        mModeListener.onClassicMode();
    }

    @Override
    public void onSelectAll(boolean isSelectALL) {
        mLibraryTopBar.onSelectAll(isSelectALL);
    }

    @Override
    public void onDone() {

    }
    
    private ILibraryTopBar mLibraryTopBar;
    @Override
    public void setListener(ILibraryTopBar listener) {
        // One object serves every role. It is stored as ILibraryTopBar, and the same reference is
        // kept as IModeListener, ILibraryMoreMenu and IOnItemClickListener where it implements
        // them. A later call replaces mLibraryTopBar but leaves an earlier role in place when the
        // new object lacks that interface.
        mLibraryTopBar = listener;
        if(listener instanceof IModeListener){
            mModeListener = (IModeListener)listener;
        }
        
        if(listener instanceof ILibraryMoreMenu){
        	mLibraryMoreMenu = (ILibraryMoreMenu)listener;
        }
        
        if(listener instanceof IOnItemClickListener){
            mOnItemClickListener = (IOnItemClickListener)listener;
        }
    }

    @Override
    public void setClassifyText() {
    }

    /**
     * Called by every more-menu item before its action, so the menu is already closed when a sort
     * or mode sheet opens.
     */
    private void dismissPopupMore(){
        if(mPopupMore != null && mPopupMore.isShowing()){
            try {
                mPopupMore.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void setSelectCountText(int selCount) {
        // Loads the format string from application resources and fills it with selCount through
        // String.format, so the placeholder in R.string.selected must accept an int.
        String form = CnkiApplication.getInstance().getResources().getString(R.string.selected);
        mSelCount.setText(String.format(form, selCount));
    }

    @Override
    public void onMenu() {
        
    }
    
}
