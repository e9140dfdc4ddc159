/*
 * Shows the user's name and the activity name, opens TamCameraActivity to take a photo, and hands
 * the returned image path to the host activity. The LaunchSignInfo arrives as a serializable
 * argument from newInstance, is read back in onCreate, and is passed on unchanged with the path to
 * SubmitSignInfoListener.userSign. The listener is the host activity, cast in onAttach, which
 * responds by replacing this fragment with the talk page.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcButton;

/**  
 * 考勤拍照签到fragment
 */
public class TamActivitySignPhotographAppFragment extends BaseAppFragment {

    /**
     * Argument key; in this class it is used for the bundle entry and nothing else.
     */
    private static final String TAG = "signInfo";
    private LaunchSignInfo launchSignInfo;
    private SubmitSignInfoListener listener;

    /** 
     *Fragment 使用工厂方法创建对象
     */
    public static TamActivitySignPhotographAppFragment newInstance(LaunchSignInfo launchSignInfo) {
        TamActivitySignPhotographAppFragment fragment = new TamActivitySignPhotographAppFragment();
        Bundle bundle = new Bundle();
        // putSerializable needs LaunchSignInfo to be Serializable; onCreate reads it back under
        // the same key, and arguments survive re-creation of the fragment.
        bundle.putSerializable(TAG, launchSignInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**  
     * 接收拍照结果，交给宿主activity处理
     * @param requestCode
     * @param resultCode
     * @param data 
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera results are ignored and the page stays as it is; requestCode
        // is not checked, so any OK result reaching this fragment is read as a photo.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data != null) {
            //取出拍照返回的结果
            Bundle bundle = data.getExtras();
            // The camera result is read under these two keys; RETURN_TYPE marks a result that is
            // not a usable photo.
            String imagePath = bundle.getString("MODIFY_PORTRAIT");
            String calceled = bundle.getString("RETURN_TYPE");
            // Goes on only when RETURN_TYPE is blank and the path is non-empty; for example, a
            // null RETURN_TYPE with a path goes on, while any non-blank RETURN_TYPE drops the
            // photo.
            if (StringUtils.isBlank(calceled) && !StringUtils.isEmpty(imagePath)) {
                //将图片的本地路径传递给签到
                listener.userSign(imagePath, launchSignInfo);
            }
        }
    }

    /**
     * 确保宿主Activity已实现SubmitSignInfoListener
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails if the host does not implement the interface; the error is logged and
            // listener stays null.
            listener = (SubmitSignInfoListener) activity;
        } catch (Exception e) {
            LogUtil.error(activity.toString() + " must implement SubmitSignInfoListener", e);
        }
    }

    // 初始化Fragment时调用
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Reads the object written by newInstance, so the fragment must be built through
        // newInstance for the arguments to exist.
        launchSignInfo = (LaunchSignInfo) bundle.getSerializable(TAG);
    }

    // 创造Fragment的视图时使用
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tam_activity_sign_photograph_fragment, container, false);

        /**
          * back按钮监听事件，返回上一层
          */
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, since the host swaps fragments with replace
                // and adds none to the back stack.
                getActivity().finish();
            }
        });

        //取到三个组件
        ImageView photographPicIv = (ImageView) view.findViewById(R.id.tam_activity_sign_photograph_fragment_photo);
        //头像
        String headImageUrl = MainApplication.getUserInfo().getFaceUrl();
        TextView photoUserTv =
                (TextView) view.findViewById(R.id.tam_activity_sign_photograph_fragment_username);
        TextView photoActivityTv =
                (TextView) view.findViewById(R.id.tam_activity_sign_photograph_fragment_activityname);
        //显示当前用户名
        photoUserTv.setText(MainApplication.getUserInfo().getUserName());
        //显示当前活动名字
        photoActivityTv.setText(launchSignInfo.getActivityName());
        //点击事件拍摄照片
        TbcButton cameraBtn = (TbcButton) view.findViewById(R.id.tam_activity_sign_photograph_fragment_camera_btn);
        cameraBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TamCameraActivity.class);
                // Request code 11 is sent, though onActivityResult does not look at it.
                startActivityForResult(intent, 11);
            }
        });

        return view;
    }

    /**
     * 宿主Activity实现此接口，接收拍照所得图片路径
     */
    public interface SubmitSignInfoListener {
        /**
         * Implemented by TamActivitySignActivity, which swaps in the talk page for the given path.
         */
        public void userSign(String imageUrl, LaunchSignInfo launchSignInfo);
    }
}
