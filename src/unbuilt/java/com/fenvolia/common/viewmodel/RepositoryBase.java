package com.fenvolia.common.viewmodel;

import androidx.lifecycle.k_2;

import s3.f_2;
import s3.g_2;

public abstract class RepositoryBase implements k_2 {
    /**
     * The a3.a_2 held here comes only from createDisposables, through the supplier given to g_2.a.
     */
    private final f_2 disposables = g_2.a(() -> createDisposables());

    private static final a3.a_2 createDisposables() {
        return new a3.a_2();
    }

    protected final a3.a_2 getDisposables() {
        return (a3.a_2)this.disposables.getValue();
    }

    /**
     * Acts on the instance getDisposables hands to subclasses, so their work should be added
     * there.
     */
    public void clearDisposables() {
        this.getDisposables().dispose();
    }
}
