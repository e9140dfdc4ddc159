/*
 * Provides a bottom-anchored dialog where the user writes a text message and can attach photos,
 * then hands the text and the ids of the uploaded photos to an OnSelectSuccess callback. The photo
 * picker is started on the owning activity with request code SELECT_IMAGE, so that activity has to
 * pass its results to this dialog's onActivityResult. There, each newly picked path gets a
 * DelImageview in image_contain that uploads itself. On send, getImageIds reads the ids back from
 * those views' beans. The views are looked up in onCreate before initListener wires them, and show
 * opens the soft keyboard after a short delay.
 */
package com.elretec.elecLive.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.entity.UpLoadImageBean;
import com.elretec.util.CUrl;
import com.elretec.video.util.StringUtils;
import com.elretec.view.DelImageview;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import core.activity.BaseDialog;
import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WriteElecLiveMgrInfoDialog extends BaseDialog {

    /**
     * Called only when the trimmed text meets minLength; receives the untrimmed text and the image
     * ids joined with commas.
     */
    public interface OnSelectSuccess {
        void succress(String text, String imageIds);
    }

    private OnSelectSuccess listener;
    private String hint;
    /**
     * Must be non-null, because initListener unboxes it to decide whether the add-photo button is
     * shown.
     */
    private final Boolean needPic;

    TextView cancle_tv;
    TextView send_tv;
    TextView size_tv;
    EditText message;
    ImageView addpic;
    ViewGroup image_contain;
    /**
     * Sent to the picker and replaced by the picker's returned copy on each result; its image list
     * is the previous selection, which onActivityResult uses to skip paths that already have a
     * view.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    Activity activity;
    /**
     * Request code the activity must pass back to onActivityResult; any other code is ignored.
     */
    public static final int SELECT_IMAGE = 2;


    /**
     * Default of 1 applies to the constructor without minLength, so empty or whitespace-only text
     * cannot be sent.
     */
    private int minLength = 1;

    public WriteElecLiveMgrInfoDialog(Activity context, String hint, OnSelectSuccess listener, int minLength, Boolean needPic) {
        super(context, 0.95, 0.8);
        this.listener = listener;
        this.hint = hint;
        this.minLength = minLength;
        this.activity = context;
        this.needPic = needPic;
    }

    /**
     * Leaves minLength at 1.
     */
    public WriteElecLiveMgrInfoDialog(Activity context, String hint, OnSelectSuccess listener,Boolean needPic) {
        super(context, 0.95, 0.8);
        this.listener = listener;
        this.hint = hint;
        this.activity = context;
        this.needPic = needPic;
    }

    /**
     * Walks image_contain in child order and keeps the id of each DelImageview whose bean has a
     * non-empty id. Views whose bean has no id yet are left out, so only ids present at send time
     * are returned.
     */
    private List<String> getImageIds() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < image_contain.getChildCount(); i++) {
            View v = image_contain.getChildAt(i);
            if (v instanceof DelImageview) {
                UpLoadImageBean bean = ((DelImageview) v).getBean();
                if (bean != null && !CommonUtil.isNullOrEmpty(bean.getId())) {
                    ids.add(bean.getId());
                }
            }
        }
        return ids;
    }

    private void initListener() {

        addpic.setOnClickListener(
                new View.OnClickListener() {//添加更多照片
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Picker is named by class string; the parameter object goes under the
                        // same key that onActivityResult reads back.
                        intent.setClassName(getContext(), "com.muzhi.camerasdk.PhotoPickActivity");
                        Bundle data = new Bundle();
                        data.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                        intent.putExtras(data);
                        // Started on the activity, not the dialog, so the result arrives in the
                        // activity's onActivityResult.
                        activity.startActivityForResult(intent, SELECT_IMAGE);
                    }
                }
        );
        if(!needPic){
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            addpic.setVisibility(View.INVISIBLE);
        }

        send_tv.setOnClickListener(
                new View.OnClickListener() {//发送
                    @Override
                    public void onClick(View v) {

                        // Length is measured on trimmed text, the same measure size_tv shows; with
                        // minLength 5, "  abc  " counts 3 and is rejected with a toast, and the
                        // dialog stays open.
                        if (message.getText().toString().trim().length() < minLength) {
                            showToastMsg("字数不能少于" + minLength + "个字符");
                            return;
                        }

                        if (listener != null) {
                            listener.succress(message.getText().toString(), StringUtils.join(getImageIds(), ","));
                        }

                        // Reached only after the length check passes, whether or not a listener is
                        // set.
                        dismiss();
                    }
                }
        );

        cancle_tv.setOnClickListener(
                new View.OnClickListener() {//取消
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

        // The first two callbacks only log; afterTextChanged keeps size_tv equal to the trimmed
        // length.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("WriteElecLiveMgrInfoDialog", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("WriteElecLiveMgrInfoDialog", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                size_tv.setText(s.toString().trim().length() + "");
            }
        };
        message.addTextChangedListener(watcher);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.eleclive_write_eleclivemgrinfo_dialog_layout;
    }



    /**
     * Acts only on RESULT_OK with a non-null intent and request code SELECT_IMAGE.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == Activity.RESULT_OK && intent != null && requestCode == SELECT_IMAGE) {
            Bundle bundle = intent.getExtras();
            // Previous selection is read before the field is replaced, because the replacement
            // holds the full new selection.
            ArrayList<String> shownList = mCameraSdkParameterInfo.getImage_list();
            mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
            // Every returned path not in the previous selection gets a new view and its own
            // upload. Views already in the container stay, and paths from the previous selection
            // are skipped.
            ArrayList<String> allPhotoList = mCameraSdkParameterInfo.getImage_list();
            if (allPhotoList != null) {
                for (int i = 0; i < allPhotoList.size(); i++) {
                    if (shownList != null && shownList.contains(allPhotoList.get(i))) {
                        continue;
                    }
                    UpLoadImageBean imageBean = new UpLoadImageBean();
                    imageBean.setUploadType("3");
                    DelImageview view = new DelImageview(activity);
                    imageBean.setImageUrl(allPhotoList.get(i));
                    view.setBean(imageBean);
                    image_contain.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Each new view starts its own upload to the photo endpoint; its bean is what
                    // getImageIds reads later.
                    view.uploadFile(null, CUrl.elecliveAddPhoto);
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值

        // Anchors the dialog to the bottom of the screen with a height that wraps its content.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        cancle_tv = (TextView) findViewById(R.id.cancle_tv);
        send_tv = (TextView) findViewById(R.id.send_tv);
        message = (EditText) findViewById(R.id.message);
        size_tv = (TextView) findViewById(R.id.size_tv);
        addpic = (ImageView) findViewById(R.id.addpic);
        image_contain = (ViewGroup) findViewById(R.id.image_contain);
        // Starts the container empty, so it holds only views added from picker results.
        image_contain.removeAllViews();
        if (hint != null) {
            message.setHint(hint);
        } else {
            message.setHint("说点什么吧");
        }

        // Must follow the findViewById calls, since the listeners use those fields.
        initListener();

    }

    @Override
    public void show() {
        super.show();
        //定时打开键盘
        final Timer timer = new Timer();
        // Runs 300 ms after showing, toggles the soft keyboard, then cancels the timer so its
        // thread ends after one run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 300);

    }
}
