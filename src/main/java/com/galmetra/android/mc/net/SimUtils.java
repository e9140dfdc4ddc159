/*
 * Reads the SIM state code from the system TelephonyManager and derives a Chinese label and a
 * has-card check from it. Each public method queries the service again, so every result reflects
 * the state at call time.
 */
package com.galmetra.android.mc.net;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 功能: sim卡辅助类，提供sim卡在各种状态下的判定
 */
public class SimUtils {

	/**
	 * 获取SIM卡状态，将返回一个int，代表sim状态,any,absent,unknown<br>
	 * SIM_STATE_ABSENT = 1;<br>
	 * SIM_STATE_NETWORK_LOCKED = 4;<br>
	 * SIM_STATE_PIN_REQUIRED = 2;<br>
	 * SIM_STATE_PUK_REQUIRED = 3;<br>
	 * SIM_STATE_READY = 5;<br>
	 * SIM_STATE_UNKNOWN = 0;<br>
	 */
	public static int getSimState(Context context) {

		// The Context must be able to supply the telephony service; the returned code is one of
		// the TelephonyManager SIM_STATE constants.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState();
	}

	/**
	 * 获得SIM卡状态描述
	 */
	public static String getSimStateDescription(Context context) {
		int state = getSimState(context);
		String descrp = null;
		if (state == TelephonyManager.SIM_STATE_UNKNOWN) {
			descrp = "未知状态";
		} else if (state == TelephonyManager.SIM_STATE_ABSENT) {
			descrp = "无卡";
		} else if (state == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
			descrp = "需要PIN解锁";
		} else if (state == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
			descrp = "需要PUN解锁";
		} else if (state == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
			descrp = "需要NetworkPIN解锁";
		} else if (state == TelephonyManager.SIM_STATE_READY) {
			descrp = "良好";
		}
		// Any code not matched by the branches above returns null.
		return descrp;
	}

	/**
	 * 判断是否有sim卡
	 */
	public static boolean hasSim(Context context) {
		// Only ABSENT counts as no card, so UNKNOWN, locked and PIN-required states all report
		// true.
		if (getSimState(context) != TelephonyManager.SIM_STATE_ABSENT)
			return true;
		return false;
	}
}
