package com.galmetra.android.defaults.activity.headline.adapter;

/**
 * @Title: HeadlinePlaceholder
 * @Package com.galmetra.android.defaults.activity.headline.adapter
 */

class HeadlinePlaceholder {
}
