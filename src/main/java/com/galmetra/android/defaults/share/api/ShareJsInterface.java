/*
 * Exposes Java methods as a JavaScript bridge to the page in an X5WebView. socializeShare parses a
 * JSON share request on the UI thread and opens a WeChat and Moments share panel. A listener then
 * reports success, failure or cancel back to the page by loading a javascript: URL that calls
 * appShareCallBack. The navigation and download methods do no work of their own: each posts a
 * Message with a fixed what code, and any ids as obj, to the static AppWebViewActivity.handler, so
 * that handler must be set before the page calls them. kmDownload also installs the public static
 * handler that receives a yes/no answer for a knowledge download.
 */
package com.galmetra.android.defaults.share.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pair;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.km.model.KmDownloadModel;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareParam;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.wxapi.WxPayJsInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;

public class ShareJsInterface extends WxPayJsInterface {
	private Activity mActivity;
	private X5WebView mX5WebView;
	// 定义允许下载的消息码
	public static final int ALLOWED_DOWNLOADKNOWlEDGE = 101;
	/**
	 * Static, so a message with what ALLOWED_DOWNLOADKNOWlEDGE reaches whichever handler the
	 * latest kmDownload call set; it stays null until kmDownload has run once.
	 */
	public static Handler handler;

	public ShareJsInterface(Activity activity, X5WebView mX5WebView) {
		super(activity);
		mActivity = activity;
		this.mX5WebView = mX5WebView;
	}

	// 供js调用的分享，弹出微信及朋友圈分享面板
	@JavascriptInterface
	public void socializeShare(final String jsonStr) {
		// Bridge methods are called on a WebView background thread, so the share panel is built
		// and opened inside runOnUiThread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// jsonStr must be JSON matching ShareParam, whose title, descr, webpageUrl and
				// thumbImageUrl are read below; if Gson fails to parse it, the exception is thrown
				// inside this UI runnable.
				ShareParam shareParam = new Gson().fromJson(jsonStr, ShareParam.class);
				UMShareListener mShareListener = new CustomShareListener(mActivity);
				// Only WeChat and WeChat Moments are offered, and the thumbnail is loaded from
				// thumbImageUrl.
				ShareAction mShareAction = new ShareAction(mActivity)
						.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
						.withTitle(shareParam.getTitle())
						.withText(shareParam.getDescr())
						.withTargetUrl(shareParam.getWebpageUrl())
						.withMedia(new UMImage(mActivity, shareParam.getThumbImageUrl()))
						.setCallback(mShareListener);
				mShareAction.open();
			}
		});
	}
	
	/**
	 * native下载知识调用的方法
	 */
	@Override
	@JavascriptInterface
	public void kmDownload(String KnowledgeId) {
		final String knowledgeId = KnowledgeId;
		KmDownloadModel.getKmInFo(knowledgeId);
		// A new handler replaces the static one on every call and captures this call's
		// knowledgeId. When it receives a Boolean reply with what 101, true forwards that id to
		// AppWebViewActivity.handler as what 100, and false shows the can_not_download toast.
		handler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case ALLOWED_DOWNLOADKNOWlEDGE:
						// msg.obj must be a Boolean, because unboxing a null here throws.
						boolean courseExist = (Boolean) msg.obj;
						if (courseExist) {
							Message.obtain(AppWebViewActivity.handler, 100, knowledgeId).sendToTarget();
						} else {
							ActivityUtils.showShortToast(mActivity, R.string.can_not_download);
						}
						break;
				}
				super.handleMessage(msg);
			}

		};

	}

	/**
	 * 播放sco。native观看调用的方法
	 *
	 * @param courseId
	 * @param scoId
	 */
	@Override
	@JavascriptInterface
	public void playSco(String courseId, String scoId) {
		// The receiver gets courseId as first and scoId as second.
		Pair<String, String> data = new Pair<String, String>(courseId, scoId);
		Message.obtain(AppWebViewActivity.handler, 102, data).sendToTarget();
	}

	/**
	 * 下载课程
	 *
	 * @param courseId
	 */
	@Override
	@JavascriptInterface
	public void courseDownload(String courseId) {
		String data = courseId;
		// This what 101 goes to AppWebViewActivity.handler, not to the static handler above, so it
		// does not collide with ALLOWED_DOWNLOADKNOWlEDGE.
		Message.obtain(AppWebViewActivity.handler, 101, data).sendToTarget();
	}

	/**
	 * 跳转到原生测评
	 */
	@JavascriptInterface
	public void jumpNativeExam() {
		// No obj is sent, so the receiver acts on the what code alone.
		Message.obtain(AppWebViewActivity.handler, 104).sendToTarget();
	}

	/**
	 * 跳转到原生测评检验处
	 */
	@JavascriptInterface
	public void jumpNativeExamJSDL() {
		Message.obtain(AppWebViewActivity.handler, 105).sendToTarget();
	}

	/**
	 * 跳转到原生app
	 */
	@JavascriptInterface
	public void jumpNativeWeb() {
		Message.obtain(AppWebViewActivity.handler, 106).sendToTarget();
	}

	/**
	 * 在微课百科中查看微课的评论
	 *
	 * @param activityType
	 * @param activityId
	 */
	@JavascriptInterface
	public void jumpMicroCourse(String activityType, String activityId) {
		String type = activityType;
		String id = activityId;
		// activityType goes first and activityId second.
		Pair<String, String> data = new Pair<>(type, id);
		Message.obtain(AppWebViewActivity.handler, 108, data).sendToTarget();
	}

	/**
	 * 跳转到同事圈
	 */
	@JavascriptInterface
	public void jumpWorkmateCircle() {
		Message.obtain(AppWebViewActivity.handler, 109).sendToTarget();
	}

	/**
	 * 跳转到测试
	 */
	@JavascriptInterface
	public void jumpExam(String examId) {
		String id = examId;
		Message.obtain(AppWebViewActivity.handler, 112, id).sendToTarget();
	}

	/**
	 * 跳转到话题广场对应的话题
	 */
	@JavascriptInterface
	public void jumpTopic(String topicId) {
		String id = topicId;
		Message.obtain(AppWebViewActivity.handler, 113, id).sendToTarget();
	}

	/**
	 * 跳转到练习
	 */
	@JavascriptInterface
	public void jumpExercise(String exerciseId) {
		String id = exerciseId;
		Message.obtain(AppWebViewActivity.handler, 111, id).sendToTarget();
	}

	/**
	 * Turns share panel outcomes into calls to the page's appShareCallBack, using the enclosing
	 * mX5WebView.
	 */
	private class CustomShareListener implements UMShareListener {

		private WeakReference<Activity> mActivity;

		private CustomShareListener(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Results from the listed platforms are dropped, and any other platform, such as
			// WeChat or Moments from this panel, is reported to the page.
			if (platform != SHARE_MEDIA.MORE
					&& platform != SHARE_MEDIA.SMS
					&& platform != SHARE_MEDIA.EMAIL
					&& platform != SHARE_MEDIA.FLICKR
					&& platform != SHARE_MEDIA.FOURSQUARE
					&& platform != SHARE_MEDIA.TUMBLR
					&& platform != SHARE_MEDIA.POCKET
					&& platform != SHARE_MEDIA.PINTEREST
					&& platform != SHARE_MEDIA.LINKEDIN
					&& platform != SHARE_MEDIA.INSTAGRAM
					&& platform != SHARE_MEDIA.GOOGLEPLUS
					&& platform != SHARE_MEDIA.YNOTE
					&& platform != SHARE_MEDIA.EVERNOTE) {
				ShareResult shareResult = new ShareResult();
				shareResult.setShareState("success");
				// The share type string comes from ShareMedia.mediaMap, keyed by platform.
				shareResult.setShareType(ShareMedia.mediaMap.get(platform));
				String jsonStr = new Gson().toJson(shareResult);
				// The JSON is placed inside a single-quoted JS string literal, so the page
				// receives appShareCallBack('<json>') and must parse that string itself.
				String js = "javascript:appShareCallBack('" + jsonStr + "')";
				mX5WebView.loadUrl(js);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (platform != SHARE_MEDIA.MORE
					&& platform != SHARE_MEDIA.SMS
					&& platform != SHARE_MEDIA.EMAIL
					&& platform != SHARE_MEDIA.FLICKR
					&& platform != SHARE_MEDIA.FOURSQUARE
					&& platform != SHARE_MEDIA.TUMBLR
					&& platform != SHARE_MEDIA.POCKET
					&& platform != SHARE_MEDIA.PINTEREST
					&& platform != SHARE_MEDIA.LINKEDIN
					&& platform != SHARE_MEDIA.INSTAGRAM
					&& platform != SHARE_MEDIA.GOOGLEPLUS
					&& platform != SHARE_MEDIA.YNOTE
					&& platform != SHARE_MEDIA.EVERNOTE) {
				ShareResult shareResult = new ShareResult();
				shareResult.setShareState("fail");
				shareResult.setShareType(ShareMedia.mediaMap.get(platform));
				String jsonStr = new Gson().toJson(shareResult);
				String js = "javascript:appShareCallBack('" + jsonStr + "')";
				mX5WebView.loadUrl(js);
				if (t != null) {
					// Only the exception message is logged, and the page learns nothing beyond the
					// state fail.
					Log.d("throw", "throw:" + t.getMessage());
				}
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// Unlike onResult and onError, cancel is reported for every platform with no filter.
			ShareResult shareResult = new ShareResult();
			shareResult.setShareState("cancel");
			shareResult.setShareType(ShareMedia.mediaMap.get(platform));
			String jsonStr = new Gson().toJson(shareResult);
			String js = "javascript:appShareCallBack('" + jsonStr + "')";
			mX5WebView.loadUrl(js);
		}
	}
}
