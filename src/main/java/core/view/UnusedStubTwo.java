/*
 * Declares an empty package-private class with no members.
 */
package core.view;

class UnusedStubTwo {
}
