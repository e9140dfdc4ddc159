/*
 * Bridges calls from page script in an X5WebView to native code. socializeShare parses the page's
 * share parameters and opens a share panel limited to the two WeChat targets. A
 * CustomShareListener then reports success, failure or cancel back to the page by loading a
 * javascript:appShareCallBack(...) URL. Most other bridge methods only wrap their arguments in a
 * Message for the static AppWebViewActivity.handler, which must already be set, so that activity
 * does the navigation. kmDownload instead waits for a yes/no answer on this class's own static
 * handler before forwarding the download.
 */
package com.galmetra.android.defaults.activity.share.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pair;
import android.webkit.JavascriptInterface;

import com.elretec.talk.activity.BookOpenWebActivity;
import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.km.model.KmDownloadModel;
import com.galmetra.android.defaults.activity.share.constants.ShareMedia;
import com.galmetra.android.defaults.activity.share.constants.ShareState;
import com.galmetra.android.defaults.activity.share.domain.ShareParam;
import com.galmetra.android.defaults.activity.share.domain.ShareResult;
import com.galmetra.android.defaults.activity.wxapi.WxPayJsInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;

public class ShareJsInterface extends WxPayJsInterface {
	private Activity mActivity;
	private X5WebView mX5WebView;
	
	/**
	 * The what code kmDownload's handler reacts to; a message with this code must carry a Boolean
	 * permission flag in obj.
	 */
	public static final int ALLOWED_DOWNLOADKNOWlEDGE = 101;
	/**
	 * Static, so one field is shared by every instance; each kmDownload call replaces it with a
	 * new handler.
	 */
	public static Handler handler;

	public ShareJsInterface(Activity conText,X5WebView x5WebView) {
		super(conText);
		this.mActivity = conText;
		this.mX5WebView = x5WebView;
	}


	/**
	 * [js]分享到微信好友或朋友圈
	 * @param jsonStr ShareParam的json：标题、描述、网页URL、缩略图URL
	 */
	@JavascriptInterface
	public void socializeShare(final String jsonStr){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Gson fills only the keys present in jsonStr and leaves absent fields null; a
				// null jsonStr yields a null bean, and the getters below would then throw.
				ShareParam bean = new Gson().fromJson(jsonStr,ShareParam.class);
				CustomShareListener listener = new CustomShareListener(mActivity);
				// The panel offers only WeChat friends and WeChat Moments, with the thumbnail
				// taken from thumbImageUrl.
				new ShareAction(mActivity)
						.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
						.withTitle(bean.getTitle())
						.withText(bean.getDescr())
						.withTargetUrl(bean.getWebpageUrl())
						.withMedia(new UMImage(mActivity, bean.getThumbImageUrl()))
						.setCallback(listener)
						.open();
			}
		});
	}

	/**
	 * 把分享结果通过appShareCallBack回调给网页
	 */
	private class CustomShareListener implements UMShareListener {
		private WeakReference<Activity> mActivity;

		private CustomShareListener(Activity activity) {
			mActivity = new WeakReference(activity);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Results for these platforms are dropped without calling the page; WEIXIN and
			// WEIXIN_CIRCLE are not in the list, so their results always reach appShareCallBack.
			if(platform == SHARE_MEDIA.MORE || platform == SHARE_MEDIA.SMS || platform == SHARE_MEDIA.EMAIL || platform == SHARE_MEDIA.FLICKR
					|| platform == SHARE_MEDIA.FOURSQUARE || platform == SHARE_MEDIA.TUMBLR || platform == SHARE_MEDIA.POCKET
					|| platform == SHARE_MEDIA.PINTEREST || platform == SHARE_MEDIA.LINKEDIN || platform == SHARE_MEDIA.INSTAGRAM
					|| platform == SHARE_MEDIA.GOOGLEPLUS || platform == SHARE_MEDIA.YNOTE || platform == SHARE_MEDIA.EVERNOTE){
				return ;
			}
			ShareResult shareResult = new ShareResult();
			shareResult.setShareState(ShareState.SUCCESS);
			// mediaMap knows only WEIXIN and WEIXIN_CIRCLE; any other platform, or null, gives a
			// null shareType, which Gson leaves out of the JSON by default.
			shareResult.setShareType(ShareMedia.mediaMap.get(platform == null ? null : platform.name()));
			// Example: a successful share to WEIXIN_CIRCLE loads
			// javascript:appShareCallBack('{"shareState":"success","shareType":"timeline"}'), so
			// the page receives the JSON as a string argument.
			String callBack = "javascript:appShareCallBack('"+new Gson().toJson(shareResult)+"')";
			mX5WebView.loadUrl(callBack);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if(platform == SHARE_MEDIA.MORE || platform == SHARE_MEDIA.SMS || platform == SHARE_MEDIA.EMAIL || platform == SHARE_MEDIA.FLICKR
					|| platform == SHARE_MEDIA.FOURSQUARE || platform == SHARE_MEDIA.TUMBLR || platform == SHARE_MEDIA.POCKET
					|| platform == SHARE_MEDIA.PINTEREST || platform == SHARE_MEDIA.LINKEDIN || platform == SHARE_MEDIA.INSTAGRAM
					|| platform == SHARE_MEDIA.GOOGLEPLUS || platform == SHARE_MEDIA.YNOTE || platform == SHARE_MEDIA.EVERNOTE){
				return ;
			}
			ShareResult shareResult = new ShareResult();
			shareResult.setShareState(ShareState.FAIL);
			shareResult.setShareType(ShareMedia.mediaMap.get(platform == null ? null : platform.name()));
			String callBack = "javascript:appShareCallBack('"+new Gson().toJson(shareResult)+"')";
			mX5WebView.loadUrl(callBack);
			// The failure reaches the page first; the throwable's message only goes to the log.
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// Unlike onResult and onError, cancel has no platform filter, so every cancel is
			// reported to the page.
			ShareResult shareResult = new ShareResult();
			shareResult.setShareState(ShareState.CANCEL);
			shareResult.setShareType(ShareMedia.mediaMap.get(platform == null ? null : platform.name()));
			String callBack = "javascript:appShareCallBack('"+new Gson().toJson(shareResult)+"')";
			mX5WebView.loadUrl(callBack);
		}
	}
	
	/**
	 * [js]下载知识：先查询是否允许下载，结果通过handler返回
	 */
	@Override
    @JavascriptInterface
	public void kmDownload(String KnowledgeId) {
		// Starts the lookup for this knowledge id; the handler assigned next acts only on
		// ALLOWED_DOWNLOADKNOWlEDGE messages sent to ShareJsInterface.handler.
		KmDownloadModel.getKmInFo(KnowledgeId);
		// Bound to the looper of the thread that called kmDownload; the handler captures this
		// call's KnowledgeId, so the id it forwards is the one from the latest call.
		handler = new Handler(Looper.myLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case ALLOWED_DOWNLOADKNOWlEDGE:
						// The cast unboxes msg.obj, so obj must be a non-null Boolean or the cast
						// throws.
						Boolean allowed = (boolean) msg.obj;
						if (allowed) {
							// A permitted download is forwarded to the activity as DOWNLOAD_KNOWlEDGE,
							// carrying the knowledge id.
							Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.DOWNLOAD_KNOWlEDGE, KnowledgeId).sendToTarget();
						} else {
							// A refusal ends here: the user sees a short toast and the activity's
							// handler gets no message.
							ActivityUtils.showShortToast(mActivity, R.string.can_not_download);
						}
						break;
					default:break;
				}
				super.handleMessage(msg);
			}
		};
	}


	/**
	 * [js]下载课程
	 */
	@Override
	@JavascriptInterface
	public void courseDownload(String courseId) {
		// This goes to AppWebViewActivity.handler, not to this class's own handler.
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.DOWNLOAD_MESSAGEWHAT,courseId).sendToTarget();
	}


	/**
	 * [js]播放课件
	 */
	@Override
	@JavascriptInterface
	public void playSco(String scoId, String type) {
		// A Message carries one obj, so two arguments are packed into a Pair; the receiver gets
		// scoId as first and type as second.
		Pair<String,String> pair = new Pair<String,String>(scoId,type);
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.PLAY_MESSAGEWHAT,pair).sendToTarget();
	}
	
	@JavascriptInterface
	public void jumpNativeWeb() {
		// No payload is sent; the what code alone tells the activity which screen to open.
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_WEBSITE).sendToTarget();
	}
	
	@JavascriptInterface
	public void jumpNativeRace() {
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_RACE).sendToTarget();
	}
	
	
	/**
	 * [js]用原生界面加载考试
	 */
	@JavascriptInterface
	public void jumpNativeExam() {
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_NATIVEEXAM).sendToTarget();
	}

	@JavascriptInterface
	public void jumpNativeExamZT() {
		Message.obtain(AppWebViewActivity.handler, AppWebViewActivity.JUMP_EXAM_ZT).sendToTarget();
	}

	@JavascriptInterface
	public void jumpNativeExamJSDL() {
		// Sends JUMP_EXAM, while jumpExam below sends JUMP_EXAM_DETAIL, so the receiving case
		// follows the code, not the method name.
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_EXAM).sendToTarget();
	}

	/**
	 * [js]加载自由学习
	 */
	@JavascriptInterface
	public void jumpLearning(String defaultCode){
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_ALL_EXERCISE,defaultCode).sendToTarget();
	}
	
	/**
	 * [js]用于进入微课堂界面
	 */
	@JavascriptInterface
	public void jumpMicroCourse(String courseId, String statusStr){
		Pair<String,String> pair = new Pair<String,String>(courseId,statusStr);
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_MICRO_COURSE,pair).sendToTarget();
	}

	
	/**
	 * [js]跳转到首页
	 */
	@JavascriptInterface
	public void goToHomePage(){
		// Only finishes the current activity; whatever lies beneath it in the back stack is shown,
		// and no home screen is started here.
		mActivity.finish();
	}
	
	/**
	 * [js]用于进入同事圈界面
	 */
	@JavascriptInterface
	public void jumpWorkmateCircle(){
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_WORK_CIRCLE).sendToTarget();
	}
	
	/**
	 * [js]进入责任圈
	 */
	@JavascriptInterface
	public void jumpZone() {
		// Opens BookOpenWebActivity directly instead of going through AppWebViewActivity.handler
		// like the other jump methods.
		BookOpenWebActivity.toActivity(mActivity);
	}
	
	/** 
     * 调用本地扫描二维码功能 
     */  
    @JavascriptInterface  
    public void jump2Scan(){
	    Message.obtain(AppWebViewActivity.handler, AppWebViewActivity.JUMP_SCAN).sendToTarget();
    }  
      
    /** 
     * 打开相机拍照 
     */  
    @JavascriptInterface  
    public void jump2Capture(){
	    Message.obtain(AppWebViewActivity.handler, AppWebViewActivity.JUMP_CAPTURE).sendToTarget();
    }  
    
    /** 
     * 打开相册 
     */  
    @JavascriptInterface  
    public void jump2Album(){
	    Message.obtain(AppWebViewActivity.handler, AppWebViewActivity.JUMP_ALBUM).sendToTarget();
    }  
    
    
    /**
	 * [js]用于答题卡的自测试功能
	 * 
	 */
	@JavascriptInterface
	public void jumpExercise(String exerciseStr){
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_EXERCISE,exerciseStr).sendToTarget();
	}
    
	/**
	 * [js]用于答题卡的最后的点击交卷
	 * 
	 */
	@JavascriptInterface
	public void jumpExam(String exerciseStr){
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_EXAM_DETAIL,exerciseStr).sendToTarget();
	}
	
	/**
	 * [js]用于专题的话题
	 * 
	 */
	@JavascriptInterface
	public void jumpTopic(String url){
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_TOPIC,url).sendToTarget();
	}
	
	
	/**
	 * [js]用于进入参考考试
	 * 
	 */
	@JavascriptInterface
	public void jumpReferExam(String enterExamType,String url){
		Pair<String, String> pair = new Pair<String, String>(enterExamType, url);
		// The Pair order is (enterExamType, url).
		Message.obtain(AppWebViewActivity.handler,AppWebViewActivity.JUMP_REFRE_EXAM,pair).sendToTarget();
	}



}
