/*
 * Callback for an xUtils string request tied to a ServerDemo. Success prints the response body,
 * and failure prints the exception and message, both to standard output.
 */
package com.drarorel.android.cnkimoble.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 返回的数据回调函数
 *
 */
class ServerDemoCallBack  extends RequestCallBack<String>{

	final ServerDemo serverDemo;

	ServerDemoCallBack(ServerDemo serverDemo){
		this.serverDemo = serverDemo;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		System.out.println("result"+responseInfo.result);

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		System.out.println("error"+error+msg);

	}
	
}
