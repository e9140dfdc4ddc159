/*
 * Asks the user for one line of text and hands it to an OnSelectSuccess callback when the confirm
 * button is pressed with non-empty input. The first constructor prefills a default text and keeps
 * the default button labels. The second takes custom labels and a different style, and starts with
 * empty text. onCreate sizes the window and then calls initView, which fills in the texts, limits
 * typing to acceptedChars when that string is non-blank, and wires both buttons to dismiss.
 */
package com.elretec.talk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.elretec.electricAndorid.R;

import core.util.CommonUtil;

import java.util.regex.Pattern;

public class SelectInputDialog extends Dialog {
	Context context;
	Button negativeButton;
	Button positiveButton;
	private String positive="确定";
	private String negative="取消";
	private String defaultString="";
	private EditText message;
	WindowManager.LayoutParams p;
	private OnSelectSuccess listener;
	private String hint;
	public interface  OnSelectSuccess{
		void  succress(String data);
	}

	public SelectInputDialog(Context context, String acceptedChars, String hint
			,String defaultString,  OnSelectSuccess  listener) {
		super(context, R.style.mydialog2);
		this.context = context;
		this.acceptedChars=acceptedChars;
		this.listener = listener;
		this.hint=hint;
		this.defaultString=defaultString;
	}

	private void initView() {
		positiveButton=(Button) findViewById(R.id.positiveButton);
		negativeButton=(Button) findViewById(R.id.negativeButton);
		message=(EditText) findViewById(R.id.message);
		message.setHint(hint);
		message.setText(defaultString);
		// Puts the cursor after the prefilled text.
		message.setSelection(defaultString.length());
		positiveButton.setText(positive);
		negativeButton.setText(negative);

		// restrict input to the accepted characters when any are given
		if (acceptedChars.trim().length() > 0) {
			message.setKeyListener(new NumberKeyListener() {

				@Override
				public int getInputType() {
					// The numeric keyboard is chosen only when every accepted character is a digit
					// or a dot. For example, "0123456789." gives TYPE_CLASS_NUMBER and "abc" gives
					// TYPE_CLASS_TEXT.
					if (Pattern.matches("[0-9.]+", acceptedChars)) {
						return InputType.TYPE_CLASS_NUMBER;
					} else {
						return InputType.TYPE_CLASS_TEXT;
					}
				}

				@Override
				protected char[] getAcceptedChars() {
					return acceptedChars.toCharArray();
				}
			});
		}

		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty input shows a toast and keeps the dialog open, so the callback never
				// receives an empty string.
				if(CommonUtil.isNullOrEmpty(message)){
					CommonUtil.showToast(context,"输入文字不能为空");
					return;
				}
				if(listener!=null){
					listener.succress(message.getText().toString());
				}
				// The dialog closes only after the callback has run.
				SelectInputDialog.this.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SelectInputDialog.this.dismiss();
			}
		});


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.selectinput_dialog_layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int h = dm.heightPixels;

		p = getWindow().getAttributes();
		// Width is 95% of the screen, for example 1026 px on a 1080 px screen.
		p.width = (int) (screenWidth * 0.95);
		p.height =   WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);
		initView();
	}

	/**
	 * Must be non-null, because initView calls trim() on it.
	 */
	private  String acceptedChars;
	/**
	 * This constructor leaves defaultString as "", so the field starts empty and the cursor sits
	 * at position 0.
	 */
	public SelectInputDialog(Context context, String acceptedChars,String hint,String positive,String negative,
							 OnSelectSuccess listener) {
		super(context, R.style.mydialog);
		this.context = context;
		this.positive=positive;
		this.negative=negative;
		this.acceptedChars=acceptedChars;
		this.listener = listener;
		this.hint=hint;
	}
}
