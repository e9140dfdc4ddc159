/*
 * Adapter for the category edit list: it draws each ClassifyDataCell as a row with a checkbox
 * image, a name EditText and an edit button. It reads and writes the list it was given, which is
 * the activity's own mData, so row taps change checked flags and renames change names directly in
 * that shared list. A row tap toggles the row's checked state. The edit button puts a row into
 * renaming, keeping at most one row in edit mode, and a second tap stores the typed text as the
 * cell's name.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.List;

public class ClassifyListViewAdapter extends BaseAdapter
{

    private String TAG = "ClassifyListViewAdapter";

    private List<ClassifyDataCell> mData;

    private Context mContext;

    /**
     * Fixed row height in pixels, read once from a dimension resource and applied to every row.
     */
    private int mItemHeight = 0;

    private LayoutInflater mInflate;

    public ClassifyListViewAdapter(Context context, List<ClassifyDataCell> data)
    {
        this.mContext = context;
        this.mInflate = LayoutInflater.from(mContext);
        this.mData = data;
        mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.class_listview_item_h);
    }

    /**
     * Hides the soft keyboard for v's window, but only when the input method reports itself
     * active.
     */
    public void HideKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
     */
    public void ShowKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public int getCount()
    {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for a null or empty list.
        if (mData == null || mData.size() == 0)
        {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift when rows before it are deleted.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // Inflated without a parent, which drops the root's layout params from XML; the params
            // are therefore set below on every call.
            convertView = mInflate.inflate(R.layout.library_class_edit_listview_cell, null);
            holder = new ViewHolder();
            holder.checkbox = (ImageView)convertView.findViewById(R.id.library_classify_checkbox);
            holder.className = (EditText)convertView.findViewById(R.id.library_classify_classname);
            holder.edit = (TextView)convertView.findViewById(R.id.library_classify_edit);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                mItemHeight);
        convertView.setLayoutParams(param);
        convertView.setBackgroundColor(Color.WHITE);

        // Listeners are reassigned on each call because recycled views would otherwise act on the
        // position they were first bound to. The tap flips the checkbox view and writes the same
        // value into the cell, keeping view and data in step without a refresh.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ImageView checkbox = (ImageView)v.findViewById(R.id.library_classify_checkbox);
                boolean selected = checkbox.isSelected();
                checkbox.setSelected(!selected);
                mData.get(pos).setChecked(!selected);
            }
        });

        // Every bound value comes from the cell, so a recycled row shows only this cell's name,
        // edit state and check state.
        holder.className.setText(mData.get(pos).getName());
        holder.className.setFocusableInTouchMode(true);
        boolean isEdit = mData.get(pos).getEdit();
        holder.className.setEnabled(isEdit);
        holder.className.setBackgroundResource(isEdit ? R.drawable.library_classify_edit_edit_frame2
                : R.drawable.library_classify_edit_edit_frame1);
        if (isEdit)
        {
            holder.className.setFocusableInTouchMode(true);
            holder.className.requestFocus();
        }
        else
        {
            holder.className.clearFocus();
        }

        holder.checkbox.setSelected(mData.get(pos).getChecked());

        final int normaltxtcolor = mContext.getResources().getColor(R.color.white);
        final int edittxtcolor = mContext.getResources().getColor(R.color.text_normal_light);
        // In edit mode the button uses frame1 with white text, otherwise frame2 with the light
        // text color; the click listener below applies the same pairs.
        holder.edit.setBackgroundResource(isEdit ? R.drawable.library_classify_edit_txt_frame1
                : R.drawable.library_classify_edit_txt_frame2);
        holder.edit.setTextColor(isEdit ? normaltxtcolor : edittxtcolor);

        final ViewHolder holder2 = holder;
        holder.edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // the first two classes cannot be renamed
                if (pos < 2)
                {
                    TipManager.getInstance().show(mContext, "-10188");
                    return;
                }
                // isEdit holds the state before this tap.
                boolean isEdit = mData.get(pos).getEdit();

                // Entering edit mode clears every other row's flag and refreshes, so only one row
                // edits at a time. For example, if row 3 is editing and row 5's button is tapped,
                // row 3 leaves edit mode and its typed text is not saved, since only that row's
                // own second tap stores the name.
                if (!isEdit)
                {
                    for (int i = 0; i < mData.size(); i++)
                    {
                        if (i != pos)
                        {
                            mData.get(i).setEdit(false);
                        }
                    }
                    ClassifyListViewAdapter.this.notifyDataSetChanged();
                }
                // The toggle is also applied to this row's views directly, so the change shows
                // without waiting for the refresh.
                mData.get(pos).setEdit(!isEdit);
                holder2.edit.setBackgroundResource(!isEdit ? R.drawable.library_classify_edit_txt_frame1
                        : R.drawable.library_classify_edit_txt_frame2);
                holder2.className.setEnabled(!isEdit);
                holder2.className.setBackgroundResource(!isEdit ? R.drawable.library_classify_edit_edit_frame2
                        : R.drawable.library_classify_edit_edit_frame1);
                if (!isEdit)
                {
                    holder2.className.setFocusableInTouchMode(true);
                    holder2.className.requestFocus();
                    // Puts the cursor at the end of the current name.
                    int avaliableLength = holder2.className.getText().length();
                    holder2.className.setSelection(avaliableLength);
                }
                else
                {
                    holder2.className.clearFocus();
                    // The only place in this adapter where a rename is stored: on leaving edit
                    // mode, the EditText's text becomes the cell's name.
                    mData.get(pos).setName(holder2.className.getText().toString());
                    holder2.className.setMovementMethod(ScrollingMovementMethod.getInstance());
                    holder2.className.setSelection(holder2.className.getText().length(),
                            holder2.className.getText().length());
                }
                final int normaltxtcolor = mContext.getResources().getColor(R.color.white);
                final int edittxtcolor = mContext.getResources().getColor(R.color.text_normal_light);
                holder2.edit.setTextColor(isEdit ? edittxtcolor : normaltxtcolor);
            }
        });

        return convertView;
    }

    /**
     * Replaces the list reference without refreshing; call notifyDataSetChanged afterwards.
     */
    public void setData(List<ClassifyDataCell> data)
    {
        this.mData = data;
    }

    private class ViewHolder
    {
        ImageView checkbox;
        EditText className;
        TextView edit;
    }

    /**
     * Copies the watched text into the cell at pos only when pos is 5 or 6, then logs every name.
     * Since pos defaults to 0, setPos must be called before anything is written.
     */
    private class MyTextWatcher implements TextWatcher
    {
        private EditText eText;
        private int pos;

        public void setPos(int pos)
        {
            this.pos = pos;
        }

        public void setWatched(EditText editText)
        {
            this.eText = editText;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (this.pos == 6 || pos == 5)
            {
                mData.get(pos).setName(s.toString());
                MyLog.v(TAG, "clspos = " + Integer.valueOf(pos).toString());
                MyLog.v(TAG, "s = " + s.toString());
                for (int i = 0; i < mData.size(); i++)
                {
                    MyLog.v(TAG, "name = " + mData.get(i).getName());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }
    }
}
