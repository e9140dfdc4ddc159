/*
 * Screen for managing book categories: it copies the user's category tree into a list of
 * ClassifyDataCell rows, and ClassifyListViewAdapter displays those rows. The bottom bar toggles
 * selection, opens a popup to add a category and removes checked rows. A category added in the
 * popup is written to the tree and synced to the cloud at once. Deletions and renames stay only in
 * the row list until the top-bar complete button rebuilds the whole tree from the rows, in order,
 * and syncs it. The adapter shares mData with this activity, so each change here is followed by
 * notifyDataSetChanged, and both exits return result code 3 with the launching intent.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.customview.MyRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassifyActitity extends Activity implements View.OnClickListener, MyRelativeLayout.OnSoftKeyBoardListener
{

    private String TAG = "ClassifyActitity";

    private TextView mAll;
    private TextView mNew;
    private TextView mDelete;
    private ImageView mBack;
    private TextView mComplete;

    private View mBottomMenu;
    private PopupWindow mWindows;

    private MyRelativeLayout myRelativeLayout;

    /**
     * Rows in display order, shared by reference with the adapter; filled from mClassTree in
     * onCreate and used as the source when the tree is rebuilt on complete.
     */
    private List<ClassifyDataCell> mData = new ArrayList<ClassifyDataCell>();

    private ListView mListView;

    private ClassifyListViewAdapter mClassAdapter;

    /**
     * Category tree from UserData, assigned in onCreate after init has run.
     */
    private BookClassRoot mClassTree;

    /**
     * Value the next select-all tap writes to every row: it starts true, so the first tap checks
     * all rows and the second clears them all, whatever rows were toggled one by one in between.
     */
    private boolean mSelectedAll = true;

    private List<MyString> mList;

    private Map<String, Boolean> mMap;

    private ViewGroup getContentView()
    {
        return (ViewGroup)getWindow().getDecorView();
    }

    private void init()
    {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mBottomMenu = findViewById(R.id.library_edit_all_class_bottom_bar);
        mAll = (TextView)mBottomMenu.findViewById(R.id.first);
        mNew = (TextView)mBottomMenu.findViewById(R.id.second);
        mDelete = (TextView)mBottomMenu.findViewById(R.id.three);
        mListView = (ListView)findViewById(R.id.library_edit_all_class);
        mBack = (ImageView)findViewById(R.id.library_top_bar_back);
        mComplete = (TextView)findViewById(R.id.libray_classify_topbar_edit);
        myRelativeLayout = (MyRelativeLayout)findViewById(R.id.root_layout);

        // While the keyboard is up the bottom bar is made INVISIBLE, which keeps its space in the
        // layout; it is shown again when the keyboard hides.
        myRelativeLayout.setOnSoftKeyBoardListener(this);

        mAll.setOnClickListener(this);
        mNew.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mComplete.setOnClickListener(this);

        mAll.setText(getResources().getString(R.string.text_all));

        mNew.setText(getResources().getString(R.string.text_new));

        mDelete.setText(getResources().getString(R.string.text_delete));

        mClassAdapter = new ClassifyListViewAdapter(ClassifyActitity.this, mData);
        mListView.setAdapter(mClassAdapter);
        // The popup's OK and cancel buttons are routed to this activity's onClick, so the ids
        // handled there include ids from the popup's own view.
        mWindows = new PopupAddClassify(ClassifyActitity.this);
        View v = mWindows.getContentView();
        v.findViewById(R.id.library_add_classify_pop_ok).setOnClickListener(this);
        v.findViewById(R.id.library_add_classify_pop_cancel).setOnClickListener(this);
    }

    @Override
    public void OnSoftKeyBoardHide()
    {
        mBottomMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnSoftKeyBoardShow()
    {
        mBottomMenu.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.library_top_bar_back)
        {
            // Leaves without syncing, so deletions and renames not confirmed with complete never
            // reach the tree, while categories added through the popup were already synced.
            setResult(3, getIntent());
            ClassifyActitity.this.finish();
        }
        else if (v.getId() == R.id.libray_classify_topbar_edit)
        {
            // Rebuilds the tree from scratch so it matches the rows exactly: deleted rows are
            // gone, renamed rows carry their new name, and order follows the list. Uids are copied
            // across, so a renamed row keeps its identity.
            mClassTree.clear();
            for (int i = 0; i < mData.size(); i++)
            {
                mClassTree.addChild(new BookClassObject(mData.get(i).getUid(), mData.get(i).getName()));
            }
            mClassTree.setModified(true);

            MainActivity.GetSyncUtility().doUpdateClassficationLocalToCloud(mClassTree);
            setResult(3, getIntent());
            ClassifyActitity.this.finish();
        }
        else if (v.getId() == R.id.first)
        {
            int i = 0;
            for (; i < mData.size(); i++)
            {
                mData.get(i).setChecked(mSelectedAll);
            }
            mSelectedAll = !mSelectedAll;
            MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()" + Thread.currentThread().getName());
            mClassAdapter.notifyDataSetChanged();
        }
        else if (v.getId() == R.id.second)
        {
            MyLog.v(TAG, "second");
            // Shows the add popup at the bottom of the root layout; making it focusable lets its
            // EditText take input.
            mWindows.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM, 0, 0);
            mWindows.setOutsideTouchable(false);
            mWindows.setFocusable(true);
        }
        else if (v.getId() == R.id.three)
        {
            // Keeps the unchecked rows. If none were checked, the two sizes match and a prompt is
            // shown instead; for example, 4 rows with 0 checked keeps 4, while 4 rows with 1
            // checked leaves 3. An empty list also takes the prompt path.
            List<ClassifyDataCell> tempList = new ArrayList<ClassifyDataCell>();
            int i = 0;
            for (i = 0; i < mData.size(); i++)
            {
                if (!mData.get(i).getChecked())
                {
                    tempList.add(mData.get(i));
                }
            }
            if (mData.size() == tempList.size())
            {
                CommonUtils.show(CnkiApplication.getInstance(), CnkiApplication.getInstance()
                                                                                .getResources()
                                                                                .getString(R.string.please_select_group));
                return;
            }
            else
            {
                // Refills the same list object instead of replacing it, because the adapter holds
                // this reference.
                mData.clear();
                for (i = 0; i < tempList.size(); i++)
                {
                    mData.add(tempList.get(i));
                }
            }

            MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()" + Thread.currentThread().getName());
            mClassAdapter.notifyDataSetChanged();
        }
        else if (v.getId() == R.id.library_add_classify_pop_cancel)
        {
            if (mWindows != null)
            {
                try
                {
                    mWindows.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (v.getId() == R.id.library_add_classify_pop_ok)
        {
            View v2 = mWindows.getContentView();
            EditText et = (EditText)v2.findViewById(R.id.class_name);
            String edit = et.getText().toString();

            // Text made only of whitespace is rejected, but the untrimmed text is what gets
            // stored.
            if (TextUtils.isEmpty(edit.trim()))
            {
                Toast.makeText(CnkiApplication.getInstance(), CnkiApplication.getInstance()
                                                                             .getResources()
                                                                             .getString(R.string.text_name_cannot_empty),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // A fresh 16-character uid ties the new row to its tree node, so a later rebuild on
            // complete keeps the same uid.
            String uid = BookClassObject.randomString(16);
            mData.add(new ClassifyDataCell(edit, uid));
            MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()" + Thread.currentThread().getName());
            mClassAdapter.notifyDataSetChanged();
            // Clears the field so the popup starts blank the next time it opens.
            et.setText("");

            if (mWindows != null)
            {
                try
                {
                    mWindows.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // 本地分类树增加同样的
            mClassTree.addChild(new BookClassObject(uid, edit));
            mClassTree.setModified(true);
            // Synced immediately, so the new category reaches the cloud even if the user then
            // leaves with back.
            MainActivity.GetSyncUtility().doUpdateClassficationLocalToCloud(mClassTree);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_add_classify);
        init();

        // Loaded after init so the adapter already exists; each tree child becomes one unchecked,
        // non-editing row, kept in tree order.
        mClassTree = UserData.getBookClassRoot();
        for (int i = 0; i < mClassTree.size(); i++)
        {
            mData.add(new ClassifyDataCell(mClassTree.get(i).getName(), mClassTree.get(i).getUid()));
        }
        MyLog.v(TAG, "mClassAdapter.notifyDataSetChanged()" + Thread.currentThread().getName());
        mClassAdapter.notifyDataSetChanged();
    }
}
