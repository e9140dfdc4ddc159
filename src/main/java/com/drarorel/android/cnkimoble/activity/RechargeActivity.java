/*
 * Recharge menu screen: four rows each open a separate recharge activity through toActivity, and a
 * tips text carries two tappable ranges. One range opens an in-app web page; the other opens the
 * dialer with the support phone number. initView finds the rows that initListener then wires, so
 * it must run first.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;

public class RechargeActivity extends CommonBaseActivity implements View.OnClickListener {

	private TextView mTvTips;
	/**
	 * Rows for the four recharge methods, each handled by the matching onClick case.
	 */
	private RelativeLayout mRlAlipay,mRlWechat,mRlCNKI,mRlMobile;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setDefaultInit();
    }

	@Override
	public void initView() {
		setCommonTitleBarTitle(R.string.recharge);
		mTvTips = (TextView) findViewById(R.id.tv_tips_recharge);
		// Runs only after mTvTips is found on the previous line.
		setTextLink();
		
		mRlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay_recharge);
		mRlWechat = (RelativeLayout) findViewById(R.id.rl_wechat_recharge);
		mRlCNKI = (RelativeLayout) findViewById(R.id.rl_cnki_card_recharge);
		mRlMobile = (RelativeLayout) findViewById(R.id.rl_mobile_card_recharge);
	}

	@Override
	public void initListener() {
		setCommonTitleBackListener();
		mRlAlipay.setOnClickListener(this);
		mRlWechat.setOnClickListener(this);
		mRlCNKI.setOnClickListener(this);
		mRlMobile.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * 设置链接样式
	 */
	private void setTextLink(){
		String allTips =  getResources().getString(R.string.tip_recharge);
		String reformTips = getResources().getString(R.string.tip_recharge_link_text);
		SpannableString spanStr = new SpannableString(allTips);
		// The range is the first place the link text appears in the full tip. Example: tip
		// "ABCxyz" with link "xyz" spans 3 to 6. Both strings must contain it, because indexOf
		// returns -1 otherwise and setSpan rejects a negative start.
		int start = spanStr.toString().indexOf(reformTips);
		int end = reformTips.length() + start;
		spanStr.length();
		spanStr.setSpan(new Clickable(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		String reformTips2 = getResources().getString(R.string.custom_service_phone);
		// The phone number is found and spanned the same way, and only its first appearance is
		// spanned.
		int start2 = spanStr.toString().indexOf(reformTips2);
		int end2 = reformTips2.length() + start2;
		spanStr.setSpan(new PhoneClickableSpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		mTvTips.setText(spanStr);
		// ClickableSpan taps are only delivered when this movement method is set.
		mTvTips.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		// Each row opens its own recharge screen; other ids are ignored.
		switch (v.getId()) {
		case R.id.rl_alipay_recharge:
			rechargeByAlipay();
			break;
		case R.id.rl_wechat_recharge:
			rechargeByWechat();
			break;
		case R.id.rl_cnki_card_recharge:
			rechargeByCNKI();
			break;
		case R.id.rl_mobile_card_recharge:
			rechargeByMobile();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 支付宝充值
	 */
	private void rechargeByAlipay(){
		toActivity(RechargeByAlipayActivity.class);
	}
	
	/**
	 * 微信充值
	 */
	private void rechargeByWechat(){
		toActivity(RechargeByWechatActivity.class);
	}
	
	/**
	 * 充值卡充值
	 */
	private void rechargeByCNKI(){
		toActivity(RechargeByCNKIActivity.class);
	}
	
	/**
	 * 手机卡充值
	 */
	private void rechargeByMobile(){
		toActivity(RechargeByMobileActivity.class);
	}
	
	/**
	 * Opens HomeWebViewActivity with a fixed page address passed in the "url" extra.
	 */
	private class Clickable extends ClickableSpan {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,HomeWebViewActivity.class);
			intent.putExtra("url", "http://wap.portal.example/recharge/chongzhi/InvoiceFor.aspx");
			startActivity(intent);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
		    super.updateDrawState(ds);
		    ds.setColor(getResources().getColor(R.color.common_blue));
		    ds.setUnderlineText(false);
		}
	}
	
	private class PhoneClickableSpan extends ClickableSpan {
		
		@Override
	    public void onClick(View widget) {
	        // Dials the same phone string that setTextLink located, so the tapped text and the
	        // dialled number match.
	        Intent intent = new Intent();
	        // ACTION_DIAL opens the dialer with the number filled in, which needs no CALL_PHONE
	        // permission.
	        intent.setAction(Intent.ACTION_DIAL);
	        intent.setData(Uri.parse("tel:" + getResources().getString(R.string.custom_service_phone)));
	        startActivity(intent );
	    }
	 
	 
	    /**
	     * Same look as the other link, blue with no underline.
	     */
	    @Override
	    public void updateDrawState(TextPaint ds) {
	        super.updateDrawState(ds);
	        ds.setColor(getResources().getColor(R.color.common_blue));
	        ds.setUnderlineText(false);
	    }
	    
	}
}
