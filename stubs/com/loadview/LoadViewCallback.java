/*
 * Stand-in for the com.loadview library (no registry serves it): the listener name the core
 * fragment passes to LoadViewHelper.
 */
package com.loadview;

public interface LoadViewCallback extends LoadViewListener {
}
