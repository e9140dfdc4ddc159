/*
 * Holds one entry of a course outline, either a chapter or a single item, with its ids, titles,
 * media and lecture links, study and completion figures, unlock credits and a set of
 * display-position flags. Entries nest: a chapter keeps its items in children, and each entry also
 * has its own parentId, parentTitle, parentCompletedState, parentTaskId and parentUnlockCredit
 * fields, which are plain values rather than a reference to a parent object. All state is set from
 * outside through the accessors; the class computes nothing itself. It implements Parcelable so
 * whole trees can pass between Android components: writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, and CREATOR ties the two together.
 */
package com.galmetra.android.defaults.activity.tmc.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TmcCourseSco implements Parcelable{
    protected String courseId;
    protected String courseTitle;
    protected String scoId;
    protected String scoName;
    private String remark;
	/**
	 * Boxed, so it stays null until set. Both getChapter/setChapter and getIsChapter/setIsChapter
	 * read and write this one field, and a caller that unboxes it to boolean before it is set gets
	 * a NullPointerException.
	 */
	protected Boolean isChapter;
    protected String showOrder;
    protected Long minStudyTime;
    protected String videoUrl;
    protected String lectureUrl;
    protected String lecture;
    protected String coverImgUrl;
    //资源Id
    private String resourceId;
	/**
	 * Nested Parcelable record that travels with this entry; it may be null, since writeParcelable
	 * and readParcelable both handle null.
	 */
	private TmcMaterialInfo materialInfo;
	/**
	 * Package-private and null until setChildren is called on a new instance; after unparcelling
	 * it is never null, because the Parcel constructor creates an ArrayList before reading into
	 * it.
	 */
	List<TmcCourseSco> children;
    /**
     * Boxed like isChapter, so it can be null and must be checked before unboxing.
     */
    private Boolean canEdit;
    private Double unlockCredit;
    private Double parentUnlockCredit;
    /* 完成状态*/
    private String completedStatus;
    /* 完成日期*/
    private Long completedDate;
    /*完成时间长*/
    private String completedTime;
    private String parentCompletedState;
    private String parentId;
    private String parentTitle;
    //第几章
    private String itemNum;
    private String launchFileId;
    private String parentTaskId;
    //最后一次项目
    private Boolean lastItem;
    //在章中第一个小节
    private boolean isFirst;
    //在章中最后一个小节
    private boolean isLast;
    //小节中间位置
    private boolean isMiddle;
    //课程的第一个
    private boolean isTotalFirst;
    //课程的最后一个
    private boolean isTotalLast;
    //父级是否为只有一个
    private boolean isParentSingle;
    //子级是否为只有一个
    private boolean isChildrenSingle;
    //子级的最后一项
    private boolean isLastChildren;
    //当前所属的position
    private int itemPosition;

	public Boolean getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(Boolean canEdit) {
		this.canEdit = canEdit;
	}

	public Boolean getLastItem() {
		return lastItem;
	}

	public void setLastItem(Boolean lastItem) {
		this.lastItem = lastItem;
	}

	public String getLaunchFileId() {
		return launchFileId;
	}

	public void setLaunchFileId(String launchFileId) {
		this.launchFileId = launchFileId;
	}

	/**
	 * Leaves every field at its Java default: objects and lists null, the eight position flags
	 * false and itemPosition 0.
	 */
	public TmcCourseSco() {
	}

	/**
	 * Same field as getIsChapter, so a value set through either setter is seen by both getters.
	 */
	public Boolean getChapter() {
		return isChapter;
	}

	public void setChapter(Boolean chapter) {
		isChapter = chapter;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getParentTitle() {
		return parentTitle;
	}

	public void setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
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

	public Boolean getIsChapter() {
		return isChapter;
	}

	public void setIsChapter(Boolean isChapter) {
		this.isChapter = isChapter;
	}

	public String getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}

	public String getItemNum() {
		return itemNum;
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	public Long getMinStudyTime() {
		return minStudyTime;
	}

	public void setMinStudyTime(Long minStudyTime) {
		this.minStudyTime = minStudyTime;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getLectureUrl() {
		return lectureUrl;
	}

	public void setLectureUrl(String lectureUrl) {
		this.lectureUrl = lectureUrl;
	}

	public String getLecture() {
		return lecture;
	}

	public void setLecture(String lecture) {
		this.lecture = lecture;
	}

	public Double getUnlockCredit() {
		return unlockCredit;
	}

	public void setUnlockCredit(Double unlockCredit) {
		this.unlockCredit = unlockCredit;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this entry's tree and what gets
	 * parcelled.
	 */
	public List<TmcCourseSco> getChildren() {
		return children;
	}

	/**
	 * Stores the caller's list itself; later changes the caller makes to that list show up here.
	 */
	public void setChildren(List<TmcCourseSco> itemList) {
		children = itemList;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public TmcMaterialInfo getMaterialInfo() {
		return materialInfo;
	}

	public void setMaterialInfo(TmcMaterialInfo materialInfo) {
		this.materialInfo = materialInfo;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public String getCompletedStatus() {
		return completedStatus;
	}

	public void setCompletedStatus(String completedStatus) {
		this.completedStatus = completedStatus;
	}

	public Long getCompletedDate() {
		return completedDate;
	}

	public void setCompletedDate(Long completedDate) {
		this.completedDate = completedDate;
	}

	public String getCompletedTime() {
		return completedTime;
	}

	public void setCompletedTime(String completedTime) {
		this.completedTime = completedTime;
	}

	public String getParentCompletedState() {
		return parentCompletedState;
	}

	public void setParentCompletedState(String parentCompletedState) {
		this.parentCompletedState = parentCompletedState;
	}

	public String getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(String parentTaskId) {
		this.parentTaskId = parentTaskId;
	}

	public Double getParentUnlockCredit() {
		return parentUnlockCredit;
	}

	public void setParentUnlockCredit(Double parentUnlockCredit) {
		this.parentUnlockCredit = parentUnlockCredit;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * The position flags read by this and the following accessors are only stored here; nothing in
	 * this class derives them from children or itemPosition, so the code that builds the course
	 * list must set them, and they travel through the parcel as one byte each.
	 */
	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean first) {
		isFirst = first;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean last) {
		isLast = last;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	/**
	 * Plain int with no range check; it defaults to 0 and is parcelled with writeInt.
	 */
	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	public boolean isMiddle() {
		return isMiddle;
	}

	public void setMiddle(boolean middle) {
		isMiddle = middle;
	}

	public boolean isTotalFirst() {
		return isTotalFirst;
	}

	public void setTotalFirst(boolean totalFirst) {
		isTotalFirst = totalFirst;
	}

	public boolean isTotalLast() {
		return isTotalLast;
	}

	public void setTotalLast(boolean totalLast) {
		isTotalLast = totalLast;
	}

	public boolean isParentSingle() {
		return isParentSingle;
	}

	public void setParentSingle(boolean parentSingle) {
		isParentSingle = parentSingle;
	}

	public boolean isChildrenSingle() {
		return isChildrenSingle;
	}

	public void setChildrenSingle(boolean childrenSingle) {
		isChildrenSingle = childrenSingle;
	}

	public boolean isLastChildren() {
		return isLastChildren;
	}

	public void setLastChildren(boolean lastChildren) {
		isLastChildren = lastChildren;
	}

    /**
     * 0 declares no special contents such as file descriptors; none of the values written below
     * carries one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A parcel has no field names, so the write order here is the format: the Parcel constructor
     * reads back in the same order, and adding, removing or reordering a write without the
     * matching read shifts every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseId);
        dest.writeString(this.courseTitle);
        dest.writeString(this.scoId);
        dest.writeString(this.scoName);
        // writeValue tags the type and also records null, so a null Boolean, Long or Double comes
        // back as null rather than false or zero.
        dest.writeValue(this.isChapter);
        dest.writeString(this.showOrder);
        dest.writeString(this.videoUrl);
        dest.writeString(this.lectureUrl);
        dest.writeString(this.lecture);
        dest.writeValue(this.minStudyTime);
        dest.writeString(this.completedStatus);
        dest.writeValue(this.completedDate);
        dest.writeString(this.completedTime);
        dest.writeValue(this.unlockCredit);
        // writeList writes the size, then each child through writeValue, which writes it as a
        // Parcelable and so calls this method again; a whole subtree is written, each child with
        // its own children and materialInfo.
        dest.writeList(this.children);
        dest.writeParcelable(this.materialInfo, flags);
        dest.writeString(this.parentId);
        dest.writeString(this.parentTitle);
        dest.writeString(this.itemNum);
        dest.writeValue(this.canEdit);
        dest.writeString(this.launchFileId);
        dest.writeString(this.resourceId);
        dest.writeString(this.coverImgUrl);
        dest.writeString(this.remark);
        dest.writeValue(this.lastItem);
        // Primitive booleans become one byte each, 1 for true and 0 for false; for example isFirst
        // true then isLast false writes 1 then 0.
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMiddle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTotalFirst ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTotalLast ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isParentSingle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChildrenSingle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLastChildren ? (byte) 1 : (byte) 0);
        dest.writeString(this.parentCompletedState);
        dest.writeString(this.parentTaskId);
        dest.writeValue(this.parentUnlockCredit);
        // itemPosition is the last value written, and the constructor reads it last as well.
        dest.writeInt(this.itemPosition);
    }

    /**
     * Mirrors writeToParcel read for read; CREATOR calls it to rebuild an entry.
     */
    protected TmcCourseSco(Parcel in) {
        this.courseId = in.readString();
        this.courseTitle = in.readString();
        this.scoId = in.readString();
        this.scoName = in.readString();
        // readValue returns Object, so each boxed field is cast back to its type.
        this.isChapter = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.showOrder = in.readString();
        this.videoUrl = in.readString();
        this.lectureUrl = in.readString();
        this.lecture = in.readString();
        this.minStudyTime = (Long) in.readValue(Long.class.getClassLoader());
        this.completedStatus = in.readString();
        this.completedDate = (Long) in.readValue(Long.class.getClassLoader());
        this.completedTime = in.readString();
        this.unlockCredit = (Double) in.readValue(Double.class.getClassLoader());
        // readList adds into an existing list rather than returning one, so the list is created
        // first; the TmcCourseSco class loader lets each child be rebuilt through this same class.
        this.children = new ArrayList<TmcCourseSco>();
        in.readList(this.children, TmcCourseSco.class.getClassLoader());
        this.materialInfo = in.readParcelable(TmcMaterialInfo.class.getClassLoader());
        this.parentId = in.readString();
        this.parentTitle = in.readString();
        this.itemNum = in.readString();
        this.canEdit = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.launchFileId = in.readString();
        this.resourceId = in.readString();
        this.coverImgUrl = in.readString();
        this.remark = in.readString();
        this.lastItem = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Any non-zero byte reads as true, which matches the 1 and 0 that writeToParcel writes.
        this.isFirst = in.readByte() != 0;
        this.isLast = in.readByte() != 0;
        this.isMiddle = in.readByte() != 0;
        this.isTotalFirst = in.readByte() != 0;
        this.isTotalLast = in.readByte() != 0;
        this.isParentSingle = in.readByte() != 0;
        this.isChildrenSingle = in.readByte() != 0;
        this.isLastChildren = in.readByte() != 0;
        this.parentCompletedState = in.readString();
        this.parentTaskId = in.readString();
        this.parentUnlockCredit = (Double) in.readValue(Double.class.getClassLoader());
        this.itemPosition = in.readInt();
    }

    /**
     * Android finds this static field by name when rebuilding instances; createFromParcel
     * delegates to the Parcel constructor and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<TmcCourseSco> CREATOR = new Parcelable.Creator<TmcCourseSco>() {
        @Override
        public TmcCourseSco createFromParcel(Parcel source) {
            return new TmcCourseSco(source);
        }

        @Override
        public TmcCourseSco[] newArray(int size) {
            return new TmcCourseSco[size];
        }
    };
}
