package retrofit2.logging;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * ================================================
 * 请求和响应日志信息的格式化类,实现该类进行自定义格式化
 * ================================================
 */
public interface FormatPrinter {


    /**
     * 打印json格式的request信息
     * @param request 请求参数
     * @param requestBody 请求体
     */
    void printJsonRequest(Request request, String requestBody);

    /**
     * 打印file格式的request信息
     * @param request 请求参数
     */
    void printFileRequest(Request request);

    /**
     * 打印json格式的response信息
     * @param chainMs 耗时
     * @param isSuccessful 是否请求成功
     * @param code 状态码
     * @param message 消息(搜索命中,未命中)
     * @param response response
     * @param bodyString 请求体
     * @param segmentList 域名和path路径
     * @param bodySize 数据大小
     */
    void printJsonResponse(long chainMs, boolean isSuccessful,
                           int code, String message,
                           Response response,
                           String bodyString,
                           List<String> segmentList,
                           String bodySize,
                           String logString);

    /**
     * 打印file格式的response信息
     * @param chainMs 耗时
     * @param isSuccessful 是否请求成功
     * @param code 状态码
     * @param message  消息(搜索命中,未命中)
     * @param segmentList 域名和path路径
     * @param bodySize 数据大小
     */
    void printFileResponse(long chainMs,
                           boolean isSuccessful,
                           int code,
                           String message,
                           List<String> segmentList,
                           String bodySize,
                           String logString);
}
