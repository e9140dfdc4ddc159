/*
 * Shows the details of one training class and notifies a host callback when the class's sign-up
 * state calls for it. onCreateView inflates the layout, binds the text views in initVIew, and then
 * asks the ClassPresenter for the class details. The presenter answers through
 * getClsDetailsSuccess, which fills the views. The class id and form type travel in the argument
 * Bundle so they survive recreation. The ICommunication callback cannot be stored in a Bundle, so
 * it is either passed directly to getInstance or taken from the host activity in onCreate.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.ClassPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.ClassView;

public class ClassFragment extends BaseMVPFragment<ClassPresenter> implements ClassView{

    private String classId;

    private View mfragmentView;

    private Context mContext;

    private TextView tvClassName;
    private TextView tvClassUseOrg;
    private TextView tvClassDoOrg;
    private TextView tvStTime;
    private TextView tvSigTime;
    private TextView tvClassAddress;
    private TextView tvClassDesc;
    private TextView tvClassPlanPcount;
    private TextView tvClassCount;

    /**
     * Stored in the arguments and restored in onCreate along with classId.
     */
    private int formType;

    private ICommunication iCommunication;

    /**
     * Called from getClsDetailsSuccess when the loaded class meets the sign-up condition. What
     * happens next is up to the implementer.
     */
    public interface ICommunication{
        void communicate();
    }

    public static ClassFragment getInstance(String classId, ICommunication iCommunication, int formType){
        ClassFragment classFragment = new ClassFragment();
        classFragment.classId = classId;
        classFragment.iCommunication = iCommunication;
        classFragment.formType = formType;
        Bundle args = new Bundle();
        args.putString("classId", classId);
        args.putInt("formType", formType);
        classFragment.setArguments(args);
        return classFragment;
    }

    /**
     * Every view looked up here is written by getClsDetailsSuccess, so this must run before the
     * presenter request is sent.
     */
    private void initVIew(){
        tvClassName = mfragmentView.findViewById(R.id.tvClassName);
        tvClassUseOrg = mfragmentView.findViewById(R.id.tvClassUseOrg);
        tvClassDoOrg = mfragmentView.findViewById(R.id.tvClassDoOrg);
        tvClassCount = mfragmentView.findViewById(R.id.tvClassCount);
        tvStTime = mfragmentView.findViewById(R.id.tvStTime);
        tvSigTime = mfragmentView.findViewById(R.id.tvSigTime);
        tvClassAddress = mfragmentView.findViewById(R.id.tvClassAddress);
        tvClassDesc = mfragmentView.findViewById(R.id.tvClassDesc);
        tvClassPlanPcount = mfragmentView.findViewById(R.id.tvClassPlanPcount);
    }

    @Override
    public void getClsDetailsSuccess(ClassInfo data) {
        tvClassName.setText(data.className);
        tvClassUseOrg.setText(data.classUseOrgname);
        tvClassDoOrg.setText(data.classDoOrgname);
        // The two ends are joined with '~'. For example, 09:00 and 17:00 become "09:00~17:00". A
        // null end shows as "null".
        tvStTime.setText(data.classStartTime+"~"+data.classEndTime);
        tvSigTime.setText(data.classSignupStime+"~"+data.classSignupEtime);
        tvClassAddress.setText(data.classAddress);
        tvClassDesc.setText(data.classDesc);
        // The callback fires unless signUpFlag is not 1 and signStatus equals 2. For example, flag
        // 0 with status 2 stays silent, while flag 0 with status 1 fires it.
        if (data.signUpFlag==1||data.signStatus!=2){
            iCommunication.communicate();
        }
        // Counts are shown with the 人 suffix, so 30 becomes "30人".
        tvClassPlanPcount.setText(data.classPlanPcount+"人");
        tvClassCount.setText(data.studyCount+"人");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getString("classId");
            formType = getArguments().getInt("formType");
        }
        // A recreated fragment gets its host back as the callback.
        if (iCommunication == null && getActivity() instanceof ICommunication) {
            iCommunication = (ICommunication) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_class, container, false);
        mContext = mfragmentView.getContext();
        initVIew();
        // The request is made after initVIew so that the views exist when the result comes back.
        mPresenter.getClsDetails(classId);
        return mfragmentView;
    }

    @Override
    protected ClassPresenter initPresenter() {
        return new ClassPresenter(this);
    }
}
