/*
 * Stand-in for the reader component library's reader manager base (com.drarorel.android.component,
 * not served). The reading engine is not rebuilt; this gives CAJReaderManager the base it extends:
 * the resource ids of the reader's toolbars and the toolbar button callback, which the reading
 * screens ask of it.
 */
package com.drarorel.android.component;

import android.view.View;

public abstract class Manager {
	public abstract void setStatus(View onclick);

	public abstract int[] getTopToolbarResid(boolean isEpub);

	public abstract int[] getBottomToolbarResid(boolean isEpub);

	public abstract int[] getBottomToolbarResid1(boolean isEpub);

	public abstract int[] getBottomToolbarResid2(boolean isEpub);

	public abstract int[] getMoreMenuResid(boolean isEpub);
}
