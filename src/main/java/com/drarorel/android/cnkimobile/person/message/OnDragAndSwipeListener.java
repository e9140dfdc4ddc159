package com.drarorel.android.cnkimobile.person.message;

/**
 * The list's answer to the touch helper: an item swiped away or moved.
 */
interface OnDragAndSwipeListener {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
