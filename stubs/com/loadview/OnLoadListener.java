/*
 * Stand-in for the com.loadview library (no registry serves it): the listener name the core
 * activities and dialogs pass to LoadViewHelper.
 */
package com.loadview;

public interface OnLoadListener extends LoadViewListener {
}
