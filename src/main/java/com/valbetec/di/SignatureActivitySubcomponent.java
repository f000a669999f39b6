/*
 * Dagger subcomponent injecting SignatureActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.signature.SignatureActivity;

import dagger.android.AndroidInjector;

public interface SignatureActivitySubcomponent extends AndroidInjector<SignatureActivity> {

    abstract class Builder extends AndroidInjector.Builder<SignatureActivity>{}
}
