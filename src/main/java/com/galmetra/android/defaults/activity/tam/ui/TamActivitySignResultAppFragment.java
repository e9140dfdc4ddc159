/*
 * Shows the outcome of a sign: the user's photo and name, the activity name, rank and score, and a
 * button that leads on. The UserSignResult comes in as a parcelable argument read in onCreate, and
 * each value on screen comes from it or from MainApplication's user info. Its picture flag picks
 * both the button text and the target screen: the photo wall when pictures are enabled, otherwise
 * the score board. Either way the activity id is passed on and the host activity is finished.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.domain.UserSignResult;
import com.galmetra.android.mc.comp.button.TbcButton;

/**  
 * 签到结果
 */
public class TamActivitySignResultAppFragment extends BaseAppFragment {
    private static final String TAG = "result";
    private UserSignResult result;

    /**  
     *Fragment使用工厂方法创建对象
     */
    public static TamActivitySignResultAppFragment newInstance(UserSignResult result) {
        TamActivitySignResultAppFragment fragment = new TamActivitySignResultAppFragment();
        Bundle bundle = new Bundle();
        // putParcelable needs UserSignResult to be Parcelable; the host also passes this type
        // through an Intent extra.
        bundle.putParcelable(TAG, result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // 初始化Fragment时调用
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // onCreateView reads result without a null check, so this argument must be present.
        result = bundle.getParcelable(TAG);
    }

    // 创造Fragment的视图时使用
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tam_activity_sign_result_fragment, container, false);

        /**
         * back按钮监听事件，返回上一层
         */
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //引用控件
        TextView userName =
                (TextView) view.findViewById(R.id.tam_activity_sign_result_fragment_username);
        TextView activityName =
                (TextView) view.findViewById(R.id.tam_activity_sign_result_fragment_activityname);
        TextView signRank =
                (TextView) view.findViewById(R.id.tam_activity_sign_result_fragment_ranking_tv);
        TextView signScore =
                (TextView) view.findViewById(R.id.tam_activity_sign_result_fragment_score_tv);
        //头像
        ImageView photoImageView =
                (ImageView) view.findViewById(R.id.tam_activity_sign_result_fragment_photo);
        //头像路径
        String headImageUrl = MainApplication.getUserInfo().getFaceUrl();
        // Loads the user's face URL into a round image, passing the default cover drawable to the
        // loader.
        ImageLoader.setRoundImageView(photoImageView, headImageUrl,
                R.drawable.user_head_img_default_cover, this);
        //按钮
        Button gotoOther =
                (TbcButton) view.findViewById(R.id.tam_activity_sign_result_fragment_score_photo_wall_btn);
        //赋值
        userName.setText(MainApplication.getUserName());
        // The activity name is shown after a fixed "current activity" prefix.
        activityName.setText("当前活动:" + result.getActivityName());
        // A null rank is shown as 0; otherwise the value is cast to int and formatted into the
        // ranking string resource.
        signRank.setText(ResourcesUtils.getString(R.string.tam_activity_sign_result_fragment_ranking,
                String.valueOf(result.getSignRanking() != null
                        ? (int) result.getSignRanking()
                        : 0)));
        // Score follows the same rule: null shows 0, and any other value is cast to int.
        signScore.setText(ResourcesUtils.getString(R.string.tam_activity_sign_result_fragment_score,
                String.valueOf(result.getSignScore() != null
                        ? (int) result.getSignScore()
                        : 0)));
        // The label here and the click handler below test the same flag, so the text and the
        // destination match.
        if (result.isEnablePic()) {
            gotoOther.setText(ResourcesUtils.
                    getString(R.string.tam_activity_sign_result_fragment_score_photo_wall_btn_text));
        } else {
            gotoOther.setText(ResourcesUtils.getString(R.string.go_to_score_board));
        }
        gotoOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到照片墙或积分榜
                Intent intent = new Intent();
                if (result.isEnablePic()) {
                    intent.setClass(getActivity(), TamPhotoWallActivity.class);
                } else {
                    intent.setClass(getActivity(), TamScoreBoardActivity.class);
                }
                // Both target screens receive the activity id under "activityId".
                intent.putExtra("activityId", result.getActivityId());
                startActivity(intent);
                // Finishing the host removes the sign screen, so back from the photo wall or score
                // board does not return to this result.
                getActivity().finish();
            }
        });
        return view;
    }
}
