/*
 * Empty package-private class with no members or behaviour.
 */
package com.galmetra.android.defaults.activity.me.adapter;

class MeAdapterMarker {
}
