/*
 * Holds one study record for one course as a mutable bean: each field is private with a plain
 * getter and setter that store or return the value with no checking or conversion. Boxed fields
 * such as createTime, courseScore, getScoreTime and coursePeriod start as null. Primitive ones
 * such as lastModifyTime, examCount, expectedScore and the plan times start as 0 or false, so an
 * unset value looks different depending on its type. The nested CourseInfo holds a second set of
 * course details and can exist only attached to an enclosing instance.
 */
package com.galmetra.android.defaults.activity.me.domain;

/**
 * CourseStudy domain
 *
 *
 */

public class MyCourseStudy {

    private String recordId;                //记录ID

    private String userId;                //userId

    private String courseId;                //课程ID

    private String courseName;                //课程名称

    /**
     * Boxed, so it stays null until set. lastModifyTime below is a primitive long and reads 0 when
     * never set, so the two cannot be tested for absence in the same way.
     */
    private Long createTime;                //创建时间

    private long lastModifyTime;

    private boolean collected;

    /**
     * Null until set; assigning getCourseScore() to a primitive double unboxes it and throws
     * NullPointerException while it is still null.
     */
    private Double courseScore;                //课程得分

    private Long getScoreTime;                //获得分数的时间

    /**
     * Primitive int, so a record whose setExamCount was never called reports 0.
     */
    private int examCount;                //通过的考试数

    private String resource;                //课程提供方

    private String teachersName;                //讲师

    private String categoryName;                //课程类别

    private String courseImage;

    private String courseTitle;

    /**
     * Primitive double, so 0.0 is both the default and a possible real value; unlike courseScore,
     * there is no null to mark it as unset.
     */
    private double expectedScore;            //预计获得分数

    private boolean inLearning;            //是否正在学习

    private String getWay;                //获得方式

    private String getWayId;                //获得方式id

    private String courseCode;                //课程编号

    /**
     * Defaults to false, so a record counts as not included until setLimitInPack(true) is called.
     */
    private boolean limitInPack;            //是否计算进课包：true为计算进课包

    private String corpCode;                //课程所属企业编号

    private String originalSystem;            //课程所属方

    /**
     * Stored apart from courseImage; nothing here ties the two, so setting one leaves the other
     * unchanged.
     */
    private String couserImage;                //课程图片路径

    private String courseCreateType;        //课程创建方式：线上创建，还是线下创建

    /**
     * The plan times are primitive longs that read 0 when unset, and the setters accept any pair,
     * including an end before the start.
     */
    private long planStartTime;            //计划开始时间

    private long planEndTime;                //计划结束时间

    private Double coursePeriod;            //课程学时

    private String courseStatus;            //课程状态

    /**
     * Kept as a String, so any caller that needs a number must parse it.
     */
    private String currentStepRate;

    private String currentStep;                //如【第三章 知识】中字符串“第三章 知识”

    private String finishCondition;

    /**
     * Null until setCourseInfo is called. Because CourseInfo is an inner class, a new one must be
     * made through an existing record, as in record.new CourseInfo().
     */
    private CourseInfo courseInfo;

    private String courseStudyType;        //课程学习方式

    private String terminal;

    public String getCourseStudyType() {
        return courseStudyType;
    }


    public void setCourseStudyType(String courseStudyType) {
        this.courseStudyType = courseStudyType;
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Returns the boxed value as is, so callers get null rather than 0 when no creation time was
     * set.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Boolean properties use the is prefix, so the bean property name is collected.
     */
    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public Double getCourseScore() {
        return courseScore;
    }

    public void setCourseScore(Double courseScore) {
        this.courseScore = courseScore;
    }

    /**
     * Named getGetScoreTime because the field itself starts with get and the getter adds the usual
     * get prefix.
     */
    public Long getGetScoreTime() {
        return getScoreTime;
    }

    public void setGetScoreTime(Long getScoreTime) {
        this.getScoreTime = getScoreTime;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getTeachersName() {
        return teachersName;
    }

    public void setTeachersName(String teachersName) {
        this.teachersName = teachersName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public double getExpectedScore() {
        return expectedScore;
    }

    public void setExpectedScore(double expectedScore) {
        this.expectedScore = expectedScore;
    }

    public boolean isInLearning() {
        return inLearning;
    }

    public void setInLearning(boolean inLearning) {
        this.inLearning = inLearning;
    }

    public String getGetWay() {
        return getWay;
    }

    public void setGetWay(String getWay) {
        this.getWay = getWay;
    }

    public String getGetWayId() {
        return getWayId;
    }

    public void setGetWayId(String getWayId) {
        this.getWayId = getWayId;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public boolean isLimitInPack() {
        return limitInPack;
    }

    public void setLimitInPack(boolean limitInPack) {
        this.limitInPack = limitInPack;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getOriginalSystem() {
        return originalSystem;
    }

    public void setOriginalSystem(String originalSystem) {
        this.originalSystem = originalSystem;
    }

    public String getCouserImage() {
        return couserImage;
    }

    public void setCouserImage(String couserImage) {
        this.couserImage = couserImage;
    }

    public String getCourseCreateType() {
        return courseCreateType;
    }

    public void setCourseCreateType(String courseCreateType) {
        this.courseCreateType = courseCreateType;
    }

    public long getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(long planStartTime) {
        this.planStartTime = planStartTime;
    }

    public long getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(long planEndTime) {
        this.planEndTime = planEndTime;
    }

    public Double getCoursePeriod() {
        return coursePeriod;
    }

    public void setCoursePeriod(Double coursePeriod) {
        this.coursePeriod = coursePeriod;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getCurrentStepRate() {
        return currentStepRate;
    }

    public void setCurrentStepRate(String currentStepRate) {
        this.currentStepRate = currentStepRate;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public String getFinishCondition() {
        return finishCondition;
    }

    public void setFinishCondition(String finishCondition) {
        this.finishCondition = finishCondition;
    }


    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing MyCourseStudy.
     * Its teacher and categoryName fields are separate from the outer teachersName and
     * categoryName, and no code here copies one into the other.
     */
    public class CourseInfo {
        private String teacher;//老师名字
        private String categoryName;//分类
        /**
         * selectCount is a primitive int and reads 0 when unset, while avgPoint is a boxed Float
         * and reads null.
         */
        private int selectCount;//选修人数
        private Float avgPoint;//平均评分

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getSelectCount() {
            return selectCount;
        }

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }

        /**
         * Returns null when no average was set; unboxing that into a float throws
         * NullPointerException.
         */
        public Float getAvgPoint() {
            return avgPoint;
        }

        public void setAvgPoint(Float avgPoint) {
            this.avgPoint = avgPoint;
        }
    }
}
