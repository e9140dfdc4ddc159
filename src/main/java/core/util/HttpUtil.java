/*
 * Builds xUtils requests from a parameter map and sends them through the shared AppContext.http
 * client. Map entries become body parameters after null or empty values are dropped. get and
 * getString create the shared client when it is missing, while the post methods use it as already
 * set. Async calls deliver results to a BaseParser or a plain callback, whereas postAsync blocks
 * and unwraps the CoreDomain data itself. updateWebViewCookie copies one stored cookie into the
 * WebView cookie store, and the multipart post adds existing files as extra parameters.
 */
package core.util;

import android.annotation.SuppressLint;
import android.os.StrictMode;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.lidroid.xutils.xutils.x;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;

import java.io.File;
import java.net.HttpCookie;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUtil {

  /**
   * 
   *统一的get请求，参数一是postBodyMap，参数二是请求的网址，参数三是存放处理结果的BaseParser<T>的对象
   *泛型T仍然代表JSON数据中Data项的类型或者为String
   */

  private static String TAG = "HttpUtil";
  /**
   * Null or empty values are not sent; the remaining entries are still added.
   */
  public static <T> void get(Map<String, ?> postBodyMap, String netUrl, BaseParser<T> baseParser) {
    MyLogger.d(TAG, netUrl + "");
    RequestParams requestParams = new RequestParams(netUrl);

    // A null or empty map sends the request with no body parameters.
    if (postBodyMap != null && postBodyMap.size() > 0) {

      MyLogger.d(TAG, JSON.toJSONString(postBodyMap));
      // If adding an entry fails, the error is printed and the request is still sent with the
      // entries added so far.
      try {
        for (Map.Entry<String, ?> entry : postBodyMap.entrySet()) {
          if (entry.getValue() != null && !CommonUtil.isNullOrEmpty(entry.getValue().toString())) {
            requestParams.addBodyParameter(entry.getKey().toString(),
                    entry.getValue().toString());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Creates the shared client lazily on first use; later calls reuse it.
    if (AppContext.http == null) {
      AppContext.http = x.http();
    }

    // BaseParser implements the xUtils callback, so the response arrives in its onSuccess or
    // onError.
    AppContext.http.get(requestParams, baseParser);

  }


  /**
   * Same as get, but with any CommonCallback, so the caller handles the raw response without
   * CoreDomain unwrapping.
   */
  public static <T> void getString(Map<String, ?> postBodyMap, String netUrl, Callback.CommonCallback<T> commonCallback) {
    MyLogger.d(TAG, netUrl + "");
    RequestParams requestParams = new RequestParams(netUrl);

    if (postBodyMap != null && postBodyMap.size() > 0) {

      MyLogger.d(TAG, JSON.toJSONString(postBodyMap));
      try {
        for (Map.Entry<String, ?> entry : postBodyMap.entrySet()) {
          if (entry.getValue() != null && !CommonUtil.isNullOrEmpty(entry.getValue().toString())) {
            requestParams.addBodyParameter(entry.getKey().toString(),
                    entry.getValue().toString());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (AppContext.http == null) {
      AppContext.http = x.http();
    }
    AppContext.http.get(requestParams, commonCallback);

  }

  public static <T> void post(Map<String, ?> postBodyMap, String netUrl, BaseParser<T> baseParser) {
    MyLogger.d(TAG, netUrl + "");
    RequestParams requestParams = new RequestParams(netUrl);

    if (postBodyMap != null && postBodyMap.size() > 0) {

      MyLogger.d(TAG + "->post", JSON.toJSONString(postBodyMap));
      try {
        for (Map.Entry<String, ?> entry : postBodyMap.entrySet()) {
          // Only null and values equal to "" are skipped here; unlike get, other values whose
          // string form is empty are still sent.
          if (entry.getValue() != null && !entry.getValue().equals("")) {
            requestParams.addBodyParameter(entry.getKey().toString(),
                    entry.getValue().toString());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Uses AppContext.http as it is, so it must already have been created, for example by an
    // earlier get or getString.
    AppContext.http.post(requestParams, baseParser);

  }

  public static <T> T postAsync(Map<String, ?> postBodyMap, String netUrl,
                                Class<T> dataclass) {
    MyLogger.d(TAG, netUrl + "");
    // Relaxes the calling thread's StrictMode policy so the blocking postSync below can run on
    // that thread.
    if (android.os.Build.VERSION.SDK_INT > 9) {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
              .permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }

    T resoultData = null;
    RequestParams requestParams = new RequestParams(netUrl);

    if (postBodyMap != null && postBodyMap.size() > 0) {

      MyLogger.d(TAG + "->post", JSON.toJSONString(postBodyMap));
      try {
        for (Map.Entry<String, ?> entry : postBodyMap.entrySet()) {
          if (entry.getValue() != null && !entry.getValue().equals("")) {
            requestParams.addBodyParameter(entry.getKey().toString(),
                    entry.getValue().toString());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Returns null when the envelope's result is false or when anything throws; otherwise it
    // returns the data parsed as dataclass.
    try {
      String responseString;
      responseString = AppContext.http.postSync(requestParams, String.class);
      CoreDomain responseCoreDomain = JSON.parseObject(responseString,
              CoreDomain.class);
      if (responseCoreDomain.getResult()) {
        resoultData = JSON.parseObject(responseCoreDomain.getData(),
                dataclass);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return resoultData;

  }

  @SuppressLint("NewApi")
  public static void updateWebViewCookie(String url) {
    List<HttpCookie> cookiesList = new ArrayList<>();
    
    try {
      java.net.URI u = new java.net.URI(url);
      // Only the first stored cookie for this URI is copied, as a bare name=value pair without its
      // domain, path or expiry.
      cookiesList = DbCookieStore.INSTANCE.get(u);
      if (cookiesList.size() > 0) {
        HttpCookie cookie = cookiesList.get(0);
        CookieManager manager = null;
        
        manager = CookieManager.getInstance();

        manager.setAcceptCookie(true);
        manager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
        // From Lollipop on, flush persists the cookie; older releases need a CookieSyncManager
        // created with the application context before sync.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
          manager.flush();
        } else {
          CookieSyncManager.createInstance(AppContext.getInstance());
          CookieSyncManager.getInstance().sync();
        }

      }
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }

  }

  
  
  public static <T> void post(Map<String, ?> postBodyMap, String netUrl, List<String>filePath, BaseParser<T> baseParser) {
    MyLogger.d(TAG, netUrl + "");
    RequestParams requestParams = new RequestParams(netUrl);

    if (postBodyMap != null && postBodyMap.size() > 0) {
      
      MyLogger.d(TAG + "->post", JSON.toJSONString(postBodyMap));
      try {
        for (Map.Entry<String, ?> entry : postBodyMap.entrySet()) {
          if (entry.getValue() != null && !entry.getValue().equals("")) {
            requestParams.addBodyParameter(entry.getKey().toString(),
                    entry.getValue().toString());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    // Paths that are empty or point to no existing file are skipped without notice.
    if(filePath!=null&&filePath.size()>0){
      for (String string : filePath) {
        // The regex drops the last dot and everything after it, so "/sdcard/img/a.jpg" is sent
        // under the name "/sdcard/img/a".
        if(!CommonUtil.isNullOrEmpty(string)&&new File(string).exists() ){
        // Multipart is switched on only once at least one file passes the check; otherwise the
        // request stays a plain post.
        requestParams.setMultipart(true);
        // 去掉扩展名后的路径作为参数名
        requestParams.addBodyParameter(string.replaceAll("[.][^.]+$", ""), new File(string));
         
        }
      }
    }
   
    // Like the other post, this requires AppContext.http to have been set already.
    AppContext.http.post(requestParams, baseParser);

  }
}
