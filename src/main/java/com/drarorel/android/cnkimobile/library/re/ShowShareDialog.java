/*
 * Shows two popup share windows over an activity: a plain one, and a picture one that fills a card
 * with the book's title, author, a user excerpt line, the snippet text and a QR code for a detail
 * URL. After the picture window appears, a queued job waits for the card's next layout, snapshots
 * it to an image file and stores the path in mShareImgPath. sharePicImp waits for that path and
 * sends the file to a chosen app. Jobs are queued by name through CnkiTask. The constructor
 * registers this instance with FunctionManager, and close unregisters it and drops the activity,
 * so close belongs at the end of the dialog's use.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;

import java.io.File;
import java.text.SimpleDateFormat;

public class ShowShareDialog {

	/**
	 * Picture window; its dismiss listener sets it back to null, so a later isShowing check is
	 * skipped.
	 */
	private ShareWindow mSharePicWindow = null;
	private ShareWindow mShareWindow = null;
	/**
	 * Volatile so that a path written from the layout callback is seen by sharePicImp, which polls
	 * it in a loop.
	 */
	private volatile String mShareImgPath;

	private Activity mActivity;

	public ShowShareDialog(Activity activity) {
		mActivity = activity;
		FunctionManager.getInstance().register(this);
	}

	/**
	 * Uses the job name as the method name too; ShowShareDialogFuncManager keys its calls as
	 * canonical class name plus ".job.method", e.g. ".sharePicImp.sharePicImp".
	 */
	private void addJob(String job) {
		CnkiTask.addJob(this, job, job);
	}

	private void addJob(String job, String method) {
		CnkiTask.addJob(this, job, method);
	}

	private void addJob(String job, String method, Object[] params) {
		CnkiTask.addJob(this, job, method, params);
	}

	/**
	 * Exceptions, such as no activity matching the component, are printed and swallowed, so the
	 * caller gets no signal of failure.
	 */
	@Statistics(type = "0407")
	private void openSharedApp(ComponentName componentName, String imgPath) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.setComponent(componentName);
			shareIntent.setType("image/*");
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
			mActivity.startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no saved path yet, sharing is deferred to a queued sharePicImp job that waits for the
	 * snapshot; otherwise the file is shared at once.
	 */
	private void sharePic(ComponentName componentName, final String path) {
		if(TextUtils.isEmpty(path)){
			addJob("sharePicImp", "sharePicImp", new Object[] { componentName, path });
		}else{
			openSharedApp(componentName, path);
		}
	}

	public void close() {
		FunctionManager.getInstance().unregister(this);
		mActivity = null;
	}

	@Task(method = "saveImageToFile")
	public void saveImageToFile(final String customName, final View sharePicView) {
		// Only a visible view gets the listener; otherwise nothing is saved and mShareImgPath
		// keeps its value.
		if (sharePicView.getVisibility() == View.VISIBLE) {
			sharePicView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Runs after a layout pass, when the view has its size, so the bitmap shows
					// the filled-in card.
					Bitmap b = CommonUtils.shotView(sharePicView);
					mShareImgPath = CommonUtils.saveImageToFile(customName, b);
				}
			});
		}

	}

	/**
	 * Loops until the layout callback has stored a path, then shares mShareImgPath rather than the
	 * path argument.
	 */
	@Task(method = "sharePicImp")
	public void sharePicImp(final ComponentName componentName, String path) {
		while (TextUtils.isEmpty(mShareImgPath)) {
		}
		openSharedApp(componentName, mShareImgPath);
	}

	public void showShareDialog(final Activity activity, String title, String snippet, String dataType,
			final String instanceID) {
		try {
			// Dismisses any window already showing before a new one replaces the field.
			if (mShareWindow != null && mShareWindow.isShowing()) {
				try {
					mShareWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String sURL = "http://m.share.example/mobile//literature/detail?datatype=" + dataType + "&instanceID="
					+ instanceID;
			mShareWindow = new ShareWindow(activity.getApplicationContext(), new View.OnClickListener() {
				ShareTool sTool = new ShareTool(activity);

				@Override
				public void onClick(View v) {
					
				}
			});

			mShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mShareWindow != null) {
						mShareWindow = null;
					}
				}
			});
			// The window is anchored to the first child of the activity's content view and centred
			// on screen.
			ViewGroup rl = (ViewGroup) activity.getWindow().getDecorView()
					.findViewById(android.R.id.content);
			mShareWindow.showAtLocation(rl.getChildAt(0), Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at once when instanceID is empty, since the card and QR link are built from it.
	 */
	public void showSharePicDialog(final Activity activity, String title, String snippet, String dataType,
			final String instanceID) {
		if (TextUtils.isEmpty(instanceID))
			return;
		try {
			if (mSharePicWindow != null && mSharePicWindow.isShowing()) {
				try {
					mSharePicWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// dataType and instanceID are appended as they are; for example, "A" and "7" give the
			// query datatype=A&instanceID=7.
			String sURL = "http://m.share.example/mobile//literature/detail?datatype=" + dataType + "&instanceID="
					+ instanceID;
			// Cleared so that sharePicImp waits for this card's snapshot instead of reusing the
			// previous file.
			mShareImgPath = null;
			mSharePicWindow = new ShareWindow(activity.getApplicationContext(), new View.OnClickListener() {
				ShareTool sTool = new ShareTool(activity);

				@Override
				public void onClick(View v) {
					
				}
			});

			mSharePicWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mSharePicWindow != null) {
						mSharePicWindow = null;
					}
				}
			});
			ViewGroup rl = (ViewGroup) activity.getWindow().getDecorView()
					.findViewById(android.R.id.content);
			final View sharePicView = mSharePicWindow.getContentView().findViewById(R.id.share_show_snippet);
			// Must be visible, or saveImageToFile skips adding its layout listener.
			sharePicView.setVisibility(View.VISIBLE);
			TextView t = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_title);
			// A book with no entry in book data leaves the title and author text as the layout set
			// them.
			CnkiTreeMap<String, Object> map = Books.GetBooksManager().getBookData().get(instanceID);
			if (map != null) {
				Object objtitle = map.get("Name");
				if (objtitle != null) {
					t.setText(objtitle.toString());
				}
			}
			TextView tAuthor = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_author);
			if (map != null) {
				Object objAuthor = map.get("Author");
				if (objAuthor != null) {
					tAuthor.setText(objAuthor.toString());
				}
			}
			t = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_excerpt);
			// Current time is shifted by the app's getDiffLong offset, and the yyyy-MM-dd result
			// becomes yyyy.MM.dd.
			String date = new SimpleDateFormat("yyyy-MM-dd")
					.format(System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong());
			if (!TextUtils.isEmpty(date)) {
				date = date.replace("-", ".");
			}
			// Builds the line as user name, a comma, the excerpt string resource, then the date.
			t.setText(MyCnkiAccount.getInstance().getUserName() + "," + CnkiApplication.getInstance().getResources().getString(R.string.excerpt) + date);
			TextView tSnippet = (TextView) mSharePicWindow.getContentView().findViewById(R.id.share_snippet);
			tSnippet.setText(snippet);
			float width = 80.0F;
			// 80 dp is converted to pixels and used for both sides of the square QR bitmap.
			int w = CommonUtils.dip2px(activity, width);
			Bitmap qrcode = CommonUtils.generateQr(sURL, w, w, R.mipmap.gari);
			ImageView qr = (ImageView) mSharePicWindow.getContentView().findViewById(R.id.share_qr);
			qr.setImageBitmap(qrcode);
			// Shown before the snapshot job is queued, so the view is attached and will get the
			// layout pass that the listener waits for.
			mSharePicWindow.showAtLocation(rl.getChildAt(0), Gravity.CENTER, 0, 0);
			// snapshot the shown view to a file once it is laid out
			addJob("saveImageToFile", "saveImageToFile", new Object[] { instanceID, sharePicView });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
