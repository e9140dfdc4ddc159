/*
 * Loads the channel list for the headline index screen and reports the result to its presenter.
 * getHeadlineCategorys subscribes to HeadlineService.listFirstChannel through the shared
 * schedulers transformer and keeps the subscription in mSubscription. On both success and error, a
 * built-in recommended channel is put at the head of the list handed to the presenter. Errors are
 * converted to AppErrorInfo and passed along with a one-item fallback list.
 */
package com.galmetra.android.defaults.activity.headline.model;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.headline.api.HeadlineService;
import com.galmetra.android.defaults.activity.headline.constants.HeadlineConstants;
import com.galmetra.android.defaults.activity.headline.domain.HeadlineChannel;
import com.galmetra.android.defaults.activity.headline.presenter.HeadlineIndexPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class HeadlineIndexModel extends BaseMVPModel {
	private HeadlineIndexPresenter mHeadlineIndexPresenter;

	public HeadlineIndexModel(HeadlineIndexPresenter headlineIndexPresenter) {
		this.mHeadlineIndexPresenter = headlineIndexPresenter;
	}

	/**
	 * Mutates the given list in place, so it must be mutable: the recommended channel goes in at
	 * index 0 and server channels shift right, e.g. [A, B] becomes [main_news, A, B].
	 */
	private void setDefaultHealineCategory(List<HeadlineChannel> model) {
		//默认第一条，头条推荐
		HeadlineChannel headlineChannel = new HeadlineChannel();
		headlineChannel.setChannelId(HeadlineConstants.HEADLINE_MAIN_NEWS_CHANNEL); 
		headlineChannel.setChannelName(ResourcesUtils.getString(R.string.headline_main_news));
		model.add(0, headlineChannel);
	}

	/**
	 * The result arrives asynchronously through the presenter's success or failure callback, on
	 * the scheduler chosen by applySchedulers.
	 */
	public void getHeadlineCategorys() {
		mSubscription = ServiceManager.getService(HeadlineService.class).listFirstChannel().compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<List<HeadlineChannel>>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// The error is still reported, but the screen gets a usable list holding
						// only the recommended channel.
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						//默认头条推荐
						ArrayList<HeadlineChannel> headlineCategoryList = new ArrayList<HeadlineChannel>();
						setDefaultHealineCategory(headlineCategoryList);
						mHeadlineIndexPresenter.getHeadlineCategorysFailed(appErrorInfo, headlineCategoryList);
					}

					@Override
					public void onNext(List<HeadlineChannel> model) {
						// A null payload becomes an empty list, so the default channel can still
						// be added and the presenter receives [main_news].
						if (model == null) {
							model = new ArrayList<HeadlineChannel>();
						}
						setDefaultHealineCategory(model);
						mHeadlineIndexPresenter.getHeadlineCategorysSuccess(model);
					}
				});
	}

	@Override
	protected void detachModel() {

	}

}
