/*
 * Extends a translate animation so that, besides moving its target, it can also grow or shrink the
 * height of a chosen view's parent in step with the animation's progress. setView must be called
 * before the animation runs to supply that view and the start and end heights. Until then,
 * applyTransformation only performs the plain translation.
 */
package core.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class MyTranslateAnimation extends TranslateAnimation {
    private int startHeight, deltaHeight;
    private View view;
    private View parent;

    public MyTranslateAnimation(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each frame first applies the normal translation, then sets the parent's height to
     * startHeight + deltaHeight * interpolatedTime. For example, start 100 and end 300 at time 0.5
     * give 100 + 200 * 0.5 = 200. The height is written only while time is below 1, the view is
     * not GONE and the result is positive.
     */
    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t) {
        MyLogger.d("applyTransformation", interpolatedTime + "");
        super.applyTransformation(interpolatedTime, t); 
 
        if (parent != null ) {
            if (interpolatedTime < 1 && view.getVisibility() != View.GONE){
            	ViewGroup.LayoutParams parm = parent.getLayoutParams();
                if( (int)(startHeight + deltaHeight
                        * interpolatedTime) >0){
                	parm.height = (int)(startHeight + deltaHeight
                            * interpolatedTime);              
                    MyLogger.d("parm.height", (int)(startHeight + deltaHeight
                            * interpolatedTime)+"");
                    parent.requestLayout();	
                }
            }
        }
    }

    /**
     * Captures the view's current parent as the view whose height is resized, so the view must
     * already be attached to a parent. deltaHeight is negative when endHeight is smaller, which
     * makes the parent shrink.
     */
    public void setView(View v, int startHeight, int endHeight){
        this.view = v;
        parent = ((View)(view.getParent()));

        
        this.startHeight=startHeight;
        
        MyLogger.d("startHeight", startHeight+";"+endHeight +parent+";"+view);
        deltaHeight = endHeight - startHeight;
    }
    
	public MyTranslateAnimation(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
	}

	public MyTranslateAnimation(int fromXType, float fromXValue, int toXType,
			float toXValue, int fromYType, float fromYValue, int toYType,
			float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue,
				toYType, toYValue);
	}
}
