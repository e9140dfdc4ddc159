package com.galmetra.android.defaults.activity.home.domain;

/**
 * ClassName: PopularizeInfo </p>
 * @Description 首页推广信息
 */
public class PopularizeInfo {

	/**
	 * 主键id
	 */
	private String popularizeId;

	/**
	 * 资源id
	 */
	private String resourceId;

	/**
	 * 源文件类型
	 */
	private String sourceType;

	/**
	 * 存储文件id
	 */
	private String storeFileId;

	/**
	 * The three sub file names have no documented meaning and are only stored and returned.
	 */
	private String subFileName;

	private String subFileName2;

	private String subFileName3;
	/**
	 * 图片路径
	 */
	private String imagePath;

	/**
	 * 跳转连接标题
	 */
	private String linkTitle;

	/**
	 * 跳转连接
	 */
	private String linkUrl;

	/**
	 * 排序
	 */
	private Float showOrder;

	/**
	 * 是否启用
	 */
	private Boolean enabled;

	/**
	 * 是否自动滚动
	 */
	private Boolean autoCarousel;

	/**
	 * 创建人
	 */
	private String createBy;

	/**
	 * 创建时间
	 */
	private long createTime;

	/**
	 * 最后修改者
	 */
	private String lastModifyBy;

	/**
	 * 最后修改时间
	 */
	private long lastModifyTime;

	/**
	 * 机构code
	 */
	private String corpCode;

	/**
	 * 客户端本地封面地址
	 */
	protected int coverLocalPath;

	/**
	 * autoCarousel and enabled are Boolean objects that may be null. Using either directly in a
	 * condition unboxes it and throws NullPointerException when it is absent.
	 */
	public Boolean getAutoCarousel() {
		return autoCarousel;
	}

	public String getCorpCode() {
		return corpCode;
	}

	/**
	 * This holds an int despite its name, and it is protected, so subclasses can write it directly
	 * and bypass the setter.
	 */
	public int getCoverLocalPath() {
		return coverLocalPath;
	}

	public String getCreateBy() {
		return createBy;
	}

	/**
	 * Both times are primitive longs and read as 0 when missing, so 0 cannot be told apart from a
	 * real value.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getPopularizeId() {
		return popularizeId;
	}

	public String getResourceId() {
		return resourceId;
	}

	/**
	 * showOrder is a nullable Float. Any sort on it needs an explicit rule for null entries, or
	 * unboxing will throw.
	 */
	public Float getShowOrder() {
		return showOrder;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getStoreFileId() {
		return storeFileId;
	}

	public String getSubFileName() {
		return subFileName;
	}

	public String getSubFileName2() {
		return subFileName2;
	}

	public String getSubFileName3() {
		return subFileName3;
	}

	public void setAutoCarousel(Boolean autoCarousel) {
		this.autoCarousel = autoCarousel;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public void setCoverLocalPath(int coverLocalPath) {
		this.coverLocalPath = coverLocalPath;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setPopularizeId(String popularizeId) {
		this.popularizeId = popularizeId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setShowOrder(Float showOrder) {
		this.showOrder = showOrder;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setStoreFileId(String storeFileId) {
		this.storeFileId = storeFileId;
	}

	public void setSubFileName(String subFileName) {
		this.subFileName = subFileName;
	}

	public void setSubFileName2(String subFileName2) {
		this.subFileName2 = subFileName2;
	}

	public void setSubFileName3(String subFileName3) {
		this.subFileName3 = subFileName3;
	}
}
