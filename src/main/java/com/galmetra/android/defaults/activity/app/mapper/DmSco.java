/*
 * Carries one DM_SCO row as a mutable bean whose nine fields are all nullable wrappers. DmScoDao
 * builds it through the nine-argument constructor or the setters when reading a cursor, and reads
 * it back through the getters when binding an insert or update.
 */
package com.galmetra.android.defaults.activity.app.mapper;

/**
 * Entity mapped to table "DM_SCO": a SCO's download, keyed by its scoId (as the download pages load and delete it).
 */
public class DmSco {

    private String scoId;
    private String courseId;
    private String scoName;
    /**
     * Stored in the INTEGER column DOWNLOAD_ID, whose name differs from this field's name.
     */
    private Integer donwloadId;
    private String url;
    private String path;
    /**
     * Stored in an INTEGER column; a null here is written as SQL NULL rather than zero.
     */
    private Byte status;
    private Long soFar;
    private Long total;

    public DmSco() {
    }

    /**
     * Argument order follows the DM_SCO column order, and DmScoDao.readEntity passes cursor values
     * by position, so reordering either one shifts values into the wrong fields.
     */
    public DmSco(String scoId, String courseId, String scoName, Integer donwloadId, String url, String path, Byte status, Long soFar, Long total) {
        this.scoId = scoId;
        this.courseId = courseId;
        this.scoName = scoName;
        this.donwloadId = donwloadId;
        this.url = url;
        this.path = path;
        this.status = status;
        this.soFar = soFar;
        this.total = total;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public String getScoName() {
        return scoName;
    }

    public void setScoName(String scoName) {
        this.scoName = scoName;
    }

    public Integer getDonwloadId() {
        return donwloadId;
    }

    public void setDonwloadId(Integer donwloadId) {
        this.donwloadId = donwloadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Long getSoFar() {
        return soFar;
    }

    public void setSoFar(Long soFar) {
        this.soFar = soFar;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
