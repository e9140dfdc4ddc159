/*
 * Builds an AlertDialog whose whole body is the flat_dialog layout, with a title, a message, an ok
 * button and a cancel button separated by a divider view. The constructor shows the dialog at
 * once, swaps in the layout, caches the child views and gives both buttons default labels and
 * click handlers, so every setter below relies on those cached views. setTitle and setMessage
 * write into the layout's own text views and also pass the text up to AlertDialog.
 */
package app.exam.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.mc.R;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcButton;

public class FlatDialog extends AlertDialog {
	/**
	 * Looked up once in initViews and null before that, which is why the constructor calls
	 * initViews before any setter.
	 */
	TextView titleView;
	TextView contentView;
	TbcButton okButton;
	TbcButton cancelButton;
	TextView intervalView;
	View rootView;
	
	public FlatDialog(Context context) {
		super(context);
		initViews();
		setOkButton(ResourcesUtils.getString(R.string.ok));
		setCancelButton(ResourcesUtils.getString(R.string.cancel));
	}

	private void initViews() {
		// AlertDialog installs its own content when first shown, so showing first keeps that step
		// from overwriting the layout set on the next line; as a side effect, constructing the
		// dialog displays it.
		show();
		setContentView(com.galmetra.android.jsdl.R.layout.flat_dialog);
		titleView = (TextView) findViewById(R.id.flat_dialog_title);
		contentView = (TextView) findViewById(R.id.flat_dialog_content);
		okButton = (TbcButton) findViewById(R.id.flat_dialog_ok_btn);
		cancelButton = (TbcButton) findViewById(com.galmetra.android.jsdl.R.id.flat_dialog_cancel_btn);
		intervalView = (TextView)findViewById(com.galmetra.android.jsdl.R.id.flat_dialog_interval);
	}

	public void setOkButton(CharSequence text, View.OnClickListener onClickListener) {
		okButton.setText(text);
		okButton.setOnClickListener(onClickListener);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	@Override
	public void setMessage(CharSequence text) {
		contentView.setText(text);
		// StringUtils.isBlank decides: blank text hides the view, and other text leaves its
		// visibility as it is.
		if(StringUtils.isBlank(text.toString())) contentView.setVisibility(View.GONE);
		super.setMessage(text);
	}

	@Override
	public void setTitle(CharSequence text) {
		titleView.setText(text);
		if(StringUtils.isBlank(text.toString())) titleView.setVisibility(View.GONE);
		super.setTitle(text);
	}

	public void setOkButton(CharSequence text) {
		okButton.setText(text);
		okButton.setOnClickListener(new CancelDismissListener(this));
	}

	public void setCancelButton(CharSequence text, View.OnClickListener onClickListener) {
		cancelButton.setText(text);
		// A null listener falls back to a CancelDismissListenerB bound to this dialog, so the
		// button always gets a handler.
		if(onClickListener == null){
			cancelButton.setOnClickListener(new CancelDismissListenerB(this));
		}
		else{			
			cancelButton.setOnClickListener(onClickListener);
		}
	}

	public void setCancelButton(CharSequence text) {
		cancelButton.setText(text);
		cancelButton.setOnClickListener(new CancelDismissListenerC(this));
	}
    
	// true hides the cancel button and its divider, leaving only the ok button
	public void setActionsVisible(boolean isSetSingleBtn){
    	if(isSetSingleBtn){
    		intervalView.setVisibility(View.GONE);
    		cancelButton.setVisibility(View.GONE);
    	}
    	else{
    		intervalView.setVisibility(View.VISIBLE);
    		cancelButton.setVisibility(View.VISIBLE);
    	}
    }
}
