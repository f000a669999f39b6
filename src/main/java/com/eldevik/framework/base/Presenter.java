package com.eldevik.framework.base;

/**
 * MVP presenter lifecycle; the owner calls onDetachView when it is destroyed.
 */
public interface Presenter {

    void onDetachView();
}
