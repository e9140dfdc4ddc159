/*
 * Holds the image entries that Gson reads from domImages. The getter replaces a missing list with
 * a stored empty one, so it never returns null.
 */
package com.dormenex.lib.entity.resource.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseResourceDetailBean {

    @SerializedName("domImages")
    private List<ResponseResourceUrl> urlList;

    public List<ResponseResourceUrl> getUrlList() {
        if (urlList == null) {
            urlList = new ArrayList<>();
        }
        return urlList;
    }
}
