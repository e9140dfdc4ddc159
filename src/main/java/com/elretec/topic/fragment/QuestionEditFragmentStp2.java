/*
 * Edits a question's body, the second step of a multi-step edit, in a rich HTML editor prefilled
 * from the EXPQuestionDetail passed in the arguments. Three launched activities return here
 * through onActivityResult. The photo picker returns image paths, and each image is uploaded on
 * its own and then inserted as an image tag. The mention picker returns a user, inserted as a
 * link. The QR scanner returns a value that is posted with the question id, and the host closes on
 * success. "Next" passes the detail object to the host's toStep3, and "back" goes through the
 * host's onBackPressed. initView must run before initData, and the host reference is set in
 * onActivityCreated.
 */
package com.elretec.topic.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FileJson;
import com.elretec.topic.activity.QuestionEditActivity;
import com.elretec.topic.activity.TopicMentionSelectListActivity;
import com.elretec.topic.entity.EXPQuestionDetail;
import com.elretec.topic.richeditor.RichEditor;
import com.elretec.util.CUrl;
import com.elretec.util.HtmlFormat;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zxing.com.zxing.activity.CaptureActivity;

public class QuestionEditFragmentStp2 extends CBaseFragment {
    RichEditor mRichEditor;
    TextView head_title;
    ImageView head_goback;
    private EXPQuestionDetail questionDetail;
    QuestionEditActivity questionEditActivity;
    TextView next_tv;
    /**
     * Request code for scan results, launched through the host activity rather than this fragment.
     */
    private static final int SCANNING_REQUEST_CODE = 0x100;
    /**
     * Request code for the mention picker, launched through this fragment's
     * startActivityForResult.
     */
    private static final int Topic_Mention_Select = 0x101;

    ImageView at_img;

    public static QuestionEditFragmentStp2 newInstance(EXPQuestionDetail questionDetail) {

        Bundle args = new Bundle();
        args.putSerializable("questionDetail", questionDetail);
        QuestionEditFragmentStp2 fragment = new QuestionEditFragmentStp2();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_questionwrite_fragmentstp1, container, false);
    }

    @Override
    public void onVisableChange(boolean isVisvilbe) {

    }

    @Override
    public void initData() {
        // A null content becomes the text "null" through the "" prefix. The HTML passes through
        // HtmlFormat.formatImageContent before it is loaded into the editor.
        mRichEditor.setHtml(HtmlFormat.formatImageContent("" + questionDetail.content));
    }


    /**
     * One parameter object is reused for every photo pick. It is serialized into the picker
     * intent, and a copy comes back under the same key.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

    @Override
    protected void initView() {
        questionDetail = (EXPQuestionDetail) getArguments().getSerializable("questionDetail");
        next_tv = (TextView) getView().findViewById(R.id.next_tv);
        head_title = (TextView) getView().findViewById(R.id.head_title);
        at_img = (ImageView) getView().findViewById(R.id.at_img);
        head_goback = (ImageView) getView().findViewById(R.id.head_goback);
        mRichEditor = (RichEditor) getView().findViewById(R.id.richEditor);
        mRichEditor.setEditorFontSize(14);
        mRichEditor.setPadding(10, 10, 10, 10);
        mRichEditor.setPlaceholder("请对问题进行补充");

        getView().findViewById(R.id.add_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The picker is started by its class name. Its result comes back under the key
                // "extra_camerasdk_parameter", which onActivityResult reads.
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                bundle.putInt("imageId", R.id.logo_Imageview);
                intent.putExtras(bundle);
                startActivityForResult(intent, PHOTOPICKACTIVITY);
            }
        });

        getView().findViewById(R.id.keybord_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
        getView().findViewById(R.id.qrcode_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivityForResult(intent, SCANNING_REQUEST_CODE);
            }
        });

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionEditActivity != null) {
                    // Uses the host's back handling instead of finishing it, unlike the back
                    // button in step 1.
                    questionEditActivity.onBackPressed();
                }
            }
        });
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionEditActivity != null) {
                    questionEditActivity.toStep3(questionDetail);
                }
            }
        });

        // Focuses the editor once the view is built, so typing can start without a tap.
        mRichEditor.requestFocus();

        at_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopicMentionSelectListActivity.class);
                startActivityForResult(intent, Topic_Mention_Select);
            }
        });
    }

    public String getContent() {
        return mRichEditor.getHtml();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        questionEditActivity = (QuestionEditActivity) getActivity();
    }

    /**
     * Posts the scanned gid with modelName "mod_question" and the question id. On success the
     * server message is toasted and the host activity is finished, if it is still attached.
     */
    void asyncWriterQuestion(String qrId) {
        String asyncWriterQuestion = CUrl.asyncWriterQuestion;
        showProgressDialog("正在扫描....", false);
        Map<String, String> params = new HashMap<>();
        params.put("gid", "" + qrId);
        params.put("modelName", "mod_question");
        params.put("questionId", "" + questionDetail.id);

        HttpUtil.post(params, asyncWriterQuestion, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(s);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without an intent are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case SCANNING_REQUEST_CODE: {
                    String gid = data.getExtras().getString("result");
                    asyncWriterQuestion(gid);
                    break;
                }
                case PHOTOPICKACTIVITY: {
                    CameraSdkParameterInfo parameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                    // Each returned path is uploaded by its own call to makeEditItem. For example,
                    // picking three photos starts three uploads, each with its own progress
                    // dialog.
                    List<String> imgList = parameterInfo.getImage_list();
                    if (imgList != null && imgList.size() > 0) {
                        for (int i = 0; i < imgList.size(); i++) {
                            makeEditItem(imgList.get(i));
                        }
                    }
                    break;
                }
                case Topic_Mention_Select:
                    String userId = data.getExtras().getString("userId");
                    String userName = data.getExtras().getString("userName");
                    mRichEditor.focusEditor();
                    // The mention becomes a link whose path is built from the user id and whose
                    // text is "@" plus the name. For example, userId "42" gives "/topic/user/42".
                    // The editor is focused first so the link goes into it.
                    mRichEditor.insertLink(String.format("/topic/user/%s", userId), "@" + userName);
                    break;
            }
        }
    }

    /**
     * Request code for the photo picker, checked against requestCode in onActivityResult.
     */
    public static final int PHOTOPICKACTIVITY = 1002;

    /**
     * Uploads one image file to topic_addPhoto with no other form fields. The dialog returned here
     * is closed by both outcomes through closeProgressDialogNew.
     */
    private void makeEditItem(String imgPath) {
        Map<String, String> maps = new HashMap<>();
        List<String> files = new ArrayList<>();
        files.add(imgPath);
        final Dialog dialog = showProgressDialogNew("正在上传图片", false);
        HttpUtil.post(maps, CUrl.topic_addPhoto, files, new BaseParser<FileJson>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, FileJson data) {
                closeProgressDialogNew(dialog);
                mRichEditor.focusEditor();
                // Inserts the server's thumbnail URL at width "99%", with the other image fields
                // left empty.
                mRichEditor.insertImage(data.thumbnail, "99%", "", "");
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                closeProgressDialogNew(dialog);
                // On failure the server message is toasted and nothing is inserted into the
                // editor.
                CommonUtil.showToast(getContext(), s);
            }

            // Upload progress is received but not shown.
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

}
