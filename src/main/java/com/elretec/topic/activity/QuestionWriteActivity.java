/*
 * Hosts a three-step flow for asking a question, with the steps as fragments stacked in one
 * container. A title step is added at start, a content step is added by onNextStp1, and a final
 * step added by onNext receives the title and content collected so far. Extras from the launching
 * intent decide the file path given to step one and the search text, source and default topic
 * given to the final step. Later steps go on the back stack, so Back returns to the previous step,
 * and onCommplete ends the flow with RESULT_OK. Storage and camera permissions are requested on
 * entry, and a denial offers a way to the app's settings page.
 */
package com.elretec.topic.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPTopicBase;
import com.elretec.topic.fragment.QuestionWriteFragment;
import com.elretec.topic.fragment.QuestionWriteFragmentStp1;
import com.elretec.topic.fragment.QuestionWriteNextFragment;

import core.util.CommonUtil;

/**
 * 添加问题
 */
public class QuestionWriteActivity extends CBaseActivity {

    private FragmentManager mFragmentManager;
    private QuestionWriteFragment questionWriteFragment;
    private QuestionWriteFragmentStp1 questionWriteFragmentStp1;
    /**
     * Created once in setView and reused, so onNext always fills the same final-step instance.
     */
    private QuestionWriteNextFragment questionWriteNextFragment;

    private String filePath;// 上传的文件地址
    private String exerciseName;//上传的练习题名字
    private EXPTopicBase topicBase;//专题
    private String create_from;// 来源

    //决定点击 返回按钮的操作，退出此页面，还是 退回到上一个fragment
    private boolean mIsFinish = false;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, QuestionWriteActivity.class);
        context.startActivity(intent);
    }

    /**
     * topicBase travels as a Serializable extra and is read back with getSerializableExtra; a null
     * create_from is passed through null2String before it is stored.
     */
    public static void toActivity(Context context, EXPTopicBase topicBase, String create_from) {
        Intent intent = new Intent(context, QuestionWriteActivity.class);
        intent.putExtra("topicBase", topicBase);
        intent.putExtra("create_from", CommonUtil.null2String(create_from));
        context.startActivity(intent);
    }

    @Override
    protected int getContentView(){
        // Neither toActivity overload puts screenshot or exercise_name, so when started through
        // them filePath and exerciseName stay null and onNext takes create_from as the source.
        Intent intent = getIntent();
        filePath = intent.getStringExtra("screenshot");
        exerciseName = intent.getStringExtra("exercise_name");
        create_from = intent.getStringExtra("create_from");
        topicBase = (EXPTopicBase) intent.getSerializableExtra("topicBase");
        return R.layout.topic_questionwrite_activity;
    }

    @Override
    public void initData(){

    }

    @Override
    protected void setView() {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction_stp1 = mFragmentManager.beginTransaction();
        questionWriteFragment = QuestionWriteFragment.newInstance();
        transaction_stp1.add(R.id.fragment_container, questionWriteFragment);
        // Marks the first step visible at once, before the commit has run.
        questionWriteFragment.setUserVisibleHint(true);
        transaction_stp1.commit();

        questionWriteNextFragment = QuestionWriteNextFragment.newInstance();

        // Only one request may be pending, so storage is asked together with the camera (code 3),
        // and the camera alone (code 4) only once storage is granted. Both results reach
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{PERMISSIONS_STORAGE[0], PERMISSIONS_STORAGE[1], Manifest.permission.CAMERA}, REQUEST_EXTERNAL_STORAGE);
        }

        else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only to the first-step fragment, not to the later steps.
        if (questionWriteFragment != null) {
            questionWriteFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While this is false, the default handling pops the top step off the back stack and
        // finishes the activity only once the stack is empty.
        if (mIsFinish) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void onCommplete() {
        Intent intent = new Intent();
        QuestionWriteActivity.this.setResult(Activity.RESULT_OK, intent);

        // Makes an open topic detail screen reload, so the new question shows there without a
        // manual refresh.
        if (appContext.isActivityRuning(TopicDetailActivity.class)) {
            TopicDetailActivity topicDetailActivity = (TopicDetailActivity) appContext.getRuningActivity(TopicDetailActivity.class);
            topicDetailActivity.refreshData();
        }
        finish();
    }

    public void onNextStp1() {
        // Step two is reached only with a non-empty title.
        if (CommonUtil.isNullOrEmpty(questionWriteFragment.getTitle())) {
            showToastMsg("请填写标题");
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);

        // A new step-one fragment is made on each call; onNext reads this field, so onNextStp1
        // must have run before onNext.
        questionWriteFragmentStp1 = QuestionWriteFragmentStp1.newInstance();
        transaction.add(R.id.fragment_container, questionWriteFragmentStp1);
        transaction.addToBackStack(QuestionWriteFragmentStp1.class.getSimpleName());
        questionWriteFragmentStp1.setUserVisibleHint(true);
        transaction.commit();
        questionWriteFragmentStp1.setFilePath(filePath);
    }

    public void onNext() {
        if (CommonUtil.isNullOrEmpty(questionWriteFragment.getTitle())) {
            showToastMsg("请填写标题");
            return;
        }
        // The title and the content must both be non-empty before the final step is shown.
        if (CommonUtil.isNullOrEmpty(questionWriteFragmentStp1.getContent())) {
            showToastMsg("请填写内容");
            return;
        }

        FragmentTransaction transaction_stp2 = mFragmentManager.beginTransaction();
        transaction_stp2.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);

        questionWriteNextFragment.setTitle(questionWriteFragment.getTitle());
        questionWriteNextFragment.setContent(questionWriteFragmentStp1.getContent());

        transaction_stp2.add(R.id.fragment_container, questionWriteNextFragment);

        transaction_stp2.addToBackStack(QuestionWriteNextFragment.class.getSimpleName());
        questionWriteNextFragment.setUserVisibleHint(true);

        // A screenshot path marks a question coming from a practice exercise, so its source is
        // fixed to practice_center; otherwise the caller's create_from is used, passed through
        // null2String.
        if (!CommonUtil.isNullOrEmpty(filePath)) {// 把截图上传过来的
            questionWriteNextFragment.setCreateFrom("practice_center");
        } else {
            questionWriteNextFragment.setCreateFrom(CommonUtil.null2String(create_from));
        }
        transaction_stp2.commit();

        questionWriteNextFragment.setSearchQuestion(exerciseName);
        if (topicBase != null) {
            questionWriteNextFragment.setDefaultTopicBase(topicBase);
        }
    }


    /**
     * These request codes come back in onRequestPermissionsResult; the storage request also
     * carries the camera permission.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 3;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_CAMERA = 4;
    private static String[] PERMISSIONS_CAMERA = {
            "android.permission.CAMERA"};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // an interrupted request delivers no results
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 应用详情页面
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        // The new-task flag lets the settings screen start as a task of its own.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the settings action with a package URI opens this app's details; at API 8 and
        // below the settings app's details screen is named directly, with the package name as an
        // extra. The branches split at API 9, so one of them always applies.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (currentapiVersion <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }
}
