/*
 * Base fragment for a sign-up screen. It wires the sign-up button and the user-agreement checkbox
 * and link. Checking the input and sending the request are left to subclasses through reCheckInfo
 * and doSignUp. initData builds the user-name checker and password validator that subclasses use.
 * The sign-up button is enabled only while the agreement box is ticked and bCanSignUp is true. A
 * subclass can call showRegisterDialog to offer either the main screen's personal tab or the
 * personal-info page.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.Person_home_view;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.WebActivity;
import com.drarorel.android.cnkimoble.fragment.BaseFragment;
import com.drarorel.android.cnkimoble.view.LoadDataProgressLoadEx;
import com.drarorel.android.server.ServerAddr;

/**
 * <p>
 * 注册主界面基础模板
 * <p/>
 */
public abstract class SignUpBaseFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    protected LoadDataProgressLoadEx mLoadDataProgress;
    protected Button mSignUp;
    protected CheckBox mCheckBox;
    protected TextView mProtocol;
    protected ICheckUserName mCheckUserName = null;
    protected IinValidPwd mInvalidPwd = null;
    /**
     * Stays false unless a subclass sets it; onCheckedChanged combines it with the checkbox state
     * to decide whether the button is enabled.
     */
    protected boolean bCanSignUp = false;

    protected String sName;
    protected String sPwd;

    protected Handler mHandler;
    private Dialog dialog;
    protected final int RES_WHAT = 0x01;
    /**
     * Holds the last value passed to setResult.
     */
    protected boolean mRet = false;

    private void initCheckUserName() {
        mCheckUserName = new CheckUserName();
    }

    /**
     * Brings the existing MainActivity to the front rather than starting another copy, after
     * setting its target view index to -1, and passes a "figure" extra of 3. The instance from
     * MainActivity.getInstance() is used without a null check, so it must exist here.
     */
    protected void gotoPersonView() {
        MainActivity app = MainActivity.getInstance();
        app.setTargetViewIndex(-1);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("figure", 3);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Super runs first; after that, mCheckUserName and mInvalidPwd are set, and they stay null
        // until initData has run.
        super.initData();
        initCheckUserName();
        mInvalidPwd = new InvalidPwdImp();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.user_protocal_checkbox:
                // Unticking always disables the button. Ticking enables it only when bCanSignUp is
                // also true: ticked with bCanSignUp false leaves it disabled.
                if (!isChecked) {
                    mSignUp.setEnabled(isChecked);
                } else {
                    mSignUp.setEnabled(isChecked && bCanSignUp);
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_signup_btn:
                // reCheckInfo runs first so the subclass can re-validate the fields. If doSignUp
                // returns false, the button is disabled.
                reCheckInfo();
                if (!doSignUp()) {
                    mSignUp.setEnabled(false);
                }
                // The registering text is shown whether or not doSignUp succeeded. The null check
                // covers a subclass that never assigned mLoadDataProgress.
                if (mLoadDataProgress != null) {
                    mLoadDataProgress.setState(0);
                    mLoadDataProgress.setText(CnkiApplication.getInstance().getResources().getString(R.string.registering));
                }
                break;
            case R.id.user_protocal:
                // Any exception while opening the licence page in WebActivity, such as
                // getActivity() returning null once the fragment is detached, is caught and
                // printed.
                try {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", ServerAddr.LICENSE_AGREEMENT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    protected abstract boolean doSignUp();

    protected abstract boolean reCheckInfo();

    public void setResult(boolean results) {
        mRet = results;
    }

    /**
     * Builds the success dialog. The positive button goes to the main screen via gotoPersonView,
     * the negative button opens the personal-info page with the REGISTER flag, and the details
     * link only shows a toast. The dialog is kept in a field so the click handlers can dismiss it.
     * Touching outside does not close it.
     */
    protected void showRegisterDialog() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_register_success, null);
        TextView lookContent = (TextView) dialogView.findViewById(R.id.look_content);
        lookContent.setText(Html.fromHtml("<u>" + getString(R.string.view_details) + "></u>"));
        Button btnPositive = (Button) dialogView.findViewById(R.id.positiveButton);
        Button btnNegative = (Button) dialogView.findViewById(R.id.negativeButton);
        lookContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), getString(R.string.jump_to_activity_interface), Toast.LENGTH_SHORT).show();
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPersonView();
                dialog.dismiss();
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Person_home_view.gotoPersonInfo(getActivity(), Person_home_view.REGISTER);
                dialog.dismiss();
            }
        });
        dialog = new Dialog(getContext(), R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

}
