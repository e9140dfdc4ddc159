/*
 * Holds one exam record as eighteen String properties with plain getters and setters and no
 * validation. ExamListAdapter reads the name, batch number, subject, level, start time, end time
 * and status for each row. ExamResponse carries a list of these records and ExamDetailResponse
 * carries a single one.
 */
package com.galmetra.android.guard.exam.domain;

/**
 * @PackageName: com.galmetra.android.guard.exam.domain
 * @describe: 考试的bean
 */
public class ExamBean {

    /**
     * Shown in the tv_number view of the exam list.
     */
    private String batchNumber;
    private String buildName;
    private String centreName;
    private String contacts;
    private String employeeCode;
    /**
     * Start and end times are kept as text and shown verbatim; nothing here parses or orders them.
     */
    private String examEndTime;
    private String examId;
    private String examName;
    private String examPlace;
    private String examResult;
    private String examStartTime;
    /**
     * The list adapter styles only three exact values of this field and hides the tag for anything
     * else.
     */
    private String examStatus;
    /**
     * Displayed in the tv_grade view of the exam list.
     */
    private String level;
    private String phoneNumber;
    private String photoId;
    private String seatNumber;
    /**
     * Shown in tv_subject, with "--" when empty.
     */
    private String subject;
    private String ticketNumber;

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getCentreName() {
        return centreName;
    }

    public String getContacts() {
        return contacts;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getExamEndTime() {
        return examEndTime;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamPlace() {
        return examPlace;
    }

    public String getExamResult() {
        return examResult;
    }

    public String getExamStartTime() {
        return examStartTime;
    }

    /**
     * Returned as stored, and callers compare it with equals, so the value must match the expected
     * text exactly.
     */
    public String getExamStatus() {
        return examStatus;
    }

    public String getLevel() {
        return level;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getSubject() {
        return subject;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public void setCentreName(String centreName) {
        this.centreName = centreName;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setExamEndTime(String examEndTime) {
        this.examEndTime = examEndTime;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamPlace(String examPlace) {
        this.examPlace = examPlace;
    }

    public void setExamResult(String examResult) {
        this.examResult = examResult;
    }

    public void setExamStartTime(String examStartTime) {
        this.examStartTime = examStartTime;
    }

    /**
     * Stores the value without trimming, so a status with stray whitespace ends up hidden in the
     * exam list.
     */
    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Like every setter here, it only assigns the field; nothing is checked or derived.
     */
    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }
}
