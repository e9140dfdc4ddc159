/*
 * Maps numeric error codes from three sources to Android string resource ids: remote login and
 * download-URL errors, opening an article file, and QR code scanning. Each method is a stateless
 * switch that starts from 0 and sets an id only when a case matches. A code with no case returns
 * 0, so callers must check for 0 before resolving or showing the string.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimobile.R;

/**
 * @ClassName: MessageHolder
 * @Description:获取错误返回信息提示 
 *
 */
public final class MessageHolder {
	/**
	 * 远程登陆返回错误信息的获取
	 * 
	 * @param errorCode
	 */
	public static int getLoginErrorMsgId(int errorCode) {
		// Stays 0 for any code not listed below, such as -2 or -5031.
		int msgId = 0;
		switch (errorCode) {
		// -8000 and -1015 fall through to the same message, so both codes show identical text.
		case -8000:
		case -1015:
			msgId = R.string.text_fetch_download_url_error_8000;
			break;
		case -1011:// 用户已达最大客户端限制
			msgId = R.string.text_login_error_max_client;
			break;
		case -1003:
			msgId = R.string.text_login_error_1003;
			break;
		case -1://无法联网
			msgId = R.string.text_login_error_no_connect;
			break;
		// Every code from -5030 to -5001 has its own string whose name carries the same number;
		// for example, -5012 returns text_fetch_download_url_error_5012.
		case -5030:
			msgId = R.string.text_fetch_download_url_error_5030;
			break;
		case -5029:
			msgId = R.string.text_fetch_download_url_error_5029;
			break;
		case -5028:
			msgId = R.string.text_fetch_download_url_error_5028;
			break;
		case -5027:
			msgId = R.string.text_fetch_download_url_error_5027;
			break;
		case -5026:
			msgId = R.string.text_fetch_download_url_error_5026;
			break;
		case -5025:
			msgId = R.string.text_fetch_download_url_error_5025;
			break;
		case -5024:
			msgId = R.string.text_fetch_download_url_error_5024;
			break;
		case -5023:
			msgId = R.string.text_fetch_download_url_error_5023;
			break;
		case -5022:
			msgId = R.string.text_fetch_download_url_error_5022;
			break;
		case -5021:
			msgId = R.string.text_fetch_download_url_error_5021;
			break;
		case -5020:
			msgId = R.string.text_fetch_download_url_error_5020;
			break;
		case -5019:
			msgId = R.string.text_fetch_download_url_error_5019;
			break;
		case -5018:
			msgId = R.string.text_fetch_download_url_error_5018;
			break;
		case -5017:
			msgId = R.string.text_fetch_download_url_error_5017;
			break;
		case -5016:
			msgId = R.string.text_fetch_download_url_error_5016;
			break;
		case -5015:
			msgId = R.string.text_fetch_download_url_error_5015;
			break;
		case -5014:
			msgId = R.string.text_fetch_download_url_error_5014;
			break;
		case -5013:
			msgId = R.string.text_fetch_download_url_error_5013;
			break;
		case -5012:
			msgId = R.string.text_fetch_download_url_error_5012;
			break;
		case -5011:
			msgId = R.string.text_fetch_download_url_error_5011;
			break;
		case -5010:
			msgId = R.string.text_fetch_download_url_error_5010;
			break;
		case -5009:
			msgId = R.string.text_fetch_download_url_error_5009;
			break;
		case -5008:
			msgId = R.string.text_fetch_download_url_error_5008;
			break;
		case -5007:
			msgId = R.string.text_fetch_download_url_error_5007;
			break;
		case -5006:
			msgId = R.string.text_fetch_download_url_error_5006;
			break;
		case -5005:
			msgId = R.string.text_fetch_download_url_error_5005;
			break;
		case -5004:
			msgId = R.string.text_fetch_download_url_error_5004;
			break;
		case -5003:
			msgId = R.string.text_fetch_download_url_error_5003;
			break;
		case -5002:
			msgId = R.string.text_fetch_download_url_error_5002;
			break;
		case -5001:
			msgId = R.string.text_fetch_download_url_error_5001;
			break;
		}
		// Callers get 0 for unknown codes and must not pass that to a string lookup without
		// checking.
		return msgId;
	}

	/**
	 * 远程获取文章数据的错误信息提示
	 * @param errorCode
	 * @return
	 */
	public static int getOpenFileErrorMsgId(int errorCode) {

		// Zero is both the default and a valid input here: code 0 returns open_file_error_0, while
		// an unknown code such as 39 or -1 returns the plain int 0.
		int msgId = 0;
		switch (errorCode) {
			// Cases 0 through 38 each map one-to-one to open_file_error_N, with no shared
			// messages.
			case 0:
				msgId = R.string.open_file_error_0 ;
				break;
			case 1:
				msgId = R.string.open_file_error_1 ;
				break;
			case 2:
				msgId = R.string.open_file_error_2 ;
				break;
			case 3:
				msgId = R.string.open_file_error_3 ;
				break;
			case 4:
				msgId = R.string.open_file_error_4 ;
				break;
			case 5:
				msgId = R.string.open_file_error_5 ;
				break;
			case 6:
				msgId = R.string.open_file_error_6 ;
				break;
			case 7:
				msgId = R.string.open_file_error_7 ;
				break;
			case 8:
				msgId = R.string.open_file_error_8 ;
				break;
			case 9:
				msgId = R.string.open_file_error_9 ;
				break;
			case 10:
				msgId = R.string.open_file_error_10 ;
				break;
			case 11:
				msgId = R.string.open_file_error_11 ;
				break;
			case 12:
				msgId = R.string.open_file_error_12 ;
				break;
			case 13:
				msgId = R.string.open_file_error_13 ;
				break;
			case 14:
				msgId = R.string.open_file_error_14;
				break;
			case 15:
				msgId = R.string.open_file_error_15 ;
				break;
			case 16:
				msgId = R.string.open_file_error_16 ;
				break;
			case 17:
				msgId = R.string.open_file_error_17 ;
				break;
			case 18:
				msgId = R.string.open_file_error_18 ;
				break;
			case 19:
				msgId = R.string.open_file_error_19 ;
				break;
			case 20:
				msgId = R.string.open_file_error_20 ;
				break;
			case 21:
				msgId = R.string.open_file_error_21 ;
				break;
			case 22:
				msgId = R.string.open_file_error_22 ;
				break;
			case 23:
				msgId = R.string.open_file_error_23 ;
				break;
			case 24:
				msgId = R.string.open_file_error_24 ;
				break;
			case 25:
				msgId = R.string.open_file_error_25 ;
				break;
			case 26:
				msgId = R.string.open_file_error_26 ;
				break;
			case 27:
				msgId = R.string.open_file_error_27 ;
				break;
			case 28:
				msgId = R.string.open_file_error_28 ;
				break;
			case 29:
				msgId = R.string.open_file_error_29 ;
				break;
			case 30:
				msgId = R.string.open_file_error_30 ;
				break;
			case 31:
				msgId = R.string.open_file_error_31 ;
				break;
			case 32:
				msgId = R.string.open_file_error_32 ;
				break;
			case 33:
				msgId = R.string.open_file_error_33 ;
				break;
			case 34:
				msgId = R.string.open_file_error_34 ;
				break;
			case 35:
				msgId = R.string.open_file_error_35 ;
				break;
			case 36:
				msgId = R.string.open_file_error_36 ;
				break;
			case 37:
				msgId = R.string.open_file_error_37 ;
				break;
			case 38:
				msgId = R.string.open_file_error_38 ;
				break;

		}
		// Callers can only tell an unmatched code by comparing the result with 0, not with the id
		// for code 0.
		return msgId;

	}

	/**
	 * 二维码错误信息提示
	 * @param errorCode
	 * @return
	 */
	public static int qrErrorMsgId(int errorCode) {
		// Codes 0, below -13, or above 1 fall through every case and return 0.
		int msgId = 0;
		switch (errorCode) {
			// The only positive code handled: 1 returns text_qr_error_14, not a string numbered 1.
			case 1:
				msgId = R.string.text_qr_error_14 ;
				break;
			// Codes -1 through -5 all return the same text_qr_error_1 message.
			case -1:
				msgId = R.string.text_qr_error_1;
				break;
			case -2:
				msgId = R.string.text_qr_error_1 ;
				break;
			case -3:
				msgId = R.string.text_qr_error_1 ;
				break;
			case -4:
				msgId = R.string.text_qr_error_1 ;
				break;
			case -5:
				msgId = R.string.text_qr_error_1 ;
				break;
			// From -6 down to -13, each code returns its own text_qr_error_N; for example, -9
			// returns text_qr_error_9.
			case -6:
				msgId = R.string.text_qr_error_6 ;
				break;
			case -7:
				msgId = R.string.text_qr_error_7 ;
				break;
			case -8:
				msgId = R.string.text_qr_error_8;
				break;
			case -9:
				msgId = R.string.text_qr_error_9 ;
				break;
			case -10:
				msgId = R.string.text_qr_error_10 ;
				break;
			case -11:
				msgId = R.string.text_qr_error_11 ;
				break;
			case -12:
				msgId = R.string.text_qr_error_12 ;
				break;
			case -13:
				msgId = R.string.text_qr_error_13 ;
				break;


		}
		// A result of 0 means the code had no message assigned.
		return msgId;

	}


}
