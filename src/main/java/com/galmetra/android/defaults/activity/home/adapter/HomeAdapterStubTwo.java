package com.galmetra.android.defaults.activity.home.adapter;

/**
 * Empty package-private class with no members.
 */
class HomeAdapterStubTwo{}
