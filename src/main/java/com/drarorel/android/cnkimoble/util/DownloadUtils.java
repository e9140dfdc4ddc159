/*
 * Handles a WebView navigation: a URL on one of three download hosts goes to the article download
 * manager with its fn query value, and the user gets a toast with the outcome; any other URL is
 * loaded in the view.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.net.UrlQuerySanitizer;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.re.Books;

public class DownloadUtils {
	/**
	 * Kept from the last DownloadCajToLocal call and used by webviewDownload for toasts, so that
	 * call must come first.
	 */
	private static Context mContext;
	/**
	 * 识别下载
	 */
	public static boolean DownloadCajToLocal(final WebView view, String url,
			Context context) {
		Log.i("Tag", "down" + url);
		DownloadUtils.mContext = context;
		if (url.contains("download-one.example")
				|| url.contains("download-two.example")
				|| url.contains("download-three.example")) {
			String act;
			String fn;
			// A parse or download-manager exception is swallowed and true is still returned, so
			// the URL is neither loaded nor reported.
			try {
				UrlQuerySanitizer qs = new UrlQuerySanitizer(url);
				act = qs.getValue("act");
				fn = qs.getValue("fn");
				webviewDownload(url, act, fn);
			} catch (Exception e) {
			}
			return true;
		}
		view.loadUrl(url);
		return true;
	}

	/**
	 * Result 0 means added to the list, -1 failed, anything else already downloaded; act is not
	 * passed on.
	 */
	public static void webviewDownload(final String url, final String act,
			final String fn) {
		int result;

		result = (ArticleHolder.getInstance())
				.GetCnkiArticlesDownloadManager().addDownloadList(url,
						fn,
						Books.GetBooksManager(),
						false);

		Log.i("Tag", " result =" + result);
		if (result == 0) {
			Toast.makeText(mContext,
					mContext.getString(R.string.text_added_downloadlist), 0)
					.show();
		} else if (result == -1) {
			Toast.makeText(mContext,
					mContext.getString(R.string.text_download_failed), 0)
					.show();
		} else {
			Toast.makeText(mContext,
					mContext.getString(R.string.text_file_downloaded), 0)
					.show();
		}
		return;
	}
}
