/*
 * Groups a list of DiscussionInfo records under a single classDisId.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

import java.util.List;

public class DiscussionBean {

    public String classDisId;

    public List<DiscussionInfo> records;
}
