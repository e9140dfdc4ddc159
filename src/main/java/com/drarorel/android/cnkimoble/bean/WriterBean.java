/*
 * Describes one writer with seven private string properties and a public time field, and defines
 * equality purely by code. equals and hashCode follow the same rule, so a HashSet or HashMap keeps
 * at most one writer per code.
 */
package com.drarorel.android.cnkimoble.bean;

public class WriterBean {
    private String name;
    private String publish;
    private String reference;
    private String download;
    private String code;
    private String contributor;
    /**
     * time is public and has no accessor; it is read and written directly and is included in
     * toString.
     */
    public String time;

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once, which also skips the code comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WriterBean)) {
            return false;
        }
        // Two null codes count as equal, and a null code never equals a non-null one; e.g. two
        // writers coded "A1" with different names are equal, so adding both to a HashSet keeps
        // only the first.
        WriterBean other = (WriterBean) obj;
        // two writers are the same when their codes match
        return this.getCode() == null ? other.getCode() == null : this.getCode().equals(other.getCode());
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null code, which keeps it consistent with equals treating two null codes
        // as equal.
        return this.getCode() == null ? 0 : this.getCode().hashCode();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContributor() {
        return contributor;
    }

    public void setContributor(String contributor) {
        this.contributor = contributor;
    }

    @Override
    public String toString() {
        return "WriterBean{" +
                "name='" + name + '\'' +
                ", publish='" + publish + '\'' +
                ", reference='" + reference + '\'' +
                ", download='" + download + '\'' +
                ", code='" + code + '\'' +
                ", contributor='" + contributor + '\'' +
                ", time='" + time + '\'' +
                ", invest='" + invest + '\'' +
                '}';
    }

    private String invest;  //机构代码

    public String getInvest() {
        return invest;
    }

    public void setInvest(String invest) {
        this.invest = invest;
    }
}
