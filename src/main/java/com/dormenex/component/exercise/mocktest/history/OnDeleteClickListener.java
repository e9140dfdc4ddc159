/*
 * Reports a delete tap with the row's position and record id.
 */
package com.dormenex.component.exercise.mocktest.history;

public interface OnDeleteClickListener {
    void onDelete(int position, String id);
}
