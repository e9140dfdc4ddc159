/*
 * Stand-in for xUtils 2's HttpRequest (used by the reader, com.drarorel): its HttpMethod names.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
