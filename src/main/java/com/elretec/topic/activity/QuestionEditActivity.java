/*
 * Loads one question's details by id and leads the user through three fragment steps to edit it.
 * setView asks for storage and camera permissions together, or for camera alone if storage is
 * already granted. When the user denies the first permission in a request, a dialog offers the
 * app's settings screen. initData fetches the details and adds step 1. A failed fetch shows the
 * error and closes the activity. onNextStp2 and toStep3 add the later steps on top, each with a
 * back-stack entry, so Back returns one step. mFragmentManager is set only after the details load,
 * so those step methods depend on that having happened first.
 */
package com.elretec.topic.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPQuestionDetail;
import com.elretec.topic.fragment.QuestionEditFragmentStp1;
import com.elretec.topic.fragment.QuestionEditFragmentStp2;
import com.elretec.topic.fragment.QuestionEditFragmentStp3;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Title: 编辑问题
 */
public class QuestionEditActivity extends CBaseActivity {

    /**
     * The request codes tell the two permission requests apart. onRequestPermissionsResult handles
     * both in the same way.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 3;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_CAMERA = 4;
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    private FragmentManager mFragmentManager;
    private QuestionEditFragmentStp1 questionEditFragmentStp1;
    private QuestionEditFragmentStp2 questionEditFragmentStp2;
    private QuestionEditFragmentStp3 questionEditFragmentStp3;
    private String questionId;
    private boolean mIsFinish = false;

    public static void toActivity(Context context, String questionId) {
        Intent it = new Intent(context, QuestionEditActivity.class);
        it.putExtra("questionId", questionId);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_questionwrite_activity;
    }

    @Override
    protected void setView() {
        // If WRITE_EXTERNAL_STORAGE is missing, both storage permissions and the camera permission
        // are requested in one call. Otherwise only the camera permission is requested, and only
        // if it is missing.
        questionId = getIntent().getStringExtra("questionId");
        //检查存储卡读写权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request permission
            ActivityCompat.requestPermissions(context, new String[]{PERMISSIONS_STORAGE[0], PERMISSIONS_STORAGE[1], Manifest.permission.CAMERA}, REQUEST_EXTERNAL_STORAGE);
        }
        //检查相机权限
        else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request permission
            ActivityCompat.requestPermissions(context, PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }
    }

    //查询数据
    @Override
    public void initData() {
        final String url = CUrl.getQuestionDetail;
        Map<String, String> params = new HashMap<>();
        // If the extra is absent, getStringExtra gives null and the concatenation sends the text
        // "null".
        params.put("questionId", "" + questionId);
        showProgressDialog("正在加载数据", false);
        HttpUtil.get(params, url, new BaseParser<EXPQuestionDetail>() {
            @Override
            public void pareserError(CoreDomain dm, String message) {
                closeProgressDialog();
                showToastMsg(message);
                // The activity closes on failure because there are no details to edit.
                QuestionEditActivity.this.finish();
            }

            @Override
            public void pareserAll(CoreDomain dm, EXPQuestionDetail detail) {
                closeProgressDialog();
                // The fragment manager is captured only here, and onNextStp2 and toStep3 rely on
                // it being set.
                mFragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                questionEditFragmentStp1 = QuestionEditFragmentStp1.newInstance(detail);
                // Step 1 has no back-stack entry, so Back on step 1 falls through to the default
                // behaviour and leaves the activity.
                transaction.add(R.id.fragment_container, questionEditFragmentStp1);
                questionEditFragmentStp1.setUserVisibleHint(true);
                // The commit happens inside an asynchronous response, possibly after the activity
                // state was saved. commitAllowingStateLoss avoids an exception then, but the
                // transaction can be lost if the state is restored.
                transaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the step 1 fragment only after the details have loaded. Before that it is
        // null, and only super handles the result.
        if (questionEditFragmentStp1 != null) {
            questionEditFragmentStp1.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When mIsFinish is true, Back closes the activity at once instead of popping the step
        // back stack.
        if (mIsFinish) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void onNextStp2(EXPQuestionDetail detail) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The four animations are, in order: step enter, previous exit, previous re-enter on Back,
        // and step exit on Back.
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);

        questionEditFragmentStp2 = QuestionEditFragmentStp2.newInstance(detail);
        transaction.add(R.id.fragment_container, questionEditFragmentStp2);
        // Each step is named in the back stack by its class name, so Back removes only the top
        // step.
        transaction.addToBackStack(QuestionEditFragmentStp2.class.getSimpleName());
        questionEditFragmentStp2.setUserVisibleHint(true);
        transaction.commit();

    }

    public void toStep3(EXPQuestionDetail detail) {
        // The title and content must both be non-empty before step 3 opens. Otherwise a toast is
        // shown and the current step stays.
        if (CommonUtil.isNullOrEmpty(detail.title)) {
            showToastMsg("请填写标题");
            return;
        }
        if (CommonUtil.isNullOrEmpty(detail.content)) {
            showToastMsg("请填写内容");
            return;
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);

        questionEditFragmentStp3 = QuestionEditFragmentStp3.newInstance(detail);
        transaction.add(R.id.fragment_container, questionEditFragmentStp3);
        transaction.addToBackStack(QuestionEditFragmentStp3.class.getSimpleName());
        questionEditFragmentStp3.setUserVisibleHint(true);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked. For the combined request that is
        // READ_EXTERNAL_STORAGE, and for the camera-only request it is CAMERA.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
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
        // super is called whether or not the dialog was shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 跳去权限设置页面
     */
    private void getAppDetailSettingIntent() {
        // NEW_TASK lets the settings screen start in its own task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On GINGERBREAD and later, the app-details settings screen opens for this package through
        // a "package:" URI. On FROYO and earlier, the older settings class is launched with the
        // package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }
}
