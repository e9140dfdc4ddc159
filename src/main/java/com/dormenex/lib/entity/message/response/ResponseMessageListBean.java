/*
 * Wraps the records array of a message-list response.
 */
package com.dormenex.lib.entity.message.response;

import com.google.gson.annotations.SerializedName;
import com.dormenex.lib.entity.message.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseMessageListBean {

    @SerializedName("records")
    private List<MessageBean> messageBeanList;

    public List<MessageBean> getMessageBeanList() {
        // A missing records array yields a stored empty list, so callers never get null.
        if (messageBeanList == null) {
            messageBeanList = new ArrayList<>();
        }
        return messageBeanList;
    }

}
