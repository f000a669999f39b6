/*
 * Holds a view and the subscriptions of its requests so that both end together. subscriber() runs
 * a Flowable on the io scheduler, delivers results on the main thread and files the subscriber in
 * a lazily made CompositeDisposable. onDetachView() goes through release(), which disposes all
 * filed subscribers and drops the view.
 */
package com.eldevik.framework.base

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import org.reactivestreams.Subscriber
import retrofit2.Response

abstract class ApiPresenter<E : BaseView?> : Presenter {

    /**
     * The JvmName lets Java callers read this as view(), which leaves the name getView free for
     * the function below.
     */
    @get:JvmName("view") var view: E? = null
    fun getView(): E? = view
    private var compositeDisposable: CompositeDisposable? = null

    constructor(baseView: E?) {
        this.view = baseView
    }

    open fun <T> addSubscriber(observable: Flowable<Response<T>>, subscriber: DisposableSubscriber<Response<T>>) {
        subscriber(observable, subscriber)
    }

    override fun onDetachView() {
        release()
    }

    open fun release() {
        removeAll();
        view = null;
    }

    /**
     * CompositeDisposable.remove also disposes the subscriber it takes out; while the container is
     * still null this does nothing.
     */
    fun <T> remove(disposable: DisposableSubscriber<Response<T>>) {
        compositeDisposable?.remove(disposable);
    }

    /**
     * clear() disposes every added subscriber but keeps the container usable, so requests started
     * after release() are still tracked.
     */
    fun removeAll() {
        compositeDisposable?.clear();
    }

    open fun <T> subscriber(observable: Flowable<T>, subscriber: DisposableSubscriber<T>) {
        setSubscribe(observable, subscriber)

        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(subscriber)
    }

    companion object {
        fun <T> setSubscribe(observable: Flowable<T>, subscriber: Subscriber<T>): Subscriber<T> {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber)
            return subscriber
        }
    }

}
