/*
 * Empty event type whose class alone identifies it to subscribers.
 */
package com.drarorel.android.cnkimoble.fragment;

public class InitWebviewEvent {
}
