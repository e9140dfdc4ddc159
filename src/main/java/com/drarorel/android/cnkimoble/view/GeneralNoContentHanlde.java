package com.drarorel.android.cnkimoble.view;

/**
 * Fills the prompt view that a GeneralNoContentViewPre built for one EMPTY_TYPE.
 */
public interface GeneralNoContentHanlde {
	void handleResource(GeneralNoContentView.EMPTY_TYPE type, GeneralNoContentViewPre pre);

	void setListeners(GeneralNoContentViewListeners listners);
}
