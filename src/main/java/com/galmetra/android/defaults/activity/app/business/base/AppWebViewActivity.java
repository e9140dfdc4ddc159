/*
 * Hosts an in-app X5 web page and bridges it to native screens. The URL, title and header
 * visibility come from the launching intent. Page script reaches native code through the
 * ShareJsInterface registered as "mobile_android". Native screens are opened by posting a message
 * with one of the JUMP_, DOWNLOAD_ or PLAY_ codes to the static handler, which the latest created
 * or resumed instance replaces. Scan, album and camera results come back in onActivityResult and
 * are passed to the page by loading javascript: URLs that call its callback functions. Survey URLs
 * are checked against the server first, and the screen closes if entry is refused.
 */
package com.galmetra.android.defaults.activity.app.business.base;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elretec.topic.activity.TopicDetailActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.app.utils.ImageCompressUtil;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.dis.ui.DisWorkmateCircleActivity;
import com.galmetra.android.defaults.activity.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.activity.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.activity.home.api.HomeService;
import com.galmetra.android.defaults.activity.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.activity.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.activity.race.ui.RaceMainActivity;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.defaults.activity.share.api.ShareJsInterface;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.guard.ems.domain.JsonStatus;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;
import com.galmetra.android.guard.ems.ui.ExamIndexActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.InputStream;
import java.util.UUID;

import rx.Observer;

import zxing.com.zxing.activity.CaptureActivity;

/**
 * <p> App内部的WebView页面 </p>
 * <p>基类已经实现带标题的界面加载<p/>
 */
public class AppWebViewActivity extends BaseWebViewActivity{
   /**
    * Message codes read as msg.what in handleMessage. Each case expects its own msg.obj: a String
    * id, a Pair of two strings, or nothing, so a sender must match the type that case casts to.
    */
   public static final int DOWNLOAD_KNOWlEDGE = 100;
   public static final int DOWNLOAD_MESSAGEWHAT = 101;
   public static final int PLAY_MESSAGEWHAT = 102;
   public static final int REQUESTCODE = 103;
   public static final int JUMP_NATIVEEXAM = 104;
   public static final int JUMP_EXAM = 105;
   public static final int JUMP_WEBSITE = 106;
   public static final int JUMP_MICRO_COURSE = 108;
   public static final int JUMP_WORK_CIRCLE = 109;
   public static final int JUMP_EXAM_ZT = 1140;
   public static final int JUMP_RACE = 1150; //竞赛大厅
   public static final int JUMP_EXERCISE = 111;//单个练习详情
   public static final int JUMP_EXAM_DETAIL = 112;//考试详情
   public static final int JUMP_TOPIC = 113;//话题详情
   public static final int JUMP_ALL_EXERCISE = 114;//全部练习
   public static final int JUMP_REFRE_EXAM = 115;
   public static final int JUMP_SCAN = 116;
   public static final int JUMP_ALBUM = 117;
   public static final int JUMP_CAPTURE = 118;

   /**
    * Static so other code can post to it without a reference to this activity. It is reassigned in
    * both onCreate and onResume, so messages always go to the instance that ran initHandler last.
    */
   public static Handler handler;
   X5WebView mWebView;
   TextView mTextView;
   private String title;
   private String url;
   /**
    * Read by initTitleLayout to show or hide the native title bar. It is set in initData before
    * super.onCreate runs.
    */
   private boolean isShowNativeHead = true;

   /**
    * Request codes for startActivityForResult, matched in onActivityResult. They must not collide
    * with each other or with REQUESTCODE.
    */
   private final static int SCAN_REQUEST_CODE = 257;
   private final static int ALBUM_REQUEST_CODE = 258;
   private final static int CAPTURE_REQUEST_CODE = 259;
   /**
    * Output location handed to the camera when JUMP_CAPTURE is handled. It is read back when
    * CAPTURE_REQUEST_CODE returns, so the two steps share this field.
    */
   private Uri mImgUri;

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      // Both calls run before super.onCreate, so title, url, isShowNativeHead and the handler are
      // already set if the base onCreate reaches initTitleLayout or initWebView, which read them.
      initData();
      initHandler();
      super.onCreate(savedInstanceState);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Re-points the static handler at this instance, so posts made after returning from another
      // AppWebViewActivity reach the visible one.
      initHandler();
      if ("课程详情".equals(webView_title)) {
         // The reload is posted to the view's queue rather than run inline, so it happens after
         // the current resume work. It applies only when the inherited page title equals "课程详情".
         mWebView.post(new Runnable() {
            @Override
            public void run() {
               mWebView.reload();
            }
         });
      }
   }

   @Override
   protected void onDestroy() {
      if(mWebView != null){
         // Child views are removed and the X5 view is destroyed before the base teardown runs.
         mWebView.removeAllViews();
         mWebView.destroy();
      }
      super.onDestroy();
   }

   private void getSurveyPermission(String qsmId, getPermission permission) {
      HomeService service = ServiceManager.getService(HomeService.class);
      // The JsonStatus reaches the caller only through onNext. On error, a toast shows the cause
      // and the callback is never called, so the page stays open.
      service.checkSurveyPermissionAndStatus(qsmId).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<JsonStatus>() {
         @Override
         public void onCompleted() {

         }

         @Override
         public void onError(Throwable throwable) {
            AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);

            ActivityUtils.showShortToast(AppWebViewActivity.this, appErrorInfo.getCause());
         }

         @Override
         public void onNext(JsonStatus jsonStatus) {
            permission.onComplete(jsonStatus);
         }
      });
   }

   /**
    * Single-method callback used by getSurveyPermission to hand the server's JsonStatus back to
    * initData.
    */
   public interface getPermission{
      void onComplete(JsonStatus status);
   }

   private void initData(){
      Intent intent = getIntent();
      title = intent.getStringExtra("title");
      url = intent.getStringExtra("url");
      // This title is the one jump2OnLine uses. Turning the overlay off keeps the online-service
      // button from appearing on the online-service page itself.
      if(title.equals("在线客服")){
         setShowOnLine(false);
      }
      //小竞赛的标题栏是自带的
      if(url.contains("youth-race")){
         isShowNativeHead = false;
      }else{
         isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
      }
      if (url.contains("qsmInfo")) {
         // The id lies between "qsmInfo/" (8 characters, hence the +8) and "/ENTER". Example:
         // ".../qsmInfo/ab12/ENTER" gives start just after the slash and end at "/ENTER", so qsmId
         // is "ab12".
         int qsmIdStart = url.indexOf("qsmInfo/") + 8;
         int qsmIdEnd = url.indexOf("/ENTER");
         String qsmId = url.substring(qsmIdStart, qsmIdEnd);
         getSurveyPermission(qsmId, new getPermission() {
            @Override
            public void onComplete(JsonStatus status) {

               // Entry is allowed only when the call succeeded and the status is ENTER, compared
               // case-insensitively. Every other outcome picks a message by status, shows it and
               // closes the screen.
               if ( !(status.isSuccess() && "ENTER".equalsIgnoreCase(status.getStatus())) ) {
                  String msg;
                  if ("ERROR".equalsIgnoreCase(status.getStatus())) {
                     msg = "未发布";
                  }else if("NOT_START".equalsIgnoreCase(status.getStatus())){
                     msg = "未开始";
                  } else if("FINISHED".equalsIgnoreCase(status.getStatus())){
                     msg = "已结束";
                  }else{
                     msg = "您暂无权限查看";
                  }
                  Toast.makeText(AppWebViewActivity.this, "该调查问卷" + msg,  Toast.LENGTH_SHORT).show();
                  AppWebViewActivity.this.finish();
               }
            }
         });
      }
   }

   private void initHandler(){
      // Bound to the looper of the calling thread; onCreate and onResume run on the main thread,
      // so that is the main looper. Unlisted msg.what values fall through the switch and do
      // nothing.
      handler = new Handler(Looper.myLooper()) {
         @Override
         public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
               case DOWNLOAD_KNOWlEDGE:
                  //知识库下载接口
                  intent = new Intent();
                  intent.setClass(AppWebViewActivity.this,KnowledgeDownloadActivity.class);
                  // msg.obj must be the knowledge id as a String.
                  intent.putExtra("knowledgeId", (String) msg.obj);
                  startActivity(intent);
                  break;
               case DOWNLOAD_MESSAGEWHAT:
                  //下载课程
                  intent = new Intent();
                  intent.setClass(AppWebViewActivity.this,
                     CourseDownloadDetailActivity.class);
                  intent.putExtra("courseId", (String) msg.obj);
                  startActivity(intent);
                  break;
               case PLAY_MESSAGEWHAT:
                  //播放网络课程
                  intent = new Intent();
                  // msg.obj must be a Pair whose first item is the course id and whose second item
                  // is the sco id.
                  Pair<String, String> pairs = (Pair<String, String>) msg.obj;
                  intent.setClass(AppWebViewActivity.this, ElsScoPlayerActivity.class);
                  intent.putExtra("course_id", pairs.first);
                  intent.putExtra("sco_id", pairs.second);
                  // Started for a result with REQUESTCODE. The switch in onActivityResult has no
                  // case for it, so only the share SDK forwarding sees that result.
                  startActivityForResult(intent,REQUESTCODE);
                  break;
               case JUMP_EXAM://考试
                  intent = new Intent(AppWebViewActivity.this, ExamIndexActivity.class);
                  // Opens the exam index with a fixed search key rather than one taken from
                  // msg.obj.
                  intent.putExtra(ExamIndexActivity.EXAM_SEARCH_KEY,"示例单位");;
                  startActivity(intent);
                  break;
               case JUMP_EXERCISE://练习
                  String examId = (String) msg.obj;
                  intent = new Intent(AppWebViewActivity.this, RaceDetailActivity.class);
                  intent.putExtra(RaceDetailActivity.Exercise_Id, examId);
                  startActivity(intent);
                  break;
               case JUMP_EXAM_DETAIL://考试详情
                  String examIdDetails = (String) msg.obj;
                  intent = new Intent(AppWebViewActivity.this, ExamEntranceActivity.class);
                  intent.putExtra("examId", examIdDetails);
                  startActivity(intent);
                  break;
               case JUMP_NATIVEEXAM://考试首页面
                  // Closes the web page, returning to whatever screen sits below it.
                  finish();
                  break;
               case JUMP_TOPIC://话题详情
                  // msg.obj must be the topic id as a String. The null third argument is passed
                  // through to TopicDetailActivity.toActivity unchanged.
                  String topicId = (String) msg.obj;
                  TopicDetailActivity.toActivity(AppWebViewActivity.this, topicId, null);
                  break;
               case JUMP_RACE://竞赛大厅
                  intent = new Intent(AppWebViewActivity.this,RaceMainActivity.class);
                  startActivity(intent);
                  break;
               case JUMP_ALL_EXERCISE://全部练习
                  String exerciseTypeId = (String) msg.obj;
                  ExerciseUtil.toAllExercise(exerciseTypeId, AppWebViewActivity.this);
                  break;
               case JUMP_REFRE_EXAM://重新考试
                  // msg.obj must be a Pair of (projectId, isProject), forwarded as extras of the
                  // same names.
                  Pair<String, String> pair = (Pair<String, String>) msg.obj;
                  String projectId = pair.first;
                  String isProject = pair.second;
                  intent = new Intent(AppWebViewActivity.this, ExamIndexActivity.class);
                  intent.putExtra("projectId", projectId);
                  intent.putExtra("isProject", isProject);
                  startActivity(intent);
                  break;
               case JUMP_MICRO_COURSE:
                  Pair<String, String> pair2 = (Pair<String, String>) msg.obj;
                  String bannerItemType = pair2.first;
                  String showId = pair2.second;
                  String link = TamUtil.getMircoActivityLink(bannerItemType, null, showId,null);
                  // Loads the micro-activity link in this same web view instead of opening a new
                  // screen.
                  mWebView.loadUrl(link);
                  break;
               case JUMP_WEBSITE:
                  // Builds the link from a fixed show id and tags it "android_banner" before
                  // loading it in place.
                  String url = LinkUtil.getFormatLink(TamUtil.getMircoActivityLink("MICRO_WEBSITE", null, "3036da7736cb468798829c7574e6a224", null), "android_banner");
                  mWebView.loadUrl(url);
                  break;
               case JUMP_WORK_CIRCLE:
                  //工作圈
                  intent = new Intent(AppWebViewActivity.this, DisWorkmateCircleActivity.class);
                  startActivity(intent);
                  break;
               case JUMP_EXAM_ZT:
                  //资体考试
                  intent = new Intent(AppWebViewActivity.this, ExamIndexActivity.class);
                  startActivity(intent);
                  break;
               case JUMP_SCAN:
                  intent = new Intent();
                  intent.setClass(AppWebViewActivity.this,
                     CaptureActivity.class);
                  startActivityForResult(intent, SCAN_REQUEST_CODE);
                  break;
               case JUMP_ALBUM:
                  try {
                     // Without read permission this message only requests it, and the gallery does
                     // not open. A later JUMP_ALBUM after the grant is needed to open it.
                     if ( ContextCompat.checkSelfPermission( AppWebViewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                        // 3 is the permission request code passed to the system.
                        ActivityCompat.requestPermissions( AppWebViewActivity.this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE },
                           3);
                     } else {
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intentFromGallery, ALBUM_REQUEST_CODE);
                     }
                  } catch (Exception e) {
                     LogUtil.error("打开系统相册失败", e);
                  }
                  break;
               case JUMP_CAPTURE:
                  //拍照，图片保存到图片缓存目录
                  String photoName = UUID.randomUUID().toString().replace("-", "") + ".png";
                  File photoParent = AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance());
                  File photo = new File(photoParent,photoName);
                  if (Build.VERSION.SDK_INT >= 24) {
                     String providerStr = getPackageName() + ".fileProvider";
                     mImgUri = FileProvider.getUriForFile(AppWebViewActivity.this, providerStr, photo);
                  } else {
                     mImgUri = Uri.fromFile(photo);
                  }
                  Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                  intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, mImgUri);
                  startActivityForResult(intentFromCapture, CAPTURE_REQUEST_CODE);
                  break;
            }
            // Runs after the switch for every code, including the ones the switch ignores.
            super.handleMessage(msg);
         }
      };
   }

   /**
    * 初始化返回键（包括网页返回和退出页面）
    */
   private void initReturnBtn(View returnBtn) {
      returnBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The return button steps back through the page history first and closes the screen
            // only when there is no history left.
            if(mWebView != null && mWebView.canGoBack()){
               mWebView.goBack();
            }else{
               finish();
            }
         }
      });
   }

   @Override
   protected View initTitleLayout() {
      View titleView = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
      RelativeLayout titleLayout = (RelativeLayout) titleView.findViewById(R.id.app_webview_title_layout);
      // The title bar is GONE rather than INVISIBLE, so it takes no space when the page draws its
      // own header.
      titleLayout.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
      TextView closeBtn = (TextView) titleView.findViewById(R.id.close_btn);
      initFinishBtn(closeBtn);
      initReturnBtn((TextView) titleView.findViewById(R.id.app_webview_return_btn));
      mTextView = (TextView) titleView.findViewById(R.id.app_webview_title_tv);
      if (mTextView != null) {
         if (StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
            //竞赛等比较长的标题时，隐藏掉close关闭button
            if(mTextView.getText().length() > 4){
               closeBtn.setVisibility(View.GONE);
            }
         }
      }
      return titleView;
   }

   @Override
   protected void initWebView(@NonNull X5WebView mWebView) {
      this.mWebView = mWebView;
      GlobalH5UrlDefine.setWebViewClient(this.mWebView);

      this.mWebView.setWebViewClient(new WebViewClient() {

         boolean flag = false;

         @Override
         public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returning false lets the web view load the URL itself, and true cancels the load. A
            // navigation with no hit-test result is cancelled. Because flag is overwritten on
            // every call, it carries no state between calls.
            if(null != webView.getHitTestResult()){
               flag = false;
            }else{
               flag = true;
            }
            return flag;
         }
      });

      this.mWebView.setWebChromeClient( new WebChromeClient() {
         /**
          * 播放网络视频时全屏会被调用的方法
          */
         @Override
         public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Enters fullscreen video by forcing landscape, hiding the status bar, and swapping
            // the page layout for the video container. onHideCustomView undoes each step, so the
            // two must stay mirrored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏

            tbcWebViewLinearLayout.setVisibility(View.GONE);
            mFlVideoContainer.setVisibility(View.VISIBLE);
            mFlVideoContainer.addView(view);
            super.onShowCustomView(view, callback);
         }

         /**
          * 视频播放退出全屏会被调用的
          */
         @Override
         public void onHideCustomView() {
            // Restores the orientation and window flags, shows the page layout again, and empties
            // the container so the next custom view starts fresh.
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);// 恢复默认方向
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);// 清除全屏

            tbcWebViewLinearLayout.setVisibility(View.VISIBLE);
            mFlVideoContainer.setVisibility(View.GONE);
            mFlVideoContainer.removeAllViews();
            super.onHideCustomView();
         }

         /**
          * 获取网页加载进度
          * @param webView
          * @param newProgress
          */
         @Override
         public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // The progress dialog closes only when loading reaches 100. Partial progress leaves it
            // showing.
            if (newProgress == 100) {
               if (progressBar.isShowing()) {
                  progressBar.dismiss();
               }
            }
         }

         /**
          * 获取网页标题
          */
         @Override
         public void onReceivedTitle(WebView webView, String url) {
            super.onReceivedTitle(webView, url);
         }

      } );

      // Registered before loadUrl so the first page can already call the interface as
      // window.mobile_android.
      mWebView.addJavascriptInterface(new ShareJsInterface(AppWebViewActivity.this, this.mWebView),
         "mobile_android");
      //要加载的url
      this.mWebView.loadUrl(url);
      Log.e("Url--->>>", url.toString());
   }

   @Override
   protected TextView showPageTitle() {
      // When an intent title was given, null is returned so the fixed title is kept. Otherwise the
      // title view is handed back for the page's own title.
      return StringUtils.isNotEmpty(title) ? null : mTextView;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Cancelled or failed results return here, before any case runs and before the result is
      // forwarded to UMShareAPI.
      if (resultCode != Activity.RESULT_OK){
         return;
      }

      switch (requestCode) {
         //扫码结果
         case SCAN_REQUEST_CODE: //扫描二维码
            String jsUrl;
            if (data != null && data.getExtras() != null) {
               String result = data.getExtras().getString("result");
               //连接上基础url
               result = result + "&sessionId=" + MainApplication.getSessionId();
               //转义后放入js字符串，防止扫码内容注入脚本
               result = result.replace("\\", "\\\\").replace("'", "\\'")
                  .replace("\n", "\\n").replace("\r", "\\r")
                  .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
                  .replace("%", "%25");
               // The result gets the session id appended and is escaped for a single-quoted JS
               // string. "%" becomes "%25" because javascript: URLs are percent-decoded before
               // they run. Example: a scan of a'b becomes checkData('a\'b&sessionId=...').
               jsUrl = "javascript:checkData('"+result+"')";
               mWebView.loadUrl(jsUrl);
            }
            break;

         case ALBUM_REQUEST_CODE: //选择系统相册中的相片
            Bitmap smallBitmap = null;
            try {
               // The picked image's content URI. If it is null or unreadable, the exception is
               // logged and the page gets no callback.
               Uri originalUri = data.getData();
               ContentResolver resolver = getContentResolver();
               //根据原图uri生成bitmap
               InputStream albumStream = resolver.openInputStream(originalUri);
               try {
                  // The image is decoded at full size, then base64-encoded for the page's
                  // webAlbumCallBack.
                  smallBitmap = BitmapFactory.decodeStream(albumStream);
               } finally {
                  if (albumStream != null) {
                     albumStream.close();
                  }
               }
               String albumImageBase64 = ImageCompressUtil.bitmapToBase64(smallBitmap);
               mWebView.loadUrl("javascript:webAlbumCallBack('"+albumImageBase64+"')");
            } catch (Exception e) {
               Log.e("Exception", e.getMessage(), e);
            }
            break;

         case CAPTURE_REQUEST_CODE:
            Bitmap smallBitmap2 = null;
            try {
               ContentResolver resolver = getContentResolver();
               // Reads the file the camera wrote to mImgUri, which was set when JUMP_CAPTURE was
               // handled. The stream is closed in finally even if decoding fails.
               InputStream captureStream = resolver.openInputStream(mImgUri);
               try {
                  smallBitmap2 = BitmapFactory.decodeStream(captureStream);
               } finally {
                  if (captureStream != null) {
                     captureStream.close();
                  }
               }
               String captureImageBase64 = ImageCompressUtil.bitmapToBase64(smallBitmap2);
               mWebView.loadUrl("javascript:webCaptureCallBack('"+captureImageBase64+"')");
            } catch (Exception e) {
               Log.e("Exception", e.getMessage(), e);
            }
            break;

         default:
            break;
      }

      // Forwards only RESULT_OK results of any request code, so the share SDK can finish its own
      // flows.
      UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
   }
}
