/*
 * Paged resource-list response that extends BaseListBean and adds the records array as resource
 * items.
 */
package com.dormenex.lib.entity.resource.response;

import com.google.gson.annotations.SerializedName;
import com.dormenex.lib.entity.BaseListBean;
import com.dormenex.lib.entity.resource.ResourceBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseResourceListBean extends BaseListBean {

    @SerializedName("records")
    private List<ResourceBean> resourceBeans;

    public List<ResourceBean> getResourceBeans() {
        // A missing records array becomes a stored empty list, so this getter never returns null.
        if (resourceBeans == null) {
            resourceBeans = new ArrayList<>();
        }
        return resourceBeans;
    }
}
