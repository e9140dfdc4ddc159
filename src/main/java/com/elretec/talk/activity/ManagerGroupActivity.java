/*
 * Shows one chat group's details, loaded from the server by group id, and lets the user edit its
 * name, class, logo and join-approval switch, or dissolve the group. toActivity passes the name
 * and id as extras, and setView reads them back and binds the views. initData posts the detail
 * request, and setData stores the result in imGroupEntity, which every row's click handler checks
 * before acting. A logo change runs through chooeseImg, onActivityResult (gallery or camera),
 * startPhotoZoom, a crop result, uploadHeadImage and saveData. Single-field edits go through
 * saveData, which reloads the details on success.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.dialog.SelectInputDialog;
import com.elretec.talk.entity.ExportFile;
import com.elretec.talk.entity.ExportImGroupEntity;
import com.elretec.talk.entity.ImGroupClass;
import com.elretec.util.CUrl;
import com.elretec.util.Tips;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.SwitchOnOffImageView;
import core.windget.AutoLoadCircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view fields are bound in setView by findViewById, so they are null before that runs.
 */
public class ManagerGroupActivity extends CBaseActivity {
    AutoLoadCircleImageView logoUrl;
    TextView name_tv;
    TextView emImGroupClass_tv;
    Button btn_dissolve;
    SwitchOnOffImageView switchOnOffImageView;

    /**
     * Both values come from the launching intent. groupId is only used as imgroupId in the detail
     * request; edits send imGroupEntity.id instead.
     */
    private String groupName;
    private String groupId;

    private DisplayImageOptions options;
    /**
     * Stays null until the first detail response arrives, so taps before then do nothing. saveData
     * and updateImGroupClass dereference it without checking.
     */
    private ExportImGroupEntity imGroupEntity;

    /**
     * The extra keys must match the ones setView reads back with getStringExtra.
     */
    public static void toActivity(Context activity, String groupName, String groupId) {
        Intent intent = new Intent(activity, ManagerGroupActivity.class);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_manager_group_activity;
    }

    @Override
    protected void setView() {
        // These options are used only by setPhoto: they show app_icon while loading and cache the
        // logo in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
        groupName = getIntent().getStringExtra("groupName");
        groupId = getIntent().getStringExtra("groupId");
        setHeadText(groupName);

        logoUrl = (AutoLoadCircleImageView) findViewById(R.id.logoUrl);
        name_tv = (TextView) findViewById(R.id.name_tv);
        emImGroupClass_tv = (TextView) findViewById(R.id.emImGroupClass_tv);
        btn_dissolve = (Button) findViewById(R.id.btn_dissolve);
        switchOnOffImageView = (SwitchOnOffImageView) findViewById(R.id.switchOnOffImageView);


        initViewListener();
        initLoadViewHelper(findViewById(R.id.contentView));

        // Both stay hidden until data arrives, and setData shows the dissolve button only for a
        // group manager.
        head_operate.setVisibility(View.INVISIBLE);
        btn_dissolve.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        String url = CUrl.getImGroupDetail;
        Map<String, String> map = new HashMap<>();
        map.put("imgroupId", "" + groupId);
        // On error the loading view becomes the empty view showing the server message; on success
        // the content is restored.
        helper.showLoading("正在加载数据");
        HttpUtil.post(map, url, new BaseParser<ExportImGroupEntity>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                helper.showEmpty(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, ExportImGroupEntity obj) {
                helper.restore();
                setData(obj);
            }
        });
    }

    private void setData(ExportImGroupEntity data) {
        this.imGroupEntity = data;
        // setData runs on every reload, so the button is hidden again first; otherwise it would
        // stay visible after groupManager turned false.
        btn_dissolve.setVisibility(View.INVISIBLE);
        if (data.groupManager) {
            btn_dissolve.setVisibility(View.VISIBLE);
        }
        // String concatenation turns a null field into the text "null" instead of throwing.
        name_tv.setText("" + data.name);
        logoUrl.load("" + data.logoUrl);
        emImGroupClass_tv.setText("" + data.emImGroupClass);
        switchOnOffImageView.setCheckedState(CommonUtil.null2Boolean(data.approval));


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: SELECTGROUPCLASSACTIVITY comes from the class picker and MODIFY_DATA from
        // the description and notice editors. 0, 1 and 3 are the gallery, camera and crop steps of
        // the logo flow. Every result is also passed on to super.
        switch (requestCode) {
            case SELECTGROUPCLASSACTIVITY:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    ImGroupClass map = (ImGroupClass) data.getExtras().getSerializable("data");
                    // The label is written at once as parent and child name, e.g. pname "A" and
                    // name "B" give "A-B". The choice is then posted to the server without a
                    // reload.
                    emImGroupClass_tv.setText(map.pname + "-" + map.name);
                    emImGroupClass_tv.setTag(map);
                    updateImGroupClass(map);
                }
                break;

            case MODIFY_DATA:
                // Reloads the details whatever resultCode the editor returned, so edits made there
                // show up here.
                this.initData();
                break;

            case 0:
                if (resultCode == RESULT_OK) {
                    // The gallery returns the picked image's URI, which goes to the crop step with
                    // request code 3.
                    Uri uri = data.getData();
                    startPhotoZoom(uri, 3);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to the file chooeseImg gave as EXTRA_OUTPUT, so the result
                    // intent is not read. The isFile check skips cropping when no photo was saved.
                    File file = new File(Environment.getExternalStorageDirectory() + "/lss.jpg");
                    if (file.isFile()) {
                        startPhotoZoom(Uri.fromFile(file), 3);
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The crop intent sets return-data to true, so the cropped bitmap
                            // comes back in the extras. saveBitmap writes it out, and an empty
                            // path means nothing is uploaded.
                            Bitmap photo = extras.getParcelable("data");
                            String filePath = CommonUtil.saveBitmap(photo);
                            if (!filePath.equals("")) {
                                uploadHeadImage(filePath);
                            }
                        }

                    } catch (Exception e) {
                        // Any failure here is only logged; the user gets no message.
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These values are kept apart from the codes 0, 1 and 3 used by the logo flow in
     * onActivityResult.
     */
    public static final int SELECTGROUPCLASSACTIVITY = 1001;
    public static final int MODIFY_DATA = 1002;


    /**
     * Each row listener does nothing until imGroupEntity has loaded; the rows that open other
     * screens pass them the entity or its id.
     */
    private void initViewListener() {
        findViewById(R.id.logo_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imGroupEntity != null) {
                    chooeseImg();
                }
            }
        });

        findViewById(R.id.name_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imGroupEntity != null) {
                    // The dialog starts with the current name. On confirm, saveData posts "name"
                    // and reloads the details when that succeeds.
                    new SelectInputDialog(context, "", "输入名称", name_tv.getText().toString(), new SelectInputDialog.OnSelectSuccess() {
                        @Override
                        public void succress(String content) {
                            saveData("name", "" + content);
                        }
                    }).show();
                }
            }
        });

        findViewById(R.id.emImGroupClass_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imGroupEntity != null) {
                    Intent intent = new Intent(context, SelectGroupClassActivity.class);
                    startActivityForResult(intent, SELECTGROUPCLASSACTIVITY);
                }
            }
        });

        findViewById(R.id.description_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imGroupEntity != null) {
                    if (imGroupEntity != null) {
                        EditGroupDescriptionActivity.toActivity(context, imGroupEntity, MODIFY_DATA);
                    }
                }
            }
        });

        findViewById(R.id.to_filelist_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imGroupEntity != null) {
                    ManagerGroupFileListActivity.toActivity(context, imGroupEntity.id);
                }
            }
        });

        findViewById(R.id.to_notice_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imGroupEntity != null) {
                    EditGroupNoticeActivity.toActivity(context, imGroupEntity, MODIFY_DATA);
                }
            }
        });

        findViewById(R.id.to_groupuser_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imGroupEntity != null) {
                    ManagerGroupUserListActivity.toActivity(context, imGroupEntity.id);
                }
            }
        });

        findViewById(R.id.transfer_manager_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imGroupEntity != null) {
                    TransferGroupManagerActivity.toActivity(context, imGroupEntity.id);
                }
            }
        });

        findViewById(R.id.to_reviewApplyImgroup_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imGroupEntity != null) {
                    ReviewApplyGroupListActivity.toActivity(context, imGroupEntity.id);
                }
            }
        });

        // Each toggle posts at once. saveEditImgroup then sets the switch to match the outcome.
        switchOnOffImageView.setOnSwitchListener(new SwitchOnOffImageView.OnSwitchListener() {
            @Override
            public void OnSwitch(Boolean isChecked) {
                saveEditImgroup(isChecked);
            }
        });

        btn_dissolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imGroupEntity != null) {
                    // Dissolving is only requested after the user confirms; cancel just closes the
                    // dialog.
                    new AlertDialog.Builder(context)
                            .setMessage("确定解散该学习圈?")
                            .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //确定解散
                                    saveDissolveFromImgroup();
                                }
                            }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * emImGroupClass is sent as the parent name pname, and the selected class id goes under a key
     * chosen from pname. For "综合圈", or any pname not listed, no id key is added.
     */
    private void updateImGroupClass(ImGroupClass map) {
        Map<String, String> params = new HashMap<>();
        // The same group id is sent under both "id" and "imgroupId".
        params.put("id", "" + imGroupEntity.id);
        params.put("emImGroupClass", map.pname);
        switch (map.pname) {
            case "专业圈":
                params.put("specialtyId", map.id);
                break;

            case "部门圈":
                params.put("organizationId", map.id);
                break;

            case "综合圈":
                break;

            case "职种圈":
                params.put("jobTypeId", map.id);
                break;
        }
        params.put("imgroupId", "" + imGroupEntity.id);

        // On success or error this only shows a toast and does no reload. The label was already
        // updated in onActivityResult, even if the request then fails.
        showProgressDialog("正在提交数据", true);
        HttpUtil.post(params, CUrl.saveEditImGroup, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
            }
        });
    }


    /**
     * Shows the newly uploaded logo at once. If loading completes with no bitmap, the app icon is
     * shown instead.
     */
    private void setPhoto(final String url) {
        ImageLoader.getInstance().displayImage(url, logoUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    logoUrl.setImageResource(R.drawable.app_icon);
                }
            }
        });

    }

    /**
     * The second item (which == 1) starts the camera, writing lss.jpg on external storage with
     * request code 1. Any other choice opens the image gallery with request code 0.
     */
    private void chooeseImg() {

        String[] items = {"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("上传头像").setItems(items,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            Intent intent = new Intent(
                                    "android.media.action.IMAGE_CAPTURE");
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                    .fromFile(new File(Environment
                                            .getExternalStorageDirectory(),
                                            "lss.jpg")));
                            context.startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    null);
                            intent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            context.startActivityForResult(intent, 0);
                        }
                    }
                }).create().show();
    }


    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();


    /**
     * Asks a crop activity for a square 250×250 image returned inline; both callers pass 3 as
     * aCode, so the result arrives under case 3.
     */
    private void startPhotoZoom(Uri uri, int aCode) {

        System.out.println(uri + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.");

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例,这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, aCode);
    }

    /**
     * Uploads one file with no form fields. On success the returned file id is saved as the
     * group's logoId, and its downLoadUrl is shown straight away.
     */
    private void uploadHeadImage(String fileName) {
        Map<String, String> params = new HashMap<>();
        List<String> files = new ArrayList<>();
        showProgressDialog("", false);
        files.add(fileName);
        HttpUtil.post(params, CUrl.addPhoto, files, new BaseParser<ExportFile>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                showToastMsg("" + msg);
                closeProgressDialog();
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, ExportFile map) {
                closeProgressDialog();
                // saveData reloads the details on success, so the logo is shown again from
                // data.logoUrl after that.
                saveData("logoId", map.id);
                setPhoto(map.downLoadUrl);

            }
        });
    }

    /**
     * Posts the group id plus one key/value pair. On success it shows the server message and calls
     * initData so the screen shows the stored values; on failure it only shows a toast. No
     * progress dialog is shown.
     */
    protected void saveData(String key, String value) {

        Map<String, String> params = new HashMap<>();
        params.put("id", "" + imGroupEntity.id);
        params.put(key, value);
        HttpUtil.post(params, CUrl.saveEditImGroup, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                showToastMsg(coreDomain.getMessage());
                initData();
            }
        });

    }


    /**
     * 解散学习圈
     */
    public void saveDissolveFromImgroup() {
        if (imGroupEntity == null) {
            return;
        }
        String url = CUrl.saveDissolveFromImgroup;
        Map<String, String> map = new HashMap<>();
        map.put("imgroupId", "" + imGroupEntity.id);
        showProgressDialog("正在提交数据", true);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                // On success the GroupDetailActivity is closed through appContext as well as this
                // screen, so the user does not return to the page of the dissolved group.
                appContext.finishActivity(GroupDetailActivity.class);
                finish();
            }
        });

    }


    /**
     * 保存编辑群设置
     */
    public void saveEditImgroup(final Boolean isChecked) {
        if (imGroupEntity == null) {
            return;
        }
        String url = CUrl.saveEditImGroup;
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + imGroupEntity.id);
        // Concatenation sends the Boolean as the text "true" or "false".
        map.put("approval", "" + isChecked);
        showProgressDialog("正在提交数据", true);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
                // On failure the switch is set back to the opposite of the requested state, i.e.
                // where it was before the tap.
                switchOnOffImageView.setCheckedState(!isChecked);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                switchOnOffImageView.setCheckedState(isChecked);
            }
        });
    }
}
