/*
 * Reports a statistics type code after each method carrying the Statistics annotation runs. The
 * pointcut method only names the join-point pattern, and onStatistics reads the code from that
 * method's annotation through the single shared instance. The code goes to the application's
 * PreService event statistics when that service exists, and otherwise to the application's
 * addStatistics.
 */
package com.drarorel.android.cnkimobile.aop;

import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 统计切面：带 @Statistics 注解的方法执行后上报统计类型
 */
@Aspect
public class StatisticsAop {
	
	private String TAG = StatisticsAop.class.getSimpleName();

	private static final StatisticsAop INSTANCE = new StatisticsAop();

	/**
	 * The one instance of this aspect; the woven call sites (CrectorData and others) hand their
	 * join points to it.
	 */
	public static StatisticsAop aspectOf() {
		return INSTANCE;
	}

	@Pointcut("execution(@com.drarorel.android.cnkimobile.aop.Statistics * *(..))")
	public void Statistics() {
	}
	
	/**
	 * After advice runs whether the method returns or throws, so a call that fails is still
	 * counted.
	 */
	@After("Statistics()")
	public void onStatistics(JoinPoint joinPoint) {
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Statistics annotation = methodSignature.getMethod().getAnnotation(Statistics.class);
		if(annotation != null) {
			MyLog.v(TAG, "annotation = " + annotation.type());
			PreService preService = CnkiApplication.getApp().getPreService();
            // PreService can be null, so the code goes to the application instead of being
            // dropped.
            if(preService != null) {
                preService.getEventStatistics().sendStatistics(annotation.type());
            } else {
                CnkiApplication.getApp().addStatistics(annotation.type());
            }
		}
	}
}
