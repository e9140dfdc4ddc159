package com.drarorel.android.cajreader.utils;

import java.net.URI;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Builds the request of a method (HTTP_GET or HTTP_POST) for an address; null for another method.
 */
public class HttpUtility {
	public static final int HTTP_GET = 0;
	public static final int HTTP_POST = 1;

	public static HttpRequestBase getHttpMethod(URI uri, int method) {
		switch (method) {
		case HTTP_GET:
			return new HttpGet(uri);
		case HTTP_POST:
			return new HttpPost(uri);
		default:
			return null;
		}
	}
}
