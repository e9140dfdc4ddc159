/*
 * Shows the app's current version on a settings page and handles four actions from it: back, check
 * for an update, open a help web page, and open a share popup. Update results arrive as messages
 * on `handler`. When `arg1` is 0 it shows a "no new version" toast. Otherwise it passes the
 * message to `UserData.mUpdateInfo.checkUpdateDownLoad` and attaches a `MyDownloadListener`. The
 * static `instance` and `msHandler` fields let `SetupUpdateInfo` and the listener reach the live
 * fragment; `init` sets them and `onDestroy` clears them. The listener refreshes the update
 * button's enabled state as a download starts, fails or succeeds, and installs the downloaded APK
 * on success.
 */
package com.drarorel.android.cnkimobile.person.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.UpdateInfo;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.WebActivity;
import com.drarorel.android.cnkimoble.util.LocalCacheUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.MySharedPreferences;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.server.ServerAddr;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

public class PersonVersionFragment extends PersonBaseFragment {

	private TextView mVersion, tvVersion;
	private View mBack;

	/**
	 * Shared by every instance of this class. `init` sets it, and `onDestroy` clears it only if it
	 * still points at the fragment being destroyed, so a newer fragment's registration survives an
	 * older one's teardown.
	 */
	private static PersonVersionFragment instance;
	private static Handler msHandler;
	// 分享用图片的文件名
	private final String NAME = "LOGO1";
	private final static int HAS_A_NEW_VERSION = 0; // 存在版本
	/**
	 * Recognised by `handleMessage` but handled as a no-op.
	 */
	private final static int NO_VERSION_DIALOG_KEY = 5;

	private final static int SETUP_UPDATE_INFO = 7; // 更新更新信息
	private ProgressDialog mProgressDialog;
	/**
	 * Created in `init` and, if still null, again when a new-version result arrives, so one
	 * listener object is reused for repeated results.
	 */
	private MyDownloadListener downloadCAJViewerLisenter;

	/**
	 * Built with no Looper argument, so it is bound to the Looper of the thread that constructs
	 * the fragment, and its messages run on that thread.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HAS_A_NEW_VERSION:
				DialogUtil.Dismiss(mProgressDialog);

				UpdateInfo entity = (UpdateInfo) msg.obj;
				// Forced download is the default when the message carries no `UpdateInfo`. For
				// example, a null `msg.obj` gives true, while an entity with `download_promote`
				// false gives false.
				boolean isForceDownload = true;
				if (entity != null) {
					isForceDownload = entity.download_promote;
				}
				// An `arg1` of 0 means the check found no newer version; any other value starts
				// the update flow.
				if (msg.arg1 == 0) {
					Toast.makeText(
							CnkiApplication.getInstance(),
							CnkiApplication.getInstance().getResources()
									.getString(R.string.text_no_new_version),
							Toast.LENGTH_SHORT).show();
				} else {

					UserData.mUpdateInfo
							.checkUpdateDownLoad(getActivity(), msg, isForceDownload);

					if (downloadCAJViewerLisenter == null) {
						downloadCAJViewerLisenter = new MyDownloadListener();
					}
					UserData.mUpdateInfo.setDownloadCAJViewerLisenter(downloadCAJViewerLisenter);

				}

				break;

			case SETUP_UPDATE_INFO:
				setupUpdateInfo();
				break;

			case NO_VERSION_DIALOG_KEY:
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Static entry point for code that has no reference to the fragment. It posts
	 * `SETUP_UPDATE_INFO` so `setupUpdateInfo` runs on the handler's thread, and does nothing when
	 * no fragment is registered.
	 */
	public static void SetupUpdateInfo() {
		if (msHandler != null) {
			msHandler.sendEmptyMessage(SETUP_UPDATE_INFO);
		}
	}

	/**
	 * Absolute path of the share image; `saveLogo` sets it during `init`.
	 */
	private String path;

	/**
	 * Forwards each download callback to the `UpdateInfo` base listener first, then refreshes the
	 * update button while a fragment is registered.
	 */
	public class MyDownloadListener extends
			UpdateInfo.DownloadCAJViewerLisenter {
		@Override
		public void onStart() {
			super.onStart();

			super.onStart();

			// The refresh only runs while `instance` is non-null, i.e. between `init` and
			// `onDestroy` of a registered fragment.
			if (instance != null) {
				setupUpdateInfo();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			MyLog.v("update", "info" + total + current);
			if (instance != null) {

			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			super.onSuccess(responseInfo);

			if (instance != null) {
				setupUpdateInfo();
			}

			// The downloaded package is expected at `<root dir>/CnkiMobile.apk`. Installation is
			// started through `MainActivity`'s static instance, not this fragment's activity.
			String path = UserData.getRootDir() + "/CnkiMobile.apk";
			File file = new File(path);

			UpdateInfo.InstallApk(Uri.fromFile(file), MainActivity.getInstance());
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			super.onFailure(error, msg);
			if (instance != null) {
				setupUpdateInfo();
			}
		}
	}

	/**
	 * 图片本地地址
	 */
	private void saveLogo(String path) {
		// Reuses an existing `<userDir>/<name>.jpg` if there is one. Otherwise it decodes
		// `R.mipmap.gari`, hands it to `LocalCacheUtils` under the same name, and records the path
		// built the same way as the existence check. Requires `MainActivity.getMyCnkiAccount()` to
		// be non-null.
		File file = new File(MainActivity.getMyCnkiAccount().getUserDir(), path
				+ ".jpg");

		if (file.exists()) {
			this.path = file.getAbsolutePath();
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.mipmap.gari);
			LocalCacheUtils.putBitmapToLocal(bitmap, path);
			this.path = new File(MainActivity.getMyCnkiAccount().getUserDir(),
					path + ".jpg").getAbsolutePath();
		}

	}

	/**
	 * 分享弹出框
	 */
	private ShareWindow menuWindow;

	/**
	 * Opens a new `ShareWindow` on each call, anchored at the bottom, horizontally centred,
	 * relative to the invite-friends row. Clicks inside it go to `itemsOnClick`.
	 */
	private void showShare() {
		ShareTool tool = new ShareTool(getActivity());

		String imagePath = path;
		String wxTitle = CnkiApplication.getInstance().getResources()
				.getString(R.string.invite_install_cnki);
		String wxContent = CnkiApplication.getInstance().getResources()
				.getString(R.string.invite_install_cnki_txt);

		menuWindow = new ShareWindow(CnkiApplication.getInstance(),itemsOnClick);
		menuWindow.showAtLocation((View) mRootView.findViewById(R.id.rl_invite_friends),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Handles clicks inside the share popup; the cancel button dismisses the `menuWindow` opened
	 * by `showShare`.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wechat_share:
				break;
			case R.id.wechatfriend_share:

				break;
			case R.id.qq_share:
				break;
			case R.id.qq_zone_share:

				break;
			case R.id.cancel_share_buttom:
				menuWindow.dismiss();
				break;
			}
		}
	};

	/**
	 * Wires the page's views and registers this fragment in the static fields. It also restores
	 * state a running download may have left: the listener is attached only while `mhttpHandler`
	 * is non-null.
	 */
	@Override
	protected void init() {
		super.init();

		// add CAJViewer lisenter
		downloadCAJViewerLisenter = new MyDownloadListener();
		UpdateInfo updateInfo = UserData.mUpdateInfo;
		if (updateInfo.mhttpHandler != null) {
			updateInfo.setDownloadCAJViewerLisenter(downloadCAJViewerLisenter);
		}
		mBack = this.mRootView.findViewById(R.id.person_version_backv);
		mBack.setOnClickListener(this);

		mVersion = (TextView) this.mRootView
				.findViewById(R.id.person_setting_version_new_version);

		this.mRootView.findViewById(R.id.person_version_ok)
				.setOnClickListener(this);

		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage(getResources().getString(
				R.string.text_check_update_msg));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);

		// After this point `SetupUpdateInfo` and the download callbacks can reach this fragment.
		msHandler = handler;
		instance = this;

		UpdateInfo mUpdateInfo = UserData.mUpdateInfo;
		// The upper label shows the "latest version" string when `bLastedVersion` is set, and
		// otherwise the version name; the lower label always shows the version name.
		if (mUpdateInfo.bLastedVersion) {
			mVersion.setText(getString(R.string.lastest_version));
		} else {
			mVersion.setText(mUpdateInfo.mCurrentVersionName);
		}
		//查看帮助
		this.mRootView.findViewById(R.id.rl_help).setOnClickListener(this);
		//邀请好友
		this.mRootView.findViewById(R.id.rl_invite_friends).setOnClickListener(this);
		tvVersion = (TextView) this.mRootView.findViewById(R.id.tv_current_version);
		tvVersion.setText(mUpdateInfo.mCurrentVersionName);

		//生成图片本地地址
		saveLogo(NAME);
	}

	/**
	 * Back returns the parent to view 0 when hosted in a parent, and otherwise closes the
	 * activity. The help row opens `WebActivity` with the help URL passed under the "url" extra.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_version_backv:
			if (mParent != null) {
				mParent.switchView(0);
			} else {
				getActivity().finish();
			}
			break;
		case R.id.person_version_ok:
			checkUpdate(true);
			break;
			//查看帮助
			case R.id.rl_help:
				Intent intent = new Intent(getActivity(),WebActivity.class);
				intent.putExtra("url", ServerAddr.HELP);
				getActivity().startActivity(intent);
				break;
			//邀请好友安装信息
			case R.id.rl_invite_friends:
				showShare();
				break;
		default:
			break;
		}

	}

	/**
	 * Inflates without attaching to the container; `init` and `setupUpdateInfo` look their views
	 * up in this `mRootView`.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mRootView = inflater.inflate(R.layout.person_setting_version,
				container, false);
		return this.mRootView;
	}

	/**
	 * Enables the check button only when no download handler exists. For example, during a
	 * download `mhttpHandler` is non-null, so the button is disabled; after it is cleared, the
	 * button comes back enabled.
	 */
	public void setupUpdateInfo() {
		Button button = (Button) this.mRootView
				.findViewById(R.id.person_version_ok);

		UpdateInfo mUpdateInfo = UserData.mUpdateInfo;
		boolean enable = true;
		if (mUpdateInfo.mhttpHandler == null) {
			enable = true;
		} else {
			enable = false;
		}
		button.setEnabled(enable);

		int updateStatus = MySharedPreferences
				.getMySharedPreferences(CnkiApplication.getInstance())
				.getIntValue("updateStatus", 0);
	}

	public void checkUpdate(final boolean bShowDialog) {

	}

	/**
	 * Dismisses a still-visible share popup so its window is not left attached. It then releases
	 * the static references only if no other fragment has replaced them.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (menuWindow!=null&&menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		menuWindow = null;

		if (instance == this) {
			instance = null;
		}
		if (msHandler == handler) {
			msHandler = null;
		}
	}
}
