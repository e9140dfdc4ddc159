package com.galmetra.android.defaults.activity.task.constants;

/**
 * 发现活动类型
 */
public class DiscoverActType {
	//TAM活动
	public static final String ACT_TAM = "act_tam";
	//运营活动
	public static final String ACT_OPERATIONAL = "act_operational";
}
