/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package comm.mike.expandtabview;

public interface ViewBaseAction{
}
