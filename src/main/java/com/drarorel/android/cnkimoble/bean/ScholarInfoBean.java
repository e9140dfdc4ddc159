/*
 * Holds one scholar's profile as public fields. Nearly all of them are strings, including counts
 * and index values, while isClaimed is a boolean and status an int. The class is Serializable so
 * the profile can be passed or stored whole.
 */
package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ScholarInfoBean implements Serializable {
    public String Gindex;
    public String Hindex;
    public String achievementRAW;
    public String advisor;
    public String articelCNT;
    public String articelRAW;
    public String baseInfo;
    public String booksRAW;
    public String citedCNT;
    public String code;
    public String downloadCNT;
    public String email;
    public String expertName;
    public String formerCompany;
    public String fundCode1;
    public String fundCode;
    public String fundCount;
    public String fundName;
    public String honourRaw;
    public boolean isClaimed;
    public String keyword;
    public String mainResearchFiled;
    public String mobile;
    public String pcni;
    public String projectRAW;
    public String researchDir;
    public String researchFiled;
    public String resume;
    /**
     * No constants for status are declared here, so its values mean only what the code that fills
     * it sets.
     */
    public int status;
    public String summaryRAW;
    public String unitLevel1;
    public String unit;
}
