/*
 * Holds a result made of a code string, a message string and one nested AppData record whose
 * fields are all strings. Nothing is validated or converted, so each getter returns exactly what
 * was last set, or null if nothing was. The outer bean and its AppData are filled separately, so
 * callers reading payload fields must first check getData() for null.
 */
package com.dormenex.lib.entity.course;

/**
 * appData实体类
 */

public class AppDataBean {

    private String code;
    private AppData data;
    private String msg;

    public String getCode() {
        return code;
    }

    public AppData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(AppData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * AppData is a non-static inner class, so creating one directly in Java code needs an
     * enclosing instance, as in outer.new AppData(). None of its methods read the outer bean's
     * fields.
     */
    public class AppData {

        private String appId;
        private String typeCode;
        private String appName;
        private String mobile;
        private String qxtLink;
        private String authCropId;
        private String userName;
        private String url;
        private String linkUrl;
        private String employeeCode;
        private String lygjpLink;

        public String getLygjpLink() {
            return lygjpLink;
        }

        public void setLygjpLink(String lygjpLink) {
            this.lygjpLink = lygjpLink;
        }

        /**
         * xetzbLink here and dqfyLink below are declared between accessors, but they are ordinary
         * private fields with the same get and set pattern as the fields above.
         */
        private String xetzbLink;

        public String getXetzbLink() {
            return xetzbLink;
        }

        public void setXetzbLink(String xetzbLink) {
            this.xetzbLink = xetzbLink;
        }

        public String getDqfyLink() {
            return dqfyLink;
        }

        public void setDqfyLink(String dqfyLink) {
            this.dqfyLink = dqfyLink;
        }

        private String dqfyLink;



        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getQxtLink() {
            return qxtLink;
        }

        public void setQxtLink(String qxtLink) {
            this.qxtLink = qxtLink;
        }

        public String getAuthCropId() {
            return authCropId;
        }

        public void setAuthCropId(String authCropId) {
            this.authCropId = authCropId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getEmployeeCode() {
            return employeeCode;
        }

        public void setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
        }

        /**
         * Builds the text from the ten fields declared in the top block only, so lygjpLink,
         * xetzbLink and dqfyLink never appear in this string. Null fields print as the word null.
         */
        @Override
        public String toString() {
            return "AppData{" +
                    "appId=" + appId +
                    ", typeCode=" + typeCode +
                    ", appName=" + appName +
                    ", mobile=" + mobile +
                    ", qxtLink=" + qxtLink +
                    ", authCropId=" + authCropId +
                    ", userName=" + userName +
                    ", url=" + url +
                    ", linkUrl=" + linkUrl +
                    ", employeeCode=" + employeeCode +
                    '}';
        }


    }
}
