/*
 * Loads a table of tip messages keyed by error code and shows the matching tip in one of several
 * window styles. init queues a getTips job through CnkiTask. getTips parses the given JSON, or the
 * tips.json asset when none is given, into mTipsBean, and every keyed lookup depends on that
 * table. Each show call resolves a message and a style number, dismisses the previous tip, builds
 * a new one with getTip and shows it; mContext, mMsg and mTip carry this state between calls. Text
 * without a known code falls back to the style 4 dialog.
 */
package com.drarorel.android.cnkimobile.tip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.TipsBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TipManager {

    private String TAG;

    private TipsBean mTipsBean;
    private static String mJsonFile = "tips.json";
    private WeakReference<Context> mContext;
    private Object[] mMsg;
    private Tip mTip;

    private TipManager(){
        TAG = TipManager.class.getSimpleName();
    }

    /**
     * Holder class: the single instance is created the first time getInstance reads it.
     */
    private static class Inner {
        public static final TipManager instance = new TipManager();
    }

    public static TipManager getInstance(){
        // Every getInstance call registers the same instance with FunctionManager again; close is
        // the matching unregister.
        FunctionManager.getInstance().register(Inner.instance);
        return Inner.instance;
    }

    public void close(){
        FunctionManager.getInstance().unregister(this);
    }

    @Task(method = "getTips")
    public void getTips(String json){
        MyLog.v(TAG, "getTips");
        String tips = json;
        // A null or empty argument falls back to the bundled asset file.
        if (TextUtils.isEmpty(tips))
            tips = getTipsFromAssets();
        mTipsBean = GsonUtils.fromJson(tips, TipsBean.class);
        MyLog.v(TAG, "mTipsBean = " + mTipsBean);
    }
    public void init(String json){
        Object[] jsons = new Object[] {json};
        CnkiTask.addJob(this,"getTips", "getTips", jsons);
    }

    private String getTipsFromAssets(){
        StringBuilder sb = new StringBuilder();
        InputStream in = null;
        String json = null;
        try {
            in = CnkiApplication.getInstance().getAssets().open(mJsonFile);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            json = new String(buffer,"UTF-8");
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Turns each literal {\n} sequence into \n, which the JSON parser then reads as an escaped
        // newline.
        return json.replace("{\\n}", "\\n");

    }

    /**
     * Shows the tip registered under key. It picks bean.ch or bean.en depending on
     * CommonUtils.isChinese and fills numbered placeholders from args. It returns silently when
     * the activity is gone, the table is not loaded, the key is unknown, the chosen text is empty,
     * or the style cannot be parsed.
     */
    public void show(Context context, String key, IListener listener, Object... args){
        MyLog.v(TAG, "show");
        if (!isActivityAlive(context)) {
            return;
        }
        mContext = new WeakReference<Context>(context);

        if (null == mTipsBean){
            LogSuperUtil.i("password_modify", "null == mTipsBean");
            return;
        }
        if (!mTipsBean.errorcode.containsKey(key))
            return;
        TipsBean.MsgBean bean =  mTipsBean.errorcode.get(key);
        String msg = "";
        MyLog.v(TAG, bean.ch);
        if (CommonUtils.isChinese()){
            msg = bean.ch;
        }else {
            msg = bean.en;
        }

        if (!TextUtils.isEmpty(msg)) {
            // Replace the placeholders {1}, {2}, ... with the given arguments
            if (null != args) {
                // Placeholders are numbered from one. For example, msg "Code {1} expires in {2}
                // min" with args "123" and 5 becomes "Code 123 expires in 5 min".
                for (int i = 0; i < args.length; i++) {
                    String l = "{" + (i+1) + "}";
                    msg = msg.replace(l, ""+args[i]);
                }
            }
            MyLog.v(TAG, msg);
            mMsg = new Object[] {msg};
        } else {
            return;
        }

        int sy = -1;
        try
        {
            // A missing or non-numeric sy throws here, which leaves sy at -1 so the method returns
            // below.
            sy = Integer.valueOf(bean.sy);
        }catch (Exception e){
            e.printStackTrace();
        }
        MyLog.v(TAG, "mMsg.size = " + mMsg.length + " sy = " + sy);
        if (-1 == sy)
            return;

        // The old tip is closed before mTip is replaced, so the new tip does not stack on top of
        // it.
        if (null != mTip){
            mTip.dimiss();
            MyLog.v(TAG, "mTip dimiss");
        }
        mTip = getTip(sy, listener);
        if (null == mTip)
            return;
        mTip.show();
    }

    /**
     * Maps style 1 to a toast, 2 to the OK/cancel dialog, 4 to the OK dialog and 7 to the two-line
     * dialog; any other number yields null. The context comes from the weak reference. If that
     * context has been collected, the dialog windows get null and show nothing.
     */
    private Tip getTip(int sy, IListener listener){
        Tip tip = null;
        switch (sy){
            case 1:
                ToastTipBuild tip1 = new ToastTipBuild();
                tip1.setWindow(mContext.get(), listener, mMsg);
                tip = new Direct(tip1).constructor();
                break;
            case 2:
                Style2TipBuild tip2 = new Style2TipBuild();
                tip2.setWindow(mContext.get(), listener, mMsg);
                tip = new Direct(tip2).constructor();
                break;
            case 4:
                Style4TipBuild tip4 = new Style4TipBuild();
                tip4.setWindow(mContext.get(), listener, mMsg);
                tip = new Direct(tip4).constructor();
                break;
            case 7:
                Style7TipBuild tip7 = new Style7TipBuild();
                tip7.setWindow(mContext.get(), listener, mMsg);
                tip = new Direct(tip7).constructor();
                break;
        }
        return tip;
    }

    public void show(Context context, String key){
        show(context, key, null, null);
    }

    public void show(Context context, String key, Object... msg){
        show(context, key, null, msg);
    }

    public void show(Context context, String key, IListener listener){
        show(context, key, listener, null);
    }

    /**
     * Only an Activity that is finishing or destroyed counts as gone; any other context, null
     * included, is accepted.
     */
    private boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            if (context == null || activity.isFinishing()||activity.isDestroyed()) {
                return false;
            }
        }else{
            return true;
        }
        return true;
    }

    /**
     * Shows a server result given as an error code plus message. A known code uses its table entry
     * and ignores msg. An unknown code is shown in a style 4 dialog as the code, followed on a new
     * line by msg, or by the unknown-error string when msg is empty. The code appears alone when
     * msg equals it. For example, code E42 with msg timeout shows those two words on two lines.
     */
    public boolean show(Context context, String key, String msg){
        // mContext is set before the liveness check because the private show(String) path reads it
        // through getTip.
        mContext = new WeakReference<Context>(context);
        if (!isActivityAlive(context)) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(msg)) {
                show(msg);
                return true;
            }
            return false;
        }

        if (isContainsCode(key)){
            show(context, key);
        }else{
            StringBuilder sb = new StringBuilder();
            sb.append(key);
            if (TextUtils.isEmpty(msg)) {
                msg = CnkiApplication.getInstance().getResources().getString(R.string.error_unknown);
                sb.append("\n").append(msg);
            }else if (!msg.equals(key)){
                sb.append("\n").append(msg);
            }
            show(sb.toString());
        }
        return true;
    }

    /**
     * Reads one value from the tokener and handles only a JSON object. Its errorcode and message
     * fields are passed to show(Context, String, String), and absent or JSON null fields become
     * null. Parse errors are printed and the method returns false.
     */
    public boolean show(Context context, JSONTokener json){
        if (!isActivityAlive(context)) {
            return false;
        }
        if (null == json)
            return false;
        try {
            Object obj = json.nextValue();
            if (null == obj)
                return false;
            if (obj instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) obj;
                String errorcode = null;
                String msg = null;
                if (!jsonObj.isNull("errorcode"))
                    errorcode = jsonObj.getString("errorcode");
                if (!jsonObj.isNull("message"))
                    msg = jsonObj.getString("message");
                return show(context, errorcode, msg);
            } else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows raw text in a style 4 dialog with no listener, using whichever context was stored
     * last.
     */
    private void show(String msg){
        if (null != mTip)
            mTip.dimiss();
        mMsg = new Object[] {msg};
        mTip = getTip(4, null);
        if (null == mTip)
            return;
        mTip.show();
    }
    public boolean isContainsCode(String key){
        if (null == mTipsBean){
            return false;
        }
        if (null == mTipsBean.errorcode)
            return false;
        return mTipsBean.errorcode.containsKey(key);
    }
}
