/*
 * Handles a tap on an answer-sheet grid cell. It moves the grid's highlight through selectItem and
 * copies the new 1-based currentIndex back into the type adapter's 0-based selectedIndex. It then
 * asks both adapters to redraw, so every group grid picks up the new selection.
 */
package com.galmetra.android.guard.ems.adapter;

import android.view.View;
import android.widget.AdapterView;

class ExamSheetItemClickListener implements AdapterView.OnItemClickListener {
    final ExamSheetTypeAdapter typeAdapter;
    final ExamSheetItemAdapter itemAdapter;

    ExamSheetItemClickListener(ExamSheetTypeAdapter typeAdapter, ExamSheetItemAdapter itemAdapter) {
        this.typeAdapter = typeAdapter;
        this.itemAdapter = itemAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
            View view, int position, long id) {
        itemAdapter.selectItem(position);
        typeAdapter.notifyDataSetChanged();
        // Converts back to 0-based; for example, currentIndex 13 stores 12, which later
        // ExamSheetItemAdapter instances raise to 13 again.
        typeAdapter.selectedIndex = itemAdapter.currentIndex - 1;
        itemAdapter.notifyDataSetChanged();
    }
}
