/*
 * Keeps a presenter reference on top of BaseMVPModel and does nothing else: it issues no requests,
 * and its detachModel override has an empty body.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.tam.presenter.TamPhotoWallReleasePresenter;

public class TamPhotoWallReleaseModel extends BaseMVPModel{

	private TamPhotoWallReleasePresenter mTamPhotoWallReleasePresenter;
	
	
	public TamPhotoWallReleaseModel(TamPhotoWallReleasePresenter presenter){
		mTamPhotoWallReleasePresenter = presenter;
	}
	
	@Override
	protected void detachModel() {

	}
	
	
}
