/*
 * Editor step for a question's body, built on a RichEditor whose HTML is exposed through
 * getContent. Toolbar buttons pick photos, insert @ mentions and scan a QR code. Picked photos are
 * uploaded one by one, and each returned thumbnail is inserted into the editor. A chosen user
 * becomes a link in the text. A scanned code is posted and the activity closes on success.
 * onActivityResult routes results by request code. A path given to setFilePath before initView is
 * uploaded as soon as the view is ready.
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
import com.elretec.topic.activity.QuestionWriteActivity;
import com.elretec.topic.activity.TopicMentionSelectListActivity;
import com.elretec.topic.richeditor.RichEditor;
import com.elretec.util.CUrl;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zxing.com.zxing.activity.CaptureActivity;

public class QuestionWriteFragmentStp1 extends CBaseFragment {

	/**
	 * The scan is started from the activity, so its result arrives here only if the activity
	 * forwards it. The photo and mention requests are started from the fragment itself.
	 */
	private static final int SCANNING_REQUEST_CODE = 0x0100;

	// 表示照片选择器的常量
	public final static int PHOTOPICKACTIVITY = 1002;

	// 话题 At@
	private static final int Topic_Mention_Select = 0x0101;

	ImageView at_img;

	ImageView head_goback;
	TextView head_title, next_tv;
	QuestionWriteActivity questionWriteActivity;
	/**
	 * The parameter object is sent to the picker and comes back in the result carrying the chosen
	 * image paths.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	RichEditor mRichEditor;

	@Override
	protected void initView() {
		// Guards against registering twice if initView runs again, because EventBus rejects a
		// subscriber that is already registered.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		next_tv = (TextView) getView().findViewById(R.id.next_tv);
		head_title = (TextView) getView().findViewById(R.id.head_title);

		at_img = (ImageView) getView().findViewById(R.id.at_img);

		head_goback = (ImageView) getView().findViewById(R.id.head_goback);
		mRichEditor = (RichEditor) getView().findViewById(R.id.richEditor);
		mRichEditor.setEditorFontSize(14);
		mRichEditor.setPadding(10, 10, 10, 10);
		mRichEditor.setPlaceholder("请对问题进行补充");
		// 添加图片
		getView().findViewById(R.id.add_pic).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// The picker is found by its class name string, not by a class reference.
						intent.setClassName(context,
								"com.muzhi.camerasdk.PhotoPickActivity");
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"extra_camerasdk_parameter",
								mCameraSdkParameterInfo);
						bundle.putInt("imageId", R.id.logo_Imageview);
						intent.putExtras(bundle);
						startActivityForResult(intent, PHOTOPICKACTIVITY);
					}
				});

		getView().findViewById(R.id.keybord_img).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						hideSoftKeyboard();
					}
				});
		// 添扫描二维码
		getView().findViewById(R.id.qrcode_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, CaptureActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getActivity().startActivityForResult(intent,
								SCANNING_REQUEST_CODE);
					}
				});

		head_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (questionWriteActivity != null) {
					questionWriteActivity.onBackPressed();
				}
			}
		});

		// 点击时候，进行下一步
		next_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (questionWriteActivity != null) {
					questionWriteActivity.onNext();
				}
			}
		});

		// Focus starts in the editor so the body can be typed at once.
		mRichEditor.requestFocus();
		
		at_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,
						TopicMentionSelectListActivity.class);
				startActivityForResult(intent, Topic_Mention_Select);
			}
		});
		
		// Only a path set before initView is uploaded here. A path set later waits until initView
		// runs again.
		if (filePath!=null) {
			makeEditItem(filePath);
		}
	}

	/**
	 * Optional image path supplied by the host through setFilePath and consumed in initView.
	 */
	private String filePath;
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Uploads a single local image with no form parameters. On success it inserts the returned
	 * thumbnail at 99% width; on failure it shows a toast. Each call opens and closes its own
	 * dialog, so several uploads at once do not close each other's dialog.
	 */
	private void makeEditItem(String objectKey) {
		Map<String, String> params = new HashMap<String, String>();
		List<String> imagePaths = new ArrayList<String>();
		imagePaths.add(objectKey);
		final Dialog  dialog = showProgressDialogNew("正在上传图片", false);
		HttpUtil.post(params, CUrl.topic_addPhoto, imagePaths,
				new BaseParser<FileJson>() {
					@Override
					public void pareserError(CoreDomain domain, String message) {
						closeProgressDialogNew(dialog);
						CommonUtil.showToast(getContext(), message);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void pareserAll(CoreDomain domain,
							FileJson fileJson) {
						closeProgressDialogNew(dialog);
						// 先聚焦在编辑器内容上
						mRichEditor.focusEditor();
						mRichEditor.insertImage(fileJson.thumbnail, "99%", "",
								"");
					}
				});
	}

	public static QuestionWriteFragmentStp1 newInstance() {
		QuestionWriteFragmentStp1 fragment = new QuestionWriteFragmentStp1();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns the editor's current content as HTML.
	 */
	public String getContent() {
		return mRichEditor.getHtml();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.questionWriteActivity = (QuestionWriteActivity) getActivity();
	}

	@Override
	public void initData() {

	}

	/**
	 * 提交扫描到的二维码
	 */
	void asyncWriterQuestion(String code) {
		String url = CUrl.asyncWriterQuestion;
		showProgressDialog("正在扫描....", false);
		Map<String, String> params = new HashMap<String, String>();
		// Unlike QuestionWriteFragment, no modelName is sent here.
		params.put("gid", "" + code);
		// 调用接口提交
		HttpUtil.post(params, url, new BaseParser<String>() {

			@Override
			public void pareserError(CoreDomain domain, String message) {
				closeProgressDialog();
				showToastMsg(message);
			}

			@Override
			public void pareserAll(CoreDomain domain, String result) {
				closeProgressDialog();
				showToastMsg(domain.getMessage());
				// The fragment may be detached by the time the response arrives, so getActivity
				// can be null.
				Activity activity = getActivity();
				if (activity != null) {
					activity.finish();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or a missing intent is ignored for every request code.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case PHOTOPICKACTIVITY:
				// 从相册中选择照片回显
				Bundle resultBundle = data.getExtras();
				CameraSdkParameterInfo info = (CameraSdkParameterInfo) resultBundle
						.getSerializable("extra_camerasdk_parameter");
				// Each path is uploaded on its own: picking 3 images makes 3 requests, and each
				// thumbnail is inserted when its own response comes back.
				ArrayList<String> imagePaths = info.getImage_list();
				if (imagePaths != null && imagePaths.size() > 0) {
					for (int i = 0; i < imagePaths.size(); i++) {
						makeEditItem(imagePaths.get(i));
					}
				}
				break;
			case Topic_Mention_Select:
				// 点击@付的回调
				String userId = data.getExtras().getString("userId");
				// Example: userId "42" and userName "sam" insert the link text "@sam" pointing to
				// "/topic/user/42".
				String userName = data.getExtras().getString("userName");
				// 回显 这个效果
				mRichEditor.focusEditor();
				mRichEditor.insertLink(String.format("/topic/user/%s", userId),
						"@" + userName);
				break;
			case SCANNING_REQUEST_CODE:
				// 处理扫描结果
				String result = data.getExtras().getString("result");
				// The scanned text is posted, and on success the host activity is closed.
				asyncWriterQuestion(result);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.topic_questionwrite_fragmentstp1,
				container, false);
	}

	@Override
	public void onVisableChange(boolean isVisibleToUser) {

	}
}
