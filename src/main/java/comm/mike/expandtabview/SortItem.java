/*
 * A sort option holding the name that is shown and the value that is submitted; the two-argument
 * constructor takes value first, then name.
 */
package comm.mike.expandtabview;

/**
 * 排序选项：name 为显示的文字，value 为提交的值
 */
public class SortItem {

	private String value;
	private String name;

	public SortItem(String value, String name) {
		this.value = value;
		this.name = name;
	}

	public SortItem() {

	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
