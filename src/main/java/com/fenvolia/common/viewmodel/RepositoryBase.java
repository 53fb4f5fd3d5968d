/*
 * Base for lifecycle-observing repositories that share one CompositeDisposable. getDisposables
 * creates it on first use, and clearDisposables disposes it.
 */
package com.fenvolia.common.viewmodel;

import androidx.lifecycle.LifecycleObserver;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RepositoryBase implements LifecycleObserver {
    /**
     * The CompositeDisposable held here comes only from createDisposables, through the supplier given to lazy.
     */
    private final Lazy<CompositeDisposable> disposables = LazyKt.lazy(() -> createDisposables());

    private static CompositeDisposable createDisposables() {
        return new CompositeDisposable();
    }

    protected final CompositeDisposable getDisposables() {
        return this.disposables.getValue();
    }

    /**
     * Calling this before any getDisposables call still creates the container, only to dispose it.
     * Once disposed, RxJava's CompositeDisposable disposes anything added to it later straight
     * away.
     */
    public void clearDisposables() {
        this.getDisposables().dispose();
    }
}
