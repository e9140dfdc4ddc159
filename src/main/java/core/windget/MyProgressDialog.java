/*
 * A progress dialog in the mydialog2 style that shows the m_myprogressbar layout and a message
 * line. onCreate sets the window to wrap its content and looks up the message view that setMessage
 * writes to.
 */
package core.windget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zxg.common.R;

public class MyProgressDialog extends Dialog {
	TextView id_tv_loadingmsg;
	Context context;
	WindowManager.LayoutParams windowParams;

	public MyProgressDialog(Context context) {
		super(context, R.style.mydialog2);
		this.context = context;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.m_myprogressbar);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Window window = getWindow();
		windowParams = window.getAttributes();
		// With WRAP_CONTENT on both axes, the window is only as large as the inflated layout's
		// content.
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(windowParams);
		 id_tv_loadingmsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
	}
	
	public void setMessage(String msg){
		// The text view is looked up in onCreate, so the dialog must have been created (for
		// example, shown once) before this is called.
		id_tv_loadingmsg.setText(msg);
	}
}
