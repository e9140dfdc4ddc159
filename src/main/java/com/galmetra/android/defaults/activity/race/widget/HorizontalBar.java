/*
 * Shows a horizontally scrolling strip of selectable tabs, one per ExerciseCategory item. setItems
 * builds a HorizontalItemView for each item and passes it to the subclass's renderingItemView to
 * draw. Tapping a tab runs setCurrentChannelItem, which checks that tab, unchecks the rest and
 * scrolls it into view, and then the tapped item goes to the registered select listener. The split
 * flag is copied into each tab only while setItems builds it, so it must be set before that call.
 * The current position starts at -1, so no tab counts as selected until one is chosen.
 */
package com.galmetra.android.defaults.activity.race.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;

import java.util.List;

/**
 * des:水平滚动导航控件
 */
public abstract class HorizontalBar<T> extends HorizontalScrollView{
    
    /**
     * Holds the tab views in item order, so a child's index in this container is also its index in
     * mItems.
     */
    private LinearLayout mItemViewContainer;
    private boolean isChannelSplit;
    private List<ExerciseCategory> mItems;
    /**
     * Starts at -1, which no real position equals, so the first selection always runs the
     * check-and-scroll update.
     */
    private int mCurrentPosition = -1;


    /**
     * Called once for each tab while setItems builds it, with that tab's index and the selected
     * index at that moment, so a subclass can set the title and look.
     */
    public abstract void renderingItemView(HorizontalItemView itemView, int position, int currentPosition);

    public HorizontalBar(Context context) {
        super(context, null);
        initView();
    }

    public HorizontalBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    public HorizontalBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     *description:初始化整体布局
     */
    private void initView() {

        // Inflating with this view as root attaches the layout to the scroll view, so the
        // LinearLayout found next is the content that scrolls.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_container, this);
        mItemViewContainer = (LinearLayout) convertView.findViewById(R.id.horizontal_container);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A null list is ignored, leaving the current tabs and items as they were.
     */
    public void setItems(List<ExerciseCategory> items){
        if(items!=null){
            mItems = items;
            // Old tabs are removed first, so repeated calls replace the strip rather than add to
            // it.
            mItemViewContainer.removeAllViews();
            for(int i = 0;i<items.size();i++){
                //这里关键：因为i是一个变化的值，无法直接传递到监听器内部
                final int index = i;
                HorizontalItemView itemView = new HorizontalItemView(getContext());
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                itemView.setChannelSplit(isChannelSplit);
                renderingItemView(itemView,i,mCurrentPosition);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tab is checked before the listener runs, so the listener already
                        // sees the new selection.
                        setCurrentChannelItem(index);
                        if(mOnHorizontalNavigationSelectListener!=null){
                            mOnHorizontalNavigationSelectListener.select(mItems.get(index));
                        }
                    }
                });
                mItemViewContainer.addView(itemView);
            }
            // A new list always starts scrolled back to the left edge.
            scrollTo(0,0);
         }

    }

    /**
     * description：设置当前的选择item
     */
    public void setCurrentChannelItem(int position) {
        int childCount = mItemViewContainer.getChildCount();
        // Only the upper bound is checked: with 4 tabs, position 4 throws, while 0 to 3 pass.
        if (position > childCount - 1)
            throw new RuntimeException("position more size");
        // Choosing the tab that is already selected does nothing, not even a scroll.
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            for (int i = 0; i < childCount; i++) {
                HorizontalItemView itemView = (HorizontalItemView) mItemViewContainer.getChildAt(i);
                itemView.setChecked(i == mCurrentPosition);
            }

            // Position 0 jumps straight to the start; any other tab smooth-scrolls until its left
            // edge meets the bar's left edge, so a tab whose left is 300 px scrolls to x = 300.
            if (mCurrentPosition == 0) {
                scrollTo(0, 0);
            } else {
                int left = mItemViewContainer.getChildAt(position).getLeft();
                smoothScrollTo(left, 0);
            }

        }
    }

    /**
     *description:设置是否显示
     */
    public void setChannelSplit(boolean channelSplit) {
        this.isChannelSplit = channelSplit;
    }

    public ExerciseCategory getItem(int position){
        // Before any setItems call this returns null; afterwards an out-of-range position throws
        // from the list.
        return mItems == null ? null : mItems.get(position);
    }

    /**
     * Only one listener is held; adding another replaces the previous one.
     */
    private OnHorizontalNavigationSelectListener mOnHorizontalNavigationSelectListener;
    public void addOnHorizontalSelectListener(OnHorizontalNavigationSelectListener onHorizontalNavigationSelectListener){
        mOnHorizontalNavigationSelectListener = onHorizontalNavigationSelectListener;
    }

    public interface OnHorizontalNavigationSelectListener {
        void select(ExerciseCategory item);
    }

}
