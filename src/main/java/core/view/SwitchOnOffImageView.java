/*
 * An image view that works as an on/off switch. The on and off drawables and the starting state
 * come from the SwitchOnOffImageView styleable attributes, and the shown drawable follows
 * checkedState. A click calls toogle, which flips the state, swaps the drawable and notifies the
 * listener, while setCheckedState swaps the drawable without notifying.
 */
package core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zxg.common.R;

public class SwitchOnOffImageView extends ImageView {

	private Drawable switchOnImage;
	private Drawable switchOffImage;
	private boolean checkedState;
	
	
	OnSwitchListener onSwitchListener;
	public SwitchOnOffImageView(Context context) {
		this(context, null);
		
	}



	public SwitchOnOffImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	public SwitchOnOffImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
		
	}

	private void init(AttributeSet attrs)
	{
		// A missing drawable attribute leaves that state's image null; checked_state defaults to
		// false.
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchOnOffImageView);
		switchOnImage = ta.getDrawable(R.styleable.SwitchOnOffImageView_switch_on);
		switchOffImage = ta.getDrawable(R.styleable.SwitchOnOffImageView_switch_off);
		checkedState = ta.getBoolean(R.styleable.SwitchOnOffImageView_checked_state, false);
		if(checkedState)
			setImageDrawable(switchOnImage);
		else
			setImageDrawable(switchOffImage);
		// Recycled only after all attribute reads, because the values can't be read after
		// recycling.
		ta.recycle();
		
		// A click anywhere on the view flips the state through toogle.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toogle();
				
			}
		});
	}
	
	public boolean getCheckedState() {
		return checkedState;
	}

	/**
	 * Changes the state and image without calling the listener.
	 */
	public void setCheckedState(boolean checkedState) {
		this.checkedState = checkedState;
		if(checkedState)
			setImageDrawable(switchOnImage);
		else
			setImageDrawable(switchOffImage);
	}

	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		this.onSwitchListener = onSwitchListener;
	}

	public void toogle()
	{
		checkedState = !checkedState;
		if(checkedState)
			setImageDrawable(switchOnImage);
		else
			setImageDrawable(switchOffImage);
		// Called only from toogle, after the new drawable is set.
		if(onSwitchListener != null)
			onSwitchListener.OnSwitch(checkedState);
	}
	
	
	public interface OnSwitchListener
	{
		public void OnSwitch(Boolean checkedState);
	}
}
