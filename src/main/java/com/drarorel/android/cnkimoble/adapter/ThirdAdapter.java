/*
 * Shows a list of journal entries in a RecyclerView, one cell per JournalDetailBean with a title,
 * a cover image and a subscribe button. setData hands in the list; getItemCount and
 * onBindViewHolder read it. onCreateViewHolder routes each cell's clicks to the
 * OnJournalClickListener given at construction. The nested ThirdDivider decoration reserves space
 * under every item and draws an inset line into it.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.bean.JournalDetailBean;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.view.ViewUtils;
import com.drarorel.android.server.ServerAddr;

import java.util.ArrayList;

public class ThirdAdapter extends RecyclerView.Adapter<ThirdAdapter.ThirdViewHolder> {
    private Context mContext;
    /**
     * Null until setData is called; getItemCount treats null as zero rows, so nothing is bound
     * before data arrives.
     */
    private ArrayList<JournalDetailBean> mData ;
    private OnJournalClickListener mThirdLis;
    static class ThirdViewHolder extends RecyclerView.ViewHolder{
        public View view;
        public ImageView hot_icon;//图片
        public TextView content;//标题内容
        public ImageView subscribe;//收藏

        public ThirdViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            hot_icon = (ImageView) view.findViewById(R.id.subscribe_journal_cell_img);
            content = (TextView) view.findViewById(R.id.subscribe_journal_cell_title);
            subscribe = (ImageView) view.findViewById(R.id.subscribe_journal_cell_btn);
        }
    }
    /**
     * The listener may be null; both click handlers check it before calling.
     */
    public ThirdAdapter(Context context,OnJournalClickListener lis) {
        super();
        mContext = context;
       mThirdLis=lis;
    }
    /**
     * 更新数据
     */
    public void setData(ArrayList<JournalDetailBean> subjectBeen) {
        // Only the reference is replaced, and the RecyclerView is not notified here, so rows
        // redraw only after a notify call on this adapter.
        mData = subjectBeen;
    }
    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }
    @Override
    public void onBindViewHolder(final ThirdViewHolder holder, int position) {
        holder.content.setText(mData.get(position).getTitle());
        // The button's selected state mirrors the bean's mSelected flag, so the layout can show
        // subscribed and unsubscribed looks.
        holder.subscribe.setSelected(mData.get(position).mSelected);
        String id=mData.get(position).getId();
        // For example, an id of "abc" gives IMAGE_URL_JOURNAL followed by "abc.jpg".
        String imageurl =ServerAddr.IMAGE_URL_JOURNAL + id + ".jpg";
        if (UserData.canDownloadImage()){
            ImageLoad.newInstance(mContext).displayImage(imageurl,holder.hot_icon);
        } else {
            // Clearing the image matters because holders are recycled; without it a reused cell
            // would keep the previous row's cover.
            holder.hot_icon.setImageDrawable(null);
        }
    }

    @Override
    public ThirdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.subscribe_journal_third_cell,parent, false);
        final ThirdViewHolder holder = new ThirdViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThirdLis!=null){
                   // true marks a click on the whole row; the position is read at click time, so a
                   // recycled holder reports the row it currently shows.
                   mThirdLis.onJournalClickListener(true,holder.getPosition());
                }
            }
        });
        ImageView btn= (ImageView) view.findViewById(R.id.subscribe_journal_cell_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThirdLis!=null){
                    // false marks a click on the subscribe button, letting one callback tell the
                    // two actions apart.
                    mThirdLis.onJournalClickListener(false, holder.getPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Item decoration that adds a bottom gap under each child and draws the supplied drawable
     * across that gap, inset from both sides.
     */
    public static class ThirdDivider extends RecyclerView.ItemDecoration {
        private Context mContext;
        private Drawable mDivider;
        private int mDividerHeight = 1;//分割线高度，默认为1px
        public ThirdDivider(Context context, Drawable divider) {
            // A null drawable is rejected at once, because drawBottomLine would otherwise fail
            // later during drawing.
            if(divider == null){
                throw new RuntimeException("drawable is null");
            }
            mDivider = divider;
            // Overrides the 1px default with 1dp converted through ViewUtils.dip2px, so the gap
            // and the line share one height.
            mDividerHeight = ViewUtils.dip2px(context,1);
            mContext=context;
        }
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Only the bottom edge gets space; its height equals the line height, so the line fits
            // exactly below the item.
            outRect.set(0, 0, 0, mDividerHeight);
        }
        //通过Canvas来绘制线
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent) {
            super.onDrawOver(c, parent);
            drawDivider(c, parent);
        }

        public void drawDivider(Canvas c, RecyclerView parent){
            // Only attached children are visited, so lines are drawn for the visible rows only.
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                drawBottomLine(c, parent, params, child,i);
            }
        }
        private void drawBottomLine(Canvas c, RecyclerView parent, RecyclerView.LayoutParams params, final View child,int i) {
            // The line is inset 8dp from each padded edge; if dip2px(8) gave 24 on a 1080-wide
            // parent with no padding, the line would run from 24 to 1056.
            int left = parent.getPaddingLeft()+ ViewUtils.dip2px(mContext,8);
            int right = parent.getWidth() - parent.getPaddingRight()- ViewUtils.dip2px(mContext,8);
            int top= child.getBottom() + params.bottomMargin;
            int bottom=  top +mDividerHeight;

            // On a parent narrower than the two insets, left exceeds right and nothing is drawn.
            if (left > right) {
                return;
            }
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }

    }
    /**
     * Receives row clicks (isdetail true) and subscribe-button clicks (isdetail false) with the
     * adapter position.
     */
    public interface OnJournalClickListener {
        void onJournalClickListener(boolean isdetail,int position);
    }
}
