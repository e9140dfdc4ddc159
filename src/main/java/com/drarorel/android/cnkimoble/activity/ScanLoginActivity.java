/*
 * Confirms a login started by scanning a QR code, using the "qrcode" value from the launching
 * intent. Tapping login posts that code and the current user token as JSON to the scanlogin
 * endpoint of the cloud server, with a CloudAuth header, through the shared OkHttp client. Both
 * the failure callback and the response callback lead into checkLoginResult, which shows a toast
 * and closes the screen only when the reply reports islogin true. Cancel and back close the screen
 * without sending anything.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.server.ServerAddr;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ScanLoginActivity extends Activity implements View.OnClickListener {

    private TextView tv_login;

    private TextView tv_cancer;

    private ImageView iv_back_login;

    private String qrcode;


    private static String TAG = "QRLogin";

    /**
     * OkHttp runs its callbacks off the main thread, so the result is handled in runOnUiThread
     * before any toast or finish. A null or empty result, a non-object value or a parse error all
     * leave the default "invalidate" message in place.
     */
    private void checkLoginResult(final String result) {
        this.runOnUiThread(new Runnable() {
            public void run() {

                boolean bLoginSuccess = false;
                String strMsg = getResources().getString(R.string.text_scan_login_invalidate);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Object object = new JSONTokener(result).nextValue();
                        if (object != null && object instanceof JSONObject) {
                            JSONObject joTmp = (JSONObject) object;
                            // getBoolean throws when "result" is missing; the catch then keeps the
                            // default message even if islogin is present.
                            boolean bRet = joTmp.getBoolean("result");
                            if (joTmp.has("islogin") && joTmp.getBoolean("islogin")) {
                                strMsg = getResources().getString(R.string.text_login_success);
                                bLoginSuccess = true;
                            } else {
                                // Only a reply with result false and an errorcode changes the
                                // message, for example errorcode 7 gives the failure text followed
                                // by "(7)"; otherwise the default message stays.
                                if (!bRet && joTmp.has("errorcode"))
                                    strMsg = String.format("%s(%d)",
                                            getResources().getString(R.string.text_login_failed),
                                            joTmp.getInt("errorcode"));
                            }
                        }
                    } catch (JSONException e) {
                        bLoginSuccess = false;
                    }
                }

                // A toast is shown in every case, but only a successful login closes the screen.
                Toast.makeText(ScanLoginActivity.this, strMsg, Toast.LENGTH_SHORT).show();
                if (bLoginSuccess) {
                    finish();
                }
            }
        });
    }

    public void onCancel() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                onLogin();
                break;

            case R.id.tv_cancer:
                onCancel();
                break;

            case R.id.iv_back_login:
                onCancel();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scanlogin);

        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_cancer = (TextView) findViewById(R.id.tv_cancer);
        iv_back_login = (ImageView) findViewById(R.id.iv_back_login);

        tv_login.setOnClickListener(this);
        tv_cancer.setOnClickListener(this);
        iv_back_login.setOnClickListener(this);

        qrcode = getIntent().getStringExtra("qrcode");
    }

    public void onLogin() {
        String strReqUrl = ServerAddr.URL_USER_TOKEN_CLOUD + "/users/scanlogin";
        OkHttpClient okHttpClient = MainActivity.getHttpClient();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.addHeader("CloudAuth", CommonUtils.GetCloudAccessToken());
        // quote turns each value into a JSON string literal with escaping; the body is built by
        // hand and sent with a text/plain media type.
        String jsonBody = String.format("{\"qrcode\":%s, \"usertoken\":%s}", JSONObject.quote(qrcode),
                JSONObject.quote(MainActivity.GetSyncUtility().getToken()));
        reqBuilder.post(RequestBody.create(MediaType.parse("text/plain"), jsonBody));
        final Request request = reqBuilder.url(strReqUrl).build();
        final Call call = okHttpClient.newCall(request);
        // enqueue returns at once, and the request runs in the background.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                checkLoginResult(null);
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                String strResult = null;
                try {
                    // Any exception while reading the body leaves strResult null, which
                    // checkLoginResult reports with the default message.
                    strResult = response.body().string();
                    LogSuperUtil.i("Tag", "scanLogin=" + strResult);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkLoginResult(strResult);
            }
        });
    }
}
