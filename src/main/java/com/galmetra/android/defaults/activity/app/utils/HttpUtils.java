/*
 * Blocking helpers for simple HTTP calls over URLConnection. sendGet appends the parameter string
 * as a query and returns the response body as a single string, or an empty string on failure.
 * sendPost writes the parameter string as the raw request body and wraps the outcome in an
 * OpenResult with an error flag. Its error message passes through handleError, which swaps
 * messages containing "No address" for a localized connectivity string.
 */
package com.galmetra.android.defaults.activity.app.utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.domain.OpenResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpUtils {
	
	/**
	 * A null message becomes an empty string. A message containing "No address" becomes the
	 * connect_net_tip string resource. Any other message is returned unchanged.
	 */
	private static String handleError(String str){
		if(str == null){
			return "";
		}
		if(str.contains("No address")){
			return ResourcesUtils.getString(R.string.connect_net_tip);
		}
		return str;
	}

    public static String sendGet(String url, String param) {  
        String result = "";  
        BufferedReader in = null;  
        try {  
            // The parameter is appended unencoded after "?", so a url ending in /list with param
            // page=2 gives /list?page=2. A null param appends the text "null".
            String urlNameString = url + "?" + param;  
		    URL realUrl = new URL(urlNameString);  
		    // 打开和URL之间的连接  
		    URLConnection connection = realUrl.openConnection();  
		    // 设置通用的请求属性  
		    connection.setRequestProperty("accept", "*/*");  
		    connection.setRequestProperty("connection", "Keep-Alive");  
		    connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");  
		    // 建立实际的连接  
		    connection.connect();  
		    // 获取所有响应头字段  
		    Map<String, List<String>> map = connection.getHeaderFields();  
		    // 遍历所有的响应头字段  
		    for (String key : map.keySet()) {  
		        // Every response header is printed to standard output.
		        System.out.println(key + "--->" + map.get(key));  
		    }  
		    // 定义 BufferedReader输入流来读取URL的响应  
		    in = new BufferedReader(new InputStreamReader(  
		            connection.getInputStream()));  
		    String line;  
		    // Lines are joined without separators, so a multi-line body loses its line breaks.
		    while ((line = in.readLine()) != null) {  
		        result += line;  
		    }
		    
        } catch (Exception e) {  
            // After an exception the result is an empty string or whatever was read so far; the
            // error is only logged.
            System.out.println("发送GET请求出现异常！" + e);  
            e.printStackTrace();  
        }  
        // 使用finally块来关闭输入流  
        finally {  
            try {  
                if (in != null) {  
                    in.close();  
                }  
            } catch (Exception e2) {  
                e2.printStackTrace();  
            }  
        }  
        return result;  
    }      
       
   
    public static OpenResult sendPost(String url, String param) {  
    	OpenResult result = new OpenResult();
        PrintWriter out = null;  
        BufferedReader in = null;  
        String result_str = "";  
        try {  
            URL realUrl = new URL(url);  
            // 打开和URL之间的连接  
            URLConnection conn = realUrl.openConnection();  

            conn.setRequestProperty("accept", "*/*");  
            conn.setRequestProperty("connection", "Keep-Alive");  
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");  
           
            // setDoOutput(true) makes an HTTP URLConnection send the request as POST.
            conn.setDoOutput(true);  
            conn.setDoInput(true);  
            
            // PrintWriter encodes param with the platform default charset.
            out = new PrintWriter(conn.getOutputStream());  
            
            out.print(param);  
            // flush输出流的缓冲  
            out.flush();  
            // 定义BufferedReader输入流来读取URL的响应  
            in = new BufferedReader(  
                    new InputStreamReader(conn.getInputStream()));  
            String line;  
            while ((line = in.readLine()) != null) {  
                result_str += line;  
            }
            // Reached only if the whole body was read. HttpURLConnection.getInputStream throws for
            // status 400 and above, so those statuses land in the catch block.
            result.setError(false);
            result.setValue(result_str);
        } catch (Exception e) { 
            System.out.println("发送 POST 请求出现异常！" + e);  
            e.printStackTrace();  
            result.setError(true);
            // A null exception message becomes an empty string through handleError.
            result.setErrorMsg(handleError(e.getMessage()));
        }  
        //使用finally块来关闭输出流、输入流  
        finally{  
            try{  
                if(out!=null){  
                    out.close();  
                }  
                if(in!=null){  
                    in.close();  
                }  
            }  
            catch(IOException ex){  
                ex.printStackTrace();  
            }  
        }  
        return result;    
    }  
}
