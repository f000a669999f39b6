package com.eldevik.framework.base

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.d_2
import io.reactivex.t.a
import retrofit2.Response

/**
 * view is cleared on release, so every use of it must handle null.
 */
abstract class ApiPresenter<E : BaseView> : Presenter {

    var view: E? = null
    private var compositeDisposable: a? = null

    constructor(baseView: E?) {
        this.view = baseView
    }

    open fun <T> addSubscriber(observable: d_2<Response<T>>, subscriber: io.reactivex.a0.a<Response<T>>) {
        subscriber(observable, subscriber)
    }

    override fun onDetachView() {
        release()
    }

    open fun release() {
        removeAll();
        view = null;
    }

    fun <T> remove(disposable: io.reactivex.a0.a<Response<T>>) {
        compositeDisposable?.b(disposable);
    }

    fun removeAll() {
        compositeDisposable?.d();
    }

    open fun <T> subscriber(observable: d_2<T>, subscriber: io.reactivex.a0.a<T>) {
        // The stream is started before the subscriber is added to the container.
        setSubscribe(observable, subscriber)

        // The container is created lazily, so remove and removeAll before the first subscription
        // do nothing.
        if (compositeDisposable == null) {
            compositeDisposable = a()
        }
        compositeDisposable?.c(subscriber)
    }

    companion object {
        fun <T> setSubscribe(observable: d_2<T>, subscriber: e.a.b_2<T>): e.a.b_2<T> {
            observable.l(io.reactivex.z.a.a())
                    .d(AndroidSchedulers.mainThread())
                    .n(subscriber)
            // Returns the same subscriber instance it was given.
            return subscriber
        }
    }

}
