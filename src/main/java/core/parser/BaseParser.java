/*
 * Turns an HTTP response body into typed results for subclasses. It is the xUtils progress
 * callback handed to requests. onSuccess parses the body as a CoreDomain envelope, then passes its
 * data string to one of the pareserAll overloads or to pareserError. The element type T is read
 * once in the constructor from the subclass's generic superclass and used for every data parse.
 * Network and parse failures end in pareserError, with a null envelope when no envelope was
 * parsed, and the other lifecycle callbacks do nothing.
 */
package core.parser;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.ex.HttpException;

import core.AppContext;
import core.event.CheckLoginEvent;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseParser<T> implements
        Callback.ProgressCallback<String>, CoreParser<T> {

    private static final String TAG = "BaseParser";
    /**
     * Class object for T, assigned only in the constructor and used for every object and array
     * parse.
     */
    private Class<T> entityClass;

    @SuppressWarnings("unchecked")
    public BaseParser() {
        // This works only when getClass() is a direct subclass that names a concrete type
        // argument: new BaseParser<User>() {} yields User.class. A raw subclass makes the
        // ParameterizedType cast throw.
        entityClass = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        Log.d(TAG, entityClass + "");
    }

    enum JSON_TYPE {
        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR, JSON_TYPE_STRING
    }

    /**
     * 根据首字符判断JSON类型，空串按字符串处理。
     */
    private JSON_TYPE getJSONType(String str) {
        if (TextUtils.isEmpty(str))
            return JSON_TYPE.JSON_TYPE_STRING;
        // Only the first character decides the type: "[{...}]" is ARRAY, while "ok" and " {" (with
        // a leading space) are both STRING.
        final char[] strChar = str.substring(0, 1).toCharArray();
        final char firstChar = strChar[0];
        if (firstChar == '{') {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        } else {
            return JSON_TYPE.JSON_TYPE_STRING;
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // An HttpException passes its own message on. Any other exception gets a fixed message
        // chosen by whether the device has a network connection.
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            int responseCode = httpEx.getCode();
            String msg = httpEx.getMessage();
            String result = httpEx.getResult();
            pareserError(null, msg);
        } else { // 其它错误
            if (AppContext.getInstance().isNetworkConnected()) {
                pareserError(null, "其他错误");

            } else {
                pareserError(null, "当前处于无网络环境,请检查");
            }
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }


	@SuppressWarnings("unchecked")
	@Override
    public void onSuccess(String result) {
        try {
            CoreDomain responseCoreDomain = JSON.parseObject(result,
                    CoreDomain.class);
            MyLogger.d("responseInfo", result);

            // A code of -1 posts a CheckLoginEvent carrying the message, but processing continues
            // below, so the subclass still receives the result or error.
            if (responseCoreDomain.getCode() != null
                    && responseCoreDomain.getCode() == -1) {
                Log.d(TAG, "pst 未登录事件");
                EventBus.getDefault().post(
                        new CheckLoginEvent(-1, responseCoreDomain
                                .getMessage() + "", null));

            }
            // A false result sends the envelope's own message to pareserError.
            if (responseCoreDomain.getResult()) {
                String dataString = responseCoreDomain.getData();
                if (!CommonUtil.isNullOrEmpty(dataString)) {
                    switch (getJSONType(dataString)) {
                        case JSON_TYPE_OBJECT:

                            // The data is parsed a second time below only to log it.
                            pareserAll(responseCoreDomain, JSON.parseObject(
                                    dataString, entityClass));
                            MyLogger.d(TAG, CommonUtil.ObjectToString(JSON
                                    .parseObject(dataString, entityClass)));
                            break;
                        case JSON_TYPE_ARRAY:
                            pareserAll(responseCoreDomain, JSON
                                    .parseArray(dataString, entityClass));
                            break;
                        case JSON_TYPE_STRING:
                            // Non-JSON data is passed unchanged through an unchecked cast, so it
                            // fits only when T is String.
                            pareserAll(responseCoreDomain, (T) dataString);
                            break;
                        case JSON_TYPE_ERROR:
                            pareserError(responseCoreDomain, "数据格式错误");
                            break;
                        default:
                            pareserError(responseCoreDomain, "数据格式错误");
                            break;
                    }
                } else {
                	// Empty data calls both overloads, so a subclass gets "" (null when T is not
                	// String) or an empty list, whichever overload it overrides.
                	pareserAll(responseCoreDomain, entityClass == String.class ? (T) "" : null);
                	pareserAll(responseCoreDomain, new ArrayList<T>());
                }

            } else {
                pareserError(responseCoreDomain,
                        responseCoreDomain.getMessage());
            }
        } catch (Exception e) {

            // Any exception thrown while parsing or inside a subclass callback ends here and is
            // reported with a null envelope.
            e.printStackTrace();
            pareserError(null, e.getLocalizedMessage());
        }
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onWaiting() {

    }
    
    /**
     * The default hooks do nothing, so subclasses override the overloads they need. Single-object
     * and plain-string data arrive through this one.
     */
    @Override
    public void pareserAll(CoreDomain coreDomain, T T) { 
    	
    }
    
    /**
     * Receives array data, and also an empty list when the data string is empty.
     */
    @Override
    public void pareserAll(CoreDomain responseCoreDomain, List<T> list) { 
    	
    }
    /**
     * The envelope is null for network errors and caught exceptions, and it is the parsed envelope
     * when the server reports failure.
     */
    @Override
    public void pareserError(CoreDomain responseCoreDomain, String msg) { 
    	
    }
}
