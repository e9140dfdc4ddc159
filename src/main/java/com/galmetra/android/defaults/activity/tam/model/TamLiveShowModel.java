/*
 * Loads the members of an activity as sorted contacts through two chained requests and hands the
 * result to the presenter. getMemberList first fetches the attending user ids from TamService,
 * then flatMaps them into a contact lookup on EimService for the current corp code; only after
 * that does the chain switch schedulers and deliver. The results are filled with pinyin and sorted
 * before the presenter sees them, and an empty result is reported as a failure. close() cancels
 * whatever chain is in flight.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.eim.api.EimService;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.eim.util.PinyinComparator;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.presenter.TamLiveShowPresenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class TamLiveShowModel {

	private TamLiveShowPresenter mLiveShowPresenter;
	private Subscription mSubscription;

	public TamLiveShowModel(TamLiveShowPresenter presenter) {
		mLiveShowPresenter = presenter;
	}

	public void close() {
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public void getMemberList(String activityId) {
		mSubscription = ServiceManager.getService(TamService.class)
				.loadAllAttendUserIdByActivityId(activityId)
				.flatMap(new Func1<List<String>, Observable<List<EimContacts>>>() {
					@Override
					public Observable<List<EimContacts>> call(List<String> executingUserIds) {
						// The id list is wrapped under the key userIds as the request body. An
						// error from either request ends the whole chain in onError.
						EimService eim = ServiceManager.getService(EimService.class);
						Map<String,List<String>> map = new HashMap<>();
						map.put("userIds", executingUserIds);
						return eim.loadContactsWithPinyinByUserIds(
								MainApplication.getCorpCode(), map);
					}
				}).compose(RxJavaUtil.<List<EimContacts>>applySchedulers())
				.subscribe(new Subscriber<List<EimContacts>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						mLiveShowPresenter.getMemberListFailed(appErrorInfo);
					}

					@Override
					public void onNext(List<EimContacts> eimContactsList) {
						// The list is sorted in place, and the same instance goes to
						// getMemberListSuccess, so the presenter only ever receives a non-empty,
						// ordered list.
						if (ListUtil.isNotEmptyList(eimContactsList)) {
							//填充拼音字段
							EimUtil.fillPinYin(eimContactsList);
							//将集合按照拼音排序
							Collections.sort(eimContactsList, new PinyinComparator());
							mLiveShowPresenter.getMemberListSuccess(eimContactsList);
						}else{
							// A null or empty result becomes a failure with a fixed cause text
							// instead of a success with no rows.
							AppErrorInfo appErrorInfo = new AppErrorInfo();
							appErrorInfo.setCause("活动成员列表为空");
							mLiveShowPresenter.getMemberListFailed(appErrorInfo);
						}
					}
				});
	}
}
