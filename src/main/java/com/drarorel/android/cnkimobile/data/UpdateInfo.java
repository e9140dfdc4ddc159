/*
 * Fetches an XML description of the newest app build from a server, turns it plus saved
 * preferences into an update status, and drives download and install of the APK. checkUpdate
 * starts a background thread that calls checkUpdateDownLoad(), which parses the response through
 * the SAX handler into this object's fields. The thread then posts a Message to mHandler carrying
 * this object, the status in arg1 and the force flag in arg2. checkUpdateDownLoad(Context,
 * Message, boolean) branches on those values to prompt the user, start a DownloadManager download
 * with a polling thread, resume through the xUtils downloader, or install. The preference keys
 * "updateStatus", "lastUpdateVersion" and "downloadId" and the static thread fields carry state
 * between these calls.
 */
package com.drarorel.android.cnkimobile.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.HttpGetThread;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.MySharedPreferences;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.customview.CnkiAlertDialog;
import com.drarorel.android.server.ServerAddr;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateInfo {
	/**
	 * 更新版本，不更新,从未下载
	 */
	public static final int UPDATESTATUS_NODOWNLOAD = 1;

	/**
	 * 更新版本，~下载中~
	 */
	public static final int UPDATESTATUS_DOWNLOADING = 2;
	/**
	 * 更新版本，已下载，尚未安装
	 */
	public static final int UPDATESTATUS_DOWNLOADCOMPLETED = 3;

	/**
	 * 更新版本，数据尚未下载完毕，下载暂停，保存的下载ID非今日
	 */
	public static final int UPDATESTATUS_DOWNLOADPAUSE = 4;
	/**
	 * 没有新版本
	 */
	public static final int NO_NEWVERSION = 0;
	

	
	private static final String TAG = "UpdateInfo";
	
	/**
	 * Filled from the version-force element and sent as arg2; the handler side treats the value 1
	 * as a forced update.
	 */
	public byte mForce;
	/**
	 * Server's version code from version-code; the default 0 never counts as newer, so a response
	 * without this element reports no new version.
	 */
	public int mVersionCode = 0;
	public boolean bLastedVersion = false;
	public String mVersionName;
	public String mDownloadUrl;
	/**
	 * Date string of the last check, stamped by checkUpdate; while empty the once-a-day throttle
	 * is skipped.
	 */
	public String mCheckUpdateDate = "";
	/**
	 * Target for the check result; mMsg is the what code of the posted Message.
	 */
	public Handler mHandler = null;
	public int mMsg;
	public String mCurrentVersionName;
	/**
	 * Installed version code compared against mVersionCode; left at 0, any positive server code
	 * counts as newer.
	 */
	public int mCurrentVersionCode;
	/**
	 * Static, so getThread and StopCheckThread see the thread started most recently by any
	 * instance.
	 */
	private static Thread msCheckUpdateThread = null;
	/**
	 * Overwritten with the promote argument by the check thread just before the result is posted.
	 */
	public boolean download_promote = true;
	public String mVersionInfo;
	// 调用DownloadManager下载app，获得的ID
	public long mDownloadId;
	
	/**
	 * Handle of the xUtils download started by downloadCAJViewer; set back to null on success or
	 * failure.
	 */
	public  HttpHandler mhttpHandler; 
	/**
	 * SAX handler that collects the text of each element and, when the element closes, stores it
	 * in the matching UpdateInfo field by tag name; unknown tags are ignored.
	 */
	public static class UpdateInfoParserHandler extends DefaultHandler {
		private StringBuffer currentValue = new StringBuffer();
		private UpdateInfo mInfo = null;

		public UpdateInfoParserHandler(UpdateInfo info) {
			mInfo = info;
		}

		public void startElement(String namespaceUri, String localName,
				String qName, Attributes atts) throws SAXException {
			// Emptying the buffer at every start tag keeps each leaf value separate; without it,
			// text of earlier elements would be prepended to the next value.
			currentValue.delete(0, currentValue.length());
		}

		public void endElement(String namespaceUri, String localName,
				String qName) throws SAXException {

			if (qName.equals("version-name")) {
				mInfo.mVersionName = currentValue.toString().trim();
			} else if (qName.equals("version-code")) {
				// A non-numeric value throws NumberFormatException, which leaves the parser and
				// reaches the caller of parse.
				mInfo.mVersionCode = Integer.parseInt(currentValue.toString()
						.trim());
			} else if (qName.equals("url")) {

				mInfo.mDownloadUrl = currentValue.toString().trim();
				LogSuperUtil.i("commonpush", "mInfo.mDownloadUrl="+mInfo.mDownloadUrl);
			} else if (qName.equals("info")) {

				// Tabs anywhere in the text are removed, not only at the ends.
				mInfo.mVersionInfo = currentValue.toString().trim()
						.replace("\t", "");
			}
			// 强制更新
			else if(qName.equals("version-force")) {
				// Byte.parseByte fails on text such as "300" or "yes"; mForce then keeps its
				// previous value.
				try {
					mInfo.mForce = Byte.parseByte(currentValue.toString().trim());
				} catch(Exception e) {
				}
			}
		}

		public void characters(char[] ch, int start, int length)
				throws SAXException {

			// The parser may deliver one element's text in several chunks, so chunks are appended
			// rather than assigned.
			currentValue.append(ch, start, length);
		}
	}

	/**
	 * Parses into this object and reports success; on a configuration, SAX or I/O error it returns
	 * false, though fields set before the error keep their values.
	 */
	private boolean fromXML(byte[] xmlstr) {
		ByteArrayInputStream input = new ByteArrayInputStream(xmlstr);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		UpdateInfoParserHandler myHandler = new UpdateInfoParserHandler(this);
		try {
			parser = factory.newSAXParser();
			parser.parse(input, myHandler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Parses into a new instance; context is not read, and errors are only printed, so a partly
	 * filled or default object is returned either way.
	 */
	public static UpdateInfo fromXML(Context context, byte[] xmlstr) {
		ByteArrayInputStream input = new ByteArrayInputStream(xmlstr);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		UpdateInfo info = new UpdateInfo();
		UpdateInfoParserHandler myHandler = new UpdateInfoParserHandler(info);
		try {
			parser = factory.newSAXParser();
			parser.parse(input, myHandler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Lets the anonymous Thread below reach this UpdateInfo, since this inside it means the
	 * thread.
	 */
	public UpdateInfo getThis() {
		return this;
	}

	/**
	 * @return the msCheckUpdateThread
	 */
	public Thread getThread() {
		return msCheckUpdateThread;
	}

	/**
	 * With checkdate false and a stored date, the check is skipped unless a full day has passed:
	 * last check 23 hours ago gives 82800000 / 86400000 = 0 days, so null is returned and no
	 * thread starts. checkdate true always checks; an unparseable date also lets the check
	 * proceed.
	 */
	public Thread checkUpdate(boolean checkdate, final boolean promote) {
		if (!checkdate && !mCheckUpdateDate.isEmpty()) {
			Date date = null;
			try {
				date = GeneralUtil.FormatParse(mCheckUpdateDate);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (date != null) {
				Date nowDate = new Date();

				long diff = nowDate.getTime() - date.getTime();
				// Integer division truncates, and a stored date in the future yields negative
				// days, which also skips the check.
				long days = diff / (1000 * 60 * 60 * 24);
				int intresult = (int) days;

				if (intresult <= 0) {
					return null;
				}
			}
		}
		// Stamped before the fetch, so a failed fetch still counts as today's check.
		mCheckUpdateDate = GeneralUtil.getTodayString();

		msCheckUpdateThread = new Thread() {

			@Override
			public void run() {
				boolean ret = checkUpdateDownLoad();
				// With no handler, the result stays only in this object's fields.
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage(mMsg);
					UpdateInfo mInfo = getThis();
					mInfo.download_promote = promote;
					msg.obj = mInfo;
					// On fetch or parse failure arg1 is 0, equal to NO_NEWVERSION, and arg2 keeps
					// its default 0, so no forced update is signalled.
					if (ret) {
						msg.arg1 = haveNewVersionStatus();
						msg.arg2 = mForce;
					} else {
						msg.arg1 = 0;

					}
					mHandler.sendMessage(msg);
				}
			}

		};
		msCheckUpdateThread.start();
		return msCheckUpdateThread;
	}

	/**
	 * True only when the server code exceeds both the installed code and the stored
	 * lastUpdateVersion. Example: server 12, installed 10, lastUpdateVersion 12 gives false;
	 * bLastedVersion is set only when the server code is not above the installed one.
	 */
	public boolean haveNewVersion() {

		if (mVersionCode <= mCurrentVersionCode) {
			bLastedVersion = true;
			return false;
		}
		// 查看最近的更新版本
		MySharedPreferences preferences = MySharedPreferences
				.getMySharedPreferences(CnkiApplication.getInstance());
		int lastVersionCode = preferences.getIntValue("lastUpdateVersion", 0);
		return mVersionCode > lastVersionCode;
	}

	/**
	 * Returns NO_NEWVERSION when the server code is not above the installed one,
	 * UPDATESTATUS_NODOWNLOAD when it is above lastUpdateVersion, else the saved updateStatus.
	 * Example: server 12, installed 10, lastUpdateVersion 12, updateStatus 3 returns
	 * UPDATESTATUS_DOWNLOADCOMPLETED.
	 */
	public int haveNewVersionStatus() {
		MyLog.v("UpdateInfo", "mVersionCode = "+mVersionCode+",mCurrentVersionCode"+mCurrentVersionCode);
		if (mVersionCode <= mCurrentVersionCode) {

			return NO_NEWVERSION;
		}

		// 查看最近的更新版本
		MySharedPreferences preferences = MySharedPreferences
				.getMySharedPreferences(CnkiApplication.getInstance());
		int lastVersionCode = preferences.getIntValue("lastUpdateVersion", 0);
		if (mVersionCode > lastVersionCode) {
			return UPDATESTATUS_NODOWNLOAD;
		}
		// Reads the same preference store as above for the download state written by
		// downloadCAJViewer; a missing key falls back to UPDATESTATUS_NODOWNLOAD.
		MySharedPreferences userpreferences = MySharedPreferences
				.getMySharedPreferences(CnkiApplication.getInstance());

		return userpreferences.getIntValue("updateStatus",
				UPDATESTATUS_NODOWNLOAD);
	}

	/**
	 * Blocking fetch of the update XML, run by checkUpdate on its own thread; false when nothing
	 * comes back or parsing fails.
	 */
	public boolean checkUpdateDownLoad() {
		byte[] byteret = null;
		boolean ret = false;
		Log.d(TAG, "checkUpdateDownLoad " + ServerAddr.CAJVIEWER_ANDROID);

		byteret = HttpGetThread.httpGet1(ServerAddr.CAJVIEWER_ANDROID);

		if (byteret != null) {
			// The String uses the platform charset and only feeds the log; parsing works on the
			// raw bytes.
			String str = new String(byteret);
			MyLog.v(TAG, "update xml = "+str);
			ret = fromXML(byteret);
		}

		return ret;
	}

	/**
	 * Null sorts lowest and is tested first, so two nulls give -1. Both strings need exactly three
	 * dot-separated numeric parts, compared numerically left to right: "1.10.0" against "1.9.3"
	 * gives 1 because 10 > 9. A bad first string gives -1 before the second is checked.
	 */
	public int versionCompare(String version1, String version2) {
		if (version1 == null) {
			return -1;
		} else if (version2 == null) {
			return 1;
		} else if (version1.equals(version2)) {
			return 0;
		}

		String[] version1Array = version1.split("\\.");
		String[] version2Array = version2.split("\\.");
		if (!(version1Array.length == 3)) {
			return -1;
		}

		if (!(version2Array.length == 3)) {
			return 1;
		}

		if (Integer.valueOf(version1Array[0]) < Integer
				.valueOf(version2Array[0])) {
			return -1;
		} else if (Integer.valueOf(version1Array[0]) > Integer
				.valueOf(version2Array[0])) {
			return 1;
		} else if (Integer.valueOf(version1Array[1]) < Integer
				.valueOf(version2Array[1])) {
			return -1;
		} else if (Integer.valueOf(version1Array[1]) > Integer
				.valueOf(version2Array[1])) {
			return 1;
		} else if (Integer.valueOf(version1Array[2]) < Integer
				.valueOf(version2Array[2])) {
			return -1;
		} else if (Integer.valueOf(version1Array[2]) > Integer
				.valueOf(version2Array[2])) {
			return 1;
		}

		return 0;

	}

	/**
	 * Downloads through xUtils into the root directory as CnkiMobile.apk, the file installAPK
	 * reads, and records updateStatus DOWNLOADING on start, DOWNLOADCOMPLETED on success and
	 * DOWNLOADPAUSE on failure. Each callback is also forwarded to the listener when one is set.
	 */
	public void downloadCAJViewer(String url, String versionname, boolean promote) {
		final MySharedPreferences preferences = MySharedPreferences
				.getMySharedPreferences(CnkiApplication.getInstance());
		// 下载到安装时读取的位置（installAPK）
		mhttpHandler = new HttpUtils().download(url, UserData.getRootDir() + "/CnkiMobile.apk", true,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						preferences.setIntValue("updateStatus", UPDATESTATUS_DOWNLOADING);
						if (onDownloadCAJViewerLisenter != null) {
							onDownloadCAJViewerLisenter.onStart();
						}
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						if (onDownloadCAJViewerLisenter != null) {
							onDownloadCAJViewerLisenter.onLoading(total, current, isUploading);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						mhttpHandler = null;
						preferences.setIntValue("updateStatus", UPDATESTATUS_DOWNLOADCOMPLETED);
						if (onDownloadCAJViewerLisenter != null) {
							onDownloadCAJViewerLisenter.onSuccess(responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mhttpHandler = null;
						// Recording a failure as a pause makes the next status check offer to
						// continue the download.
						preferences.setIntValue("updateStatus", UPDATESTATUS_DOWNLOADPAUSE);
						if (onDownloadCAJViewerLisenter != null) {
							onDownloadCAJViewerLisenter.onFailure(error, msg);
						}
					}
				});
	}

	/**
	 * Set only by IsDownloadCAJViewerQueryThreadRunning to end the polling loop, then cleared for
	 * the next thread.
	 */
	private static boolean msStopDownloadCAJViewerQueryThread = false;
	private static Thread msDownloadCAJViewerQueryThread;

	/**
	 * Reuses the saved downloadId when DownloadManager reports its finished file at
	 * root/cnkimobile_<version>.apk; otherwise enqueues a new request. A polling thread is then
	 * started and the id returned. Any exception, such as a missing DownloadManager, shows a toast
	 * and returns 0.
	 */
	public static long DownloadCAJViewer(String url, String versionname) {
		final String theUrl = url;
		final String theversion = versionname;

		try {
			long downloadId = -1;
			// 如果没有下载完，继续下载

			MySharedPreferences preferences = MySharedPreferences
					.getMySharedPreferences(CnkiApplication.getInstance());
			downloadId = preferences.getLongValue("downloadId", -1);
			MyLog.v(TAG, "downloadId = " + downloadId);
			DownloadManager.Query query;
			DownloadManager downloadManager = MainActivity.msDownloadManager;
			query = new DownloadManager.Query();
			boolean bDownloaded = false;
			try {
				// Lookup failures, for example for the default id -1, are only logged and lead to
				// a fresh enqueue.
				Uri apkFile = downloadManager.getUriForDownloadedFile(downloadId);
				if (apkFile != null) {
					Uri uri1 = Uri.fromFile(new File(UserData.getRootDir(),
							"cnkimobile_" + versionname + ".apk"));
					if (apkFile.toString().equals(uri1.toString())) {
						bDownloaded = true;
					}
				}
			} catch (Exception e) {
				MyLog.v(TAG, e.getMessage());
			}

			if (!bDownloaded) {
				downloadId = enqueueDownload(url, versionname);
				MyLog.i(TAG, "downloadid " + downloadId);
			}

			// Polls every 500 ms using UserData.mUpdateInfo.mDownloadId rather than the local id,
			// so it follows whichever id is stored there, including one replaced by re-enqueueing
			// below.
			msDownloadCAJViewerQueryThread = new Thread() {

				@Override
				public void run() {
					DownloadManager downloadManager = MainActivity.msDownloadManager;
					DownloadManager.Query query = new DownloadManager.Query();
					while (!msStopDownloadCAJViewerQueryThread) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						try {
							// The filter is reset on each pass so a changed id is picked up
							// without a new query object.
							query.setFilterById(com.drarorel.android.cnkimobile.person.UserData.mUpdateInfo.mDownloadId);
							Cursor c = downloadManager.query(query);
							if (c.moveToFirst()) {
								int total = c
										.getInt(c
												.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
								LogSuperUtil.i(TAG, "file size " + total);
								int downloaded_size = c
										.getInt(c
												.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
								int status = c.getInt(c
										.getColumnIndex(DownloadManager.COLUMN_STATUS));

								LogSuperUtil.i(TAG, "download status "
										+ status);
								// Progress is pushed to MainActivity on every poll, before the
								// status is examined.
								MainActivity.UpdateProgress(downloaded_size,
										total);
								// FAILED dismisses progress, toasts and ends the thread; PAUSED
								// shows the pause dialog on each poll while paused; RUNNING clears
								// the activity's pause flag; SUCCESSFUL installs if the file
								// exists, else enqueues again and keeps polling.
								switch (status) {
								case DownloadManager.STATUS_FAILED:

									c.close();
									MainActivity.DimissUpdateProgress();
									// Toast is posted to the main looper because this code runs on
									// the polling thread.
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(CnkiApplication.getInstance(), R.string.update_failed, Toast.LENGTH_SHORT).show();
										}
									});
									return;
								case DownloadManager.STATUS_PAUSED:

									MainActivity.getInstance().ShowUpdatePauseDialog();
									break;
								case DownloadManager.STATUS_PENDING:

									break;
								case DownloadManager.STATUS_RUNNING:
									MainActivity.getInstance().pause = false;
									break;
								case DownloadManager.STATUS_SUCCESSFUL:

									String uri = c
											.getString(c
													.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
									c.close();
									Uri uri1 = Uri.parse(uri);
									MyLog.v(TAG, "download complete"
											+ uri1.getPath());
									File file = new File(uri1.getPath());
									if (file.exists()) {
										MainActivity.InstallApk(uri);
										return;
									} else {
										MyLog.v(TAG, "download complete file not exist");
										com.drarorel.android.cnkimobile.person.UserData.mUpdateInfo.mDownloadId = enqueueDownload(
												theUrl, theversion);
									}
									// continue skips the close below because the cursor was
									// already closed in this branch.
									continue;
								default:
									break;
								}
								c.close();
							}
						}

						catch (Exception e) {
							e.printStackTrace();
							LogSuperUtil.i(TAG, e.getMessage());
							for (int i = 0; i < e.getStackTrace().length; i++) {
								LogSuperUtil.i(TAG, e.getStackTrace()[i]
										.toString());
							}
						}
					}

				}

			};
			msDownloadCAJViewerQueryThread.start();
			return downloadId;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Toast.makeText(CnkiApplication.getInstance(),
						R.string.failed_add_download, Toast.LENGTH_LONG).show();
			} catch (Exception e1) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Acts on the Message built by checkUpdate. A null context does nothing; arg2 equal to 1
	 * routes to the forced-update path before arg1 is looked at. Otherwise arg1 selects the update
	 * status branch, and promote decides between asking the user and acting directly.
	 */
	public void checkUpdateDownLoad(Context context, Message msg,
			boolean promote) {
		LogSuperUtil.i(TAG, "promote = " + promote);
		if (context == null) {
			return;
		}
		if (msg.arg2 == 1) {
			//强制更新
			MainActivity.ForceVersion(mVersionCode);
			return;
		}
		// Dialog texts come from the shared UserData.mUpdateInfo, while downloads use this
		// object's URL and version name.
		UpdateInfo info = com.drarorel.android.cnkimobile.person.UserData.mUpdateInfo;
		LogSuperUtil.i(TAG, "msg.arg1 = " + msg.arg1);
		switch (msg.arg1) {
		case NO_NEWVERSION:

			break;
		case UPDATESTATUS_NODOWNLOAD:
			
			MyLog.i(TAG, "has new version");
			if (promote) {
				LogSuperUtil.i(TAG, "go int promote");
				String content;
				content = "" + info.mVersionInfo;
				String title;
				title = context.getResources().getString(
						R.string.text_new_version)
						+ info.mVersionName;
				final Activity holdCon = (Activity) context;
				if (holdCon == null || holdCon.isFinishing()) {
					return;
				}
				CnkiAlertDialog.show(holdCon, R.layout.home_update_dialog, new CnkiAlertDialog.CallBack() {
					@Override
					public void callBack(View view, final AlertDialog dialog, int screenWidth) {
						Button okbtn = (Button) view.findViewById(R.id.home_update_alert_ok);
						ViewGroup.LayoutParams parms = okbtn.getLayoutParams();
						// The OK button is sized to half the screen width: 1080 pixels gives 540;
						// layout is set again only when the width differs.
						if (parms.width != (int)(screenWidth*0.5)) {
							parms.width = (int)(screenWidth*0.5);
							okbtn.setLayoutParams(parms);  
						}
						
						okbtn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								LogSuperUtil.i(TAG,
										"click ok begin to download");

								// Starts the DownloadManager download and keeps the returned id on
								// this object.
								UpdateInfo.this.mDownloadId = DownloadCAJViewer(
										UpdateInfo.this.mDownloadUrl,
										UpdateInfo.this.mVersionName);
								try {
									dialog.dismiss();
								} catch (Exception e){
									e.printStackTrace();
								}
							}
						});
						
						TextView contentView = (TextView) view.findViewById(R.id.home_update_alert_content);
						contentView.setText(content);
						TextView title2 = (TextView) view.findViewById(R.id.home_update_alert_title);
						title2.setText(title);
						
						ImageView close = (ImageView) view.findViewById(R.id.home_update_alert_close);
						close.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try {
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						});
					}
				});
				
			} else {
				LogSuperUtil.i(TAG, "promote else");
				DownloadCAJViewer(mDownloadUrl, mVersionName);
			}

			break;
		case UPDATESTATUS_DOWNLOADING:

			if (promote) {
				Toast.makeText(context, R.string.text_latest_versiondownloading,
						Toast.LENGTH_SHORT).show();

			}

			break;
		case UPDATESTATUS_DOWNLOADCOMPLETED:

			// A finished download is installed through the current MainActivity, after a prompt
			// when promote is true; with no activity instance nothing happens.
			if (promote) {
				CommonUtils.showAlterDialog(context, 0,R.string.text_downloaded_promote_install, R.string.text_install, R.string.text_later, new CommonUtils.DialogListener() {
					
					@Override
					public void leftClick(View v) {
						LogSuperUtil.i(TAG, "click ok begin to install");
						MainActivity activity = MainActivity.getInstance();
						if (activity != null) {
							activity.installAPK();
						}
					}
					
					@Override
					public void rightClick(View v) {
						
					}
				});

			} else {
				MainActivity activity = MainActivity.getInstance();
				if (activity != null) {
					activity.installAPK();
				}

			}
			break;
		// Continue starts DownloadCAJViewer and then downloadCAJViewer; without a prompt only
		// downloadCAJViewer is started to resume.
		case UPDATESTATUS_DOWNLOADPAUSE:

			if (promote) {
				CommonUtils.showAlterDialog(context, "", context.getResources().getString(R.string.text_new_version) + info.mVersionName +"\r\n"+ context.getString(R.string.text_nodownloaded_continute), context.getString(R.string.text_continue), context.getString(R.string.text_later), new CommonUtils.DialogListener() {
					
					@Override
					public void rightClick(View v) {
						
					}
					
					@Override
					public void leftClick(View v) {
						// 点击确定时要开始下载
						UpdateInfo.this.mDownloadId = DownloadCAJViewer(
								UpdateInfo.this.mDownloadUrl,
								UpdateInfo.this.mVersionName);

						LogSuperUtil.i(TAG,
								"click ok begin to download");
						downloadCAJViewer(UpdateInfo.this.mDownloadUrl,
								UpdateInfo.this.mVersionName, false);
					}
				});

			} else {

				downloadCAJViewer(mDownloadUrl, mVersionName, false);
			}
			break;
		}

	}

	/**
	 * Starts the DownloadManager path for the shared UserData.mUpdateInfo and stores the id back
	 * on it.
	 */
	public static void DownloadCnkiMobile() {
		com.drarorel.android.cnkimobile.person.UserData.mUpdateInfo.mDownloadId = DownloadCAJViewer(
				com.drarorel.android.cnkimobile.person.UserData.mUpdateInfo.mDownloadUrl,
				com.drarorel.android.cnkimobile.person.UserData.mUpdateInfo.mVersionName);
	}

	/**
	 * Opens the APK with ACTION_VIEW and the package-archive MIME type; a failure to start the
	 * activity is only printed.
	 */
	public static void InstallApk(Uri uri, Context context) {

		try {
			Intent intent = new Intent();
			// 执行动作
			intent.setAction(Intent.ACTION_VIEW);
			// 执行的数据类型
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Returns true only when a live polling thread exists and stop is true: it sets the stop flag,
	 * spins until the thread ends, then clears both fields for the next start. A live thread with
	 * stop false returns false.
	 */
	public static boolean IsDownloadCAJViewerQueryThreadRunning(boolean stop) {
		if (msDownloadCAJViewerQueryThread == null) {
			return false;
		}

		if (msDownloadCAJViewerQueryThread.isAlive()) {
			if (stop) {
				msStopDownloadCAJViewerQueryThread = true;
				while (msDownloadCAJViewerQueryThread.isAlive()) {

				}
				msDownloadCAJViewerQueryThread = null;
				msStopDownloadCAJViewerQueryThread = false;
				return true;
			}
		}

		return false;
	}

	/**
	 * Only drops the static reference to a live check thread; getThread then returns null.
	 */
	public static void StopCheckThread() {
		if (msCheckUpdateThread != null) {
			if (msCheckUpdateThread.isAlive()) {
				msCheckUpdateThread = null;
			}
		}
	}

	/**
	 * Queues a DownloadManager request titled "CnkiMobile <version>" to
	 * root/cnkimobile_<version>.apk, the same path DownloadCAJViewer matches for reuse, and saves
	 * the id under "downloadId" so a later call can find it.
	 */
	public static long enqueueDownload(String uri, String version) {
		long downloadId = -1;

		// 调用DownloadManager下载CAJViewer

		Uri real_uri = Uri.parse(uri);
		// 初始DownloadManager.Request时下载地址是必须的
		DownloadManager.Request request = new DownloadManager.Request(real_uri);

		// 定义下载的显示的Title
		request.setTitle("CnkiMobile " + version);
		request.setDestinationUri(Uri.fromFile(new File(UserData.getRootDir(),
				"cnkimobile_" + version + ".apk")));

		downloadId = MainActivity.msDownloadManager.enqueue(request);

		MySharedPreferences sp = MySharedPreferences
				.getMySharedPreferences(CnkiApplication.getInstance());
		sp.setValue("downloadId", downloadId);
		return downloadId;

	}

	/**
	 * Reads the enabled setting of the application's own package; any of the three disabled states
	 * shows a dialog and returns false, every other state returns true.
	 */
	public static boolean isHasPermission(final Context context) {
		final String packageName = CnkiApplication.getInstance().getPackageName();
		int state = context.getPackageManager()
				.getApplicationEnabledSetting(packageName);
		if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {

			new AlertDialog.Builder(context)
					.setTitle("温馨提示")
					.setMessage("系统下载管理器被禁止，需手动打开")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									try {
										dialog.dismiss();
									} catch (Exception e){
										e.printStackTrace();
									}

									try {
										Intent intent = new Intent(
												"android.settings.APPLICATION_DETAILS_SETTINGS");
										// Opens the package's details screen, falling back to the
										// general application list where that screen cannot be
										// resolved.
										intent.setData(Uri.parse("package:"
												+ packageName));
										context.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Intent intent = new Intent(
												"android.settings.MANAGE_APPLICATIONS_SETTINGS");
										context.startActivity(intent);
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										dialog.dismiss();
									} catch (Exception e){
										e.printStackTrace();
									}
									
								}
					}).create().show();
			return false;
		} else {
			return true;
		}

	}


	/**
	 * Callback base class with empty bodies, so a subclass overrides only the events it needs.
	 */
	public static class DownloadCAJViewerLisenter {
		/**
		 * 开始下载前回调
		 */
		public void onStart() {};
		
		/**
		 * 下载异常回调
		 * @param error
		 * @param arg1
		 */
		public void onFailure(HttpException error, String arg1) {};
		
		/**
		 * 下载进度回调
		 * @param total
		 * @param current
		 * @param isUploading
		 */
		public void onLoading(long total, long current,
				boolean isUploading) {};
				
		/**
		 * 下载成功后回调
		 * @param responseInfo
		 */
		public void onSuccess(ResponseInfo<File> responseInfo){};
	}
	
	/**
	 * Set through setDownloadCAJViewerLisenter; while null, download callbacks only update
	 * preferences.
	 */
	private  DownloadCAJViewerLisenter onDownloadCAJViewerLisenter;
	
	/**
	 * 设置下载CAJViewer监听
	 * @param onDownloadCAJViewerLisenter
	 */
	public void setDownloadCAJViewerLisenter(DownloadCAJViewerLisenter onDownloadCAJViewerLisenter) {
		this.onDownloadCAJViewerLisenter = onDownloadCAJViewerLisenter;
	}
}
