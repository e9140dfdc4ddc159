package com.galmetra.android.defaults.activity.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.mc.util.DensityUtils;

/**
 * 对话框的封装，功能包括：
 * {@ol
 * <li>上部横幅标题的创建设置</li>
 * <li>内容的创建设置</li>
 * <li>下部横排的按钮创建设置</li>
 * <li>按钮的点击事件回调</li>
 * <li>整个Dialog的阴影开关</li>
 * }
 */
public class TbcDialog extends Dialog {
	
	/**
	 * String and resource-id versions of each part are kept side by side. The builder may fill
	 * either or both.
	 */
	private String[] mBtnTextList;
	private int[] mBtnTextResIdList;
	private String mContent;
	private int mContentResId;
	private Context mContext;
	private BtnSelectListener mBtnSelectListener;
	private String mTitle;
	private int mTitleResId;
	
	/**
	 * the internal dialogView
	 */
	private View dialogView;
	
	/**
	 * Views are built here, before show(), and onCreate only attaches them. A null string and a
	 * resource id of 0 both mean unset.
	 */
	public TbcDialog(Context context, int theme, String title,
			int titleResId, String content, int contentResId,
			String[] btnTextList, int[] btnTextResIdList,
			BtnSelectListener btnSelectListener) {
		super(context, theme);
		this.mContext = context;
		this.mTitle = title;
		this.mTitleResId = titleResId;
		this.mContent = content;
		this.mContentResId = contentResId;
		this.mBtnTextList = btnTextList;
		this.mBtnTextResIdList = btnTextResIdList;
		this.mBtnSelectListener = btnSelectListener;
		// create the dialog view
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the root layout params in app_dialog are ignored.
		dialogView = inflater.inflate(R.layout.app_dialog, null);
		initComponents();
	}
	
	private void initComponents() {
		setTitle(mTitle, mTitleResId);
		setContent(mContent, mContentResId);
		setButtons(mBtnTextList, mBtnTextResIdList, mBtnSelectListener);
	}
	
	private void setButtons(String[] btnTextList, 
			int[] btnTextResIdList, final BtnSelectListener btnSelectListener) {
		LinearLayout btnLayout = (LinearLayout) dialogView.findViewById(R.id.app_dialog_btn_layout);
		// Both lists null hides the button row. An empty array still shows the row, with no
		// buttons in it.
		if (btnTextList == null && btnTextResIdList == null) {
			btnLayout.setVisibility(View.GONE);
		} else {
			btnLayout.setVisibility(View.VISIBLE);
			// 添加按钮
			if (btnTextList != null) {
				for (int i = 0; i < btnTextList.length; i++) {
					final String btnText = btnTextList[i];
					final int position = i;
					Button button = new Button(mContext);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					params.weight = 1;
					button.setLayoutParams(params);
					button.setGravity(Gravity.CENTER);
					button.setTextColor(ResourcesUtils.getColor(R.color.app_dialog_btn_text_color));
					// Size is passed as raw pixels, as returned by getDimen.
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesUtils.getDimen(R.dimen.mc_sp_16));
					button.setBackgroundColor(ResourcesUtils.getColor(R.color.trans));
					button.setText(btnText);
					button.setClickable(true);
					// These clicks do not dismiss the dialog. The listener receives the dialog and
					// must close it itself.
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (btnSelectListener != null) {
								btnSelectListener.itemSelected(btnText,
										position, TbcDialog.this);
							}
						}
					});
					btnLayout.addView(button);
					// Dividers go only between buttons of the same group and are 2 px wide.
					if (i != btnTextList.length - 1) {
						View divider = new View(mContext);
						LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
						divider.setLayoutParams(paramsDivider);
						divider.setBackgroundColor(ResourcesUtils.getColor(R.color.app_dialog_divider_color));
						btnLayout.addView(divider);
					}
				}
			}
			// 添加按钮
			if (btnTextResIdList != null) {
				for (int i = 0; i < btnTextResIdList.length; i++) {
					final int resId = btnTextResIdList[i];
					final int position = i;
					Button button = new Button(mContext);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					params.weight = 1;
					button.setLayoutParams(params);
					button.setGravity(Gravity.CENTER);
					button.setTextColor(ResourcesUtils.getColor(R.color.app_dialog_btn_text_color));
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesUtils.getDimen(R.dimen.mc_sp_16));
					button.setBackgroundColor(ResourcesUtils.getColor(R.color.trans));
					button.setText(resId);
					btnLayout.addView(button);
					// Resource-id buttons pass the resolved text to the listener, then always
					// dismiss, even when no listener is set.
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (btnSelectListener != null) {
								btnSelectListener.itemSelected(ResourcesUtils
										.getString(resId), position, TbcDialog.this);
							}
							dismiss();
						}
					});
					if (i != btnTextResIdList.length - 1) {
						View divider = new View(mContext);
						LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
						divider.setLayoutParams(paramsDivider);
						divider.setBackgroundColor(ResourcesUtils.getColor(R.color.app_dialog_divider_color));
						btnLayout.addView(divider);
					}
				}
			}
		}
	}
	
	private void setContent(String content, int contentResId) {
		TextView contentTv = (TextView) dialogView.findViewById(R.id.app_dialog_content_tv);
		if (content == null && contentResId == 0) {
			contentTv.setVisibility(View.GONE);
		} else {
			contentTv.setVisibility(View.VISIBLE);
			// If both a string and a resource id are given, the resource id is set last and wins.
			if (content != null) {
				contentTv.setText(content);
			}
			if (contentResId != 0) {
				contentTv.setText(contentResId);
			}
		}
	}
	
	private void setTitle(String title, int titleResId) {
		RelativeLayout titleLayout = (RelativeLayout) dialogView.findViewById(R.id.app_dialog_title_layout);
		TextView titleTv = (TextView) dialogView.findViewById(R.id.app_dialog_title_tv);
		if (title == null && titleResId == 0) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			// As with the content, a non-zero resource id overrides the string.
			if (title != null) {
				titleTv.setText(title);
			}
			if (titleResId != 0) {
				titleTv.setText(titleResId);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog头以免出现两个title
		this.setContentView(dialogView);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// For example, a 1080 px wide screen gives an 864 px dialog. The other window attributes
		// stay as the theme set them.
		params.width = (int) (DensityUtils.getScreenWidth(mContext) / 1.25);// 设置dialog的宽度为屏幕宽度除以1.25
		window.setAttributes(params);
	}
	
	/**
	 * select button listener
	 */
	public static interface BtnSelectListener {
		
		/**
		 * when item selected
		 * 
		 * @param btnText
		 *            button text
		 * @param index
		 *            button index
		 * @param dialog
		 *            dialog
		 */
		void itemSelected(String btnText, int index,
				Dialog dialog);
	}
	
	/**
	 * The composer of {@link TbcDialog}
	 */
	public static final class Builder {
		
		private Context mContext;
		
		private String[] btnTextList;
		private int[] btnTextResIdList;
		private String content;
		private int contentResId;
		private BtnSelectListener btnSelectListener;
		private String title;
		private int titleResId;
		private boolean isShadowEnable = true;
		
		/**
		 * context must have been set. Shadow defaults to on, which picks the shadowed theme.
		 */
		public TbcDialog build() {
			int theme;
			if (isShadowEnable) {
				theme = R.style.app_dialog_with_shadow_theme;
			} else {
				theme = R.style.app_dialog_no_shadow_theme;
			}
			return new TbcDialog(mContext, theme, title, titleResId, content,
					contentResId, btnTextList, btnTextResIdList, btnSelectListener);
		}
		
		/**
		 * set the context of the dialog.
		 * 
		 * @param context
		 *            the context object
		 * @return this builder
		 */
		public Builder context(Context context) {
			mContext = context;
			return this;
		}
		
		/**
		 * set the names of the buttons under the dialog.
		 * 
		 * @param btnTextList
		 *            the names of the buttons under the dialog
		 * @return this builder
		 * @see #setBtnList(int...)
		 */
		public Builder setBtnList(String... btnTextList) {
			this.btnTextList = btnTextList;
			return this;
		}
		
		/**
		 * set the listener for the dialog buttons.
		 * 
		 * @param btnSelectListener
		 *            the listener called when a button is clicked
		 * @return this builder
		 */
		public Builder setBtnSelectListener(BtnSelectListener btnSelectListener) {
			this.btnSelectListener = btnSelectListener;
			return this;
		}
		
		/**
		 * set the string content
		 * 
		 * @param content
		 *            the string content
		 * @return this builder
		 * @see #setContent(int)
		 */
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}
		
		/**
		 * set the shadow of the dialog
		 * @param isShadowEnable is the shadow enable
		 * @return this builder
		 */
		public Builder setShadow(boolean isShadowEnable) {
			this.isShadowEnable = isShadowEnable;
			return this;
		}
		
		/**
		 * set the string title to the dialog
		 * 
		 * @param title
		 *            the string title to the dialog
		 * @return this builder
		 * @see #setTitle(int)
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		/**
		 * set the button names of the dialog
		 * 
		 * @param btnTextResIdList
		 *            the res id list of the names of the buttons under the
		 *            dialog
		 * @return this builder
		 * @see #setBtnList(String...)
		 */
		public Builder setBtnList(int... btnTextResIdList) {
			// Can be combined with setBtnList(String...), in which case both groups are shown.
			this.btnTextResIdList = btnTextResIdList;
			return this;
		}
		
		/**
		 * set the res id of the content to the dialog
		 * @param contentResId the res id of the content
		 * @return this builder
		 * @see #setContent(String)
		 */
		public Builder setContent(int contentResId) {
			this.contentResId = contentResId;
			return this;
		}
		
		/**
		 * set the res id of the title to the dialog
		 * @param titleResId the res id of the title
		 * @return this builder
		 * @see #setTitle(String)
		 */
		public Builder setTitle(int titleResId) {
			this.titleResId = titleResId;
			return this;
		}
	}
}
