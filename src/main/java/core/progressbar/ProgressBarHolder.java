/*
 * Empty package-private class; it declares no fields or methods.
 */
package core.progressbar;

class ProgressBarHolder {
}
