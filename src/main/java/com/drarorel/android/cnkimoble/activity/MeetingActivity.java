/*
 * Fills a conference detail screen from a MeetBean passed in the intent under the key "meet".
 * initView finds the views and reads the bean, and initData then writes each field into its view,
 * hiding any view whose source value is empty. A null bean leaves the layout as inflated. The HTML
 * introduction is loaded into a WebView, and tapping the toggle row switches its height between
 * 160dp and wrap_content.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.MeetBean;
import com.drarorel.android.cnkimoble.view.ViewUtils;

/**
 * 会议详情页面
 * 
 */
public class MeetingActivity extends BaseActivity {
	private TextView title_cn;
	private TextView title_en;
	private TextView tv_place;
	private TextView tv_data;
	private TextView tv_sponsor;
	private LinearLayout ll_range;
	private LinearLayout ll_content;
	private TextView tv_range;
	private LinearLayout ll_link;
	private TextView tv_name;
	private TextView tv_tel;
	private TextView tv_postalcode;
	private TextView tv_address;
	private TextView tv_fax;
	private TextView tv_email;
	private TextView tv_othertouch;

	private ImageView back;
	private WebView mWebViewMeettingContent;
	/**
	 * Read in initView from the serializable extra "meet". initData returns at once when it is
	 * null.
	 */
	private MeetBean mMeetBean;
	private LinearLayout ll_tv;
	private TextView tv;
	private ImageView iv;

	private void initData() {
		if (mMeetBean == null) {
			return;
		}
		if (!TextUtils.isEmpty(mMeetBean.CONFERENCENAME)) {
			title_cn.setText(mMeetBean.CONFERENCENAME);
		} else {
			title_cn.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mMeetBean.CONFERENCEENGLISHNAME)) {
			title_en.setText(mMeetBean.CONFERENCEENGLISHNAME);
		} else {
			title_en.setVisibility(View.GONE);
		}
		// 地点
		StringBuilder buffer = new StringBuilder();
		// Country and province are each followed by two spaces, but city is not. For example,
		// COUNTRY "X" and CITY "Y" give "X  Y", while a lone country keeps its trailing spaces.
		// When all three are empty, the place view is hidden.
		if (!TextUtils.isEmpty(mMeetBean.COUNTRY)) {
			buffer.append(mMeetBean.COUNTRY + "  ");
		}
		if (!TextUtils.isEmpty(mMeetBean.PROVINCE)) {
			buffer.append(mMeetBean.PROVINCE + "  ");
		}
		if (!TextUtils.isEmpty(mMeetBean.CITY)) {
			buffer.append(mMeetBean.CITY);
		}
		if (buffer.length() != 0) {
			tv_place.setText(buffer.toString());
		} else {
			tv_place.setVisibility(View.GONE);
		}

		// 时间
		if (!TextUtils.isEmpty(mMeetBean.BEGINDATE) && !TextUtils.isEmpty(mMeetBean.ENDDATE)) {
			// The dates are shown only when both the begin and end dates are present, joined by
			// the posto string with spaces around it.
			tv_data.setText(mMeetBean.BEGINDATE + " " + getResources().getString(R.string.posto) + " "
					+ mMeetBean.ENDDATE);
		} else {
			tv_data.setVisibility(View.GONE);
		}
		// 主办单位
		if (!TextUtils.isEmpty(mMeetBean.SPONSORUNIT)) {
			// Strips a single leading "|" and writes the result back into the bean itself, not
			// just into the view.
			if (mMeetBean.SPONSORUNIT.startsWith("|")) {
				mMeetBean.SPONSORUNIT = mMeetBean.SPONSORUNIT.substring(1);
			}
			tv_sponsor.setText(mMeetBean.SPONSORUNIT);
		} else {
			tv_sponsor.setVisibility(View.GONE);
		}
		// 详细介绍
		String detail = mMeetBean.INTRODUCE;
		if (!TextUtils.isEmpty(detail)) {
			// The HTML from INTRODUCE is loaded with a null base URL and a null history URL.
			mWebViewMeettingContent.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
			ll_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the height is at or below 160dp, the view is expanded to wrap_content and
					// shows the top icon with pull_mes. Otherwise it is set back to 160dp with the
					// down icon and pus_mes.
					if (mWebViewMeettingContent.getHeight() <= ViewUtils.dip2px(MeetingActivity.this, 160)) {
						mWebViewMeettingContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
						iv.setBackground(getResources().getDrawable(R.mipmap.top));
						tv.setText(getResources().getString(R.string.pull_mes));
					} else {
						mWebViewMeettingContent.getLayoutParams().height = ViewUtils.dip2px(MeetingActivity.this, 160);
						iv.setBackground(getResources().getDrawable(R.mipmap.down));
						tv.setText(getResources().getString(R.string.pus_mes));
					}

				}
			});

		} else {
			// With no introduction, both the toggle row and the content container are hidden.
			ll_tv.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
		}

		// 会议范围
		if (!TextUtils.isEmpty(mMeetBean.CONTENTARRANGE)) {
			// CONTENTARRANGE is rendered as HTML markup through Html.fromHtml. When it is empty,
			// both the row and the text view are hidden.
			tv_range.setText(Html.fromHtml(mMeetBean.CONTENTARRANGE));
		} else {
			ll_range.setVisibility(View.GONE);
			tv_range.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mMeetBean.LINKMAN)) {
			// Each contact line is a resource label, then ": ", then the value.
			tv_name.setText(getResources().getString(R.string.linkman) + ": " + mMeetBean.LINKMAN);
		} else {
			tv_name.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mMeetBean.TELEPHONE)) {
			tv_tel.setText(getResources().getString(R.string.tel) + ": " + mMeetBean.TELEPHONE);
		} else {
			tv_tel.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mMeetBean.POSTALCODE)) {
			tv_postalcode.setText(getResources().getString(R.string.postal) + ": " + mMeetBean.POSTALCODE);
		} else {
			tv_postalcode.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mMeetBean.ADDRESS)) {
			tv_address.setText(getResources().getString(R.string.address) + ": " + mMeetBean.ADDRESS);
		} else {
			tv_address.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mMeetBean.FAX)) {
			tv_fax.setText(getResources().getString(R.string.fax) + ": " + mMeetBean.FAX);
		} else {
			tv_fax.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mMeetBean.EMAIL)) {
			// The email is appended to the text the view already holds from the layout, and the
			// view is made visible explicitly.
			tv_email.setText(tv_email.getText().toString() + mMeetBean.EMAIL);
			tv_email.setVisibility(View.VISIBLE);
		} else {
			tv_email.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mMeetBean.OTHERMODE)) {
			tv_othertouch.setText(tv_othertouch.getText().toString() + mMeetBean.OTHERMODE);
			tv_othertouch.setVisibility(View.VISIBLE);
		} else {
			tv_othertouch.setVisibility(View.GONE);
		}

		// linkman
		if (TextUtils.isEmpty(mMeetBean.LINKMAN) && TextUtils.isEmpty(mMeetBean.TELEPHONE)
				&& TextUtils.isEmpty(mMeetBean.POSTALCODE) && TextUtils.isEmpty(mMeetBean.ADDRESS)
				&& TextUtils.isEmpty(mMeetBean.FAX)) {
			// The contact block is hidden only when all five of linkman, telephone, postal code,
			// address and fax are empty; email and other mode are not checked here.
			ll_link.setVisibility(View.GONE);
		}

	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		iv = (ImageView) findViewById(R.id.iv);
		ll_tv = (LinearLayout) findViewById(R.id.ll_tv);
		tv = (TextView) findViewById(R.id.tv);
		mWebViewMeettingContent = (WebView) findViewById(R.id.meetting_content);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The bean is read here, so initView must run before initData.
		mMeetBean = (MeetBean) getIntent().getSerializableExtra("meet");

		title_cn = (TextView) findViewById(R.id.title_cn);
		title_en = (TextView) findViewById(R.id.title_en);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_sponsor = (TextView) findViewById(R.id.tv_sponsor);
		ll_range = (LinearLayout) findViewById(R.id.ll_range);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_range = (TextView) findViewById(R.id.tv_range);
		ll_link = (LinearLayout) findViewById(R.id.ll_link);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_postalcode = (TextView) findViewById(R.id.tv_postalcode);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_fax = (TextView) findViewById(R.id.tv_fax);
		tv_email = getViewbyId(R.id.tv_email);
		tv_othertouch = getViewbyId(R.id.tv_other);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs first because initData uses the views and the bean that it assigns.
		setContentView(R.layout.activity_metting_detail1);
		initView();
		initData();
	}

}
