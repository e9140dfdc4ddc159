package com.drarorel.android.cnkimoble.message;

import java.util.Comparator;

/**
 * 消息对象排序
 * 
 */
public class MessageComparator implements Comparator<MessageContentBean>{

	private int mFlag = 1; //1:正序， -1:逆序
	
	/**
	 * Private so that every instance is created with an explicit direction flag.
	 */
	private MessageComparator() {}
	
	@Override
	public int compare(MessageContentBean coCom, MessageContentBean tiCom) {
		// Equal times give 0. A flag of -1 puts later times first.
		return mFlag * (coCom.time > tiCom.time ? 1 : (coCom.time < tiCom.time ? -1 : 0));
	}
	
	public MessageComparator(int flag) { //1:正序， -1:逆序
		this.mFlag = flag;
	}
}
