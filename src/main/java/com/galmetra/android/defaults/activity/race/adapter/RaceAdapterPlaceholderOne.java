/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galmetra.android.defaults.activity.race.adapter;

class RaceAdapterPlaceholderOne {}
