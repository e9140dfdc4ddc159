/*
 * Loads an existing answer's HTML from the server into a rich editor, lets the user add uploaded
 * images, @-mentions and a scanned code, and posts the edited content back. setView reads the
 * answerId extra, registers with EventBus, wires the toolbar buttons and asks for storage and then
 * camera permission; initData then fetches the answer by answerId and fills the editor. The
 * picker, scanner and mention screens all report back to onActivityResult, which routes by request
 * code: each picked image is uploaded on its own and inserted as a thumbnail, a scan result is
 * posted with the answerId, and a chosen user is inserted as a link. Submitting posts the editor's
 * HTML, refreshes a running TopicAnswerDetailActivity and closes the screen.
 */
package com.elretec.topic.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FileJson;
import com.elretec.topic.entity.EXPAnswerDetail;
import com.elretec.topic.richeditor.RichEditor;
import com.elretec.util.CUrl;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zxing.com.zxing.activity.CaptureActivity;

public class EditAnswerActivity extends CBaseActivity {
    ImageView head_goback;
    TextView head_title;
    RichEditor mRichEditor;
    TextView next_tv;
    ImageView at_img;
    /**
     * Read from the launching intent, with "" when the extra is absent; every request this screen
     * sends carries it.
     */
    private String answerId;
    /**
     * Only decides whether initData shows the loading view; nothing in this class sets it to
     * false.
     */
    private boolean isFirstLoad = true;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    /**
     * The request codes here and PHOTOPICKACTIVITY (1002) must all differ, because
     * onActivityResult and onRequestPermissionsResult tell results apart by code alone.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 3;
    private static final int REQUEST_CAMERA = 4;
    private static final int SCANNING_REQUEST_CODE = 256;
    private static final int Topic_Mention_Select = 4097;
    /**
     * Sent unchanged to the photo picker each time; the chosen images are read from the parameter
     * object in the returned intent, not from this field.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

    public static void toActivity(Context context, String answerId) {
        Intent intent = new Intent(context, EditAnswerActivity.class);
        intent.putExtra("answerId", answerId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_editanswer_activity;
    }

    @Override
    protected void setView() {
        // getExtras() is non-null when started through toActivity, which always puts the answerId
        // extra.
        answerId = getIntent().getExtras().getString("answerId", "");
        // The check keeps a repeated setView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        next_tv = (TextView) findViewById(R.id.next_tv);
        head_title = (TextView) findViewById(R.id.head_title);
        at_img = (ImageView) findViewById(R.id.at_img);
        head_goback = (ImageView) findViewById(R.id.head_goback);
        mRichEditor = (RichEditor) findViewById(R.id.richEditor);
        mRichEditor.setEditorFontSize(14);
        mRichEditor.setPadding(10, 10, 10, 10);
        mRichEditor.setPlaceholder("写回答...");
        initLoadViewHelper(mRichEditor);

        findViewById(R.id.add_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The picker is started by class name, and its result comes back under
                // PHOTOPICKACTIVITY.
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle mBundle = new Bundle();
                mBundle.putSerializable(
                        "extra_camerasdk_parameter", mCameraSdkParameterInfo);
                mBundle.putInt("imageId", R.id.logo_Imageview);
                intent.putExtras(mBundle);
                startActivityForResult(intent, PHOTOPICKACTIVITY);
            }
        });
        findViewById(R.id.keybord_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
        findViewById(R.id.qrcode_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开扫描界面扫描条形码或二维码
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(context, CaptureActivity.class);
                // If a CaptureActivity is already in the task, the activities above it are cleared
                // instead of a second scanner being stacked.
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(openCameraIntent, SCANNING_REQUEST_CODE);
            }
        });
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submmitData();
            }
        });
        mRichEditor.requestFocus();

        at_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mention screen must return "userId" and "userName" extras, which
                // onActivityResult turns into a link.
                Intent intent = new Intent(context, TopicMentionSelectListActivity.class);
                startActivityForResult(intent, Topic_Mention_Select);
            }
        });

        //写入权限
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These requests run on every open while a permission is denied, and their results arrive
        // in onRequestPermissionsResult. Only one request may be pending, so the camera request
        // waits for the storage result when both are needed.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
        // The camera is requested here only when storage is already granted; otherwise
        // onRequestPermissionsResult sends it after the storage answer.
        int cpermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);
        if (permission == PackageManager.PERMISSION_GRANTED && cpermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }
    }

    /**
     * Returns the editor's current HTML; submmitData calls it once for the empty check and again
     * for the value it sends.
     */
    public String getContent() {
        return mRichEditor.getHtml();
    }

    /**
     * Opens the system details screen for this app so the user can grant permissions there. On API
     * 9 and above it uses the application-details settings action with a package URI; on API 8 and
     * below it opens the InstalledAppDetails component with the package as an extra.
     * FLAG_ACTIVITY_NEW_TASK is added to the intent.
     */
    private void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] paramArrayOfInt) {
        // Only the first result is checked. The dialog cannot be dismissed by back or an outside
        // touch, so the user must pick one of the two buttons.
        // An interrupted request answers with no results (as WriteAnswerActivity checks).
        if (paramArrayOfInt.length > 0 && paramArrayOfInt[0] != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            getAppDetailSettingIntent();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).setMessage("需要开启相机和相册访问权限，才能正常使用，建议您进行开启").show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        // Any storage answer, granted or denied, leads to the camera request if the camera is
        // still missing. For example, with storage denied and camera not yet granted, the dialog
        // appears and the camera prompt is sent as well.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }
    }


    /**
     * Posts the edited HTML with the answerId. Empty content stops here with a toast. On success
     * the progress dialog closes, the server message is shown and the screen finishes. On error
     * only the dialog closes, so the text stays in the editor for another try.
     */
    private void submmitData() {
        if (CommonUtil.isNullOrEmpty(getContent())) {
            this.showToastMsg("请输入回答内容");
            return;
        }
        String url = CUrl.saveWriteAnswer;
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", getContent() + "");
        params.put("answerId", answerId + "");
        showProgressDialog("正在提交数据", false);
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                // A detail screen that is still open reloads, so it shows the edited answer once
                // this screen finishes.
                if (appContext.isActivityRuning(TopicAnswerDetailActivity.class)) {
                    TopicAnswerDetailActivity topicAnswerDetailActivity = (TopicAnswerDetailActivity) appContext.getRuningActivity(TopicAnswerDetailActivity.class);
                    topicAnswerDetailActivity.initData();
                }
                finish();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }
        });
    }


    //根据回答id，先获取数据
    @Override
    public void initData() {
        // Fetches the stored answer by answerId and puts its HTML into the editor, replacing
        // whatever is there.
        String url = CUrl.getAnswerDetail;
        Map<String, String> params = new HashMap<String, String>();
        params.put("answerId", answerId + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, url, new BaseParser<EXPAnswerDetail>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPAnswerDetail s) {
                helper.restore();
                mRichEditor.setHtml(s.content);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String error) {
                helper.restore();
                showToastMsg(error);
                // Without the stored content there is nothing to edit, so a failed load closes the
                // screen.
                finish();
            }
        });
    }

    /**
     * Request code for the photo picker started from the add_pic button.
     */
    public static final int PHOTOPICKACTIVITY = 1002;


    /**
     * Posts a scanned code as "gid" together with the answerId. A null tag is sent as the text
     * "null" because of the + "" conversion. On success the screen finishes without refreshing the
     * detail screen, unlike submmitData; on error it stays open.
     */
    void asyncWriterAnswer(String tag) {
        String url = CUrl.asyncWriterAnswer;
        showProgressDialog("正在扫描....", false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", tag + "");
        params.put("answerId", answerId + "");
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                finish();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描、选图和@用户的返回结果
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == SCANNING_REQUEST_CODE) {
                Bundle bundle = data.getExtras();
                asyncWriterAnswer(bundle.getString("result"));
            }
            if (requestCode == PHOTOPICKACTIVITY) {
                Bundle mBundle = data.getExtras();
                CameraSdkParameterInfo cameraSdkParameterInfo = (CameraSdkParameterInfo) mBundle.getSerializable("extra_camerasdk_parameter");
                // Each picked path gets its own upload through makeEditItem, one request per path;
                // an empty or null list does nothing.
                ArrayList<String> photoPickList = cameraSdkParameterInfo.getImage_list();
                if (photoPickList != null && photoPickList.size() > 0) {
                    for (int i = 0; i < photoPickList.size(); i++) {
                        makeEditItem(photoPickList.get(i));
                    }
                }
            }
            if (requestCode == Topic_Mention_Select) {
                String userId = data.getExtras().getString("userId");
                String userName = data.getExtras().getString("userName");
                // Focusing first puts the link into the editor rather than leaving it with no
                // target.
                mRichEditor.focusEditor();
                // For userId "42" and userName "Ann" this inserts a link to /topic/user/42 whose
                // text is "@Ann".
                mRichEditor.insertLink(String.format("/topic/user/%s", userId), "@" + userName);
            }
        }
    }

    //上传图片文件
    private void makeEditItem(String filePath) {
        // Uploads one image file with no form fields and, on success, inserts its thumbnail into
        // the editor.
        Map<String, String> params = new HashMap<String, String>();
        List<String> upfile = new ArrayList<String>();
        upfile.add(filePath);
        // Each upload keeps its own dialog handle, so the callbacks close this upload's dialog and
        // not one opened by another image picked at the same time.
        final Dialog dialog = showProgressDialogNew("正在上传图片", false);
        HttpUtil.post(params, CUrl.topic_addPhoto, upfile, new BaseParser<FileJson>() {
            @Override
            public void onLoading(long count, long current, boolean isUploading) {
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialogNew(dialog);
                CommonUtil.showToast(context, message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, FileJson fileJson) {
                closeProgressDialogNew(dialog);
                mRichEditor.focusEditor();
                // The server's thumbnail URL is inserted at 99% width, and insertTodo is called
                // after each image.
                mRichEditor.insertImage(fileJson.thumbnail, "99%", "", "");
                mRichEditor.insertTodo();
            }
        });
    }

}
