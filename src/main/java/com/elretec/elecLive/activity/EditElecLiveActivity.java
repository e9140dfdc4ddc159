/*
 * Edits an existing live session, reusing the create screen's layout and form logic. setView reads
 * elecLiveId from the launching intent and wires the same listeners. initData then loads the
 * session through getElecLiveEdit, and setData fills the form, including the managers, the cover
 * and the password choice. Submit runs the same ordered checks as the create screen, adds the id,
 * and posts to the same save endpoint. A failed load closes the screen, and a successful save
 * shows the server message and finishes.
 */
package com.elretec.elecLive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.dialog.SelectDateTimeDialog;
import com.elretec.elecLive.entity.ElecLiveEdit;
import com.elretec.elecLive.view.ElecLiveSelectManagerView;
import com.elretec.electricAndorid.R;
import com.elretec.entity.UpLoadImageBean;
import com.elretec.talk.entity.ExportUserListEntity;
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
import java.util.List;

public class EditElecLiveActivity extends CBaseActivity {

    @Override
    protected int getContentView() {
        // This is the create screen's layout, so both screens look up identical view ids.
        return R.layout.eleclive_addeleclive_activity;
    }

    EditText title_edt,maxUser_edt,
            livePassword_edit,orgOrUserName_edit;

    TextView liveTime_tv;

    RadioGroup password_group;
    LinearLayout password_lay;

    RadioButton nopass_radio, pass_radio;

    ElecLiveSelectManagerView selectManagerView;
    DelImageview logo_Imageview;

    Button submmit_btn;

    /**
     * Id of the session being edited, taken from the elecLiveId extra. It is sent when loading and
     * again as id when saving.
     */
    private String elecLiveId;


    /**
     * The only entry point in this class. It does not request a result, and the save callback
     * calls finish without setting one.
     */
    public static void toActivity(Context context,String elecLiveId) {
        Intent it = new Intent(context, EditElecLiveActivity.class);
        it.putExtra("elecLiveId",elecLiveId);
        context.startActivity(it);
    }

    @Override
    protected void setView() {
        setHeadText("创建直播");
        // Read before anything else in setView so that both requests can use it. It is null if the
        // caller supplied no elecLiveId extra.
        elecLiveId = getIntent().getStringExtra("elecLiveId");
        // Same picker settings as the create screen: one image in single mode, cropped to 750 by
        // 310.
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
        // Unlike the create screen, nothing here checks a radio at the start. setData picks one
        // from the loaded password, and that choice drives this listener.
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




        liveTime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens at liveTimeDate. setData does not change liveTimeDate, so the
                // dialog starts from the current time or from the last choice made here.
                new SelectDateTimeDialog(context, liveTimeDate, new SelectDateTimeDialog.OnselectListener() {
                    @Override
                    public void commplete(String dateStr) {
                        try {
                            // The parse comes before setText, so text that fails to parse leaves
                            // both the calendar and the label unchanged.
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
     * Runs the create screen's checks in the same order. The first failure shows a toast and
     * returns before any request is made.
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

        // This can be -1 if submit is tapped before setData has checked a radio, because nothing
        // in this class checks one earlier.
        if (password_group.getCheckedRadioButtonId() == -1) {
            showToastMsg("请选择密码");
            return;
        }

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

        if (logo_Imageview.getBean() == null) {
            showToastMsg("请上传封面");
            return;
        }

        // A cover loaded by setData already has its server id, so an unchanged cover passes this
        // check. A newly picked image gets a bean with no id of its own.
        if (CommonUtil.isNullOrEmpty(logo_Imageview.getBean().getId())) {
            showToastMsg("请上传封面");
            return;
        }


        _map.clear();
        // The id key is what separates this request from the create one, which sends the same
        // other keys to the same URL without it.
        _map.put("id", CommonUtil.null2String(elecLiveId));
        _map.put("title", title_edt.getText().toString());
        _map.put("maxUser", maxUser_edt.getText().toString());
        _map.put("liveTime", "" + liveTime_tv.getText().toString());
        // When nopass_radio is checked, livePass is sent empty, whatever text is left in the
        // hidden field.
        _map.put("livePass", password_group.getCheckedRadioButtonId() == R.id.pass_radio ? "" + livePassword_edit.getText().toString() : "");
        _map.put("orgOrUserName", "" + orgOrUserName_edit.getText().toString());
        _map.put("managerIds", selectManagerView.getIds());
        _map.put("liveCoverId", logo_Imageview.getBean().getId());

        params = _map;
        saveElecLive(params);

    }

    /**
     * Posts to the same save URL as creation while a progress dialog is shown. Both callbacks
     * close the dialog, and success also shows the server message.
     */
    protected void saveElecLive(HashMap<String, String> params) {

        String url = CUrl.saveElecLive;

        showProgressDialog("正在保存数据", true);

        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String e) {
                closeProgressDialog();
                showToastMsg(e);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                finish();

            }
        });
    }

    /**
     * Initialised when the object is constructed, before setView runs, even though declared here.
     */
    Calendar liveTimeDate = Calendar.getInstance();
    SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

    private void initViewListener() {
        logo_Imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                bundle.putInt("imageId", R.id.logo_Imageview);
                intent.putExtras(bundle);
                startActivityForResult(intent, PHOTOPICKACTIVITY);
            }
        });

    }

    /**
     * Request code that onActivityResult compares against to recognise the picker's result.
     */
    public static final int PHOTOPICKACTIVITY = 1002;

    /**
     * Fetches the session by elecLiveId and passes the parsed ElecLiveEdit to setData. On error it
     * shows the message and finishes, so an unloaded form is not left open.
     */
    protected void getElecLiveEdit() {

        String url = CUrl.getElecLiveEdit;

        HashMap<String,String> params = new HashMap<>();
        params.put("elecLiveId",elecLiveId);

        showProgressDialog("正在加载数据", true);

        HttpUtil.get(params, url, new BaseParser<ElecLiveEdit>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String e) {
                closeProgressDialog();
                showToastMsg(e);
                finish();
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, ElecLiveEdit data) {
                closeProgressDialog();
                setData(data);

            }
        });
    }

    @Override
    public void initData() {
        getElecLiveEdit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick or a missing data intent leaves the loaded cover in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == PHOTOPICKACTIVITY) {

                Bundle extras = data.getExtras();
                CameraSdkParameterInfo result = (CameraSdkParameterInfo) extras.getSerializable("extra_camerasdk_parameter");
                ArrayList<String> strlist = result.getImage_list();

                if (strlist != null && strlist.size() > 0) {

                    // Only the first path is used, since max_image is 1. The new bean replaces the
                    // loaded cover, has no id set here, and starts uploading to the cover photo
                    // endpoint.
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


    /**
     * Copies the loaded values into the form. The "" + concatenation turns each value into text,
     * so a number is shown as digits and a null field is shown as the word null.
     */
    public void setData(ElecLiveEdit data) {

        title_edt.setText(""+data.title);
        maxUser_edt.setText(""+data.maxUser);
        liveTime_tv.setText(""+data.liveTime);
        orgOrUserName_edit.setText(""+data.orgOrUserName);

        List<ExportUserListEntity> managers = data.managers;
        // Managers are passed on only when the list has entries. A null or empty list leaves the
        // selector as it was.
        if(managers!= null && managers.size() >0){
            selectManagerView.setDatas(data.managers);
        }

        // A loaded cover keeps its server id, so checkFormat accepts it without a new upload.
        // Unlike a picked image, its delete control is not hidden.
        if(!CommonUtil.isNullOrEmpty(data.liveCoverId)){
            UpLoadImageBean liveCover = new UpLoadImageBean();
            liveCover.setId(data.liveCoverId);
            liveCover.setUploadType("3");
            liveCover.setImageUrl(data.liveCoverUrl);
            liveCover.setHideDelete(false);
            logo_Imageview.setBean(liveCover);
        }

        // Checking a radio fires the group listener. An empty password selects nopass and keeps
        // password_lay hidden, while a non-empty one shows the layout and fills in the field.
        if (CommonUtil.isNullOrEmpty(data.livePass)) {
            ((RadioButton) findViewById(R.id.nopass_radio)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.pass_radio)).setChecked(true);
            livePassword_edit.setText(data.livePass);
        }



    }


}
