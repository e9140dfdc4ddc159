/*
 * Collects the fields for a new group: category, cover image, name and description. The next
 * button turns them into a parameter map for AddImGroupInvitationActivity. The category comes back
 * through onActivityResult from SelectGroupClassActivity, and the cover from the camera SDK's
 * PhotoPickActivity. The chosen ImGroupClass is kept as the tag of emImGroupClass_tv, and the
 * picked image is handed to logo_Imageview. checkFormat reads both back, so both results must have
 * arrived before it can succeed. The params field is the only way checkFormat's result reaches the
 * click handler.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.entity.UpLoadImageBean;
import com.elretec.talk.entity.ImGroupClass;
import com.elretec.view.DelImageview;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import core.listener.VText;
import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AddImGroupActivity extends CBaseActivity {
    /**
     * These request codes let onActivityResult tell the category picker's result from the photo
     * picker's.
     */
    public static final int SELECTGROUPCLASSACTIVITY = 1001;
    public static final int PHOTOPICKACTIVITY = 1002;
    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, AddImGroupActivity.class));
    }
    @Override
    public void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.talk_addimgroup_activity;
    }
    TextView emImGroupClass_tv;
    DelImageview logo_Imageview;
    EditText name_edt;
    EditText tag_edt;
    EditText description;
    @Override
    protected void setView() {
        setHeadText("创建学习圈");
        // Limits the photo picker to one image, since only the first picked path becomes the
        // cover.
        mCameraSdkParameterInfo.setMax_image(1);
        emImGroupClass_tv = (TextView) findViewById(R.id.emImGroupClass_tv);
        logo_Imageview = (DelImageview) findViewById(R.id.logo_Imageview);
        name_edt = (EditText) findViewById(R.id.name_edt);
        description = (EditText) findViewById(R.id.description);
        initViewListener();
        logo_Imageview.hideDelete();
        initLoadViewHelper(findViewById(R.id.contentView));
        name_edt.requestFocus();
        // The validators are built after the views are found. checkFormat reads their error state
        // and text.
        v_name = VText.validate(name_edt,
                VText.Regex.TEXT, "名称");
        v_description = VText.validate(description,
                VText.Regex.TEXT, "介绍");

    }

    private VText v_name;
    private VText v_description;
    private void initViewListener() {
        findViewById(R.id.emImGroupClass_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectGroupClassActivity.class);
                startActivityForResult(intent, SELECTGROUPCLASSACTIVITY);
            }
        });
        findViewById(R.id.next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params = null;
                checkFormat();
                // params is cleared before each check and stays null unless checkFormat succeeds.
                if (params!=null&&params.size()>0) {
                    AddImGroupInvitationActivity.toActivity(context, params);
                }
            }
        });
        logo_Imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // The picker is started by class name and gets the shared CameraSdkParameterInfo;
                // onActivityResult reads the result back under the same extra key.
                it.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter",
                        mCameraSdkParameterInfo);
                bundle.putInt("imageId", R.id.logo_Imageview);
                it.putExtras(bundle);
                startActivityForResult(it, PHOTOPICKACTIVITY);
            }
        });
    }
    private HashMap<String, String> params;
    /**
     * Checks the fields in a fixed order and toasts only the first failure: name, category, cover
     * present, cover id non-empty, then description. Only when all checks pass does it fill a
     * local map and store it in the params field. On any failure the field stays as the caller
     * left it.
     */
    private void checkFormat() {
        HashMap<String, String> params = new HashMap<>();
        if (v_name.getHasError()) {
            showToastMsg(v_name.getErrorMessage());
        } else if (emImGroupClass_tv.getTag() == null) {
            showToastMsg("请选择圈子性质");
        } else if (logo_Imageview.getBean() == null) {
            showToastMsg("请上传封面");
        } else if (CommonUtil.isNullOrEmpty(logo_Imageview.getBean().getId())) {
            showToastMsg("请上传封面");
        } else if (v_description.getHasError()) {
            showToastMsg(v_description.getErrorMessage());
        } else {
            ImGroupClass emImGroupClass = (ImGroupClass) emImGroupClass_tv.getTag();
            // The parent name, if there is one, otherwise the class's own name, decides which id
            // key is sent.
            String str = emImGroupClass.pname != null ? emImGroupClass.pname : emImGroupClass.name;
            params.put("emImGroupClass", str);
            // Only three of the names add an id key. The fourth case, and any name outside the
            // four cases, sends no id.
            switch (str) {
                case "专业圈":
                    params.put("specialtyId", emImGroupClass.id);
                    break;
                case "职种圈":
                    params.put("jobTypeId", emImGroupClass.id);
                    break;
                case "部门圈":
                    params.put("organizationId", emImGroupClass.id);
                    break;
                case "综合圈":
                    break;
            }
            params.put("name", v_name.getText());
            params.put("description", v_description.getText());
            // Groups created here are always sent as non-official.
            params.put("official", "false");
            params.put("logoId", logo_Imageview.getBean().getId());
            this.params = params;
        }
    }
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case SELECTGROUPCLASSACTIVITY:
                    ImGroupClass bean = (ImGroupClass) data.getExtras().getSerializable("data");
                    // The label joins parent and child names with a dash when a parent exists; for
                    // example, pname P and name C show as P-C. The bean itself goes into the tag
                    // for checkFormat.
                    String pname = bean.pname == null ? bean.name : bean.pname + "-" + bean.name;
                    emImGroupClass_tv.setText(pname);
                    emImGroupClass_tv.setTag(bean);
                    break;
                case PHOTOPICKACTIVITY:
                    Bundle bundle = data.getExtras();
                    CameraSdkParameterInfo params =
                            (CameraSdkParameterInfo) bundle.getSerializable(
                                    "extra_camerasdk_parameter");
                    // Only the first picked path is used; a missing or empty list leaves the
                    // current cover unchanged.
                    ArrayList<String> mList = params.getImage_list();
                    if (mList != null && mList.size() > 0) {
                        UpLoadImageBean imageBean = new UpLoadImageBean();
                        imageBean.setUploadType("3");
                        imageBean.setImageUrl(mList.get(0));
                        imageBean.setHideDelete(true);
                        logo_Imageview.setBean(imageBean);
                        logo_Imageview.uploadFile(null);
                    }
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before teardown, since name_edt takes focus when the screen opens.
        hideSoftKeyboard();
        super.onDestroy();
    }
}
