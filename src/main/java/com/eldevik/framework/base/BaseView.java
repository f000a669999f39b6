package com.eldevik.framework.base;

/**
 * MVP view callbacks through which a request reports its outcome: loading on/off, HTTP or
 * business failure, network error, unknown error, timeout, and end of the request.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void onError(Throwable t);

    void onFailure(int code, String message);

    void onNetworkError(int code, String message);

    void onUnknownError(int code, String message);

    void onTimeout();

    void onEnd();
}
