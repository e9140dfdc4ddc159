/*
 * Package-private class with no members; nothing in it runs.
 */
package com.drarorel.android.cnkimobile.frame.function;

class EmptyFunction {
}
