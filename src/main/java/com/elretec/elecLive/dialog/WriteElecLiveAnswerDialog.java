/*
 * Collects a text answer, with optional images, from a dialog anchored to the bottom of the
 * screen. Images come from a photo-picker activity started on the host activity, so the host must
 * pass the result to onActivityResult. There, each newly picked path becomes a DelImageview that
 * starts its own upload. Send checks the trimmed length against minLength, then passes the raw
 * text and the comma-joined ids of the uploaded images to OnSelectSuccess. show() raises the soft
 * keyboard after a short delay.
 */
package com.elretec.elecLive.dialog;

import android.app.Activity;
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

public class WriteElecLiveAnswerDialog extends BaseDialog {

    private OnSelectSuccess listener;
    private String hint;

    /**
     * Field initializers run before this body, so the minLength given here replaces the default of
     * 1.
     */
    public WriteElecLiveAnswerDialog(Activity activity, String hint, OnSelectSuccess listener, int minLength, Boolean needPic) {
        super(activity, 0.95D, 0.8D);
        this.listener = listener;
        this.hint = hint;
        this.minLength = minLength;
        this.activity = activity;
        this.needPic = needPic;
    }

    /**
     * Leaves minLength at its default of 1, so any non-blank text can be sent.
     */
    public WriteElecLiveAnswerDialog(Activity activity, String hint, OnSelectSuccess listener, Boolean needPic) {
        super(activity, 0.95D, 0.8D);
        this.listener = listener;
        this.hint = hint;
        this.activity = activity;
        this.needPic = needPic;
    }

    TextView cancle_tv;
    TextView send_tv;
    EditText message;
    TextView size_tv;

    /**
     * Picker state sent to the picker and replaced by the one it returns, so the picker opens with
     * the previous selection.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    ImageView addpic;
    ViewGroup image_contain;
    Activity activity;
    /**
     * Unboxed in onCreate, so passing null throws there.
     */
    private final Boolean needPic;

    /**
     * Request code for the picker; the result arrives at the host activity, which must forward it
     * here.
     */
    public static final int SELECT_ElecLiveAnswer_IMAGE = 6;

    /**
     * Walks the container's children in order and keeps only DelImageview beans with a non-empty
     * id. For example, if the second of three images has no id yet, the list holds the first and
     * third ids.
     */
    private List<String> getImageIds() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < image_contain.getChildCount(); i++) {
            View child = image_contain.getChildAt(i);
            if (child instanceof DelImageview) {
                DelImageview imageview = (DelImageview) child;
                UpLoadImageBean uploadImageBean = imageview.getBean();
                if (uploadImageBean != null
                        && !CommonUtil.isNullOrEmpty(uploadImageBean.getId())) {
                    list.add(uploadImageBean.getId());
                }
            }

        }
        return list;
    }

    private void initView() {
        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the trimmed length counts: with minLength 5, "  abc  " has length 3 and is
                // refused. The callback still receives the untrimmed text.
                if (message.getText().toString().trim().length() < minLength) {
                    showToastMsg("字数不能少于" + minLength + "个字符");
                    return;
                }
                // The dialog closes even when no callback was given.
                if (listener != null) {
                    listener.succress(message.getText().toString(), StringUtils.join(getImageIds(), ","));
                }
                dismiss();
            }
        });
        cancle_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This local variable hides the listener field inside initView; the counter shows the
        // trimmed length after each edit.
        TextWatcher listener = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                size_tv.setText("" + s.toString().trim().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.d("WriteElecLiveMgrInfoDialog", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Log.d("WriteElecLiveMgrInfoDialog", s.toString());
            }
        };
        message.addTextChangedListener(listener);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.eleclive_write_eleclivemgrinfo_dialog_layout;
    }

    /**
     * Ignores cancelled results and results without data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }
        switch (requestCode) {
            case SELECT_ElecLiveAnswer_IMAGE:// 拍照选择上传图片
                Bundle b = data.getExtras();

                // The previous selection is read before the field is replaced, so paths that are
                // already shown can be skipped below.
                ArrayList<String> shownList = mCameraSdkParameterInfo.getImage_list();
                mCameraSdkParameterInfo = (CameraSdkParameterInfo) b.getSerializable("extra_camerasdk_parameter");

                // Each path not in the previous selection adds a new image view and starts its
                // upload at once. Nothing already shown is removed, and paths from the previous
                // selection are skipped.
                ArrayList<String> pathList = mCameraSdkParameterInfo.getImage_list();
                if (pathList != null) {
                    for (int i = 0; i < pathList.size(); i++) {
                        if (shownList != null && shownList.contains(pathList.get(i))) {
                            continue;
                        }
                        UpLoadImageBean uploadImageBean = new UpLoadImageBean();
                        uploadImageBean.setUploadType("3");
                        DelImageview imageview = new DelImageview(activity);
                        String imgPath = pathList.get(i);
                        uploadImageBean.setImageUrl(imgPath);
                        imageview.setBean(uploadImageBean);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        image_contain.addView(imageview, params);
                        imageview.uploadFile(null, CUrl.elecliveAddPhoto);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Default minimum length; only the four-argument constructor overrides it.
     */
    private int minLength = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.view.WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        // Anchors the window to the bottom, centered horizontally, with height following the
        // content.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(lp);

        cancle_tv = (TextView) findViewById(R.id.cancle_tv);
        send_tv = (TextView) findViewById(R.id.send_tv);
        message = (EditText) findViewById(R.id.message);
        size_tv = (TextView) findViewById(R.id.size_tv);
        addpic = (ImageView) findViewById(R.id.addpic);
        image_contain = (ViewGroup) findViewById(R.id.image_contain);
        // Empties the image container so that it holds only the images picked in this dialog.
        image_contain.removeAllViews();
        if (hint != null) {
            message.setHint(hint);
        } else {
            message.setHint("说点什么吧");

        }
        addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The picker is started by class name on the host activity, and the current
                // selection state is passed in with it.
                intent.setClassName(getContext(), "com.muzhi.camerasdk.PhotoPickActivity");

                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);

                intent.putExtras(bundle);
                activity.startActivityForResult(intent, SELECT_ElecLiveAnswer_IMAGE);
            }
        });
        if (!needPic) {
            // INVISIBLE hides the button but keeps its space in the layout.
            addpic.setVisibility(View.INVISIBLE);
        }
        initView();
    }

    public interface OnSelectSuccess {
        public void succress(String content, String imageIds);
    }

    /**
     * 显示dialog
     */
    @Override
    public void show() {
        super.show();
        // After 300 ms a Timer thread toggles the soft keyboard (2 is HIDE_NOT_ALWAYS) and then
        // cancels the timer so its thread ends. Because this is a toggle, a keyboard that is
        // already showing would be hidden.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, 2);
                timer.cancel();
            }
        };
        timer.schedule(task, 300L);
    }
}
