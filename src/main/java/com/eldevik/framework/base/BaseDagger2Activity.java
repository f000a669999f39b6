package com.eldevik.framework.base;

import android.widget.Toast;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Dagger-injected base activity (DaggerAppCompatActivity injects it in onCreate) with the default
 * loading and error hooks of {@link BaseView}. It does not implement BaseView itself: the screens
 * do, through their contracts, and inherit these bodies.
 */
public abstract class BaseDagger2Activity extends DaggerAppCompatActivity {

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void onError(Throwable t) {
        Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public void onFailure(int code, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onNetworkError(int code, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onUnknownError(int code, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onTimeout() {
        Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
    }
}
