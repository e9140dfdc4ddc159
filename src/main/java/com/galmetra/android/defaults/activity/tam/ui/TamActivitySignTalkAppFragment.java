/*
 * Lets the user write a reflection on the photo just taken, then uploads the image and submits the
 * sign in one chain. newInstance puts the image path, activity id, sign id and activity name into
 * the arguments, and onCreate reads them back. The publish button sets content and starts
 * publishCotentForSign, which uploads the file, builds a UserSignInfo with the stored file id and
 * sends it to TamService. A positive rank becomes a UserSignResult for the host's showResult;
 * otherwise a toast is shown, or the join screen for the not-member error. The progress bar shown
 * on publish is dismissed by each outcome and by onPause, and onDestroy drops the subscription.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.activity.app.utils.ImageCompressUtil;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserSignResult;
import com.galmetra.android.mc.character.StringUtils;

import rx.functions.Func1;
import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**  
 * 考勤发表心得fragment
 */
public class TamActivitySignTalkAppFragment extends BaseAppFragment {

    private static final String TAG_IMGPATH = "imgPath";
    private static final String TAG_ACTIVITYID = "activityId";
    private static final String TAG_SIGNID = "signId";
    private static final String TAG_ACTIVITYNAME = "activityName";
    private String imgPath;
    private String activityId;
    private String signId;
    private String activityName;
    /**
     * Text sent with the sign; each publish tap sets it from the edit field, with the default idea
     * string when that is blank, and the upload chain reads it when the request is built.
     */
    private String content;
    /**
     * Built in onCreate; shown on publish and dismissed by onNext, onError and onPause.
     */
    TbcProgressBar mTbcProgressBar;
    ShowResultListener listener;
    /**
     * Handle of the running upload-and-sign chain; each publish tap overwrites it.
     */
    private Subscription mSubscription;

    /**  
     *Fragment 使用工厂方法创建对象
     */
    public static TamActivitySignTalkAppFragment newInstance(String imgPath, String activityId,
            String signId, String activityName) {
        TamActivitySignTalkAppFragment fragment = new TamActivitySignTalkAppFragment();
        Bundle bundle = new Bundle();
        /* 将参数写入bundle */
        bundle.putString(TAG_IMGPATH, imgPath);
        bundle.putString(TAG_ACTIVITYID, activityId);
        bundle.putString(TAG_SIGNID, signId);
        bundle.putString(TAG_ACTIVITYNAME, activityName);
        //传递bundle值给碎片类
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 
     * 上传图片后调用TamService的接口，发表心得，签到
     */
    private void publishCotentForSign() {

        /**
          * 文件上传总入口
          */
        Observable<FileUploadResult> uploadObservable = FileUploadUtil.upLoadSignGetFileResult(imgPath);

        // flatMap starts the sign request only after the upload has emitted a result, so the
        // request always carries a stored file id; an upload error skips the request and goes
        // straight to onError.
        mSubscription = uploadObservable.flatMap(new Func1<FileUploadResult, Observable<UserSignInfo>>() { // 将网络请求返回的数据转化为另一个被观察者对象；
                    @Override
                    public Observable<UserSignInfo> call(FileUploadResult fileUploadResult) {
                        UserSignInfo userSignInfo = new UserSignInfo();
                        userSignInfo.setContent(content);
                        userSignInfo.setSignId(signId);
                        // The sign id, activity id and content come from this fragment's fields at
                        // the moment the chain runs.
                        userSignInfo.setUserId(MainApplication.getUserId_2());
                        userSignInfo.setActivityId(activityId);
                        userSignInfo.setPicStorefileid(fileUploadResult.getStoredFileId());
                        //发送签到请求
                        return ServiceManager.getService(TamService.class).
                                saveSignResultV2(userSignInfo);
                    }
                }).compose(RxJavaUtil.applySchedulers())// 设置线程调度
                .subscribe(new Observer<UserSignInfo>() {
                    @Override
                    public void onNext(UserSignInfo t) {
                        if (mTbcProgressBar != null) {
                            mTbcProgressBar.dismiss();
                        }

                        //判断签到是否成功
                        if (t == null || t.getUserSignRank() == null || t.getUserSignRank() <= 0) {
                            ActivityUtils.showShortToast(getActivity(), "签到失败");
                        } else {
                            UserSignResult result = new UserSignResult();
                            result.setSignRanking(t.getUserSignRank());
                            result.setActivityName(activityName);
                            result.setSignScore(t.getScore());
                            result.setActivityId(activityId);
                            // The picture flag comes from the stored file id in the server's
                            // answer; a blank id sends the result page's button to the score
                            // board.
                            if (StringUtils.isNotBlank(t.getPicStorefileid())) {
                                result.setEnablePic(true);
                            } else {
                                result.setEnablePic(false);
                            }
                            // Clears the shared static flag in EimPopupActUtil once a sign has
                            // succeeded.
                            EimPopupActUtil.hasValidSign = false;
                            // listener is the host activity set in onAttach; it swaps in the
                            // result page.
                            listener.showResult(result);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mTbcProgressBar != null) {
                            mTbcProgressBar.dismiss();
                        }
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        String string = "您还不是该活动的成员，确认要申请参加吗？";
                        // Exact text match against the not-member prompt, the same test the host
                        // activity uses.
                        if (string.equals(appErrorInfo.getCause().toString())) {
                            Intent loHint =
                                    new Intent(getActivity(), TamActivityNoJoinActivity.class);
                            loHint.putExtra("signId", signId);
                            startActivity(loHint);
                        } else {
                            // Other errors only show a toast; the user stays here and can tap
                            // publish again.
                            ActivityUtils.showShortToast(getActivity(), appErrorInfo.getCause());
                        }
                    }
                });
    }

    /**
     * 确保宿主Activity已实现ShowResultListener
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement the interface, the error is logged and listener stays
            // null.
            listener = (ShowResultListener) activity;
        } catch (Exception e) {
            LogUtil.error(activity.toString() + " must implement SubmitSignInfoListener", e);
        }

    }

    // 初始化Fragment时调用
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        //接收值，存在本地变量中
        imgPath = bundle.getString(TAG_IMGPATH);
        activityId = bundle.getString(TAG_ACTIVITYID);
        signId = bundle.getString(TAG_SIGNID);
        activityName = bundle.getString(TAG_ACTIVITYNAME);
        // The progress bar is built against the host activity at create time, before any view
        // exists.
        mTbcProgressBar = new TbcProgressBar.Builder().createOn(getActivity()).build();
    }

    // 创造Fragment的视图时使用
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tam_activity_sign_talk_fragment, container, false);

        /**
         * back按钮监听事件，返回上一层
         */
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //引用图片、剩余字数和心得内容控件
        ImageView photoiImageView =
                (ImageView) view.findViewById(R.id.tam_activity_sign_talk_fragment_imageview);
        final TextView wordCountTv =
                (TextView) view.findViewById(R.id.tam_activity_sign_talk_fragment_tv_word_count);
        final EditText contentEt =
                (EditText) view.findViewById(R.id.tam_activity_sign_talk_fragment_et_content);
        contentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows 500 minus the current length; for example, 480 characters show
                // "20". This watcher only updates the label.
                wordCountTv.setText("您还可以输入" + (500 - editable.length()) + "字");
            }
        });

        // 设置默认心得内容
        contentEt.setText(ResourcesUtils.getString(R.string.tam_sign_default_idea));
        //显示压缩后的图片
        photoiImageView.setImageBitmap(ImageCompressUtil.getSmallBitmap(imgPath));
        TextView publishBtn =
                (TextView) view.findViewById(R.id.tam_activity_sign_publish_btn);

        // 点击完成
        publishBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String ideaContent = contentEt.getText().toString();
                content = ideaContent;
                // A blank entry, such as only spaces, is replaced by the default idea text.
                if (StringUtils.isBlank(content)) {
                    String defaultContent =
                            ResourcesUtils.getString(R.string.tam_sign_default_idea);
                    content = defaultContent;
                }

                // Shown before the chain starts; the Observer callbacks dismiss it.
                mTbcProgressBar.show();

                //使用上传功能，签到
                publishCotentForSign();
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed when the page leaves the foreground, even if the upload is still running.
        if (mTbcProgressBar != null) {
            mTbcProgressBar.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page is gone: its upload and sign answer no longer come back to it.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Implemented by the host activity, which shows the result page for the given result.
     */
    public interface ShowResultListener {
        public void showResult(UserSignResult result);
    }
}
