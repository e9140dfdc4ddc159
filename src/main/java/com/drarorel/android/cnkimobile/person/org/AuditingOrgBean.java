package com.drarorel.android.cnkimobile.person.org;

import java.util.List;

/**
 * Reply of /users/chkaudit (read by Gson): the organisations whose association is being audited.
 */
public class AuditingOrgBean {
    public boolean result;
    public List<AuditingOrg> data;

    public static class AuditingOrg {
        public String orgname;
    }
}
