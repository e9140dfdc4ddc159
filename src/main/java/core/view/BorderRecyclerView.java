/*
 * Extends RecyclerView so that a single listener hears about reaching the list's top or bottom and
 * about hide/show signals driven by scroll direction. A scroll listener installed at construction
 * does two jobs. When a fling settles, it checks the layout manager for border positions. On every
 * scroll step, it accumulates vertical distance to decide when to signal hide or show. The shared
 * fields firstScroll, scrolledDistance and controlsVisible carry that state between callbacks.
 */
package core.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class BorderRecyclerView extends RecyclerView {
	private Boolean firstScroll = true;
	private int scrolledDistance = 0;
	private boolean controlsVisible = true;
	/**
	 * Pixels of same-direction scrolling that must accumulate before onHide or onShow fires.
	 */
	private static final int HIDE_THRESHOLD = 20;
	private final static String TAG = "BaseRecyclerView";
	private BorderRecyclerView.OnBorderListener onBorderListener;

	public BorderRecyclerView(Context context) {
		this(context, null);
	}

	public BorderRecyclerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public BorderRecyclerView(Context context,@Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	/**
	 * Reports onTop and onBottom from the layout manager's completely visible positions, then
	 * reports onScroll. It returns early, without onScroll, when there are children but no layout
	 * manager or no items.
	 */
	private void handleScroll() {
        if (this.getChildCount() > 0) {
			ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) this.getChildAt(0).getLayoutParams();
            // Offset of the first child's top edge from the padded content top, with its margin
            // removed. Zero means the first row sits flush at the top.
            int topRowVerticalPosition = this.getChildAt(0).getTop() - marginParam.topMargin - this.getPaddingTop();
            LayoutManager mManager = this.getLayoutManager();
            if (mManager == null) {
                return;
            }
            if (mManager.getItemCount() == 0) {
                return;
            }

			if (mManager instanceof LinearLayoutManager) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) mManager;
				
	        	// Top is reported only when item 0 is fully visible and also flush with the top
	        	// edge.
	        	if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0){		        
	                if(topRowVerticalPosition==0&& onBorderListener!=null)
	                	onBorderListener.onTop();
	        	}
	            
	            if (layoutManager.findLastCompletelyVisibleItemPosition() == this.getAdapter().getItemCount() - 1) {
	                if (null != onBorderListener)
	                    onBorderListener.onBottom();
	            }
	        }
	        else if (mManager instanceof StaggeredGridLayoutManager) {
				StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mManager;
	            // One position per span. Top uses only the first span, while bottom fires once for
	            // each span whose first fully visible item is the last item.
	            int[] pos = layoutManager.findFirstCompletelyVisibleItemPositions(null);
	            if (pos[0] == 0) {
	                if (null != onBorderListener)
	                    onBorderListener.onTop();
	            }

	            int lastPos = layoutManager.getItemCount() - 1;
	            for (int position : pos) {
	                if (position == lastPos && null != onBorderListener) {
	                    onBorderListener.onBottom();
	                }
	            }
	        }
		}
		if(onBorderListener!=null)
			onBorderListener.onScroll(getScrollY());
	}

	/**
	 * Wires the scroll listener that drives both border checks and hide/show tracking.
	 */
	private void init() {
		this.addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The first state change never triggers a border check. After that, a check runs
				// only when the list enters the settling state, as after a fling.
				if(firstScroll || (newState != SCROLL_STATE_SETTLING)){
					firstScroll=false;
				} else {
					handleScroll();
				}
			}

			@Override
			public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// The threshold is tested before this step's dy is added. With controls visible
				// and dy of 8 per call, the distance reaches 8, 16, then 24, and onHide fires on
				// the fourth call, which also resets the counter.
				if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
					if(onBorderListener!=null)
						onBorderListener.onHide();
					controlsVisible = false;
					scrolledDistance = 0;
				} else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
					if(onBorderListener!=null)
						onBorderListener.onShow();
					controlsVisible = true;
					scrolledDistance = 0;
				}

				// Distance accumulates only while scrolling in the direction that would flip the
				// current state. Scrolling the other way leaves the counter unchanged.
				if((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
					scrolledDistance += dy;
				}
			}
		});
	}
	
	public void setOnBorderListener(OnBorderListener onBorderListener) {
		this.onBorderListener = onBorderListener;
	}

	public interface OnBorderListener {
		public void onTop();

		public void onBottom();

		public void onScroll(int y);

		public void onHide();

		public void onShow();
	}


}
