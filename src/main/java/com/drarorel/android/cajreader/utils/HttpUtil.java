/*
 * Static helpers that send an HTTP POST built by HttpUtility.getHttpMethod, read the whole
 * response, and return it either as a JSONTokener or as raw bytes. Each call creates its own
 * DefaultHttpClient and does not check the status code, so error bodies are returned too. After
 * any exception the call prints it and returns null.
 */
package com.drarorel.android.cajreader.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONTokener;

public class HttpUtil {
	private static final String TAG = "Httputil";
	/**
	 * Sends params as a UTF-8 body labelled as JSON. Response lines are decoded with the platform
	 * default charset and joined without their line breaks, so a reply of {, "a":1 and } on three
	 * lines becomes {"a":1}. A ClassCastException from the cast, or any network or parse error,
	 * yields null.
	 */
	public static JSONTokener httpPost(String url,String params){
		BufferedReader in = null;
		JSONTokener json = null;
        try {
        	DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost request = (HttpPost)HttpUtility.getHttpMethod(new URI(url), HttpUtility.HTTP_POST);
			StringEntity param =new StringEntity(params, "UTF-8");  
			param.setContentType("application/json; charset=UTF-8");
			request.setEntity(param); 
			HttpResponse response = httpClient.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuilder sb = new StringBuilder("");
            String line = "";
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            json = new JSONTokener(sb.toString());
        } catch (Exception e){
			e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
				e.printStackTrace();
            }
        }
		return json;
	}
	/**
	 * Same as the two-argument form but posts with no body.
	 */
	public static JSONTokener httpPost(String url){
		BufferedReader in = null;
		JSONTokener json = null;
        try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost request = (HttpPost)HttpUtility.getHttpMethod(new URI(url), HttpUtility.HTTP_POST);
			HttpResponse response = httpClient.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuilder sb = new StringBuilder("");
            String line = "";
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            json = new JSONTokener(sb.toString());
        } catch (Exception e) {
			e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
				e.printStackTrace();
            }
        }
		return json;
	}
	/**
	 * Uploads the file as a multipart body with a single part named file. Returns the response
	 * bytes read by StreamUtility.readAsBytes, or null if anything throws.
	 */
	public static byte[] httpFilePost(String url, String filePath) {
		byte[] code = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost request = (HttpPost)HttpUtility.getHttpMethod(new URI(url), HttpUtility.HTTP_POST);
			request.setEntity(MultipartEntityBuilder.create().addBinaryBody("file", new File(filePath)).build());
            HttpResponse response = httpClient.execute(request);
			InputStream is = response.getEntity().getContent();
			code = StreamUtility.readAsBytes(is);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return code;
	}
}
