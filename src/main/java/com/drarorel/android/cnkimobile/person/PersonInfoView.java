/*
 * Controller for the personal-information screen. init fills two parallel row lists from the
 * logged-in account: mInfos backs the first list and holds live edits, and mList backs the second
 * list and is the baseline that isInfoChanged compares against. Edits come back through
 * onActivityResult, from the text editor activity, the camera, the gallery and the crop screen, or
 * from the inline date picker. Saving runs in order: if the head image changed it is uploaded
 * first, then its url and the profile fields go to UserData.changeUserInfo. Both results come back
 * as messages on handlerChangeInfo.
 */
package com.drarorel.android.cnkimobile.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.UserData;
import com.drarorel.android.cnkimobile.person.adapter.ListViewAdapter2;
import com.drarorel.android.cnkimobile.person.adapter.ListViewCell1;
import com.drarorel.android.cnkimobile.person.adapter.PersonInfoAdapter;
import com.drarorel.android.cnkimobile.person.adapter.SelectImageAdapter;
import com.drarorel.android.cnkimobile.person.fragment.PersonInPutFragmentRoot;
import com.drarorel.android.cnkimobile.person.fragment.PersonInPutFragmentRoot.VIEWTYPE;
import com.drarorel.android.cnkimobile.person.util.FilePathUtil;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.PersonInPutActivity;
import com.drarorel.android.cnkimoble.activity.Relevance_organ_activity;
import com.drarorel.android.cnkimoble.fragment.PersonFragment;
import com.drarorel.android.cnkimoble.message.CountingHttpEntity;
import com.drarorel.android.cnkimoble.message.FileUpload;
import com.drarorel.android.cnkimoble.message.MessageServerUrl;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.drarorel.android.customview.CnkiAlertDialog;
import com.drarorel.android.customview.DoubleDatePickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ****************************************************
 * <p>
 * 功能：个人信息界面
 * <p>
 * *****************************************************
 */
public class PersonInfoView extends BasePersonView {

  public static final int PERSONINFO = 31;// 到详细分类具体内容界面的请求码
  public static final int RESULTINFO = 32;// 从详细分类具体内容界面返回的回应码
  private static final int SELECT_PICTURE = 1;// 选择图片
  private static final int TAKE_PHOTO = 2;// 拍照照片
  private static final int PHOTO_RESULT = 3; // 裁剪图片
  /**
   * The two "what" codes for handlerChangeInfo. They share a numeric space with nothing else, so
   * they stay separate from the request codes above.
   */
  private static final int UPLOAD_INFO = 1001; // 修改个人资料
  private static final int UPLOAD_IMG = 1002; // 上传头像
  /**
   * 列表1的适配器
   */
  private PersonInfoAdapter mAdapter1;
  /**
   * 列表1
   */
  private ListView mListView1;
  /**
   * 列表2
   */
  private ListView mListView2;
  /**
   * 列表2适配器
   */
  private ListViewAdapter2 mAdapter2;
  /**
   * 储存列表1的信息
   */
  private ArrayList<ListViewCell1> mInfos = new ArrayList<ListViewCell1>();
  /**
   * 储存列表2的信息
   */
  private List<ListViewCell1> mList = new ArrayList<ListViewCell1>();
  /**
   * Values sent to the server. In this class they are assigned only by changeData, during a save,
   * so they lag behind on-screen edits until then. sex receives the distinction row (row 3).
   */
  String realname = "";
  String sex = "";
  String birthday = "";
  String phone = "";
  String email = "";
  String unitname = "";
  String major = "";
  private ImageView mBack; // 返回动
  private ProgressDialog saveDialog;
  /**
   * Set when a crop result arrives. The back button uses it to decide whether to prompt, and
   * saveInfo uses it to decide whether to upload the image before the profile.
   */
  private boolean isUpdateImg;
  /**
   * Copy of head.jpg decoded before a new picture is chosen, so recoverHeadImg can write it back
   * on upload failure or on exit without saving.
   */
  private Bitmap oldHeadImg;
  /**
   * Head url sent with the profile. It starts as the account's url in init and is replaced by the
   * upload response body, or by null when the upload fails.
   */
  private String imgurl = "";
  /**
   * One file name shared by the camera output, the crop output, the upload source and the restore
   * target, all inside the account's user directory.
   */
  private final String HEAD_IMG = "head.jpg";
  private IHeadImgDownLoad mHeadImgDownload;
  /**
   * Created without a Looper argument, so it is bound to the thread that constructs this view.
   * Upload and profile callbacks are handed to that thread through here.
   */
  private Handler handlerChangeInfo = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case UPLOAD_INFO:
          String raw = msg.obj.toString();
          parseResult(raw);
          break;
        case UPLOAD_IMG:
          // A failed upload sends no obj, so imgurl becomes null here and parseUpLoadImg treats it
          // as empty.
          imgurl = (String) msg.obj;
          parseUpLoadImg(imgurl);
          break;
      }
    }
  };

  public PersonInfoView(BaseActivity activity, View rootView) {
    super(activity, rootView);
  }

  //改变原来的list的数据
  private void changeData() {
    // Copies rows 2 and up of mInfos into the send fields and into the same rows of mList, so the
    // baseline matches what is about to be sent. Each copy is guarded by the list size. With the
    // seven rows init creates, rows 2 to 6 are copied.
    if (mInfos != null) {
      final int s = mInfos.size();
      if (s > 2) {
        realname = mInfos.get(2).mContent;
        mList.get(2).mContent = realname;
      }
      if (s > 3) {
        sex = mInfos.get(3).mContent;
        mList.get(3).mContent = sex;
      }
      if (s > 4) {
        birthday = mInfos.get(4).mContent;
        mList.get(4).mContent = birthday;
      }
      if (s > 5) {
        email = mInfos.get(5).mContent;
        mList.get(5).mContent = email;
      }
      if (s > 6) {
        unitname = mInfos.get(6).mContent;
        mList.get(6).mContent = unitname;
      }
      if (s > 7) {
        major = mInfos.get(7).mContent;
        mList.get(7).mContent = major;
      }
    }
  }

  /**
   * Only dismisses when the progress dialog exists and is visible, so calling it again after a
   * dismissal does nothing.
   */
  private void dismissSaveDialog() {
    if (saveDialog != null && saveDialog.isShowing()) {
      DialogUtil.Dismiss(saveDialog);
    }
  }

  /**
   * On success it notifies head listeners via EventBus and redraws list 1, whose row 0 shows the
   * head. The redraw goes through runOnUiThread so the adapter is touched on the UI thread. A
   * failed download does nothing.
   */
  private void downLoadImg(String headUrl) {
    mHeadImgDownload = new HeadImgDownload();
    mHeadImgDownload.onDownload(new IHeadImgDownLoad.ICallBack() {
      @Override
      public void onSuccess(String headname) {
        EventBus.getDefault().post(new RefreshUserHead());
        if (mActivity != null) {
          mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              mAdapter1.notifyDataSetChanged();
            }
          });
        }
      }

      @Override
      public void onFailed(String error) {

      }
    });
  }

  /**
   * Both lists are cleared first so that calling init again rebuilds them instead of appending
   * rows.
   */
  @Override
  public void init() {
    super.init();
    mInfos.clear();
    mList.clear();
    mInfos.add(new ListViewCell1(mActivity
        .getString(R.string.user_head_img), ""));
    mList.add(new ListViewCell1(mActivity
        .getString(R.string.user_head_img), ""));
    // Both lists hold row 0 head, 1 user name, 2 real name, 3 distinction, 4 birthday, 5 email,
    // 6 company name; when logged out, every row after the head is empty.
    if (MainActivity.getMyCnkiAccount().isLogin()) {
      imgurl = MainActivity.getMyCnkiAccount().getHeadUrl();
      downLoadImg(imgurl);
      String uName = MainActivity.getMyCnkiAccount().getUserName();
      // 用户手机号码用*号省略显示
      if (CommonUtils.isValidPhoneNumber(uName)) {
        // Keeps the first three and last four digits of an eleven-digit number: "12345678901"
        // becomes "123****8901". Only mInfos gets the masked form; mList keeps the raw user name.
        uName = uName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
      }
      mInfos.add(new ListViewCell1(mActivity.getString(R.string.username),
          uName));
      mInfos.add(new ListViewCell1(
          mActivity.getString(R.string.real_name), MainActivity
          .getMyCnkiAccount().getRealName()));
      mInfos.add(new ListViewCell1(mActivity
          .getString(R.string.distinction), MainActivity
          .getMyCnkiAccount().getDistinction()));
      mInfos.add(new ListViewCell1(mActivity
          .getString(R.string.date_of_birth), MainActivity
          .getMyCnkiAccount().getBirthday()));
      mInfos.add(new ListViewCell1(mActivity
          .getString(R.string.mail_box), MainActivity
          .getMyCnkiAccount().getEmail()));
      mInfos.add(new ListViewCell1(mActivity
          .getString(R.string.company_name), MainActivity
          .getMyCnkiAccount().getUnitName()));
      mList.add(new ListViewCell1(mActivity.getString(R.string.username),
          MainActivity.getMyCnkiAccount().getUserName()));
      mList.add(new ListViewCell1(mActivity
          .getString(R.string.real_name), MainActivity
          .getMyCnkiAccount().getRealName()));
      mList.add(new ListViewCell1(mActivity
          .getString(R.string.distinction), MainActivity
          .getMyCnkiAccount().getDistinction()));
      mList.add(new ListViewCell1(mActivity
          .getString(R.string.date_of_birth), MainActivity
          .getMyCnkiAccount().getBirthday()));
      mList.add(new ListViewCell1(mActivity
          .getString(R.string.mail_box), MainActivity
          .getMyCnkiAccount().getEmail()));
      mList.add(new ListViewCell1(mActivity
          .getString(R.string.company_name), MainActivity
          .getMyCnkiAccount().getUnitName()));
    } else {
      mInfos.add(new ListViewCell1(mActivity.getString(R.string.username),
          ""));
      mInfos.add(new ListViewCell1(
          mActivity.getString(R.string.real_name), ""));
      mInfos.add(new ListViewCell1(mActivity
          .getString(R.string.distinction), ""));
      mInfos.add(new ListViewCell1(mActivity
          .getString(R.string.date_of_birth), ""));
      mInfos.add(new ListViewCell1(mActivity
          .getString(R.string.mail_box), ""));
      mInfos.add(new ListViewCell1(mActivity
          .getString(R.string.company_name), ""));
      // Starts at 1 because the head row was already added to mList above, leaving both lists at
      // seven rows so isInfoChanged can index them in step.
      for (int i = 1; i < mInfos.size(); i++) {
        mList.add(new ListViewCell1(mInfos.get(i).mName, ""));
      }
    }
    mBack = (ImageView) mRootView.findViewById(R.id.person_info_topbar_back);
    mBack.setOnClickListener(this);
    TextView tv_next = (TextView) mRootView.findViewById(R.id.next_step);
    tv_next.setOnClickListener(this);
    //个人信息详情保存
    mRootView.findViewById(R.id.tv_save).setOnClickListener(this);
    if (mActivity != null && !mActivity.isFinishing()) {
      // The next-step button is visible only when the launching intent's "source" extra equals the
      // register code. A missing extra reads as -1 and hides it.
      if (mActivity.getIntent().getIntExtra("source", -1) == Person_home_view.REGISTER) {
        tv_next.setVisibility(View.VISIBLE);
      } else {
        tv_next.setVisibility(View.GONE);
      }
    }
    mListView1 = (ListView) mRootView.findViewById(R.id.person_info_listview1);
    mListView2 = (ListView) mRootView.findViewById(R.id.person_info_listview2);
    mListView1.setOnItemClickListener(new MyListView1Listener());
    mListView2.setOnItemClickListener(new MyListView2Listener());
    mAdapter1 = new PersonInfoAdapter(mActivity, mInfos);
    mAdapter2 = new ListViewAdapter2(mActivity, mList);
    mListView1.setAdapter(mAdapter1);

    saveDialog = new ProgressDialog(mActivity);
    // Touching outside does not close the dialog, so it stays up until a save result arrives.
    saveDialog.setCanceledOnTouchOutside(false);
    saveDialog.setMessage(CnkiApplication.getInstance().getResources()
        .getString(R.string.saving_data));
  }

  /**
   * 启动详细编辑界面
   */
  private void startActivity(int viewtype, ListViewCell1 info) {
    // The editor receives the row's VIEWTYPE ordinal, current text and label. REORDER_TO_FRONT
    // reuses an existing editor instance. onActivityResult expects the editor to reply with
    // RESULTINFO plus the "viewtype" and "content" extras.
    Intent intent = new Intent(mActivity, PersonInPutActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.putExtra("viewtype", viewtype);
    intent.putExtra("content", info.mContent);
    intent.putExtra("name", info.mName);
    mActivity.startActivityForResult(intent, PERSONINFO);
  }

  /**
   * 从详细编辑界面返回后刷新相应项
   */
  private void refreshinfo(int viewtype, String info) {
    // -1 is the default when the reply has no "viewtype" extra, so such a reply changes nothing.
    // Otherwise the ordinal is mapped back through VIEWTYPE.values(), and the text lands in the
    // row chosen by the case below.
    if (-1 == viewtype) {
      return;
    }
    VIEWTYPE type = PersonInPutFragmentRoot.VIEWTYPE.POSTAL_ADDRESS;
    type = VIEWTYPE.values()[viewtype];
    switch (type) {
      case REAL_NAME: {
        if (mInfos != null && mInfos.size() > 2) {
          mInfos.get(2).mContent = info;
          mAdapter1.notifyDataSetChanged();
        }
        break;
      }
      case DISTINCTION: {
        if (mInfos != null && mInfos.size() > 3) {
          mInfos.get(3).mContent = info;
          mAdapter1.notifyDataSetChanged();
        }
        break;
      }
      case POSTAL_ADDRESS: {
        if (mInfos != null && mInfos.size() > 4) {
          mInfos.get(4).mContent = info;
          mAdapter1.notifyDataSetChanged();
        }
        break;
      }
      case TELEPHONE: {
        if (mInfos != null && mInfos.size() > 5) {
          mInfos.get(5).mContent = info;
          mAdapter1.notifyDataSetChanged();
        }
        break;
      }
      case E_MAIL: {
        if (mInfos != null && mInfos.size() > 5) {
          mInfos.get(5).mContent = info;
          mAdapter1.notifyDataSetChanged();
        }
        break;
      }
      case COMPANY_NAME: {
        if (mInfos != null && mInfos.size() > 6) {
          mInfos.get(6).mContent = info;
          mAdapter1.notifyDataSetChanged();
        }
        break;
      }
      case FOCUS_AREA: {
        if (mInfos != null && mInfos.size() > 0) {
          mInfos.get(8).mContent = info;
          mAdapter1.notifyDataSetChanged();
        }
        break;
      }
      // The last three cases write into mList, which is also the baseline for isInfoChanged, so
      // these edits shift the baseline rather than marking the screen as changed.
      case WORK_PLACE: {
        if (mList != null && mList.size() > 0) {
          mList.get(0).mContent = info;
          mAdapter2.notifyDataSetChanged();
        }
        break;
      }
      case RESEARCH_FIELD: {
        if (mList != null && mList.size() > 1) {
          mList.get(1).mContent = info;
          mAdapter2.notifyDataSetChanged();
        }
        break;
      }
      case RESEARCH_AREA: {
        if (mList != null && mList.size() > 2) {
          mList.get(2).mContent = info;
          mAdapter2.notifyDataSetChanged();
        }
        break;
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled camera, gallery or crop screen returns a result other than RESULT_OK and is
    // ignored, leaving head.jpg as the camera or crop left it.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case SELECT_PICTURE:
          photoZoom(data.getData());
          break;
        case TAKE_PHOTO:
          // The camera wrote its picture to this file through EXTRA_OUTPUT, so the crop starts
          // from the file rather than from the returned intent.
          File pictureFile = new File(MainActivity.getMyCnkiAccount().getUserDir(), HEAD_IMG);
          photoZoom(Uri.fromFile(pictureFile));
          break;
        case PHOTO_RESULT:
          data.getExtras();
          // The crop has already written head.jpg through its "output" extra. Here the display is
          // refreshed and the change is flagged for save and for the exit prompt.
          setUserHeadImage();
          isUpdateImg = true;
          break;
      }
    }
    // Checked separately from the switch above because the editor replies with RESULTINFO, not
    // RESULT_OK.
    if (requestCode == PERSONINFO && resultCode == RESULTINFO) {
      final String info = data.getStringExtra("content");
      refreshinfo(data.getIntExtra("viewtype", -1), info);
    }
  }

  // 回调接口
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      //退出
      case R.id.person_info_topbar_back:
        // 信息或头像有改动时提醒保存
        if (isInfoChanged() || isUpdateImg) {
          // Left button exits without saving and right button saves, both handled in
          // InfoSaveListener.
          CommonUtils.showAlterDialog(mActivity, R.string.tips, R.string.person_info_save_tips, R.string.exist_immediately, R.string.save, new InfoSaveListener());
        } else {
          mActivity.finish();
        }
        break;
      case R.id.next_step:
        // These are the send fields filled by changeData, not the live rows, so a profile edited
        // but not yet saved still fails this check.
        if (realname != null && sex != null && birthday != null
            && phone != null && unitname != null && !realname.equals("")
            && !sex.equals("") && !birthday.equals("") && !phone.equals("")
            && !unitname.equals("")) {
          Intent intent = new Intent(mActivity,
              Relevance_organ_activity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          mActivity.startActivity(intent);
        } else {
          CommonUtils.show(mActivity, mActivity.getResources().getString(R.string.perfect_info));
        }
        break;
      case R.id.tv_save:
        saveDialog.show();
        saveInfo();
        break;
    }
  }

  /**
   * Writes the bitmap saved by saveOldHeadImg back to head.jpg at JPEG quality 100, creating the
   * user directory if needed. It does nothing when no snapshot was taken.
   */
  private void recoverHeadImg() {
    if (oldHeadImg != null) {
      File pictureFile = new File(MainActivity.getMyCnkiAccount().getUserDir(), HEAD_IMG);
      if (!pictureFile.getParentFile().exists()) {
        pictureFile.getParentFile().mkdirs();
      }
      try {
        FileOutputStream outputStream = new FileOutputStream(pictureFile);
        oldHeadImg.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * Resolves a content or file uri to a filesystem path, choosing the helper by whether the device
   * runs API 19 or later.
   */
  private String getPath(Uri uri) {
    String picturePath;
    if (Build.VERSION.SDK_INT >= 19) {
      picturePath = FilePathUtil.getPath_above19(mActivity, uri);
    } else {
      picturePath = FilePathUtil.getFilePath_below19(mActivity, uri);
    }
    return picturePath;
  }

  public void photoZoom(Uri uri) {

    Uri mUri = Uri.parse("file://" + getPath(uri));
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(mUri, "image/*");
    intent.putExtra("crop", "true");
    // Requests a square 1:1 crop scaled to 250 by 250 pixels, written over head.jpg. The result
    // returns with PHOTO_RESULT.
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 250);
    intent.putExtra("outputY", 250);
    intent.putExtra("return-data", true);
    intent.putExtra("output", Uri.fromFile(new File(MainActivity.getMyCnkiAccount().getUserDir(), HEAD_IMG)));
    mActivity.startActivityForResult(intent, PHOTO_RESULT);
  }

  /**
   * Refreshes the head shown by PersonFragment and list 1's head row after head.jpg has been
   * replaced.
   */
  @SuppressLint("NewApi")
  private void setUserHeadImage() {
    // 设置用户头像
    PersonFragment.RefreshHeadImg();
    mAdapter1.notifyDataSetChanged();
  }

  private void upLoadHeadImg() {
    // Uploads the cropped head.jpg under the account user name and token.
    File pictureFile = new File(MainActivity.getMyCnkiAccount().getUserDir(), HEAD_IMG);
    String compressPath = pictureFile.getAbsolutePath();
    final String umail = MainActivity.getMyCnkiAccount().getUserName();
    final String token = UserInfoUtil.getUserToken();
    MyLog.v("userhead", "compressPath = " + compressPath);
    FileUpload upload = new FileUpload();
    upload.doUpload(umail,
        token, MessageServerUrl.URL_UPLOAD_PIC,
        compressPath, "img", new CountingHttpEntity.ProgressListener() {
          @Override
          public void transferred(int num) {
            MyLog.v("userhead", "transferedBytes = " + num);
          }

          @Override
          public void transferEnd(int result, String message) {
            MyLog.v("userhead", "statusCode=" + result + ",entity=" + message);
            // On HTTP 200 the response body is the new head url, delivered after one second. Any
            // other status sends a message with no obj, which parseUpLoadImg reports as a failed
            // upload.
            if (result == 200) {
              android.os.Message msg = handlerChangeInfo.obtainMessage();
              msg.what = UPLOAD_IMG;
              msg.obj = message;
              handlerChangeInfo.sendMessageDelayed(msg, 1000);
            } else {
              LogSuperUtil.e("message_chat", "图片上传失败");
              android.os.Message msg = handlerChangeInfo.obtainMessage();
              msg.what = UPLOAD_IMG;
              handlerChangeInfo.sendMessage(msg);
            }
          }

          @Override
          public void transferBegin(int num) {
            MyLog.v("userhead", "transferBegin = " + num);
          }
        }
    );
  }

  /**
   * The argument is ignored. The head url comes from the imgurl field, which is set by the
   * UPLOAD_IMG message or from the account in init. With no head url the info is sent with an
   * empty one.
   */
  private void upLoadInfo(String s) {
    String token;
    token = MainActivity.GetSyncUtility().getToken();
    if (TextUtils.isEmpty(imgurl)) {
      imgurl = "";
    }
    // Backslashes in the url are stored as "@", both in the account and in the request.
    String imgurlc = imgurl.replace("\\", "@");
    MyCnkiAccount.getInstance().setHeadUrl(imgurlc);
    EventBus.getDefault().post(new RefreshUserHead());
    // The early return happens only when nothing changed and there is no head url. With a
    // non-empty url from the account, the request is sent even when no row was edited.
    if (!isInfoChanged() && TextUtils.isEmpty(imgurlc)) {
      if (isUpdateImg) {
        dismissSaveDialog();
        isUpdateImg = false;
        CommonUtils.show(CnkiApplication.getInstance(), R.string.personInfo_save_success);
      } else {
        dismissSaveDialog();
        CommonUtils.show(CnkiApplication.getInstance(), R.string.no_data_need_save);
      }
      return;
    }
    // This must run before the request so that the send fields and the mList baseline hold the
    // current edits.
    changeData();
    if (TextUtils.isEmpty(token)) {
      // A missing sync token stops the save with a tip looked up by code. The progress dialog
      // stays open on this path.
      TipManager.getInstance().show(mActivity, "-10216");
    } else {
      MyLog.v("userhead", "save imgurl = " + imgurlc);
      UserData.changeUserInfo(handlerChangeInfo, token, realname, sex,
          birthday, unitname, email, phone, major,
          imgurlc, UPLOAD_INFO);
    }
  }

  /**
   * The flag is cleared before the upload starts. The image path then reaches upLoadInfo through
   * the handler once the upload result is in.
   */
  private void saveInfo() {
    if (isUpdateImg) {
      isUpdateImg = false;
      upLoadHeadImg();
    } else {
      upLoadInfo("");
    }
  }

  /**
   * Compares each row from 1 on, so the head row is skipped. A null current value counts as
   * changed unless the baseline is also null: for example, null against "" is a change. mList must
   * be at least as long as mInfos.
   */
  private boolean isInfoChanged() {
    boolean data = false;
    for (int i = 1; i < mInfos.size(); i++) {
      String cur = mInfos.get(i).mContent;
      String save = mList.get(i).mContent;
      if (cur == null) {
        if (cur != save) {
          data = true;
          break;
        }
        continue;
      }
      if (!cur.equals(save)) {
        data = true;
        break;
      }
    }
    return data;
  }

  /**
   * Receives the upload response body. An empty or null body ends the save, shows a failure
   * message and restores the previous head.jpg; otherwise the profile upload follows.
   */
  private void parseUpLoadImg(String result) {
    if (TextUtils.isEmpty(result)) {
      dismissSaveDialog();
      CommonUtils.show(CnkiApplication.getInstance(), R.string.headImg_upload_fail);
      recoverHeadImg();
      return;
    }
    upLoadInfo(result);
  }

  /**
   * Expects JSON with a boolean "result". true updates the local account; false, a missing key or
   * unparsable text all show the failure message. The progress dialog is dismissed first in every
   * case.
   */
  private void parseResult(String result) {
    dismissSaveDialog();
    try {
      JSONObject obj = new JSONObject(result);
      boolean b = obj.getBoolean("result");
      if (b) {
        CommonUtils.show(CnkiApplication.getInstance(), R.string.personInfo_save_success);
        updateLocalInfo();
      } else {
        CommonUtils.show(CnkiApplication.getInstance(), R.string.personInfo_save_fail);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      CommonUtils.show(CnkiApplication.getInstance(), R.string.personInfo_save_fail);
    }

  }

  /**
   * Mirrors the sent values into the account object. phone and major are not written here.
   */
  private void updateLocalInfo() {
    MyCnkiAccount account = MainActivity.getMyCnkiAccount();
    account.setRealName(realname);
    account.setDistinction(sex);
    account.setBirthday(birthday);
    account.setEmail(email);
    account.setUnitName(unitname);
  }

  /**
   * Decodes head.jpg at full size as RGB_565, two bytes per pixel, before a new picture is chosen.
   * If the file does not exist, any earlier snapshot is kept.
   */
  private void saveOldHeadImg() {
    File pictureFile = new File(MainActivity.getMyCnkiAccount().getUserDir(), HEAD_IMG);
    if (pictureFile.exists()) {
      BitmapFactory.Options ops = new BitmapFactory.Options();
      ops.inSampleSize = 1;
      ops.inPreferredConfig = Bitmap.Config.RGB_565;
      try {
        oldHeadImg = BitmapFactory.decodeStream(new FileInputStream(pictureFile), null, ops);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Handles the unsaved-changes prompt shown from the back button.
   */
  private class InfoSaveListener implements CommonUtils.DialogListener {

    /**
     * Exit without saving: a new head picture is replaced by the snapshot so the old head shows
     * again, then the screen closes.
     */
    @Override
    public void leftClick(View v) {
      if (isUpdateImg) {
        recoverHeadImg();
        PersonFragment.RefreshHeadImg();
      }
      mActivity.finish();
    }

    /**
     * Save from the prompt. The progress dialog is not shown on this path, so dismissSaveDialog
     * finds nothing to dismiss.
     */
    @Override
    public void rightClick(View v) {
      saveInfo();
    }
  }

  /**
   * Maps list 1 positions to actions. Row 0 picks a picture, row 4 opens a date picker, and the
   * other handled rows open the text editor. Row 1, the user name, has no case and cannot be
   * edited.
   */
  private class MyListView1Listener implements AdapterView.OnItemClickListener {
    private static final int OVERLAY_PERMISSION_REQ_CODE = 17;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
      switch (position) {
        // 点击头像
        case 0:
          selectImage2();
          break;
        // 点击真实姓名
        case 2:
          startActivity(VIEWTYPE.REAL_NAME.ordinal(), mInfos.get(position));
          break;
        // 点击职称
        case 3:
          startActivity(VIEWTYPE.DISTINCTION.ordinal(), mInfos.get(position));
          break;
        // 点击出生日期
        case 4:
          // An empty birthday starts the picker at 1990-01-01. If the text does not parse, date
          // stays at the current time.
          String str = mInfos.get(4).mContent;
          Date date = new Date();
          if (TextUtils.isEmpty(str)) {
            str = "1990-01-01";
          }
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
              "yyyy-MM-dd");
          try {
            date = simpleDateFormat.parse(str);
          } catch (ParseException e) {
            e.printStackTrace();
          }
          final Calendar calendar = Calendar.getInstance();
          if (date != null) {
            calendar.setTime(date);
          }
          DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(mActivity, 3, new DoubleDatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear,
                                  int startMonthOfYear, int startDayOfMonth,
                                  DatePicker endDatePicker, int endYear,
                                  int endMonthOfYear, int endDayOfMonth) {
              // The picker's month is zero-based, hence +1. The %2d width pads with spaces, not
              // zeros: year 1990, month index 0, day 5 gives "1990- 1- 5".
              String date = String.format("%d-%2d-%2d", startYear, startMonthOfYear + 1, startDayOfMonth);
              // The row is replaced with a new cell rather than edited in place. Only the start
              // date of the two-date dialog is used.
              mInfos.set(4, new ListViewCell1(mActivity.getString(R.string.date_of_birth), date));
              mAdapter1.notifyDataSetChanged();
            }
          }, calendar.get(Calendar.YEAR),
              calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), true, R.string.date_of_birth);

          dialog.show();
          break;
        // 点击邮箱
        case 5:
          startActivity(VIEWTYPE.E_MAIL.ordinal(), mInfos.get(position));
          break;
        // 点击单位名称
        case 6:
          startActivity(VIEWTYPE.COMPANY_NAME.ordinal(), mInfos.get(position));
          break;
        // 点击关注领域
        case 7:
          startActivity(VIEWTYPE.FOCUS_AREA.ordinal(), mInfos.get(position));
          break;
      }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void selectImage2() {
      int sdkInt = Build.VERSION.SDK_INT;
      showSelectImageDialog();
    }

    /**
     * Offers camera, gallery and cancel. Any choice closes the dialog and snapshots the current
     * head first, and cancel does nothing more.
     */
    private void showSelectImageDialog() {
      CnkiAlertDialog.show(mActivity, R.layout.layout_show_select_image, new CnkiAlertDialog.CallBack() {
        @Override
        public void callBack(View subView, final AlertDialog alertDialog, int which) {
          // 弹出框事件处理
          ListView mlistView = (ListView) subView.findViewById(R.id.layout_select_image_listview);
          final ArrayList<String> mList = new ArrayList<String>();
          mList.add(CnkiApplication.getInstance().getResources().getString(R.string.text_photo_from_camera));
          mList.add(CnkiApplication.getInstance().getResources().getString(R.string.text_photo_from_gallery));
          mList.add(CnkiApplication.getInstance().getResources().getString(R.string.alert_dialog_cancel));
          mlistView.setAdapter(new SelectImageAdapter(mList, mActivity));
          mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              DialogUtil.Dismiss(alertDialog);
              saveOldHeadImg();
              switch (position) {
                // 从相机获取图片
                case 0:
                  Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                  // The camera writes to the same head.jpg that TAKE_PHOTO later crops.
                  File pictureFile = new File(MainActivity.getMyCnkiAccount().getUserDir(), HEAD_IMG);
                  imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                      Uri.fromFile(pictureFile));
                  mActivity.startActivityForResult(imageCaptureIntent, TAKE_PHOTO);
                  break;
                // 从相册获取图片
                case 1:
                  Intent mIntent = new Intent(
                      Intent.ACTION_GET_CONTENT);
                  mIntent.setType("image/*");
                  Intent.createChooser(mIntent, null);
                  mIntent.putExtra("outputFormat", "JPEG");
                  // The gallery pick returns as SELECT_PICTURE and its uri goes to photoZoom.
                  mActivity.startActivityForResult(Intent.createChooser(mIntent, mActivity.getResources().getString(R.string.text_select_picture)), SELECT_PICTURE);
                  break;
              }
            }
          });
        }
      });
    }
  }

  /**
   * List 2 rows 0 to 2 open the editor. Their results are written back into mList by refreshinfo.
   */
  private class MyListView2Listener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      switch (position) {
        // 点击工作单位
        case 0:
          startActivity(VIEWTYPE.WORK_PLACE.ordinal(), mList.get(position));
          break;
        // 点击研究领域
        case 1:
          startActivity(VIEWTYPE.RESEARCH_FIELD.ordinal(), mList.get(position));
          break;
        // 点击研究方向
        case 2:
          startActivity(VIEWTYPE.RESEARCH_AREA.ordinal(), mList.get(position));
          break;
      }
    }
  }

}
