/*
 * Builds a dialog whose content is the flat_dialog layout in place of the stock alert layout, with
 * a title, a message, OK and Cancel buttons and a divider view between the buttons. The
 * constructor shows the dialog at once, finds the views and wires both buttons to cancel and
 * dismiss it. After that the setters only change texts, listeners and visibility, so callers
 * configure the dialog while it is already on screen. setOneBtn hides the Cancel side.
 */
package com.galmetra.android.defaults.ems.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcButton;

public class FlatDialog extends AlertDialog {
	
	TextView titleView;
	TextView contentView;
	TbcButton okBtn;
	TbcButton cancelBtn;
	TextView interval;
	View view;

	public FlatDialog(Context context){
		super(context);
		
		initComponent();
		
		setPositiveButton(ResourcesUtils.getString(R.string.ok));
		setNegativeButton(ResourcesUtils.getString(R.string.cancel));
	}

	private void initComponent(){
		// show() comes first because AlertDialog installs its own content when it is first created
		// on show; a setContentView made earlier would be replaced by that layout.
		show();
		setContentView(R.layout.flat_dialog);

		titleView = (TextView) findViewById(R.id.flat_dialog_title);
		contentView = (TextView) findViewById(R.id.flat_dialog_content);
		okBtn = (TbcButton) findViewById(R.id.flat_dialog_ok_btn);
		cancelBtn = (TbcButton) findViewById(R.id.flat_dialog_cancel_btn);
		interval = (TextView)findViewById(R.id.flat_dialog_interval);
	}

	@Override
	public void setTitle(CharSequence title) {

		titleView.setText(title);
		// A blank title sets the title view to GONE, which removes it from the layout.
		if(StringUtils.isBlank(title.toString()))
			titleView.setVisibility(View.GONE);
		
		super.setTitle(title);
	}
	
	@Override
	public void setMessage(CharSequence message) {
		contentView.setText(message);
		if(StringUtils.isBlank(message.toString()))
			contentView.setVisibility(View.GONE);
		super.setMessage(message);
	}
	
	/**
	 * The given listener replaces the default close behaviour, so it has to dismiss the dialog
	 * itself if the dialog should close.
	 */
	public void setPositiveButton(CharSequence text,View.OnClickListener listener){
		okBtn.setText(text);
		okBtn.setOnClickListener(listener);
	}
	
	public void setPositiveButton(CharSequence text){
		okBtn.setText(text);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				dismiss();
			}
		});
	}

	public void setNegativeButton(CharSequence text, final View.OnClickListener listener){
		cancelBtn.setText(text);
		// A null listener falls back to the same cancel-and-dismiss behaviour as the one-argument
		// form.
		if(listener==null){
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancel();
					dismiss();
				}
			});
		}else{
			cancelBtn.setOnClickListener(listener);
		}
	}
	
	public void setNegativeButton(CharSequence text){
		cancelBtn.setText(text);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				dismiss();
			}
		});
	}
	
    @Override  
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);

	}
    
    /**
     * true hides both the Cancel button and the divider view, leaving OK alone; false shows both
     * again.
     */
    public void setOneBtn(boolean flag) {
		if (flag) {
			interval.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
		} else {
			interval.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
		}
	}
}
