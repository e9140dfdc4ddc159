/*
 * Lists the user's book groups and runs in one of two modes, picked by the "move" intent extra.
 * Without the extra the screen manages groups: create, rename, swipe-delete and the default-group
 * switch. With it, tapping a group moves the currently selected books into that group. Group edits
 * change the shared BookClassRoot from UserData, refresh the adapter's mBookClass list and push
 * the root through SyncBook; some paths also save it locally. Create and rename share one lazily
 * built dialog whose OK button GroupTextWatcher gates. Move completion comes back through a
 * FunctionEx registered under BooksManager.FUN_MOVE_TO_GROUP_FINISHED, which posts to a weakly
 * held handler that shows a toast.
 */
package com.drarorel.android.cnkimobile.library.re.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.BookClassObject;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.adapter.GroupManageListAdapter;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.CustomListView;
import com.drarorel.android.server.SyncBook;

import java.util.Iterator;
import java.util.Map;

/**
 * Acts as its own click, swipe (rename and delete) and list-item listener. init does every view
 * lookup, so it must run after setContentView.
 */
public class GroupManageActivity extends BaseActivity implements View.OnClickListener,
		GroupManageListAdapter.OnSwipeClickListener, AdapterView.OnItemClickListener {


    /**
     * The one rename/new dialog. Its dismiss listener sets it to null, so each closed dialog is
     * rebuilt on the next showGroupDialog call with that call's style and position.
     */
    private Dialog mDialog;

    /**
     * Dialog styles passed to showGroupDialog. NEW is paired with position -1; MODIFY is paired
     * with the adapter position being renamed.
     */
    private final int NEW = 0;
    private final int MODIFY = 1;
    /**
     * Watcher on the dialog's input field, replaced each time the dialog is rebuilt.
     */
    private GroupTextWatcher mTextWatcher;

    private MyHandler mHandler;

    private String mMove; // 不为空表示移动，为空表示分组管理
    private RelativeLayout mDefaultGroup;
    private ToggleButton mOpenDefaultGourp;
    private CustomListView mList;
    private TextView mGroupDescription;
    private TextView mNewGroup;
    private TextView mThisViewName;

    /**
     * Group list given to the adapter. In manage mode it is fetched without the "all documents"
     * entry; in move mode it includes it. Positions from the adapter and swipe callbacks index
     * into this list.
     */
    private BookClassRoot mBookClass;

    private GroupManageListAdapter mAdapter;

    /**
     * Holds the activity only weakly, so a late move-finished message does not keep a destroyed
     * activity alive. The toast is shown only while that reference is still set, and it uses the
     * application context.
     */
    private static class MyHandler extends WeakHandler<GroupManageActivity> {

        public static final int SHOWTOAST = 1;

        public MyHandler(GroupManageActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWTOAST:
                    if (getObject() != null) {
                        MyLog.v("move", "move done");
                        Toast.makeText(CnkiApplication.getInstance().getApplicationContext(),
                                CnkiApplication.getInstance().getResources()
                                        .getString(R.string.done_move),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Registers the move-finished callback with FunctionManager, keyed to this activity;
     * unregister(this) in onDestroy removes it. This runs before init creates mHandler, which is
     * why runFunction checks for null.
     */
    private void addFunction() {
        FunctionEx f = new FunctionEx(this, BooksManager.FUN_MOVE_TO_GROUP_FINISHED) {

            @Override
            public <Result> Result runFunction(Object... args) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MyHandler.SHOWTOAST);
                }
                return null;
            }
        };
        FunctionManager.getInstance().addFunctionEx(f);
    }

    /**
     * Wires the toolbar, the mode-specific views and the group list, then restores the
     * default-group toggle.
     */
    public void init() {
        addFunction();
        mHandler = new MyHandler(this);

        mMove = getIntent().getStringExtra("move");
        getViewbyId(R.id.common_toolbar_back).setOnClickListener(this);
        mDefaultGroup = (RelativeLayout) getViewbyId(R.id.library_re_default_group);
        mGroupDescription = (TextView) getViewbyId(R.id.library_re_group_description);
        mThisViewName = (TextView) getViewbyId(R.id.common_view_toolbar_name);

        // Only a missing extra selects manage mode. An empty string still takes the move branch
        // here, while onItemClick treats an empty value as not moving.
        if (mMove == null) {
            mThisViewName.setText(CnkiApplication.getInstance().getResources()
                    .getString(R.string.group_manage));
            mDefaultGroup.setVisibility(View.VISIBLE);
            mGroupDescription.setVisibility(View.VISIBLE);
            mBookClass = BooksManager.getVersion2ClassWithOutAll(); // 去掉了全部文档
        } else {
            mThisViewName.setText(CnkiApplication.getInstance().getResources()
                    .getString(R.string.move));
            mDefaultGroup.setVisibility(View.GONE);
            mGroupDescription.setVisibility(View.GONE);
            mBookClass = BooksManager.getVersion2ClassWithAll();
        }


        mAdapter = new GroupManageListAdapter(this, mBookClass);
        mAdapter.setOnSwipeListener(this);
        mList = (CustomListView) getViewbyId(R.id.library_re_group_list);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);

        mOpenDefaultGourp = (ToggleButton) getViewbyId(R.id.library_re_group_default_list);

        mNewGroup = (TextView) getViewbyId(R.id.library_re_new_group);
        mNewGroup.setOnClickListener(this);

        UserData.readShowDefaultGroupState();
        mOpenDefaultGourp.setChecked(UserData.mShowDefaultGroup);
        // The listener is attached after setChecked, so restoring the saved value does not write
        // it back through saveShowDefaultGroupState.
        mOpenDefaultGourp.setOnCheckedChangeListener(new OnToggleCheckChangeListener());

        MyLog.v("move", "mMove = " + mMove);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * The toolbar back view closes the screen. The "new group" label opens the dialog in NEW style
     * with no position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_toolbar_back:
                finish();
                break;

            case R.id.library_re_new_group:
                showGroupDialog(NEW, -1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity_group_manage);
        init();
    }

    /**
     * Swipe delete: removes the entry at pos from the displayed list and drops its children-map
     * entry by name. It then removes matching children from UserData's root by classOwnUid, marks
     * the root modified, syncs it to the server and saves it locally.
     */
    @Override
    public void onDelete(int pos) {

        // The uid and name are read before remove(pos), because afterwards pos no longer points at
        // this group.
        String uid = mBookClass.get(pos).getUid();
        String classname = mBookClass.get(pos).getName();

        mBookClass.remove(pos);
        mAdapter.notifyDataSetChanged();
        mBookClass.getSelfDefineClassChilds().remove(classname);

        BookClassRoot root = UserData.getBookClassRoot();

        MyLog.v("saveclass", "uid = " + uid);
        for (int i = 0; i < root.size(); i++) {
            if (uid.equals(root.get(i).getClassOwnUid())) {
                MyLog.v("saveclass", "remove uid = " + root.get(i).getClassOwnUid() + root.get(i)
                        .getName());
                root.remove(i);
            }
        }
        root.setModified(true);
        // 同步到服务器
        SyncBook.getInstance().doSyncClassList(root);

        // 保存到本地
        UserData.saveBookClass(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the FunctionEx added in addFunction, so move-finished callbacks no longer reach
        // this activity.
        FunctionManager.getInstance().unregister(this);
    }

    /**
     * In manage mode (mMove null or empty) a tap does nothing. In move mode the tapped group's
     * classOwnUid becomes the target of moveSelectedBooks, and a group without a uid is ignored.
     * The item must be a BookClassObject, since it is cast for logging before the mode check. The
     * success toast arrives later through the FUN_MOVE_TO_GROUP_FINISHED callback, not from here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        MyLog.v("move", "uid = " + ((BookClassObject)parent.getAdapter().getItem(pos)).getClassOwnUid());
        if (TextUtils.isEmpty(mMove)) {
            return;
        }
        String uid = ((BookClassObject)parent.getAdapter().getItem(pos)).getClassOwnUid();

        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Books.GetBooksManager().moveSelectedBooks(uid);

    }

    @Override
    public void onRename(int pos) {
        showGroupDialog(MODIFY, pos);
    }


    /**
     * Adds a new child to UserData's root, marks it modified, reloads the list without the "all"
     * entry (in either mode) and syncs. Only in move mode, with a non-empty uid, are the selected
     * books then moved into the new group and the root saved locally. The manage-mode path returns
     * before UserData.saveBookClass.
     */
    private void newGourp(String groupName) {

        BookClassRoot root = UserData.getBookClassRoot();

        BookClassObject device = BookClassObject.newInstance(groupName, root);

        root.addChild(device);
        root.setModified(true);
        mBookClass = BooksManager.getVersion2ClassWithOutAll();
        mAdapter.setData(mBookClass);
        mAdapter.notifyDataSetChanged();
        // 同步到服务器
        SyncBook.getInstance().doSyncClassList(root);
        if (TextUtils.isEmpty(mMove)) {
            return;
        }
        String uid = device.getClassOwnUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // 移动本次选中
        Books.GetBooksManager().moveSelectedBooks(uid);

        UserData.saveBookClass(root);
    }

    /**
     * Renames the entry at pos in the displayed list. It then moves its children-map entry from
     * the old name to the new one and passes every item in that child tree to
     * BooksManager.setItemClass with the new name, then syncs. Example: renaming "Papers" to
     * "Theses" moves datas["Papers"] to datas["Theses"] and calls setItemClass(item, "Theses") for
     * each item. A null entry or an empty old name stops right after the adapter step, so nothing
     * is synced.
     */
    private void renameGroup(int pos, String groupName) {
        BookClassRoot root = UserData.getBookClassRoot();

        BookClassObject classobj = mBookClass.get(pos);
        String oldname = null;

        if (classobj != null) {
            oldname = classobj.getName();
            classobj.setName(groupName);

            root.setModified(true);

            mAdapter.notifyDataSetChanged();
        }

        // 改本地子节点名字
        if (TextUtils.isEmpty(oldname)) {
            return;
        }

        ArrayMap<String, CnkiTreeMap<String, CnkiTreeMap<String, Object>>> datas = root
                .getSelfDefineClassChilds();
        if (datas != null && datas.containsKey(oldname)) {
            CnkiTreeMap<String, CnkiTreeMap<String, Object>> c = datas.get(oldname);
            datas.remove(oldname);
            // The key is moved even when its value is null; only the lookup over the tree is
            // skipped in that case.
            datas.put(groupName, c);
            if (c == null) {
                return;
            }
            c.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {

                @Override
                public boolean onCallBack(String current,
                                          CnkiTreeMap<String, Object> value,
                                          Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {

                    BooksManager.setItemClass(value, groupName);
                    return false;
                }

                @Override
                public <T> T get() {
                    return null;
                }

                @Override
                public void set() {
                }

            });
        }
        // 同步到服务器
        SyncBook.getInstance().doSyncClassList(root);
    }

    /**
     * Builds the dialog only when none exists. style and pos are captured by the listeners, so a
     * dialog that still exists would keep its original ones. Because dismissing sets mDialog to
     * null, the else branch only runs for a dialog that exists but is not showing.
     */
    @SuppressWarnings({"deprecation"})
    private void showGroupDialog(final int style, final int pos) {
        if (mDialog == null) {
            mDialog = new Dialog(this);
            // requestFeature must come before content is set, so the title bar is removed before
            // setContentView.
            mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mDialog.show();
            mDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_group_rename, null, false);
            mDialog.setContentView(view);
            // The second setOnDismissListener further down replaces this listener; that one also
            // hides the keyboard before clearing mDialog.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });

            WindowManager m = getWindowManager();
            Dialog d = mDialog;
            View v_cancel = d.findViewById(R.id.dialog_group_rename_cancel);
            View v_ok = d.findViewById(R.id.dialog_group_rename_ok);
            final TextView tv_tips = (TextView) d
                    .findViewById(R.id.dialog_gourp_tips);
            final TextView title_view = (TextView) d
                    .findViewById(R.id.dialog_tilte);
            final EditText et = (EditText) d
                    .findViewById(R.id.dialog_group_rename_input);

            // MODIFY pre-fills the current group name and puts the cursor at the end. NEW, and any
            // other style, leaves the field empty under the new-group title.
            switch (style) {
                case MODIFY:
                    title_view.setText(CnkiApplication.getInstance().getResources()
                            .getString(R.string.rename));
                    // 重命名，需要设置原名称
                    final BookClassObject bookclass = mBookClass.get(pos);
                    if (bookclass != null) {
                        String groupName = bookclass.getName();
                        et.setText(groupName);
                        et.setSelection(et.getText().length());
                        MyLog.v("group", "groupName = " + groupName + ",pos = " + pos);
                    } else {
                        et.setText("");
                        MyLog.v("group", "groupName =  ,pos = " + pos);
                    }

                    break;
                case NEW:
                    title_view.setText(CnkiApplication.getInstance().getResources()
                            .getString(R.string.new_group_name));
                    break;

                default:
                    title_view.setText(CnkiApplication.getInstance().getResources()
                            .getString(R.string.new_group_name));
                    break;
            }

            // This flag is set on the activity's window, not on the dialog's window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Index 2 of getCompoundDrawables is the right drawable (order: left, top, right,
            // bottom). It serves as a clear-text icon shown only while the field has text. Bounds
            // are set from its minimum size because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws with the bounds as given.
            final Drawable right= et.getCompoundDrawables()[2];
            if(TextUtils.isEmpty(et.getText().toString())){
                et.setCompoundDrawables(null,null,null,null);
            } else{
                right.setBounds(0,0,right.getMinimumWidth(),right.getMinimumHeight());
                et.setCompoundDrawables(null,null,right,null);
            }
            // The keyboard request is posted on the field to run 200 ms later. showKeyboard does
            // nothing if mDialog has been cleared by then.
            et.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
            // A finger lift within the right icon's width from the inner right edge counts as a
            // tap on the clear icon. Example: width 600, right padding 20, icon 40 wide, so any x
            // above 540 clears the text. Returning false lets the EditText handle the touch as
            // usual. Once the icon is removed, later touches return early because the right
            // drawable is null.
            et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    Drawable right= et.getCompoundDrawables()[2];
                    if(right==null){
                        return false;
                    }
                    if(event.getAction()!=MotionEvent.ACTION_UP){
                        return false;
                    }
                    if(event.getX()>et.getWidth()-et.getPaddingRight()
                            -right.getIntrinsicWidth()){
                        et.setText("");
                    }
                    return false;
                }
            });
            TextView tv_ok = (TextView) d.findViewById(R.id.dialog_group_rename_ok_txt);
            // The watcher keeps the original right drawable so it can put the icon back when text
            // reappears.
            mTextWatcher = new GroupTextWatcher(tv_tips, tv_ok, v_ok, et, right);
            et.addTextChangedListener(mTextWatcher);
            v_cancel.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View arg0) {
                if (mDialog != null && mDialog.isShowing()) {
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            });
            // OK starts disabled even in MODIFY. The pre-filled name was set before the watcher
            // was attached, so OK becomes enabled only after the user edits the text.
            v_ok.setEnabled(false);
            tv_ok.setTextColor(CnkiApplication.getInstance().getResources()
                    .getColor(R.color.common_line1));
            // Hides the keyboard and dismisses the dialog before acting. A null root aborts both
            // actions. MODIFY renames with whatever text is present; NEW ignores an empty name.
            v_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) CnkiApplication
                            .getInstance().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            et.getWindowToken(),
                            0); // 强制隐藏键盘

                    if (mDialog != null && mDialog.isShowing()) {
                        try {
                            mDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    BookClassRoot root = UserData.getBookClassRoot();
                    if (root == null) {
                        return;
                    }

                    String name = et.getText().toString();

                    switch (style) {
                        case MODIFY:
                            renameGroup(pos, name);
                            break;
                        case NEW:
                            if (TextUtils.isEmpty(name)) {
                                return;
                            }
                            newGourp(name);
                            break;
                        default:
                            break;
                    }
                }
            });

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                et.getApplicationWindowToken(), 0);
                        // 强制隐藏键盘
                    }
                    mDialog = null;
                }
            });

            // Dialog width is 72% of the display width, truncated to an int. Example: a 1080-pixel
            // display gives 1080 × 0.72 = 777.6, so 777 pixels.
            WindowManager.LayoutParams attr = mDialog.getWindow().getAttributes();
            attr.width = (int) (m.getDefaultDisplay().getWidth() * 0.72);
            mDialog.getWindow().setAttributes(attr);
            // Not cancelable, so back presses and outside taps don't close it; only the cancel and
            // OK views do.
            mDialog.setCancelable(false);
        } else if (!mDialog.isShowing()) {
            EditText et = (EditText) mDialog.findViewById(R.id.dialog_group_rename_input);
            et.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
            showKeyboard();
            mDialog.show();
        }
    }


    /**
     * Finds the field through the current dialog, makes it focusable, focuses it and asks the
     * input method to show the keyboard. Returns without effect when there is no dialog or no
     * field.
     */
    public void showKeyboard() {
        if (mDialog == null) {
            return;
        }
        EditText et = (EditText) mDialog
                .findViewById(R.id.dialog_group_rename_input);
        if (et != null) {
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) et
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et, 0);
            MyLog.v("input", "showkeyboard");
        }
    }

    //Toggle open/close默认分组管理监听事件
    private class OnToggleCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Writes the static UserData.mShowDefaultGroup flag and saves it on every toggle.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            UserData.mShowDefaultGroup = isChecked;
            UserData.saveShowDefaultGroupState();
        }
    }

    /**
     * Checks the dialog input after each change. Empty text clears the tip, disables OK and hides
     * the clear icon. Otherwise the icon is shown and the text is compared with existing group
     * names.
     */
    private class GroupTextWatcher implements TextWatcher {
        private TextView mTvTips;
        private TextView mTvOk;
        private View mViewOk;
        private EditText mEditText;
        private Drawable mRightDrawable;

        public GroupTextWatcher(TextView tvTips, TextView tvOk, View viewOk,
                                EditText et,Drawable right) {
            mTvTips = tvTips;
            mTvOk = tvOk;
            mViewOk = viewOk;
            mEditText = et;
            mRightDrawable=right;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            BookClassRoot root = UserData.getBookClassRoot();

            if (TextUtils.isEmpty(arg0.toString())) {
                mTvTips.setText("");
                okBtnEnable(false);
                mEditText.setCompoundDrawables(null,null,null,null);
                return;
            } else {
                mTvTips.setText("");
                mRightDrawable.setBounds(0,0,mRightDrawable.getMinimumWidth(),mRightDrawable.getMinimumHeight());
                mEditText.setCompoundDrawables(null,null,mRightDrawable,null);
            }

            boolean b = false;

            // For each key of the self-defined children map, finds the root child whose
            // classOwnUid equals that key and compares its name with the typed text. The first
            // exact match marks the name as taken. The comparison is case-sensitive with no
            // trimming, so "Notes " and "notes" both pass when "Notes" exists. Groups whose uid is
            // not a key in the map are never compared, and in MODIFY retyping the group's own name
            // is reported as existing.
            if (root.getSelfDefineClassChilds() != null) {

                for (Map.Entry<String, CnkiTreeMap<String, CnkiTreeMap<String, Object>>> values : root.getSelfDefineClassChilds()
                        .entrySet()) {
                    String childName = null;
                    for (int j = 0; j < root.size(); j++) {
                        MyLog.v("move", "mClassTree[" + j + "].getName = "
                                + root.get(j).getName());
                        if (root.get(j).getClassOwnUid() != null
                                && root.get(j).getClassOwnUid()
                                .equals(values.getKey())) {
                            childName = root.get(j).getName();
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(childName)
                            && childName.equals(arg0.toString())) {

                        b = true;
                        break;
                    }
                }
            }

            if (b) {
                mTvTips.setText(CnkiApplication.getInstance().getResources()
                        .getString(R.string.group_exist));
                // Tip colour is an ARGB literal with full alpha.
                mTvTips.setTextColor(0xfff04d43);
                okBtnEnable(false);
            } else {
                okBtnEnable(true);
            }
        }

        /**
         * Enables or disables the OK container and colours its label common_blue when enabled and
         * common_line1 when disabled.
         */
        private void okBtnEnable(boolean b) {
            mViewOk.setEnabled(b);
            if (b) {
                mTvOk.setTextColor(CnkiApplication.getInstance().getResources()
                        .getColor(R.color.common_blue));
            } else {
                mTvOk.setTextColor(CnkiApplication.getInstance().getResources()
                        .getColor(R.color.common_line1));
            }
        }

        /**
         * Only afterTextChanged does work; the other two TextWatcher callbacks are empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

}
