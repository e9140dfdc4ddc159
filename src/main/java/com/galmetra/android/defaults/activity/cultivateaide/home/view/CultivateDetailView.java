package com.galmetra.android.defaults.activity.cultivateaide.home.view;

public interface CultivateDetailView {
	/**
	 * Only a bare error callback is declared; no result or error detail is passed.
	 */
	void onError();
}
