/*
 * Grid view that draws cell borders over its children after they are drawn, and measures tall
 * enough to hold every row.
 */
package com.galmetra.android.defaults.activity.app.business.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.galmetra.android.defaults.R;

/**
 * 画线的gridview<br/>
 * 高度按全部内容展开
 */
public class LineGridView extends GridView {
	
	public LineGridView(Context context) {
		super(context);
	}
	
	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		View view = getChildAt(0);  
		// The column count below divides by this width, so an empty grid, or one not yet laid out,
		// draws no lines.
		if (view == null || view.getWidth() == 0) {
			return;
		}
        // For example, a 300 px grid with 100 px cells gives 3 columns; padding and spacing are
        // not subtracted.
        int column = getWidth() / view.getWidth();// 得到GridView一行显示的个数  
        int childCount = getChildCount();  
        Paint paint = new Paint();  
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.hint_text_color));
        for (int i = 0; i < childCount; i++) {  
            View cellView = getChildAt(i);  
            // The last cell of each row gets only a bottom line, which leaves the grid's right
            // edge open.
            if ((i + 1) % column == 0) {// 每行最后一个  
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(),  
                        cellView.getRight(), cellView.getBottom(), paint);// 画横线  
            } else if ((i + 1) > (childCount - (childCount % column))) {  
                canvas.drawLine(cellView.getRight(), cellView.getTop(),  
                        cellView.getRight(), cellView.getBottom(), paint);// 画竖线  
            } else {  
                canvas.drawLine(cellView.getRight(), cellView.getTop(),  
                        cellView.getRight(), cellView.getBottom(), paint);  
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(),  
                        cellView.getRight(), cellView.getBottom(), paint);  
            }  
        }  
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
