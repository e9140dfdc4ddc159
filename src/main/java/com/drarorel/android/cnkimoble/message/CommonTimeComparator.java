package com.drarorel.android.cnkimoble.message;

import java.util.Comparator;

/**
 * 按时间排序的比较器基类，由子类通过 compareTime() 给出两个对象的时间比较结果
 * 
 * @param <T> 被比较的对象类型
 */
public abstract class CommonTimeComparator<T> implements Comparator<T>{
	
	/**1:正序， -1:逆序*/
	private int mFlag = 1;
	
	/**
	 * Being private, this forces subclasses to supply a direction flag.
	 */
	private CommonTimeComparator() {}
	
	/**对比字段*/
	public abstract long compareTime(T coCom, T tiCom);
	
	@Override
	public int compare(T coCom, T tiCom) {
		// Only the sign of compareTime counts, and 0 means equal. A flag of -1 reverses the
		// order.
		return mFlag * Long.signum(compareTime(coCom, tiCom));
	}
	
	public CommonTimeComparator(int flag) {//1:正序， -1:逆序
		this.mFlag = flag;
	}
}
