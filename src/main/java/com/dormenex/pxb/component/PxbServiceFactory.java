/*
 * Central static setup and session state for the module: it keeps the application context, logout
 * callback, cached access token and server base URL, which the other methods share. The app calls
 * setBaseUrl (if needed), then initialize, which stores the context and builds the global HTTP and
 * video player configuration. Token flow: auth or refreshAccessToken query a token through
 * create(), and updateToken caches it in memory and in preferences under "pxb_token".
 * getAccessToken reads memory first and falls back to preferences, and clearAll wipes both
 * together with the saved login name.
 */
package com.dormenex.pxb.component;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dueeeke.videoplayer.player.AndroidMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.dormenex.lib.entity.FakeRequest;
import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.lib.entity.Request;
import com.dormenex.lib.entity.user.TokenBean;
import com.dormenex.pxb.lib.util.DateTimeInterceptor;
import com.dormenex.pxb.lib.util.RxUtil;
import com.dormenex.pxb.lib.util.SharePreferenceUtil;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

import okhttp3.Interceptor;

import retrofit2.HttpConfiguration;
import retrofit2.RetrofitManager;
import retrofit2.entity.ApiError;

import rx.Observable;

public class PxbServiceFactory {

    /**
     * Assigned only in initialize; every preference helper here and the toast in RxErrorHandler
     * pass it, so they depend on initialize having run.
     */
    public static Context mContext;
    private static ILogoutCallback sLogoutCallback;
    /**
     * In-memory copy of the persisted token; an empty value makes getAccessToken reload it from
     * preferences.
     */
    public static String token;
    private static String sBaseUrl2 = "https://service.example/";

    /**
     * A new request object is built on each call; Constants.FAKE_DATA_MODE picks the fake
     * implementation instead of the real one.
     */
    public static PxbInterface create() {
        return Constants.FAKE_DATA_MODE ? new FakeRequest() : new Request();
    }

    /**
     * Both doOnNext steps come before compose, so the token and login name are already stored when
     * the callback fires; on failure the callback gets null only for ApiError, and any other error
     * is just printed and the callback is never called.
     */
    public static void auth(String username, String password, final ITokenCallback callback) {
        create().queryToken(username, password, null)
                .doOnNext(tokenBean -> updateToken(tokenBean.getToken()))
                .doOnNext(tokenBean -> saveLoginName(username))
                .compose(RxUtil.io_main())
                .subscribe(tokenBean -> { if (callback != null) callback.onAuth(tokenBean.getToken()); },
                        throwable -> {
                            throwable.printStackTrace();
                            if (throwable instanceof ApiError) {
                                if (callback != null) callback.onAuth(null);
                            }
                        });
    }

    public static void saveLoginName(String username) {
        SharePreferenceUtil.putString(mContext, "pxb_login_name", username);
    }

    /**
     * Resets the memory cache as well as the stored keys, so the next getAccessToken finds
     * nothing; base URL and logout callback stay as they were.
     */
    public static void clearAll() {
        token = null;
        SharePreferenceUtil.remove(mContext, "pxb_token");
        SharePreferenceUtil.remove(mContext, "pxb_login_name");
    }

    public static String getLoginName() {
        return SharePreferenceUtil.getString(mContext, "pxb_login_name");
    }

    public static String getUserId() {
        return "userId";
    }

    /**
     * Example: after clearAll the field is null, so the value is read back from "pxb_token" and
     * cached for later calls.
     */
    public static String getAccessToken() {
        if (!Utils.isEmpty(token)) {
            return token;
        }
        token = SharePreferenceUtil.getString(mContext, "pxb_token");
        return token;
    }

    /**
     * Interceptors are added in a fixed order: access token, date time, then the caller's list (an
     * empty list adds none). Stetho and its network interceptor are added only in debug builds,
     * where the log level is 4 instead of 1.
     */
    public static void initialize(Context context, List<Interceptor> okhttpInterceptors,
                                  ILogoutCallback logoutCallback) {

        mContext = context;
        sLogoutCallback = logoutCallback;
        if (Constants.DEBUG) Stetho.initializeWithDefaults(context);

        // Reads the base URL now, so setBaseUrl must be called before this to take effect.
        HttpConfiguration.Builder builder = new HttpConfiguration.Builder(context, getBaseUrl2())
                .addInterceptor(new AccessTokenInterceptor())
                .addInterceptor(new DateTimeInterceptor())
                .okhttpConfiguration((context1, cb) -> cb.authenticator(new AccessTokenAuthenticator()))
                .printHttpLogLevel(Constants.DEBUG ? 4 : 1);

        if (!Utils.isEmpty(okhttpInterceptors)) {
            for (Interceptor interceptor : okhttpInterceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (Constants.DEBUG) builder.addNetworkInterceptor(new StethoInterceptor());
        RetrofitManager.init(builder.build());

        // 播放器配置，注意：此为全局配置
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(false)
                .setPlayerFactory(AndroidMediaPlayerFactory.create())
                .build());
    }

    public static void updateToken(String newToken) {
        PxbServiceFactory.token = newToken;
        SharePreferenceUtil.putString(mContext, "pxb_token", newToken);
    }

    /**
     * Unlike the callback variant, no scheduler is applied and nothing subscribes; the caller owns
     * the subscription, and the login name is saved before the token is stored.
     */
    public static Observable<String> auth(String username, @Nullable String password) {
        return create().queryToken(username, password, null)
                .flatMap(tokenBean -> Observable.just(tokenBean.getToken()))
                .doOnNext(token -> saveLoginName(username))
                .doOnNext(PxbServiceFactory::updateToken);
    }

    /**
     * Re-queries with the stored login name and a null password, then waits on the calling thread
     * for the first emission; an error from the query is rethrown here instead of returning.
     */
    public static String refreshAccessToken() {
        TokenBean tokenBean = create()
                .queryToken(getLoginName(), null, null)
                .doOnNext(tokenBean1 -> updateToken(tokenBean1.getToken()))
                .compose(RxUtil.io_main())
                .toBlocking()
                .first();
        return tokenBean.getToken();
    }

    public static void openPxbMainActivity(Context context, int selected) {
        PxbMainActivity.startActivity(context, selected);
    }

    /**
     * Checks the persisted token rather than the in-memory field, and opens the main screen only
     * when one is stored.
     */
    public static boolean startActivity(Context context, int selected) {
        boolean hasToken = !Utils.isEmpty(SharePreferenceUtil.getString(mContext, "pxb_token"));
        if (hasToken) PxbMainActivity.startActivity(context, selected);
        return hasToken;
    }

    public static ILogoutCallback getsLogoutCallback() {
        return sLogoutCallback;
    }

    /**
     * The app points the module at its server here (its environment setting), before initialize.
     */
    public static void setBaseUrl(String baseUrl2) {
        sBaseUrl2 = baseUrl2;
    }

    /**
     * Example: a base of "X/" gives "X/api-service/", so the stored base must end with a slash.
     */
    public static String getBaseUrl() {
        return sBaseUrl2 + "api-service/";
    }

    public static String getBaseUrl2() {
        return sBaseUrl2;
    }
}
