/*
 * Subclasses pass each request's subscription to addSubscribe, which collects them in one
 * composite. unSubscribe cancels them all and drops the composite.
 */
package com.dormenex.pxb.lib.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the subscriptions of its requests, so unSubscribe cancels whatever is still running.
 */
public class RxPresenter implements IPresenter {

    protected CompositeSubscription mCompositeSubscription;

    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getData() {
    }

    @Override
    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // Dropping the composite lets a later addSubscribe start a fresh one, since an
            // unsubscribed CompositeSubscription cancels anything added to it.
            mCompositeSubscription = null;
        }
    }
}
