/*
 * A vertical LinearLayout that builds one child per adapter item and rebuilds all of them whenever
 * the adapter reports a change, instead of recycling views the way a list does. setAdapter
 * unregisters the observer from the previous adapter and registers a new one on the given adapter.
 * Registering does not fill the layout: children appear only after the adapter calls
 * notifyDataSetChanged. Each rebuilt child carries its position in its tag, and a click on it is
 * passed to the item click listener together with that position.
 */
package core.windget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class AutoHeightViewGroup extends LinearLayout {
	private int pendingHeight = 0;
	private int totalHeight;
	private int mScreenHeight;
	private BaseAdapter adapter;
	private boolean mDataChanged;

	private DataSetObserver mDataSetObserver;
	OnItemClickListener onItemClickListener;

	public AutoHeightViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		this.setOrientation(VERTICAL);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAdapter(BaseAdapter adapter) {

		// Detach the observer from the adapter it was registered on
		if (this.adapter != null && mDataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(mDataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			mDataChanged = true;
			mDataSetObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					// All children are cleared first so that repeated notifications replace the
					// rows instead of appending duplicates. getView gets a null convertView and a
					// null parent, so every notification inflates a fresh view for every position.
					removeAllViews();
					int count = getAdapter().getCount();
					for (int index = 0; index < count; index++) {
						View view = getAdapter().getView(index, null, null);
						// The click handler reads the position back from this tag with an Integer
						// cast, so nothing else may overwrite the tag of these children.
						view.setTag(index);
						addView(view, generateDefaultLayoutParams());
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								int position = (Integer) v.getTag();
								// The listener field is read at click time, so a listener set
								// after setAdapter still receives clicks.
								if (onItemClickListener != null) {
									onItemClickListener.onItemClick(AutoHeightViewGroup.this, v, position);
								}

							}
						});
					}
				}

			};
			adapter.registerDataSetObserver(mDataSetObserver);
		}

	}

	public interface OnItemClickListener {
		public void onItemClick(AutoHeightViewGroup parent, View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public float oldY;

	public AutoHeightViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoHeightViewGroup(Context context) {
		this(context, null);
	}

}
