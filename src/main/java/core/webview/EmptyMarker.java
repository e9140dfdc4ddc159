/*
 * Declares an empty package-private class with no fields or methods.
 */
package core.webview;

class EmptyMarker {
}
