/*
 * Mutable value and label pair for one menu entry; the no-argument constructor leaves both null
 * until the setters run.
 */
package comm.mike.expandtabview;

public class MenuItem2 {

	private String value;
	private String label;
	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public MenuItem2(String value, String label){
		this.value = value;
		this.label = label;
	}
	public MenuItem2(){
		
	}
	public void setValue(String value) {
		this.value = value;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
}
