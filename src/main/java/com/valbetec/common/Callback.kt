package com.valbetec.common

import com.eldevik.framework.base.BaseView
import io.reactivex.subscribers.DisposableSubscriber
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.Response

/**
 * 请求回调。
 *
 * A successful HTTP response whose body has code 0 goes to success(body). A non-zero code, an
 * HTTP error or a missing body goes to onFailure, which by default reports to the view. A timeout
 * goes to view.onTimeout, any other IOException to view.onNetworkError, and every other error to
 * view.onError. view.onEnd follows completion and every error.
 *
 * The view is kept private under another name, so `view` inside a subclass body still means the
 * presenter's own view.
 */
abstract class Callback<T : BaseResponse>(private val baseView: BaseView?) :
    DisposableSubscriber<Response<T>>() {

    abstract fun success(tResponse: T)

    open fun onFailure(code: Int, message: String?) {
        baseView?.onFailure(code, message)
    }

    override fun onNext(response: Response<T>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            if (body.code == 0) {
                success(body)
            } else {
                onFailure(body.code, body.msg)
            }
        } else {
            // HTTP 错误使用 HTTP 状态码和信息
            onFailure(response.code(), response.message())
        }
    }

    override fun onError(t: Throwable) {
        when (t) {
            is SocketTimeoutException -> baseView?.onTimeout()
            is IOException -> baseView?.onNetworkError(NETWORK_ERROR, t.message)
            else -> baseView?.onError(t)
        }
        baseView?.onEnd()
    }

    override fun onComplete() {
        baseView?.onEnd()
    }

    companion object {
        /**
         * Code passed to onNetworkError, which has no HTTP status.
         */
        private const val NETWORK_ERROR = -1
    }
}
