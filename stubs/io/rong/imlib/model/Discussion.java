/*
 * Stand-in for the RongCloud IM SDK (io.rong, which no registry serves): a plain in-process
 * stand-in so that the chat screens run; there is no IM server behind it.
 */
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Discussion {
    private final String id;
    private String name;
    private final List<String> memberIdList;
    private String creatorId;

    public Discussion(String id, String name, List<String> memberIdList) {
        this.id = id;
        this.name = name;
        this.memberIdList = new ArrayList<>(memberIdList);
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<String> getMemberIdList() { return memberIdList; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
}
