package com.fenvolia.common.viewmodel;

import androidx.lifecycle.LifecycleObserver;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RepositoryBase implements LifecycleObserver {
    /**
     * The CompositeDisposable held here comes only from createDisposables, through the supplier given to g_2.a.
     */
    private final Lazy disposables = LazyKt.lazy(() -> createDisposables());

    private static final CompositeDisposable createDisposables() {
        return new CompositeDisposable();
    }

    protected final CompositeDisposable getDisposables() {
        return (CompositeDisposable)this.disposables.getValue();
    }

    /**
     * Acts on the instance getDisposables hands to subclasses, so their work should be added
     * there.
     */
    public void clearDisposables() {
        this.getDisposables().dispose();
    }
}
