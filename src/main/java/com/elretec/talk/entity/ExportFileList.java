/*
 * Holds one file row in public fields; the file fragments read its URLs, ids and ext, and flip
 * collected after a successful collect toggle.
 */
package com.elretec.talk.entity;

import java.util.Date;

public class ExportFileList
{
    public String id;

    public String uploadFileName;
    public String uploadFileId;
    public String ext;
    public String downLoadUrl;
    public String viewUrl;
    public String iconUrl;
    public String groupId;
    public String groupName;
    public String fileOwerName;
    public String uploadTime;
    public Date addTime;
    public Boolean collected;

}
