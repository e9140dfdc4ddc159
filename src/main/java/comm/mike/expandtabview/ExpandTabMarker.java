/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package comm.mike.expandtabview;

public interface ExpandTabMarker {
	
}
