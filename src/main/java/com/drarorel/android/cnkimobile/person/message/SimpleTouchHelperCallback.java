/*
 * Connects ItemTouchHelper gestures on the message list to MessageAdapter: vertical drags become
 * onItemMove calls and horizontal swipes become onItemDismiss calls.
 */
package com.drarorel.android.cnkimobile.person.message;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleTouchHelperCallback extends ItemTouchHelper.Callback {

	MessageAdapter adapter;

	public SimpleTouchHelperCallback(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// UP and DOWN enable dragging, while START and END enable swiping in both horizontal
		// directions relative to the layout direction.
		return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// The adapter's return value tells ItemTouchHelper whether the move was accepted.
		return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		adapter.onItemDismiss(viewHolder.getAdapterPosition());
	}
}
