/*
 * Runs the gesture network calls on the io scheduler and reports back to its view on the main
 * thread through two subscribers. The view reference is its only state. destory() clears that
 * reference, after which both subscribers ignore any responses.
 */
package com.galmetra.android.guard.locus;

import com.galmetra.android.guard.locus.model.GestureInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import app.network.RetrofitManager2;

public class GestureLocusPresenter implements GestureLocusContract.Presenter2 {
	GestureLocusContract.View2 view = null;
	
	public GestureLocusPresenter(GestureLocusContract.View2 view){
		this.view = view;
	}

	@Override
	public void destory() {
		if(view != null){
			view = null;
		}
	}

	@Override
	public void loadGestureInfo() {
		GestureInfo gesturesInfo = new GestureInfo();
		// The user id comes from auto_login_id and is an empty string when none has been saved.
		String userId = TbcSharedpreferences.get("auto_login_id", "");
		gesturesInfo.userId = userId;
		RetrofitManager2.getInstance().createDefaultService(GestureApi.class)
				.getGestureInfo(gesturesInfo)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new GestureInfoSubscriber(this));
	}

	@Override
	public void saveGestureInfo(final GestureInfo info) {
		// The encrypted gestures string is captured so the subscriber can hand it to
		// onSaveSuccess; the response body itself is never read.
		final String gestures = info.gestures;
        RetrofitManager2.getInstance().createDefaultService(GestureApi.class)
            .updateGestures(info)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new GestureUpdateSubscriber(this, gestures));
	}

}
