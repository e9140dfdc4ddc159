/*
 * Shows the success screen and handles its two buttons. tv_id_authentication closes the host
 * activity. tv_skip opens ScholarHomePageActivity with the code from the arguments and
 * isFromPersonHomeView set to true. getIsSuccess reports true once onCreate has run.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.ScholarHomePageActivity;
import com.lidroid.xutils.ViewUtils;

/**添加成果成功界面  */
public class AchieveLibSuccessFragment extends BaseFragment {

    private boolean isSuccess = false;

    private String code;

    /**
     * Other ids are ignored.
     */
    public void click(View view){
        int id = view.getId();
        if (id == R.id.tv_id_authentication) {
            getActivity().finish();
        } else if (id == R.id.tv_skip) {
            Intent intent = new Intent(mActivity, ScholarHomePageActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("isFromPersonHomeView", true);
            // finish only marks this activity to close, so startActivity on the next line still
            // launches the new screen from it.
            mActivity.finish();
            mActivity.startActivity(intent);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_achievelibsuccess,null);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(mActivity);
        // Set in onCreate, so getIsSuccess returns false until the fragment has been created.
        isSuccess = true;

    }

    public boolean getIsSuccess(){
        return isSuccess;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        code = bundle.getString("code");
    }
}
