/*
 * Progress dialog using the no-shadow dialog theme, created through Builder with an optional
 * message line. The constructor inflates the layout and applies the message at once. onCreate
 * installs that view when the dialog is first shown.
 */
package com.galmetra.android.defaults.activity.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.character.StringUtils;

public class TbcProgressBar extends Dialog {

	/**
	 * build hands the stored context and message to the constructor unchanged; createOn supplies
	 * the context, and the message may be left unset.
	 */
	public static final class Builder {

		private String message;

		private Context context;

		public Builder createOn(Context context) {
			this.context = context;
			return this;
		}

		public TbcProgressBar build() {
			return new TbcProgressBar(context, R.style.app_dialog_no_shadow_theme, message);
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
	}

	/**
	 * the internal progressView
	 */
	private View progressView;

	private String mMessage;

	public TbcProgressBar(Context context, int theme, String message) {
		super(context, theme);
		// create the dialog view
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, and kept here until onCreate sets it as the content view.
		progressView = inflater.inflate(R.layout.app_progress_bar, null);
		this.mMessage = message;
		initComponents();
	}

	private void initComponents() {
		setMessage(mMessage);
	}

	private void setMessage(String message) {
		TextView msgTv = (TextView) progressView.findViewById(R.id.app_progress_bar_title);
		// An empty message hides the text view, leaving the rest of the layout unchanged.
		if (StringUtils.isEmpty(message)) {
			msgTv.setVisibility(View.GONE);
		} else {
			msgTv.setVisibility(View.VISIBLE);
			msgTv.setText(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(progressView);
	}
}
