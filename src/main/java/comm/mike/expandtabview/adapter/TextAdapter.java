/*
 * Binds a list of SortItem names to rows that show a title and an icon, and remembers the
 * selection as a name rather than as a position. getView tags each title with its row position and
 * hands clicks to one shared listener. That listener turns the tag back into an item name, stores
 * it through setSelectedText, redraws the list, then passes the view and position to the
 * registered OnItemClickListener. Rows whose name equals the stored name get a grey background and
 * a visible icon.
 */
package comm.mike.expandtabview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zxg.common.R;

import comm.mike.expandtabview.SortItem;

import core.adapter.ArrayWapperAdapter;

import java.util.List;

public class TextAdapter extends ArrayWapperAdapter<SortItem> {
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;
    private String selectedText = "";
    private Context mContext;
    /**
     * Drawable resource id used as the background of rows that are not selected.
     */
    private int normalDrawbleId;

    public TextAdapter(Context context, List<SortItem> mObjects, int nId) {
        super(context, mObjects);
        mContext = context;
        normalDrawbleId = nId;
        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag that getView sets, because recycled row views
                // are reused for other positions.
                Integer selectedPos = (Integer) v.getTag();
                String text = ((TextView) v).getText().toString();
                // If the list is missing or the position is out of range, the shown label is used
                // instead, which for some items is only the shortened label.
                if (null != getmObjects() && selectedPos < getmObjects().size())
                    text = getmObjects().get(selectedPos).getName();
                setSelectedText(text);
                if (null != mOnItemClickListener) mOnItemClickListener.onItemClick(v, selectedPos);
            }
        };
    }

    public void setSelectedText(String text) {
        if (null != getmObjects()) {
            selectedText = text;
            notifyDataSetChanged();
        }
    }

    /**
     * The name is kept only if it equals the name of some item; otherwise the earlier selection
     * stays.
     */
    public void setSelectedTextNoNotify(String text) {
        if (null != getmObjects()) {
            for (SortItem sortItem : getmObjects()) {
                if (sortItem.getName().equals(text)) {
                    selectedText = text;
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the index of the first item whose name equals the selection, so with names A, B, C
     * and "B" selected it returns 1; it returns -1 when nothing matches or the list is null.
     */
    public int getSelectedPosition() {
        if (null != getmObjects()) {
            int i = 0;
            for (SortItem sortItem : getmObjects()) {
                if (sortItem.getName().equals(selectedText)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expandtabview_choose_item, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        myViewHolder.title.setTag(position);
        String mString = "";
        if (null != getmObjects() && position < getmObjects().size())
            mString = getmObjects().get(position).getName();
        // Any name containing this literal is shown as the literal alone, while mString keeps the
        // full name for the selection check below.
        if (mString.contains("不限")) {
            myViewHolder.title.setText("不限");
        } else {
            myViewHolder.title.setText(mString);
        }
        // Both branches set the background and the icon visibility, because a recycled view still
        // carries the state of the row it last showed.
        if (null != selectedText && selectedText.equals(mString)) {
            convertView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a9a9a9")));
            myViewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.icon.setVisibility(View.INVISIBLE);
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
        }
        myViewHolder.title.setPadding(20, 0, 0, 0);
        // Only the title is clickable, so the click listener receives the TextView that holds the
        // position tag.
        myViewHolder.title.setOnClickListener(onClickListener);
        return convertView;
    }

    public class MyViewHolder {
        TextView title;
        ImageView icon;

        public MyViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
