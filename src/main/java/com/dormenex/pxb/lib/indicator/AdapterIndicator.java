package com.dormenex.pxb.lib.indicator;

/**
 * An adapter whose pages a Banner counts for its indicator dots.
 */
public interface AdapterIndicator {

    int getItemCount();
}
