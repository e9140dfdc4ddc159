/*
 * Static helpers used across the reader app: toasts, screen and device checks, time parsing and
 * formatting, input checks, highlighted html, bitmaps and QR codes, progress-bar animations and
 * alert dialogs. The toast helpers without a Context rely on init having stored the application
 * context first; before that they return silently. Time helpers route through getLongTimeStamp, so
 * every formatter shares its rules for numbers, date patterns and the 0 fallback. Dialog helpers
 * turn labels into text with the private text method and add buttons through showButtons, which
 * closes the dialog before calling the listener.
 */
package com.drarorel.android.cnkimoble.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 阅读器的通用工具：提示、尺寸换算、时间、校验等
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * Set by init and read by show(int) and getAppContext; it stays null until init runs.
     */
    private static Context sAppContext;

    /**
     * The application's context, for the toasts that are shown without one (CnkiApplication.initCnki).
     */
    public static void init(Context context) {
        // Only the application context is kept, so this static field does not hold an Activity
        // alive.
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void show(int msg) {
        // Before init the stored context is null, and the overload below returns without showing
        // anything.
        show(sAppContext, msg);
    }

    public static void show(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        // The toast uses the application context even when an Activity is passed in.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int msg) {
        if (context == null) {
            return;
        }
        show(context, context.getString(msg));
    }

    /**
     * 只由数字和英文字母组成（非空）
     */
    private static String sCloudAccessToken = "";

    /**
     * The value of the cloud's CloudAuth header: the signed-in user's token (SyncUtility sets it at
     * the login and clears it at the logout), "" before a login.
     */
    public static String GetCloudAccessToken() {
        return sCloudAccessToken;
    }

    public static void setCloudAccessToken(String token) {
        // Null is stored as "", so GetCloudAccessToken never returns null.
        sCloudAccessToken = token == null ? "" : token;
    }

    public static boolean isNumberOrLetter(String text) {
        // Pattern.matches needs the whole string to match, and only ASCII letters and digits pass:
        // an empty string, a space or a Chinese character gives false.
        return text != null && Pattern.matches("[0-9A-Za-z]+", text);
    }

    /**
     * CPU 核数：/sys/devices/system/cpu 下的 cpuN 个数，读不到时取 Runtime 的处理器数
     */
    public static int getCPUcount() {
        try {
            // The filter accepts only names of cpu followed by digits, so cpu0 and cpu7 count
            // while entries such as cpufreq or cpuidle do not.
            File[] files = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            });
            // listFiles returns null when the directory cannot be read, and the method then falls
            // back to the runtime count below.
            if (files != null && files.length > 0) {
                return files.length;
            }
        } catch (Exception e) {
            MyLog.v(TAG, "getCPUcount " + e.getMessage());
        }
        // Math.max keeps the result at least 1.
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /**
     * Activity 仍可用（未结束、未销毁）
     */
    public static boolean isActivityExist(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so older devices rely on the isFinishing
        // check above.
        return Build.VERSION.SDK_INT < 17 || !activity.isDestroyed();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo gives null and the result is false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isGPSOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on, so network-only location also
        // counts as open.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的系统设置页
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // =============================== 时间 ===============================

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeAsSecond() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * 当前时区，如 GMT+08:00
     */
    public static String getCurrentTimeZone() {
        // Passing false asks for the standard-time name, so the result does not change during
        // daylight saving time.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
    }

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getTodayString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * 当前时间的毫秒数（文本）
     */
    public static String getTodayMillisecondString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 毫秒数文本或 yyyy-MM-dd HH:mm:ss（或 yyyy-MM-dd）时间串的毫秒数；无法识别时为 0
     */
    public static long getLongTimeStamp(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        // A string of digits with an optional leading minus is taken as milliseconds. A digit
        // string too long for a long makes Long.parseLong throw NumberFormatException, which this
        // method does not catch.
        if (isNumeric(time)) {
            return Long.parseLong(time);
        }
        // The patterns are tried in order, and parse reads only a leading part of the text. So
        // "2020-01-02" fails the first two patterns and matches the third, while "2020-01-02
        // extra" also matches the third. The result uses the default time zone.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        // Empty or unrecognised text gives 0, which the formatters below print as the epoch in the
        // local time zone.
        return 0;
    }

    public static String getTimeStamp(String time) {
        return String.valueOf(getLongTimeStamp(time));
    }

    public static String getTimeStringYYMMDDHHMMSS(String time) {
        // Unrecognised input becomes 1970-01-01 plus the zone offset, not an empty string.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(getLongTimeStamp(time)));
    }

    public static String getTimeStringYYMMDD(String time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(getLongTimeStamp(time)));
    }

    // =============================== 校验 ===============================

    public static boolean isNumeric(String text) {
        // An empty string fails, and so do "+5" and "1.5"; "-5" passes.
        return !TextUtils.isEmpty(text) && Pattern.matches("-?[0-9]+", text);
    }

    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    public static boolean isValidPhoneNumber(String number) {
        // The number is trimmed first. Exactly 11 digits are needed, with 1 first and 3 to 9
        // second, so a number that starts with 12 fails.
        return number != null && Pattern.matches("1[3-9][0-9]{9}", number.trim());
    }

    public static boolean isEmojiCharacter(char codePoint) {
        // A char is counted as an emoji when it lies outside the allowed ranges: tab, line feed,
        // carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. This covers control characters and
        // both surrogate halves, so any character beyond the BMP, such as a two-char emoji, is
        // counted.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)));
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // The scan works on UTF-16 chars, so the first surrogate half of a pair is enough to
            // return true.
            if (isEmojiCharacter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    // =============================== 语言 ===============================

    /**
     * 系统语言为中文
     */
    public static boolean isChinese() {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        // setLanguage also updates Resources.getSystem(), so after it runs this answer follows the
        // locale set there rather than the device setting.
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /**
     * 切换应用界面语言（系统资源、应用资源与默认 Locale）
     */
    public static void setLanguage(Locale locale) {
        // Locale.setDefault changes formatting for the whole process. The copies made below leave
        // the live configurations untouched until updateConfiguration applies the new locale.
        Locale.setDefault(locale);
        Resources resources = Resources.getSystem();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // The application's own Resources are updated separately, because it keeps its own
        // configuration apart from the system one.
        Resources appResources = CnkiApplication.getInstance().getResources();
        Configuration appConfig = new Configuration(appResources.getConfiguration());
        appConfig.locale = locale;
        appResources.updateConfiguration(appConfig, appResources.getDisplayMetrics());
    }

    // =============================== 文本 ===============================

    /**
     * 服务器以 ###词$$$ 标出的命中词转为红色的 html
     */
    public static String String2HtmlStyle(String text) {
        if (text == null) {
            return "";
        }
        // Each marker is replaced on its own, so an unpaired ### or $$$ leaves an unclosed or
        // stray font tag.
        return text.replace("###", "<font color='#ff0000'>").replace("$$$", "</font>");
    }

    /**
     * 句子中出现的 word（不分大小写）标为红色的 html
     */
    public static String String2HtmlStyle(String text, String word) {
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(word)) {
            return text;
        }
        // Pattern.quote makes characters such as '.' or '(' in word match literally.
        Matcher m = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE).matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // The matched text keeps its own case, so with word "java" the text "Java and JAVA"
            // becomes two red spans reading Java and JAVA. quoteReplacement stops a '$' or '\' in
            // the match from being read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement("<font color='#ff0000'>" + m.group() + "</font>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 检索结果转为文献列表项
     */
    public static PagerDirector_lBean changeBean(SearchResultBean bean) {
        // Twenty values are copied through their getters and setters. Any other field of the new
        // bean keeps its default.
        PagerDirector_lBean p = new PagerDirector_lBean();
        p.setTitle(bean.getTitle());
        p.setType(bean.getType());
        p.setId(bean.getId());
        p.setCreator(bean.getCreator());
        p.setSource(bean.getSource());
        p.setSourceCode(bean.getSourceCode());
        p.setFileName(bean.getFileName());
        p.setFileSize(bean.getFileSize());
        p.setSummary(bean.getSummary());
        p.setKeyWords(bean.getKeyWords());
        p.setCitedTimes(bean.getCitedTimes());
        p.setDownloadedTimes(bean.getDownloadedTimes());
        p.setDate(bean.getDate());
        p.setYear(bean.getYear());
        p.setPageCount(bean.getPageCount());
        p.setPageRange(bean.getPageRange());
        p.setContributor(bean.getContributor());
        p.setUpdateDate(bean.getUpdateDate());
        p.setPublishDate(bean.getPublishDate());
        p.setYearIssue(bean.getYearIssue());
        return p;
    }

    /**
     * 由 Scanrecord.serialize 写出的文本还原对象
     */
    public static Object unSerialize(String text) throws Exception {
        String raw = URLDecoder.decode(text, "UTF-8");
        // URL decoding turns the text back into chars, and ISO-8859-1 maps each char from 0 to 255
        // to one byte. A decoded char above 0xFF becomes '?', which breaks the object stream.
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(raw.getBytes("ISO-8859-1")));
        try {
            return ois.readObject();
        } finally {
            // The stream is closed even when readObject throws. The exception still propagates to
            // the caller.
            ois.close();
        }
    }

    // =============================== 图片 ===============================

    /**
     * 视图当前的样子画成位图
     */
    public static Bitmap shotView(View view) {
        // Bitmap.createBitmap rejects a width or height of 0, which a view has before layout. Such
        // a view gives a 1×1 blank bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 位图存为 PNG 文件，返回其路径；失败时返回 null
     */
    public static String saveImageToFile(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // The mkdirs result is not checked. If the folder still does not exist,
                // FileOutputStream throws, and the catch below returns null.
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            MyLog.v(TAG, "saveImageToFile " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 内容的二维码（width × height），中间不加图标；logoRes 为调用方的图标资源，这里不用
     */
    public static Bitmap generateQr(String content, int width, int height, int logoRes) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // MARGIN is the quiet-zone width in QR modules; 1 keeps the white border narrow.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The pixel array is row-major: pixel (x, y) sits at y * width + x, which matches the
            // stride of width passed to setPixels. A 200×200 code needs 40000 ints.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            MyLog.v(TAG, "generateQr " + e.getMessage());
            return null;
        }
    }

    // =============================== 动画 ===============================

    /**
     * 进度条从 from 平滑走到 to
     */
    public static void startProgressAnimation(ProgressBar pb, int from, int to) {
        // ObjectAnimator drives the bar through its setProgress method by the property name
        // "progress".
        ObjectAnimator animator = ObjectAnimator.ofInt(pb, "progress", from, to);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 进度条走满后淡出并隐藏
     */
    public static void startDismissAnimation(final ProgressBar pb, int progress) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(pb, "alpha", 1.0f, 0.0f);
        fade.setDuration(300);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting progress and alpha after hiding means the next time the bar is shown
                // it starts empty and fully opaque, not invisible.
                pb.setProgress(0);
                pb.setVisibility(View.GONE);
                pb.setAlpha(1.0f);
            }
        });
        // The progress run to 100 and the fade start together. The bar fills in 200 ms while it
        // fades over 300 ms.
        ValueAnimator toEnd = ObjectAnimator.ofInt(pb, "progress", progress, 100);
        toEnd.setDuration(200);
        toEnd.start();
        fade.start();
    }

    /**
     * 输入框左右抖动，提示输入有误
     */
    public static void setShakeAnimation(EditText view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(5) turns the 0 to 10 px move into five sine swings on both sides of
        // the start, about 200 ms each over the 1000 ms.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        view.startAnimation(shake);
    }

    // =============================== 提示与对话框 ===============================

    /**
     * 两个字符串资源连起来提示，如“邮箱”+“不能为空”
     */
    public static void show(Context context, int first, int second) {
        if (context == null) {
            return;
        }
        // The two strings are joined with no separator between them.
        show(context, context.getString(first) + context.getString(second));
    }

    public static void showNoNetwork(Context context) {
        show(context, R.string.no_network);
    }

    /**
     * 双按钮对话框的回调：左按钮、右按钮
     */
    public interface DialogListener {
        void leftClick(View view);

        void rightClick(View view);
    }

    /**
     * 单按钮对话框的回调
     */
    public interface DialogSingleListener {
        void click(View view);
    }

    /**
     * An Integer is treated as a string resource id, and 0 means no text. Any other object uses
     * toString, and null gives "". A literal int passed as Object is boxed to Integer, so it also
     * takes the resource path.
     */
    private static CharSequence text(Context context, Object value) {
        if (value instanceof Integer) {
            int id = (Integer) value;
            return id == 0 ? "" : context.getText(id);
        }
        return value == null ? "" : value.toString();
    }

    /**
     * 提示对话框：标题、内容与左右按钮的文字可以是字符串资源（0 为不显示）或字符串（"" 为不显示）；
     * 点按钮先关闭对话框再回调
     */
    public static Dialog showAlterDialog(Context context, Object title, Object message, Object left, Object right,
                                         final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CharSequence t = text(context, title);
        // An empty title is skipped so the dialog shows no title bar, while the message is set
        // even when it is empty.
        if (t.length() > 0) {
            builder.setTitle(t);
        }
        builder.setMessage(text(context, message));
        return showButtons(builder, text(context, left), text(context, right), listener);
    }

    /**
     * 带自定义内容布局的提示对话框：layout 中 id 为 message 的 TextView（若有）显示 title 与 message
     */
    public static Dialog showAlterDialog(Context context, int layout, Object title, Object message, Object left,
                                         Object right, final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View content = View.inflate(context, layout, null);
        // Here the title is set even when it is empty. message goes into the TextView with id
        // message, and a layout without one does not show message at all.
        builder.setTitle(text(context, title));
        View messageView = content.findViewById(R.id.message);
        if (messageView instanceof TextView) {
            ((TextView) messageView).setText(text(context, message));
        }
        builder.setView(content);
        return showButtons(builder, text(context, left), text(context, right), listener);
    }

    private static Dialog showButtons(AlertDialog.Builder builder, CharSequence left, CharSequence right,
                                      final DialogListener listener) {
        // A button is added only for a non-empty label. With both labels empty the dialog has no
        // buttons and closes only by being cancelled.
        if (left.length() > 0) {
            builder.setNegativeButton(left, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the callback, so the listener can open the
                    // next dialog at once. The listener receives null for the view.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.leftClick(null);
                    }
                }
            });
        }
        if (right.length() > 0) {
            builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.rightClick(null);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 显示引文文本并可复制：点“复制”把文本放入剪贴板后回调
     */
    public static Dialog showCopyDialog(final Context context, final String content, final DialogSingleListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(android.R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            // The clip label "quote" is only a description. The copied text is
                            // content as given.
                            cm.setPrimaryClip(ClipData.newPlainText("quote", content));
                        }
                        d.dismiss();
                        if (listener != null) {
                            listener.click(null);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 只有“确定”的提示对话框
     */
    private static Dialog showMessageDialog(Context context, CharSequence message, final DialogSingleListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (listener != null) {
                            listener.click(null);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 签到结果
     */
    public static Dialog showSignDialog(Context context, int message) {
        return showMessageDialog(context, context.getText(message), null);
    }

    /**
     * 身份认证的状态（审核中、已通过）
     */
    public static Dialog showIdentifyAuthenticStatusDialog(Context context, int message) {
        return showMessageDialog(context, context.getText(message), null);
    }

    /**
     * 申诉已提交；点“确定”后回调
     */
    public static Dialog showAppealSuccessDialog(Context context, DialogSingleListener listener) {
        return showMessageDialog(context, context.getText(R.string.appeal_submit_success), listener);
    }

    /**
     * 读者主界面 MainActivity 是否在本应用的任务中（任务底部或顶部的界面）
     */
    public static boolean isInStack(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String main = MainActivity.class.getName();
        // getAppTasks lists only this app's tasks and needs API 21. MainActivity counts only as
        // the base or top activity of a task; in the middle of the back stack it is not found.
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if ((info.baseActivity != null && main.equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && main.equals(info.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMainActivityRunning() {
        // The application instance serves as the Context, so no Activity is needed.
        return isInStack(CnkiApplication.getInstance());
    }

    /**
     * 学者信息纠错：提交申诉前确认；点“确定”走 listener 的 rightClick
     */
    public static Dialog showScholarInfoAppealDialog(Context context, DialogListener listener) {
        // Title 0 means no title. The message comes from the resource, cancel is the left button
        // and ok is the right one.
        return showAlterDialog(context, 0, R.string.scholar_info_appeal_confirm, android.R.string.cancel,
                android.R.string.ok, listener);
    }

    /**
     * 认领进行中的等待框，不能取消，由调用方关闭；message 为 0 时不显示文字
     */
    public static Dialog showClaimingDialog(Context context, int message) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Back and outside taps do not close this dialog, so the caller must keep the returned
        // dialog and dismiss it.
        dialog.setCancelable(false);
        if (message != 0) {
            dialog.setMessage(context.getText(message));
        }
        dialog.show();
        return dialog;
    }

    /**
     * 认领成功；点“确定”走 listener 的 rightClick
     */
    public static Dialog showAchieveLibClaimSuccessDialog(Context context, DialogListener listener) {
        return showAlterDialog(context, 0, R.string.achieve_lib_claim_success, 0, android.R.string.ok, listener);
    }

    /**
     * 重新认领前确认取消现有的认领
     */
    public static Dialog showAchieveLibClaimAgainConfirmDialog(Context context, DialogListener listener) {
        return showAlterDialog(context, 0, R.string.achieve_lib_claim_again_confirm, android.R.string.cancel,
                android.R.string.ok, listener);
    }

    /**
     * 取消认领前确认：显示学者的名字与单位
     */
    public static Dialog showAchieveLibUnClaimDialog(Context context, String name, String unit, DialogListener listener) {
        return showAlterDialog(context, 0, context.getString(R.string.achieve_lib_unclaim_confirm, name, unit),
                android.R.string.cancel, android.R.string.ok, listener);
    }

    /**
     * 选日期，选定后以 yyyy-MM-dd 写入输入框
     */
    public static Dialog showDateDialog(Context context, final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months run from 0 to 11, hence month + 1. The %02d fields pad month 0
                // and day 5 to 01 and 05.
                editText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }

    /**
     * 个人付费对话框的回调：另外收到积分付费勾选的变化，bCharge 为此时是否需要先充值
     */
    public interface DividualPayDialogListener extends DialogListener {
        void onChecked(CompoundButton button, boolean isChecked, boolean bCharge);
    }

    /**
     * 机构付费对话框：charges_org_prompt 布局显示题名、价格、页数、余额与当前机构（有付费机构时）
     */
    public static Dialog showChargeDialogOrg(boolean hasOrgan, Activity activity, String title, String fee,
                                             String feeMsg, String feeMsg1, String feeMsg2, String organ,
                                             String left, String right, DialogListener listener) {
        // The layout must contain every id used below. A missing one makes findViewById return
        // null, and the call on it throws.
        View content = View.inflate(activity, R.layout.charges_org_prompt, null);
        ((TextView) content.findViewById(R.id.title)).setText(title);
        ((TextView) content.findViewById(R.id.fee)).setText(fee);
        ((TextView) content.findViewById(R.id.fee_msg)).setText(feeMsg);
        ((TextView) content.findViewById(R.id.fee_msg1)).setText(Html.fromHtml(feeMsg1));
        ((TextView) content.findViewById(R.id.fee_msg2)).setText(feeMsg2);
        TextView tvOrgan = (TextView) content.findViewById(R.id.current_organ);
        tvOrgan.setText(organ);
        // The organ line is filled in either way but shown only when hasOrgan is true.
        tvOrgan.setVisibility(hasOrgan ? View.VISIBLE : View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(content);
        // Both labels are required to be non-null here, and an empty one leaves out its button
        // (see showButtons).
        return showButtons(builder, left, right, listener);
    }

    /**
     * 个人付费对话框：价格、页数与余额；积分够时可勾选用积分付（curscore 为所需积分，allscore 为用户的积分）。
     * 左键（leftText）去关联机构，右键（rightText）付费或充值；右键的 tag 为是否用积分付。
     * warn 为余额与积分都不够、需要先充值
     */
    public static Dialog showChargeDialog(boolean hasOrgan, Activity activity, String title, final double price,
                                          int pagecount, final double userbalance, final double userticket,
                                          int allscore, int curscore, boolean hasScore, boolean warn,
                                          String leftText, String rightText, final DialogListener listener) {
        Resources res = activity.getResources();
        LinearLayout content = (LinearLayout) View.inflate(activity, R.layout.charges_org_prompt, null);
        ((TextView) content.findViewById(R.id.title)).setText(title);
        ((TextView) content.findViewById(R.id.fee)).setText(String.format("%.2f", price));
        ((TextView) content.findViewById(R.id.fee_msg)).setText(String.format(res.getString(R.string.text_fee_msg_format), pagecount));
        content.findViewById(R.id.fee_msg1).setVisibility(View.GONE);
        ((TextView) content.findViewById(R.id.fee_msg2)).setText(String.format(res.getString(R.string.text_charges_format), userbalance, userticket));
        // Unlike showChargeDialogOrg, this method does not fill in the organ text; it only shows
        // or hides the line.
        content.findViewById(R.id.current_organ).setVisibility(hasOrgan ? View.VISIBLE : View.GONE);
        final CheckBox score = new CheckBox(activity);
        score.setText(res.getString(R.string.pay_with_score, curscore, allscore));
        score.setVisibility(hasScore ? View.VISIBLE : View.GONE);
        // The score checkbox is added as the last child of the inflated layout, below the fee
        // lines.
        content.addView(score);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (listener != null) {
                            listener.leftClick(null);
                        }
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (listener != null) {
                            // The positive button is passed as the view, so rightClick can read
                            // the Boolean tag that records whether points were chosen.
                            listener.rightClick(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE));
                        }
                    }
                })
                .create();
        dialog.show();
        // AlertDialog creates its buttons during show(), so getButton would return null if it were
        // called before dialog.show().
        final TextView payButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The tag starts as false, since the checkbox starts unchecked. The label stays rightText
        // until the box is toggled.
        payButton.setTag(false);
        final String payText = res.getString(R.string.pay);
        final String chargeText = res.getString(R.string.recharge);
        // With price 5.0, balance 3.0 and ticket 2.0, unchecking the box gives bCharge true and
        // the button reads recharge. Checking it gives false, so the button reads pay.
        score.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Paying with points needs no recharge; paying with money does when neither the
                // balance nor the ticket covers the price.
                boolean bCharge = !isChecked && userbalance < price && userticket < price;
                payButton.setTag(isChecked);
                payButton.setText(bCharge ? chargeText : payText);
                // Only a DividualPayDialogListener receives the check changes; a plain
                // DialogListener sees the choice only through the button tag.
                if (listener instanceof DividualPayDialogListener) {
                    ((DividualPayDialogListener) listener).onChecked(button, isChecked, bCharge);
                }
            }
        });
        return dialog;
    }
}
