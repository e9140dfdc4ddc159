/*
 * Stand-in for the xUtils RequestParams (shipped here under com.lidroid.xutils): the url of a
 * request, its body parameters and files. x.http() and HttpUtils send it.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private String uri;
    private boolean multipart;
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /**
     * A second header with the same name replaces the first in this stub; xUtils3's addHeader
     * keeps both, and its setHeader is the call that replaces.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isMultipart() {
        return multipart || !fileParams.isEmpty();
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
