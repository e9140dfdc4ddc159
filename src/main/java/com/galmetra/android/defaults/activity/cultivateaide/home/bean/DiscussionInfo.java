/*
 * Public-field holder for one discussion message, with nested messages of the same type in
 * children, so messages can form a tree.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

import java.io.Serializable;
import java.util.List;

public class DiscussionInfo implements Serializable {
    public String disMsg;

    /**
     * Nothing here keeps childrenNum equal to children.size(); the two are set independently.
     */
    public int childrenNum;
    // 留言id
    public String disMsgId;

    public List<DiscussionInfo> children;

    public int isadmin;

    public String disMsgTime;

    public String userName;

    public String disMsgParentid;

    public String classDisId;
    //点赞数量
    public int disMsgGood;

    public boolean isOpen;
}
