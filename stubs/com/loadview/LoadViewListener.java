/*
 * Stand-in for the com.loadview library (no registry serves it): what the LoadViewHelper's owner
 * may be told. The callers only pass empty listeners.
 */
package com.loadview;

public interface LoadViewListener {
}
