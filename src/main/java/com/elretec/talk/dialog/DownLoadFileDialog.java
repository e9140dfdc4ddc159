/*
 * Shows a dialog that downloads one file into a local folder and then opens it with an Intent.
 * show() builds a DownLoadView for the URL and name, starts its download, and adds it to the
 * content layout. The view drives a progress bar and, on success, error or cancel, calls the
 * dialog's dismiss(). dismiss() cancels the download of every view created so far, so each way out
 * also removes the download from the shared DownloadManager.
 */
package com.elretec.talk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.util.OpenFileUtils;
import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.download.DownloadHolder;
import com.lidroid.xutils.download.DownloadManager;
import com.lidroid.xutils.ex.DbException;

import core.util.CommonUtil;
import core.util.MyLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownLoadFileDialog extends Dialog implements View.OnClickListener {
	Context context;
	WindowManager.LayoutParams p;
	private String fileUrl;
	private String fileName;

	public DownLoadFileDialog(Context context,String fileUrl,String name) {
		super(context, R.style.mydialog2);
		this.context = context;
		this.fileUrl=fileUrl;
		this.fileName=name;
	}
	TextView info_text;
	LinearLayout content_lay;

	private void initView() {
		info_text=(TextView)findViewById(R.id.info_text);
		content_lay=(LinearLayout) findViewById(R.id.content_lay);
	}

	/**
	 * One entry is added per show() call, and the list is never cleared.
	 */
	private List<DownLoadView> lsDownLoadView=new ArrayList<DownLoadFileDialog.DownLoadView>();

	@Override
	public void dismiss() {
		super.dismiss();
		try {
			// A cancel that throws is only printed, but it also stops the loop, so views later in
			// the list keep their downloads.
			for(DownLoadView view:lsDownLoadView){
				view.cancle();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView((ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.talk_download_file_dialog, null));
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int h = dm.heightPixels;

		p = getWindow().getAttributes();
		// The dialog is 90% of the screen width, for example 972 px on a 1080 px screen, and its
		// height wraps the content.
		p.width = (int) (screenWidth * 0.90);
		p.height =   WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);
		// The dialog cannot be closed by the back key or an outside touch on its own. The back key
		// is handled in onKeyDown instead.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation first. "是" closes the prompt and this dialog, which cancels
		// the downloads. "否" closes only the prompt. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 先定义一个alter的Build.Builder
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// 配置参数
			builder.setTitle("是否停止下载?");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 当点击事件发生时。取消对话框。然后关闭当前退出。
					dialog.dismiss();
					DownLoadFileDialog.this.dismiss();
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// 强制对话框创建并显示出来
			builder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show(){
		// On the first show, super.show() runs onCreate, which sets content_lay before the view is
		// added below.
		super.show();
		DownLoadView v=new  DownLoadView(context,fileUrl,fileName);
		lsDownLoadView.add(v);
		// download() can call dismiss() synchronously, for an invalid name or a file that already
		// exists, before the view is added to the layout.
		v.download();
		content_lay.addView(v);
	}
	public class DownLoadView  extends LinearLayout{

		DownloadManager downloadManager;
		ProgressBar stripedExample;

		public DownLoadView(Context context,String url,String name) {
			super(context);
			this.url=url;
			this.fileName=name;
			init(context);
		}

		private void init(Context context) {
			LayoutInflater.from(context).inflate(R.layout.talk_download_file_view, this);
			// Every view uses the same manager instance, which keys downloads by URL.
			downloadManager=DownloadManager.getInstance();
			stripedExample = (ProgressBar) findViewById(R.id.example_progress_striped);
		}

		private String url,fileName;

		/**
		 * Canonical paths resolve ".." and links. The trailing separator keeps "/x/stdc2/f" from
		 * counting as inside "/x/stdc". For example, a name "../f" resolves outside and returns
		 * false, and an IOException also counts as outside.
		 */
		private boolean isInsideFolder(File folder, File file) {
			try {
				String folderPath = folder.getCanonicalPath();
				if (!folderPath.endsWith(File.separator)) {
					folderPath = folderPath + File.separator;
				}
				return file.getCanonicalPath().startsWith(folderPath);
			} catch (IOException e) {
				return false;
			}
		}

		/**
		 * Removes the download registered under this view's URL. A DbException is only printed.
		 */
		public void cancle(){
			try {
				downloadManager.removeDownload(url);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		public void download(){

			File localFile=null;
			// The base folder is "stdc" under external storage when it is mounted, and otherwise
			// "/stdc" at the filesystem root. Either folder is created if missing.
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				localFile = new File(Environment.getExternalStorageDirectory()
						+ "/stdc/");
				if (!localFile.exists()) {
					localFile.mkdirs();
				}
			} else {
				localFile = new File("/stdc/");
				if (!localFile.exists()) {
					localFile.mkdirs();
				}
			}
			// For example, the name "a.pdf" gives "<base>/stdc/a.pdf".
			String filePath = localFile.getAbsolutePath()+"/" +fileName;

			File file=new File(filePath);
			// A name that escapes the base folder ends the dialog without downloading anything.
			if(!isInsideFolder(localFile, file)){
				MyLogger.d("ee", "invalid file name: " + fileName);
				dismiss();
				return;
			}
			// an already downloaded file is opened directly
			if(file.exists()){
				// If opening the existing file throws, the error is printed and the code goes on
				// to download it again.
				try{
					Intent openFile = OpenFileUtils.openFile(file
							.getAbsolutePath());
					context.startActivity(openFile);
					dismiss();
					return;
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			try {
				downloadManager.startDownload(url,
						fileName, filePath, true, false, new DownloadHolder(null) {
							@Override
							public void onWaiting() {

							}

							@Override
							public void onStarted() {
							}
							@Override
							public void onLoading(long total, long current) {
								// The multiplication happens before the division in long
								// arithmetic, so 512 of 2048 bytes gives 51200 / 2048 = 25, not 0.
								stripedExample.setProgress((int) (current * 100 / total));
							}
							@Override
							public void onSuccess(File file) {
								// If opening the file throws, the dialog stays open with the
								// progress bar shown.
								try{
								    Intent openFile = OpenFileUtils.openFile(file
										   .getAbsolutePath());
								   context.startActivity(openFile);
									dismiss();
								}catch (Exception e){
									e.printStackTrace();
								}

							}
							@Override
							public void onError(Throwable ex, boolean isOnCallback)
							{
								// Error and cancel both log the message, show it as a toast and
								// dismiss the outer dialog.
								MyLogger.d("ee", ex.getMessage());
								CommonUtil.showToast(getContext(), ex.getMessage());
								dismiss();
							}

							@Override
							public void onCancelled(Callback.CancelledException cex)
							{
								MyLogger.d("ee",cex.getMessage());
								CommonUtil.showToast(getContext(), cex.getMessage());
								dismiss();
							}
						});
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}
}
