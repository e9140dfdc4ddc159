/*
 * Static helpers that post scholar-subscription requests and report each answer to the caller's
 * Handler as a Message, with what codes chosen per call. getCrectorData and deletCrectorData first
 * build a join point from their arguments and pass it to StatisticsAop, then post. The static
 * block creates the static join point parts those two calls use. The two getListCrectorData
 * overloads have empty bodies and send nothing.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;

import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.aop.StatisticsAop;
import com.drarorel.android.cnkimoble.bean.AttentCrectorBean;
import com.drarorel.android.cnkimoble.bean.DeletCrectorBean;
import com.drarorel.android.cnkimoble.bean.FocusCreatorBean;
import com.drarorel.android.cnkimoble.bean.UserBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.server.MyLibraryServerAddr;
import com.drarorel.android.server.ServerAddr;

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
     * Static description of getCrectorData, built once in the static block and reused by every
     * call.
     */
    private static final JoinPoint.StaticPart getCrectorDataJoinPoint;
    private static final JoinPoint.StaticPart deletCrectorDataJoinPoint;
    static {
        // A Factory for this class. Each makeSJP call records a "method-execution" kind and the
        // method's signature: name, declaring type, parameter types and names, and return type.
        Factory factory = new Factory("CrectorData.java", CrectorData.class);
        getCrectorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getCrectorData", "com.drarorel.android.cnkimobile.data.CrectorData", "android.os.Handler:com.drarorel.android.cnkimoble.bean.AttentCrectorBean", "handler:bean", "", "void"), 66);
        deletCrectorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "deletCrectorData", "com.drarorel.android.cnkimobile.data.CrectorData", "android.os.Handler:com.drarorel.android.cnkimoble.bean.DeletCrectorBean", "handler:bean", "", "void"), 99);
    }

    /**
     * Hands a join point carrying handler and bean to StatisticsAop, then subscribes the token's user
     * to the scholar: the answer goes to handler as obj with what 1.
     */
    @Statistics(type = "0301")
    public static void getCrectorData(final Handler handler, AttentCrectorBean bean) {
        try {
            // this and target are null because the method is static; handler and bean are the join
            // point's arguments.
            JoinPoint joinPoint = Factory.makeJP(getCrectorDataJoinPoint, null, null, handler, bean);
            StatisticsAop.aspectOf().onStatistics(joinPoint);
        } catch (Throwable _toAspectException) {
            // Anything thrown by the aspect leaves this method unchanged, and the post is not
            // sent.
            throw rethrow(_toAspectException);
        }
        // The JSON body carries the token, code, name, contributor and investigation fields, read
        // from bean in that order.
        post(ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/add", JsonUtil.toJson("usertoken", bean.getUsertoken(),
                "code", bean.getCode(), "name", bean.getName(), "contributor", bean.getContributor(),
                "investigation", bean.getInvestigation()), handler, 1, 1);
    }


    /**
     * Joins the strings with commas and adds no trailing comma: ["a","b","c"] gives "a,b,c", ["a"]
     * gives "a", and an empty list gives "". A null list throws at list.size().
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

    /**
     * The same statistics step as getCrectorData runs before the post. Success and failure both
     * use what 0, so only obj, holding the answer or the error text, differs.
     */
    @Statistics(type = "0302")
    @Deprecated
    public static void deletCrectorData(final Handler handler, DeletCrectorBean bean) {
        try {
            JoinPoint joinPoint = Factory.makeJP(deletCrectorDataJoinPoint, null, null, handler, bean);
            StatisticsAop.aspectOf().onStatistics(joinPoint);
        } catch (Throwable _toAspectException) {
            throw rethrow(_toAspectException);
        }
        // the answer goes to handler with what 0
        post(MyLibraryServerAddr.url_cancel_attent_creator, JsonUtil.toJson("usertoken", bean.getUsertoken(),
                "code", bean.getCode()), handler, 0, 0);
    }

    /**
     * Whether the token's user subscribed to the scholar: the answer ({"result", "status": 1 when
     * subscribed}) goes to handler with what 1, a failure with what 0.
     */
    public static void getFocusCrector(final Handler handler, FocusCreatorBean bean) {
        // No statistics step runs for this call.
        post(ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/checkattention", JsonUtil.toJson("usertoken",
                bean.getUsertoken(), "code", bean.getCode()), handler, 1, 0);
    }

    /** Posts the JSON; the answer goes to handler as obj with what succ, a failure's message with what fail. */
    private static void post(String url, String json, final Handler handler, final int succ, final int fail) {
        OkHttpUtil.getInstance().post(url, json, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                // obtainMessage sets what and obj, and sendMessage queues the message on the
                // handler's own thread.
                handler.sendMessage(handler.obtainMessage(succ, result));
            }

            @Override
            public void onFail(String errorString) {
                handler.sendMessage(handler.obtainMessage(fail, errorString));
            }
        });
    }

    // rethrows any throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original object is thrown. The RuntimeException
        // return type lets callers write throw rethrow(...) and end the branch.
        throw (T) thrown;
    }

}
