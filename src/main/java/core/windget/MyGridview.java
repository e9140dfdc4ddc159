/*
 * A GridView that sets its own height tall enough to show every row at once. After the normal
 * measure pass, it creates each adapter item, measures it at column width with an unspecified
 * height, and adds up the tallest item of each row. If the adapter is null or empty, the height
 * from the normal measure pass is kept.
 */
package core.windget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import core.util.MyLogger;

public class MyGridview extends GridView {
	private String tag = "MyGridview";

	public MyGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridview(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = 0;

		// Height is the sum of the tallest child in each row
		if (getAdapter() != null && getAdapter().getCount() > 0) {
			int columnSize = this.getNumColumns();// 列数
			View childView = null;
			int count = getAdapter().getCount();

			// The row count rounds up. For example, 7 items in 3 columns give ceil(7/3) = 3 rows,
			// and the inner loop on the third row stops after position 6.
			int row = (int) Math.ceil((getAdapter().getCount() + 0d) / columnSize);

			for (int i = 0; i < row; i++) {
				int maxHeigth = 0;
				for (int j = 0; j < columnSize; j++) {
					int position = i * columnSize + j;
					if (position > (count - 1))
						break;
					// getView gets a null convertView, so every measure pass inflates a new view
					// for every item.
					childView = getAdapter().getView(position, null, null);
					MyLogger.d("childView", "" + position);
					// Integer division already drops the fraction, so floor changes nothing. For
					// example, a width of 1000 with 3 columns gives 333. Padding and column
					// spacing are not subtracted.
					int childWidth = MeasureSpec.makeMeasureSpec((int) (Math.floor(widthSize / columnSize)),//
							MeasureSpec.EXACTLY);

					android.view.ViewGroup.LayoutParams lp = childView.getLayoutParams();
					if (lp == null)
						lp = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

					childView.measure(childWidth, childHeight);

					if (childView.getMeasuredHeight() > maxHeigth)
						maxHeigth = childView.getMeasuredHeight();
					MyLogger.d("childView.getMeasuredHeight()", "" + childView.getMeasuredHeight());
				}
				heightSize += maxHeigth;
			}

			// The width comes straight from the spec size, whatever the spec mode is.
			setMeasuredDimension(widthSize, heightSize);
		}

	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

}
