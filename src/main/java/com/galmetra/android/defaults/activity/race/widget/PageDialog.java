/*
 * Bottom-anchored dialog that holds a RecyclerView and three text actions. onCreate sets the
 * content layout, stretches the window to full display width at the bottom with an enter
 * animation, and then looks up the views. The public view fields therefore stay null until the
 * dialog is created, which happens on its first show.
 */
package com.galmetra.android.defaults.activity.race.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

public class PageDialog extends Dialog {
	public RecyclerView wheelView;
	public TextView lastPage;
	public TextView confirmPage;
	public TextView nextPage;
	private Context mContext;
	
	public PageDialog(Context context) {
		super(context, R.style.comment_dialog);
		this.mContext = context;
	}

	private void initWindowParams(){
		Window window = this.getWindow();
		Display display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// Display.getWidth gives the full display width in pixels, so the dialog spans the screen
		// edge to edge.
		params.width = display.getWidth();
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(params);
		window.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_dialog_layout);
		initWindowParams();
		wheelView = (RecyclerView) findViewById(R.id.page_dialog_recycle_view);
		lastPage = (TextView) findViewById(R.id.page_dialog_last_page_text);
		confirmPage = (TextView) findViewById(R.id.page_dialog_confirm_page_text);
		nextPage = (TextView) findViewById(R.id.page_dialog__next_page_text);
	}
}
