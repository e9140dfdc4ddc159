/*
 * Bases both answers on BooksManager.isDownloadComplete, so for non-null data they are opposites:
 * a completed download can be removed but not added, and an incomplete one the reverse. Null data
 * answers true to both.
 */
package com.drarorel.android.cnkimobile.library.re;

import com.drarorel.android.cnkimobile.library.interfaces.ICanRemove;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

public class CanRemoveImp implements
		ICanRemove<CnkiTreeMap<String, Object>> {
	@Override
	public boolean canAddHandle(CnkiTreeMap<String, Object> data) {
		if (data == null)
			return true;

		if (BooksManager.isDownloadComplete(data))
			return false;
		return true;
	}

	@Override
	public boolean canRemoveHandle(CnkiTreeMap<String, Object> data) {
		if (data == null)
			return true;

		if (BooksManager.isDownloadComplete(data))
			return true;
		return false;
	}
}
