package com.eldevik.framework.base;

public interface BasePresenter extends Presenter {
}
