package com.eldevik.framework.base;

import android.widget.Toast;

import dagger.android.support.DaggerFragment;

/**
 * Dagger-injected base fragment (DaggerFragment injects it in onAttach). It gives bodies to the
 * {@link BaseView} hooks that fragment subclasses leave out.
 */
public class BaseDagger2Fragment extends DaggerFragment {

    public void onUnknownError(int code, String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void onTimeout() {
        Toast.makeText(requireContext(), "请求超时", Toast.LENGTH_SHORT).show();
    }
}
