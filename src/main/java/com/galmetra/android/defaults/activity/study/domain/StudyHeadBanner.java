/*
 * Mutable data holder for the study page head banner returned by the banner request, with an id,
 * image id, image URL and title as strings. The presenter passes only the image URL and title on
 * to the view.
 */
package com.galmetra.android.defaults.activity.study.domain;

public class StudyHeadBanner {

    private String studyBannerId;
    private String imgId;
    private String imgUrl;
    private String title;

    public String getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStudyBannerId() {
        return studyBannerId;
    }

    public String getTitle() {
        return title;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setStudyBannerId(String studyBannerId) {
        this.studyBannerId = studyBannerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
