package com.drarorel.android.cnkimobile.person.message;

import java.util.List;

/**
 * Reply of /users/autitmsg (read by Gson): the organisations' answers to the user's association
 * requests.
 */
public class AuditMessageBean {
    public boolean result;
    public List<AuditOrgInfo> data;

    public static class AuditOrgInfo {
        public String orgname;
        public String unitname;
        public String status;
        public String time;
    }
}
