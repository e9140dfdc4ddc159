package com.drarorel.android.cnkimobile.person.net;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base for the per-feature requests. Each operation sets func and runs the subclass's run(int) on
 * a new thread.
 */
public class PersonNetData {
	
	protected JSONObject json;
	protected Handler mHandler;
	protected Message mMsg;
	protected int mWhat ;
	
	protected static final String RESULT = "result";
	protected static final String DATA = "data";
	
	public static final int ADD 			= 0 ;
	public static final int DELETE 	= 1;
	public static final int GET			= 2;
	public static final int GETCOUNT = 3;
	public static final int MODIFY 		= 4;
	
	private int func = -1 ; 
	
	protected void run(int ifunc){}
	
	/**
	 * func is read when the thread is created, so a second call does not change what the first
	 * thread does.
	 */
	protected void add() {
		func = ADD;
		new MyThread().start();
	}
	protected void delete(){
		 func = DELETE;
		 new MyThread().start();
	}
	protected void get(){
		func = GET;
		 new MyThread().start();
	}
	protected void modify(){
		func = MODIFY;
		 new MyThread().start();
	}
	
	protected void getCount() {
		 func = GETCOUNT;
		 new MyThread().start();
	}
	
	/**
	 * what becomes mWhat, which subclasses put in replies. The one-argument form leaves mWhat
	 * unchanged.
	 */
	public void setHandler(Handler mHandler,int what) {
		mWhat = what;
		this.mHandler = mHandler;
	}
	
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	public void setMessage(Message mMsg) {
		this.mMsg = mMsg;
	}
	public void init(Map<String, String> map) {}
	
	private class MyThread extends Thread{

		private final int mFunc = func;

		@Override
		public void run() {
			PersonNetData.this.run(mFunc);
		}
	}

	
}
