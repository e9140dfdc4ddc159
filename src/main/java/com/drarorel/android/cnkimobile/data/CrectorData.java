package com.drarorel.android.cnkimobile.data;

import android.os.Handler;

import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.aop.StatisticsAop;
import com.drarorel.android.cnkimoble.bean.AttentCrectorBean;
import com.drarorel.android.cnkimoble.bean.DeletCrectorBean;
import com.drarorel.android.cnkimoble.bean.FocusCreatorBean;
import com.drarorel.android.cnkimoble.bean.UserBean;

import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;

public class CrectorData {

    @Deprecated
    public static void getListCrectorData(Handler handler, UserBean user, int crectorNum) {

    }

    public static void getListCrectorData(Handler handler, String attenStrings) {

    }

    /**
     * Static descriptors of getCrectorData and deletCrectorData for the statistics aspect, built
     * once in the static block below.
     */
    private static final JoinPoint.StaticPart getCrectorDataJoinPoint;
    private static final JoinPoint.StaticPart deletCrectorDataJoinPoint;
    static {
        Factory factory = new Factory("CrectorData.java", CrectorData.class);
        getCrectorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getCrectorData", "com.drarorel.android.cnkimobile.data.CrectorData", "android.os.Handler:com.drarorel.android.cnkimoble.bean.AttentCrectorBean", "handler:bean", "", "void"), 66);
        deletCrectorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "deletCrectorData", "com.drarorel.android.cnkimobile.data.CrectorData", "android.os.Handler:com.drarorel.android.cnkimoble.bean.DeletCrectorBean", "handler:bean", "", "void"), 99);
    }

    /**
     * The body only builds a join point carrying handler and bean and passes it to StatisticsAop;
     * nothing else runs.
     */
    @Statistics(type = "0301")
    public static void getCrectorData(final Handler handler, AttentCrectorBean bean) {
        try {
            JoinPoint joinPoint = Factory.makeJP(getCrectorDataJoinPoint, null, null, handler, bean);
            StatisticsAop.aspectOf().onStatistics(joinPoint);
        } catch (Throwable _toAspectException) {
            // Whatever the advice throws propagates unchanged, checked exceptions included,
            // without being wrapped.
            throw rethrow(_toAspectException);
        }
    }


    /**
     * Joins the items with commas and no trailing comma: ["a","b","c"] gives "a,b,c". An empty
     * list gives "", and a null list throws NullPointerException.
     */
    public static String combineStr(ArrayList<String> list) {
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                result += list.get(i) + ",";
            } else {
                result += list.get(i);
            }
        }

        return result;
    }

    @Statistics(type = "0302")
    @Deprecated
    public static void deletCrectorData(final Handler handler, DeletCrectorBean bean) {
        try {
            JoinPoint joinPoint = Factory.makeJP(deletCrectorDataJoinPoint, null, null, handler, bean);
            StatisticsAop.aspectOf().onStatistics(joinPoint);
        } catch (Throwable _toAspectException) {
            throw rethrow(_toAspectException);
        }
    }

    public static void getFocusCrector(final Handler handler, FocusCreatorBean bean) {
    }

    // rethrows any throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
