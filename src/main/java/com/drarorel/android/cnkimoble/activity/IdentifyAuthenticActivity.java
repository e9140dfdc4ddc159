/*
 * Collects an ID number and photos of the two sides of an ID card, uploads both photos, then
 * submits the number together with the two image numbers returned by the uploads. Clicking a card
 * area sets isFont and currentPhoto, then launches the system camera to write into a fixed file.
 * onActivityResult decodes that file into the matching preview. Submit clears fontId and backId,
 * uploads both files, and MyHandler routes each server reply to a parser by its what code. The
 * confirm request is sent only after both upload replies have filled in their ids, and its reply
 * closes the progress dialog.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.event.IdConfirmEvent;
import com.drarorel.android.cnkimobile.person.util.FilePathUtil;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyAuthenticActivity extends BaseActivity {

    /**
     * REQUEST_THUMBNAIL is used only as the decode inSampleSize in setImg. REQUEST_ORIGINAL is the
     * camera request code, which onActivityResult matches as the literal 2.
     */
    private static int REQUEST_THUMBNAIL = 1;
    private static int REQUEST_ORIGINAL = 2;
    public final int TYPE_TAKE_PHOTO = 1;
    public final int CODE_TAKE_PHOTO = TYPE_TAKE_PHOTO;
    /**
     * PHOTO_RESULT has the value 3, the request code photoZoom passes as a literal and
     * onActivityResult handles as case 3. POSITIVE_PHOTO and NEGATIVE_PHOTO are the values
     * currentPhoto takes, and they choose which preview setImg fills.
     */
    private final int PHOTO_RESULT = 3;
    private final int POSITIVE_PHOTO = 4;
    private final int NEGATIVE_PHOTO = 5;

    /**
     * Message what codes that MyHandler switches on. FONT and BACK are also passed as the upload
     * type, so each upload reply reaches its own parser.
     */
    private final int FONT = 1001;
    private final int BACK = 1002;
    private final int CONFIRM_INFO = 1003;
    private final int WHAT_ID_INFO = 1004;

    private LinearLayout llPositive;
    @ViewInject(R.id.iv_positiveImg)
    private ImageView positiveImg;
    @ViewInject(R.id.iv_positiveClear)
    private ImageView positiveClear;
    @ViewInject(R.id.tv_positiveTip)
    private TextView positiveTip;

    private LinearLayout llNegative;
    @ViewInject(R.id.iv_negativeImg)
    private ImageView negativeImg;
    @ViewInject(R.id.iv_negativeClear)
    private ImageView negativeClear;
    @ViewInject(R.id.tv_negativeTip)
    private TextView negativeTip;

    @ViewInject(R.id.et_id_num)
    private EditText etIdNum;

    /**
     * Chooses which path useCamera writes and which file onActivityResult decodes. onClick sets it
     * before each camera launch, so it must not change between the launch and the result.
     */
    private boolean isFont = false;
    private int currentPhoto;
    private MyHandler handler;
    private Activity mActivity;
    private ProgressDialog submitDialog;
    private String token;
    private String sdPath;
    /**
     * Set when the camera is launched and set to null by the clear buttons. Submit requires both
     * to be non-empty.
     */
    private String fontPath;
    private String backPath;
    /**
     * Image numbers taken from the upload replies. Submit resets both to "" so that judgeAddID
     * waits for both replies of the current round.
     */
    private String fontId;
    private String backId;

    /**
     * Picks the FilePathUtil helper by API level, using one for KITKAT (19) and above and another
     * for older devices.
     */
    private String getPath(Uri uri) {
        String result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = FilePathUtil.getPath_above19(mActivity, uri);
        } else {
            result = FilePathUtil.getFilePath_below19(mActivity, uri);
        }
        return result;
    }

    /**
     * Order matters here. The token is read before getIdInfo uses it, and the handler must exist
     * before any request is sent, because every reply is delivered to it.
     */
    private void initData() {
        mActivity = this;
        token = MainActivity.GetSyncUtility().getToken();
        submitDialog = new ProgressDialog(mActivity);
        submitDialog.setCanceledOnTouchOutside(false);
        submitDialog.setMessage(CnkiApplication.getInstance().getResources().getString(R.string.submitting_data));
        ViewUtils.inject(this);
        handler = new MyHandler(mActivity);
        getIdInfo();
    }

    /**
     * Asks the server for the ID data already on record. The reply comes back as WHAT_ID_INFO. A
     * failure is only printed, and no dialog is involved.
     */
    private void getIdInfo() {
        try {
            AchieveLibData.getConfirmInfo(handler, token, WHAT_ID_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the upload throws, the submit dialog is dismissed here so it does not stay open.
     * Otherwise the parsers dismiss it.
     */
    private void uploadPic(String path, int type) {
        MyLog.v("achievement", "path=" + path);
        try {
            AchieveLibData.uploadPic(handler, path, type);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.Dismiss(submitDialog);
        }
    }

    /**
     * Runs after each successful upload reply, so only the second success of a round sends the
     * confirm. For example, the FONT reply sets fontId while backId is still "", so nothing is
     * sent; the BACK reply then finds both set and calls addIDConfirmInfo.
     */
    private void judgeAddID() {
        if (!TextUtils.isEmpty(fontId) && !TextUtils.isEmpty(backId)) {
            addIDConfirmInfo();
        }
    }

    private void addIDConfirmInfo() {
        try {
            // Sends the typed ID number (String.valueOf of the Editable) with both image numbers.
            // The reply arrives as CONFIRM_INFO.
            AchieveLibData.addIDConfirmInfo(handler, token, String.valueOf(etIdNum.getText()), fontId, backId, CONFIRM_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 开启系统相机对话框
     */
    private void useCamera() {
        // 照片存在本应用自己的外部目录（不放在共享存储根目录）；7.0 起经 FileProvider 交给相机写入
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, in which case the
        // photo goes to the internal cache directory.
        sdPath = (dir != null ? dir : getCacheDir()).getPath();
        Intent i;
        String tempPath;
        // Each side uses the same file name every time, so retaking a photo overwrites the
        // previous one.
        if (isFont)
            fontPath = tempPath = sdPath + "/font.png";
        else
            backPath = tempPath = sdPath + "/back.png";
        i = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this,
                getPackageName() + ".fileProvider", new File(tempPath)) : Uri.fromFile(new File(tempPath)));
        startActivityForResult(i, REQUEST_ORIGINAL);
    }

    /*
过滤imageid，得到图片编号
*/
    private String parse2ImageId(String imageId) {
        // Returns the text after the last '=', for example "x=y=42" gives "42". Null input or
        // input without '=' gives "", which leaves judgeAddID waiting for that side.
        if (imageId == null)
            return "";
        int index = imageId.lastIndexOf("=");
        if (index != -1)
            return imageId.substring(index + 1);
        else
            return "";
    }

    /**
     * A notice is shown only when result is true. A missing key throws JSONException, which is
     * only printed.
     */
    private void parseIdInfo(String result) {
        LogSuperUtil.i("scholar_home_page", "result=" + result);
        try {
            JSONObject obj = new JSONObject(result);
            Boolean success = obj.getBoolean("result");
            if (success) {
                String cardnum = obj.getString("cardnum");
                String front = obj.getString("front");
                String back = obj.getString("back");
                String cause = obj.getString("cause");
                CommonUtils.show(mActivity, cause);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 解析上传身份证反面的返回信息
     */
    private void parseImageBack(String result) {
        LogSuperUtil.i("scholar_home_page", "result=" + result);
        try {
            JSONObject obj = new JSONObject(result);
            // On failure the dialog closes and the server message is shown with the error code
            // appended. The other upload may still reply, but judgeAddID will not fire because
            // backId stays "".
            Boolean success = obj.getBoolean("result");
            if (success) {
                String imageId = obj.getString("imageid");
                LogSuperUtil.i("scholar_home_page", "imageid=" + imageId);
                backId = parse2ImageId(imageId);
                judgeAddID();
            } else {
                DialogUtil.Dismiss(submitDialog);
                String message = obj.getString("message");
                String errorCode = obj.getString("errorcode");
                CommonUtils.show(mActivity, message + errorCode);
            }
        } catch (JSONException e) {
            DialogUtil.Dismiss(submitDialog);
            e.printStackTrace();
        }
    }

    /***
     * 解析上传身份证正面的返回信息
     */
    private void parseImageFont(String result) {
        LogSuperUtil.i("scholar_home_page", "result=" + result);
        try {
            JSONObject obj = new JSONObject(result);
            // Mirrors parseImageBack, filling fontId instead of backId.
            Boolean success = obj.getBoolean("result");
            if (success) {
                String imageId = obj.getString("imageid");
                LogSuperUtil.i("scholar_home_page", "imageid=" + imageId);
                fontId = parse2ImageId(imageId);
                judgeAddID();
            } else {
                DialogUtil.Dismiss(submitDialog);
                String message = obj.getString("message");
                String errorCode = obj.getString("errorcode");
                CommonUtils.show(mActivity, message + errorCode);
            }
        } catch (JSONException e) {
            DialogUtil.Dismiss(submitDialog);
            e.printStackTrace();
        }
    }

    private void parseComfirmInfo(String result) {
        LogSuperUtil.i("scholar_home_page", "result=" + result);
        // Dismissed before parsing, so the dialog closes whatever the reply is, including
        // unparseable JSON.
        DialogUtil.Dismiss(submitDialog);
        try {
            JSONObject obj = new JSONObject(result);
            Boolean success = obj.getBoolean("result");
            if (success) {
                // Subscribers on the default EventBus receive IdConfirmEvent. The toast uses the
                // application context.
                EventBus.getDefault().post(new IdConfirmEvent());
                CommonUtils.show(CnkiApplication.getInstance(),
                        R.string.identity_authentication_submit);
            } else {
                TipManager tool = TipManager.getInstance();
                String errorcode = obj.getString("errorcode");
                // Codes known to TipManager get its own tip. Any other code shows the server
                // message followed by the code.
                if (tool.isContainsCode(errorcode)) {
                    tool.show(mContext, errorcode);
                } else {
                    String message = obj.getString("message");
                    CommonUtils.show(mActivity, message + errorcode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by view id. Submit checks the number and both photo paths, shows the dialog,
     * clears the ids, then starts both uploads; their replies may arrive in either order.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_positive) {
            isFont = true;
            currentPhoto = POSITIVE_PHOTO;
            useCamera();
        } else if (id == R.id.ll_negative) {
            isFont = false;
            currentPhoto = NEGATIVE_PHOTO;
            useCamera();
        } else if (id == R.id.tv_submit) {
            String idNum = String.valueOf(etIdNum.getText());
            if (TextUtils.isEmpty(idNum) || TextUtils.isEmpty(fontPath) || TextUtils.isEmpty(backPath)) {
                CommonUtils.show(mActivity, R.string.please_enter_full_content);
                return;
            }
            submitDialog.show();
            fontId = "";
            backId = "";
            uploadPic(fontPath, FONT);
            uploadPic(backPath, BACK);
        } else if (id == R.id.iv_positiveClear) {
            // Clearing a path makes submit refuse until that side is photographed again. The
            // layout falls back to its placeholder.
            fontPath = null;
            setPositiveLayout(false);
        } else if (id == R.id.iv_negativeClear) {
            backPath = null;
            setNegativeLayout(false);
        }
    }

    /**
     * Decodes the photo as RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4. An
     * inSampleSize of 1 keeps full resolution. If the file is missing or decoding fails, bitmap
     * stays null and the preview is left unchanged.
     */
    private void setImg(String url) {
        Bitmap bitmap = null;
        File photo = new File(url);
        try {
            if (photo.exists()) {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inSampleSize = REQUEST_THUMBNAIL;
                bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                FileInputStream fis = new FileInputStream(photo);
                try {
                    bitmap = BitmapFactory.decodeStream(fis, null, bitmapOptions);
                } finally {
                    try {
                        // Closed in finally so the stream is released even if decodeStream throws.
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // currentPhoto starts at 0, which matches neither case. For head.jpg it keeps whatever
            // value the last card click left.
            switch (currentPhoto) {
                case POSITIVE_PHOTO:
                    positiveImg.setVisibility(View.VISIBLE);
                    positiveImg.setBackground(new BitmapDrawable(bitmap));
                    setPositiveLayout(true);
                    break;
                case NEGATIVE_PHOTO:
                    negativeImg.setVisibility(View.VISIBLE);
                    negativeImg.setBackground(new BitmapDrawable(bitmap));
                    setNegativeLayout(true);
                    break;
            }
        }
    }

    /**
     * true shows the clear button and the retake tip, and the caller has already set the image.
     * false restores the placeholder card image and the default tip colour.
     */
    private void setPositiveLayout(boolean hasBitmap) {
        if (hasBitmap) {
            positiveClear.setVisibility(View.VISIBLE);
            positiveTip.setText(R.string.click_take_photo_again);
            positiveTip.setTextColor(getResources().getColor(R.color.top_bar));
        } else {
            positiveClear.setVisibility(View.INVISIBLE);
            positiveTip.setText(R.string.add_ID_positive_view);
            positiveTip.setTextColor(Color.parseColor("#1a1a1a"));
            positiveImg.setBackgroundResource(R.mipmap.idcard_font);
        }
    }

    /**
     * Same as setPositiveLayout, for the other side of the card.
     */
    private void setNegativeLayout(boolean hasBitmap) {
        if (hasBitmap) {
            negativeClear.setVisibility(View.VISIBLE);
            negativeTip.setText(R.string.click_take_photo_again);
            negativeTip.setTextColor(getResources().getColor(R.color.top_bar));
        } else {
            negativeClear.setVisibility(View.INVISIBLE);
            negativeTip.setText(R.string.reader_bare_id_negative);
            negativeTip.setTextColor(Color.parseColor("#1a1a1a"));
            negativeImg.setBackgroundResource(R.mipmap.idcard_backgraound);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK, such as a cancelled capture, are ignored. Case 2 is the
        // camera and case 3 is the crop from photoZoom.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (isFont)
                        setImg(fontPath);
                    else
                        setImg(backPath);
                    break;
                case 3:
                    setImg(sdPath + "/head.jpg");
                    break;
            }
        }
    }

    /***
     * 打开系统裁剪界面，裁剪结果保存为 head.jpg
     */
    public void photoZoom(Uri uri) {
        String path = getPath(uri);

        Uri u = Uri.parse("file://" + path);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(u, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(sdPath, "head.jpg")));
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because ViewUtils.inject looks up the annotated
        // views in it.
        setContentView(R.layout.activity_identity_authentication);
        initData();
    }

    /**
     * Routes each reply to its parser by msg.what, with msg.obj cast to String. Unknown codes are
     * ignored.
     */
    private class MyHandler extends WeakHandler {

        public MyHandler(Object outerInstance) {
            super(outerInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                case FONT:
                    parseImageFont(result);
                    break;
                case BACK:
                    parseImageBack(result);
                    break;
                case CONFIRM_INFO:
                    parseComfirmInfo(result);
                    break;
                case WHAT_ID_INFO:
                    parseIdInfo(result);
                    break;
            }
        }
    }
}
