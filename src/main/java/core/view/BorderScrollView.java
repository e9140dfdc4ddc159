/*
 * A ScrollView that reports each vertical scroll offset to a single listener and signals once when
 * scrolling reaches the top or the bottom of its first child.
 */
package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚到顶部或底部时通知的 ScrollView（底部用于加载下一页）
 */
public class BorderScrollView extends ScrollView {

	private OnBorderListener onBorderListener;

	public BorderScrollView(Context context) {
		super(context);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onBorderListener == null) {
			return;
		}
		onBorderListener.onScroll(t);
		View child = getChildAt(0);
		// Both edges fire only on crossing, when the old offset was away from the edge and the new
		// one is at it, so resting at the bottom does not repeat onBottom. Example: with a height
		// of 800 and a child of 2000, moving t from 1150 to 1200 fires onBottom.
		if (t <= 0 && oldt > 0) {
			onBorderListener.onTop();
		} else if (child != null && t + getHeight() >= child.getMeasuredHeight() && oldt + getHeight() < child.getMeasuredHeight()) {
			onBorderListener.onBottom();
		}
	}

	public void setOnBorderListener(OnBorderListener onBorderListener) {
		this.onBorderListener = onBorderListener;
	}

	public interface OnBorderListener {
		public void onTop();

		public void onBottom();

		public void onScroll(int y);
	}
}
