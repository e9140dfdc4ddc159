/*
 * Creates a live session: the user fills title, user limit, start time, optional password,
 * organisation, managers and a cover image, then submits them to the save endpoint. setView binds
 * the views and wires the listeners. Tapping the cover opens the photo picker, and
 * onActivityResult turns the picked image into an upload bean and starts its upload. Submit runs
 * checkFormat, which stops at the first empty field with a toast and otherwise hands the collected
 * map to saveElecLive. On success the activity sets RESULT_OK and finishes, and callers that used
 * the requestCode overload receive that result.
 */
package com.elretec.elecLive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.dialog.SelectDateTimeDialog;
import com.elretec.elecLive.view.ElecLiveSelectManagerView;
import com.elretec.electricAndorid.R;
import com.elretec.entity.UpLoadImageBean;
import com.elretec.util.CUrl;
import com.elretec.view.DelImageview;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AddElecLiveActivity extends CBaseActivity {

    @Override
    protected int getContentView() {
        // EditElecLiveActivity uses this same layout, so both screens depend on the same view ids.
        return R.layout.eleclive_addeleclive_activity;
    }

    /**
     * These are the form inputs checkFormat reads. The password edit counts only when pass_radio
     * is checked.
     */
    EditText title_edt,maxUser_edt,
            livePassword_edit,orgOrUserName_edit;
    /**
     * Only the date dialog fills this label, and its text is what gets submitted as liveTime.
     */
    TextView liveTime_tv;
    RadioGroup password_group;
    LinearLayout password_lay;
    RadioButton nopass_radio, pass_radio;
    ElecLiveSelectManagerView selectManagerView;
    /**
     * Holds the cover. Its bean stays null until a picture is picked, and checkFormat requires
     * that bean to carry an id.
     */
    DelImageview logo_Imageview;

    Button submmit_btn;

    /**
     * Starts the screen without asking for a result, so this caller gets no RESULT_OK after a
     * save.
     */
    public static void toActivity(Context context) {
        Intent it = new Intent(context, AddElecLiveActivity.class);
        context.startActivity(it);
    }

    /**
     * 打开创建直播页，创建成功（RESULT_OK）后调用方按 requestCode 刷新列表
     */
    public static void toActivity(Activity context, int requestCode) {
        Intent it = new Intent(context, AddElecLiveActivity.class);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void setView() {
        setHeadText("创建直播");
        checkPerm();
        // The picker allows one image in single mode and crops it to 750 by 310, a width to height
        // ratio of about 2.42 to 1. This object is later passed to the picker as it stands.
        mCameraSdkParameterInfo.setMax_image(1);
        mCameraSdkParameterInfo.setSingle_mode(true);
        mCameraSdkParameterInfo.setCroper_image(true);
        mCameraSdkParameterInfo.cro_image_width = 750;
        mCameraSdkParameterInfo.cro_image_height = 310;

        title_edt = (EditText) findViewById(R.id.title_edt);
        maxUser_edt = (EditText) findViewById(R.id.maxUser_edt);
        liveTime_tv = (TextView) findViewById(R.id.liveTime_tv);
        password_group = (RadioGroup) findViewById(R.id.password_group);
        nopass_radio = (RadioButton) findViewById(R.id.nopass_radio);
        pass_radio = (RadioButton) findViewById(R.id.pass_radio);
        password_lay = (LinearLayout) findViewById(R.id.password_lay);
        livePassword_edit = (EditText) findViewById(R.id.livePassword_edit);
        orgOrUserName_edit = (EditText) findViewById(R.id.orgOrUserName_edit);
        submmit_btn = (Button) findViewById(R.id.submmit_btn);

        selectManagerView = (ElecLiveSelectManagerView) findViewById(R.id.selectManagerView);
        logo_Imageview = (DelImageview) findViewById(R.id.logo_Imageview);

        initViewListener();
        logo_Imageview.hideDelete();
        initLoadViewHelper(findViewById(R.id.contentView));
        title_edt.requestFocus();
        // Hidden at the start because no-password is the default choice below.
        password_lay.setVisibility(View.GONE);
        password_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.nopass_radio) {//无需密码
                    password_lay.setVisibility(View.GONE);
                } else if (checkedId == R.id.pass_radio) {//需要密码
                    password_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        // The check is made after the listener is attached, so the group starts with a selection
        // and the listener keeps password_lay hidden.
        nopass_radio.setChecked(true);


        liveTime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens at liveTimeDate, which starts at the current time and then
                // follows the last accepted choice.
                new SelectDateTimeDialog(context, liveTimeDate, new SelectDateTimeDialog.OnselectListener() {
                    @Override
                    public void commplete(String dateStr) {
                        try {
                            // The parse runs before setText. If dateStr does not match the
                            // pattern, the exception skips both updates, so the calendar and the
                            // label stay in step.
                            liveTimeDate.setTime(formateDate.parse(dateStr));
                            liveTime_tv.setText(dateStr);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }).show();
            }
        });

        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFormat();
            }
        });

    }


    /**
     * Checks run in a fixed order. The first failure shows one toast and returns without a
     * request, and the map is built and sent only after every check passes.
     */
    private void checkFormat() {


        HashMap<String, String> _map = new HashMap<>();

        if (CommonUtil.isNullOrEmpty(title_edt.getText())) {

            showToastMsg("请输入直播标题");
            return;
        }

        if (CommonUtil.isNullOrEmpty(maxUser_edt.getText())) {
            showToastMsg("请输入人员上限");
            return;

        }

        if (CommonUtil.isNullOrEmpty(liveTime_tv.getText().toString())) {
            showToastMsg("请选择直播时间");
            return;
        }

        if (password_group.getCheckedRadioButtonId() == -1) {
            showToastMsg("请选择密码");
            return;
        }

        // A password is required only when pass_radio is selected. With nopass_radio checked, the
        // field is ignored.
        if (password_group.getCheckedRadioButtonId() == R.id.pass_radio) {

            if (CommonUtil.isNullOrEmpty(livePassword_edit.getText())) {
                showToastMsg("请输入直播密码");
                return;
            }

        }

        if (CommonUtil.isNullOrEmpty(orgOrUserName_edit.getText())) {
            showToastMsg("请输入组织单位");
            return;
        }

        // There are two checks here: no image picked yet, and an image whose bean has no id. The
        // bean built in onActivityResult sets no id itself, so submit is rejected until the bean
        // carries one.
        if (logo_Imageview.getBean() == null) {
            showToastMsg("请上传封面");
            return;
        }

        if (CommonUtil.isNullOrEmpty(logo_Imageview.getBean().getId())) {
            showToastMsg("请上传封面");
            return;
        }





        _map.put("title", title_edt.getText().toString());
        _map.put("maxUser", maxUser_edt.getText().toString());
        _map.put("liveTime", "" + liveTime_tv.getText().toString());
        // Example: with nopass_radio checked, livePass is sent as an empty string even if text is
        // still in the hidden password field.
        _map.put("livePass", password_group.getCheckedRadioButtonId() == R.id.pass_radio
                ? "" + livePassword_edit.getText().toString() : "");
        _map.put("orgOrUserName", "" + orgOrUserName_edit.getText().toString());
        _map.put("managerIds", selectManagerView.getIds());
        _map.put("liveCoverId", logo_Imageview.getBean().getId());

        params = _map;
        saveElecLive(params);

    }

    /**
     * Sends the map with HttpUtil.get to the save URL while a progress dialog is shown. Both
     * callbacks close the dialog.
     */
    protected void saveElecLive(HashMap<String, String> params) {

        String url = CUrl.saveElecLive;

        showProgressDialog("正在保存数据", true);

        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String e) {
                closeProgressDialog();
                // Shows the error text and keeps the form open so the user can try again.
                showToastMsg(e);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                // Setting RESULT_OK before finish lets a caller that used startActivityForResult
                // react to the save.
                setResult(Activity.RESULT_OK);
                finish();

            }
        });
    }

    /**
     * Field initialisers run when the object is constructed, before setView, so these fields are
     * ready even though they are declared below it.
     */
    Calendar liveTimeDate = Calendar.getInstance();
    /**
     * This pattern must match the text the date dialog returns, or parse throws and the choice is
     * dropped.
     */
    SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

    private void initViewListener() {
        logo_Imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Starts the picker by class name. It receives the shared parameter object under
                // extra_camerasdk_parameter, and onActivityResult reads the result back under the
                // same key.
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                bundle.putInt("imageId", R.id.logo_Imageview);
                intent.putExtras(bundle);
                startActivityForResult(intent, PHOTOPICKACTIVITY);
            }
        });

    }

    public static final int PHOTOPICKACTIVITY = 1002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick or a missing data intent leaves the current cover unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == PHOTOPICKACTIVITY) {

                Bundle extras = data.getExtras();
                CameraSdkParameterInfo result = (CameraSdkParameterInfo) extras.getSerializable("extra_camerasdk_parameter");
                ArrayList<String> strlist = result.getImage_list();

                if (strlist != null && strlist.size() > 0) {

                    // Since max_image is 1, only the first path is used. The bean is tagged with
                    // upload type 3, its delete control is hidden, and it is shown and then
                    // uploaded to the cover photo endpoint.
                    UpLoadImageBean bean = new UpLoadImageBean();
                    bean.setUploadType("3");
                    bean.setImageUrl(strlist.get(0));
                    bean.setHideDelete(true);
                    logo_Imageview.setBean(bean);

                    logo_Imageview.uploadFile(null, CUrl.elecliveAddPhoto);
                }
            }
        }
    }

    private HashMap<String, String> params;

    @Override
    protected void onDestroy() {
        hideSoftKeyboard();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public void initData() {


    }

    private void checkPerm() {
    }

}
