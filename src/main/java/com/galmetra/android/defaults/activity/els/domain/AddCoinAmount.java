/*
 * Carries the four coin-log strings that ElsService.updateCoinAmount sends as its single coinLog
 * query parameter; all start null and are set one by one.
 */
package com.galmetra.android.defaults.activity.els.domain;

/**
 * Defines no toString, so its query text comes entirely from the Retrofit string converter in use.
 */
public class AddCoinAmount {
	/* 学习中心userCode */
	private String accountId;
	/* 应用code */
	private String appCode;
	/* 当前阶段或者等级 */
	private String referld;
	/* 规则编号 */
	private String ruleType;
	public String getAccountId() {
		return accountId;
	}
	public String getAppCode() {
		return appCode;
	}
	public String getReferld() {
		return referld;
	}
	public String getRuleType() {
		return ruleType;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public void setReferld(String referld) {
		this.referld = referld;
	}
	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}
}
