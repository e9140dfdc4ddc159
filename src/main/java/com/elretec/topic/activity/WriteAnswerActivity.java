/*
 * Lets the user write an answer to a question in a rich HTML editor and post it to the server with
 * the question id taken from the intent. Besides typing, content can come from picked photos,
 * which are uploaded one by one and inserted as images, and from a chosen user, who is inserted as
 * an @ link. Both kinds of content arrive through onActivityResult under their own request codes.
 * A QR scan instead posts the scanned value as an answer directly. Storage and camera permissions
 * are requested when the view is built, and a denial offers a jump to the app's system settings
 * page.
 */
package com.elretec.topic.activity;

import android.Manifest;
import android.app.Activity;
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
import com.elretec.topic.richeditor.RichEditor;
import com.elretec.util.CUrl;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import core.AppContext;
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

public class WriteAnswerActivity extends CBaseActivity {

    ImageView head_goback, at_img;
    TextView next_tv, head_title;
    RichEditor mRichEditor;
    private String questionId;
    /**
     * Passed to the photo picker as its parameter object; the picker returns an object under the
     * same key whose image list holds the chosen paths.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();


    /** 打开相册 */
    public final static int PHOTOPICKACTIVITY = 1002;

    /**
     * 需要进行检测的权限数组
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Request codes for the permission prompts; onRequestPermissionsResult does not branch on
     * them.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 3;
    /**
     * Request code for the mention picker. It, 256 and 1002 must stay distinct, since
     * onActivityResult switches on them.
     */
    private static final int Topic_Mention_Select = 257;
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    private static final int REQUEST_CAMERA = 4;

    /**
     * Opens the system page for this app's details so the user can grant the permissions by hand.
     * From API 9 it uses the standard application-details action with a package URI. Below that,
     * it opens the settings app's details screen by class name and passes the package as an extra.
     * The intent is started with the new-task flag.
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }


    @Override
    protected int getContentView() {
        return R.layout.topic_writeanswer_activity;
    }

    public static void toActivity(Context context, String questionId) {
        Intent intent = new Intent(context, WriteAnswerActivity.class);
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }


    @Override
    public void initData() {

    }

    @Override
    protected void setView() {
        // An empty string is the default when the extra is missing, and it is then sent as
        // questionId unchanged.
        questionId = getIntent().getExtras().getString("questionId", "");
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        next_tv = (TextView) this.findViewById(R.id.next_tv);
        head_title = (TextView) this.findViewById(R.id.head_title);
        at_img = (ImageView) this.findViewById(R.id.at_img);
        head_goback = (ImageView) this.findViewById(R.id.head_goback);
        mRichEditor = (RichEditor) this.findViewById(R.id.richEditor);
        mRichEditor.setEditorFontSize(14);
        mRichEditor.setPadding(10, 10, 10, 10);
        mRichEditor.setPlaceholder("写回答...");

        // The picker is started by class name and receives the shared parameter object; its result
        // comes back under PHOTOPICKACTIVITY.
        this.findViewById(R.id.add_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                bundle.putInt("imageId", R.id.logo_Imageview);
                intent.putExtras(bundle);
                startActivityForResult(intent, PHOTOPICKACTIVITY);
            }
        });
        this.findViewById(R.id.keybord_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
        this.findViewById(R.id.qrcode_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 扫码
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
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
                Intent intent = new Intent(context, TopicMentionSelectListActivity.class);
                startActivityForResult(intent, Topic_Mention_Select);
            }
        });

        // 请求存储权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ) {
            // When write storage is not granted, read storage, write storage and camera are all
            // asked for in one prompt. Only when storage is already granted is the camera asked
            // for alone, under REQUEST_CAMERA.
            ActivityCompat.requestPermissions(context, new String[]{PERMISSIONS_STORAGE[0], PERMISSIONS_STORAGE[1], Manifest.permission.CAMERA},
                    REQUEST_EXTERNAL_STORAGE);
        }

        // 请求相机权限
        else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                ) {
            // Reached only when storage is granted and the camera is not.
            ActivityCompat.requestPermissions(context, PERMISSIONS_CAMERA,
                    REQUEST_CAMERA);
        }
    }

    /**
     * 上传图片并插入到编辑器中
     */
    private void makeEditItem(String path) {
        // Uploads the single file at path with no other form fields. The progress dialog cannot be
        // cancelled and is closed on either outcome.
        Map<String, String> map = new HashMap<>();
        List<String> files = new ArrayList<>();
        files.add(path);
        final Dialog dialog = showProgressDialogNew("正在上传图片", false);
        HttpUtil.post(map, CUrl.topic_addPhoto, files, new BaseParser<FileJson>() {
            @Override
            public void pareserError(CoreDomain dt, String msg) {
                closeProgressDialogNew(dialog);
                CommonUtil.showToast(context, msg);
            }

            @Override
            public void pareserAll(CoreDomain dt, FileJson obj) {
                closeProgressDialogNew(dialog);

                mRichEditor.focusEditor();
                // The server's thumbnail URL is inserted at 99% of the editor width, after the
                // editor has been focused.
                String text = obj.thumbnail;
                mRichEditor.insertImage(text, "99%", "", "");
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

            }
        });
    }


    private void submmitData() {
        // The check runs on the editor's HTML rather than on plain text.
        if (CommonUtil.isNullOrEmpty(getContent())) {
            showToastMsg("请输入回答内容");
            return;
        }
        String url = CUrl.saveWriteAnswer;
        Map<String, String> map = new HashMap<>();
        map.put("content", "" + getContent());
        map.put("questionId", "" + questionId);

        final Dialog dialog = showProgressDialogNew("正在提交数据", false);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain dt, String group) {
                closeProgressDialogNew(dialog);
                showToastMsg(dt.getMessage());
                // If a question detail screen is still registered as running, its answer list is
                // reloaded so it shows the new answer once this screen finishes.
                if (AppContext.getInstance().isActivityRuning(TopicQuestionDetailActivity.class)) {
                    TopicQuestionDetailActivity parent = (TopicQuestionDetailActivity) AppContext.getInstance().getRuningActivity(TopicQuestionDetailActivity.class);
                    parent.initAnswerList();
                }

                // Finishing only on success keeps the draft in the editor when posting fails.
                finish();
            }

            @Override
            public void pareserError(CoreDomain dt, String msg) {
                closeProgressDialogNew(dialog);
                showToastMsg(msg);
            }
        });
    }

    public String getContent() {
        return mRichEditor.getHtml();
    }

    private static final int SCANNING_REQUEST_CODE = 256;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and results without data, are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case Topic_Mention_Select:
                    String userId = data.getExtras().getString("userId");
                    String userName = data.getExtras().getString("userName");
                    mRichEditor.focusEditor();
                    // For userId 42 and userName Li, this inserts a link to /topic/user/42 with
                    // the text @Li.
                    mRichEditor.insertLink(String.format("/topic/user/%s", userId), "@" + userName);
                    break;
                case SCANNING_REQUEST_CODE:// 扫一扫
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    // The scanned text is posted as an answer instead of being inserted into the
                    // editor.
                    asyncWriterAnswer(result);
                    break;
                case PHOTOPICKACTIVITY://相册
                    Bundle bundle2 = data.getExtras();
                    CameraSdkParameterInfo cameraSdkParameterInfo = (CameraSdkParameterInfo) bundle2.getSerializable("extra_camerasdk_parameter");
                    ArrayList<String> imgs = cameraSdkParameterInfo.getImage_list();
                    if (imgs != null && imgs.size() > 0) {
                        // Each chosen path starts its own upload, progress dialog and image
                        // insertion.
                        for (int i = 0; i < imgs.size(); i++) {
                            makeEditItem(imgs.get(i));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 提交扫描到的内容
     */
    void asyncWriterAnswer(String gid) {
        // Posts the scanned value as gid together with questionId. On success it shows the server
        // message and closes the screen without submitting the editor content. It uses the
        // progress dialog variant that returns no handle.
        final String url = CUrl.asyncWriterAnswer;
        showProgressDialog("正在扫描....", false);
        Map<String, String> map = new HashMap<>();
        map.put("gid", "" + gid);
        map.put("questionId", "" + questionId);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain dt, String group) {
                closeProgressDialog();
                showToastMsg(dt.getMessage());
                finish();
            }

            @Override
            public void pareserError(CoreDomain dt, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result is checked, whatever the request code. For the combined prompt
        // that result is read storage; for the camera prompt it is the camera. A denial shows a
        // dialog that cannot be cancelled, whose positive button opens the app's settings page.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(this).setPositiveButton("去设置",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            getAppDetailSettingIntent();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).setMessage("需要开启相机和相册访问权限，才能正常使用，建议您进行开启").show();
        }
        // The base class still receives every result, granted or not.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
