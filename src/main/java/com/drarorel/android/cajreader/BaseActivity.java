package com.drarorel.android.cajreader;

import android.app.Activity;

/**
 * The base of the reader library's own screens (the web page viewer).
 */
public class BaseActivity extends Activity {
}
