/*
 * Base for network use cases. A subclass builds an Observable in buildUseCaseObservable, and
 * execute subscribes the given subscriber to it, running the work on the io scheduler and
 * delivering results on the Android main thread. The type argument names a Retrofit API interface,
 * and platfromApiClient or userApiClient creates an implementation of it from the matching
 * ApiClient client. The latest subscription is kept so unSubscribe can cancel it.
 */
package com.caltaren.smp.data.interactors;

import com.caltaren.smp.data.network.ApiClient;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public abstract class BaseUseCase<T> {

    /**
     * Starts empty so unSubscribe needs no null check when execute was never called.
     */
    protected Subscription subscription = Subscriptions.empty();
    protected Subscriber subscriber;

    protected BaseUseCase() {
    }

    // Resolves the API interface class from the subclass's generic type argument
    private Class<T> getType() {
        Type t = this.getClass().getGenericSuperclass();
        // Needs a direct parameterized superclass, e.g. AlbumCase extends BaseUseCase<AboutApi>
        // gives AboutApi.class; otherwise the cast throws ClassCastException.
        return (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
    }

    protected abstract Observable buildUseCaseObservable();

    public <T> void execute(Subscriber subscriber) {
        this.subscriber = subscriber;
        // Each call replaces the stored subscription, so after two calls unSubscribe reaches only
        // the latest one.
        this.subscription = buildUseCaseObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public T platfromApiClient() {
        return ApiClient.platformClient().create(getType());
    }

    public T userApiClient() {
        return ApiClient.userClient().create(getType());
    }

    public void unSubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
