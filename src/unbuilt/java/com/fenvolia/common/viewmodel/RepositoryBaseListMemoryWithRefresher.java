/*
 * List repository whose cache is an in-memory ListItemsManager while the refresher type stays
 * generic. getCache builds the manager lazily from getDataSourceArgs and reuses it on later calls.
 */
package com.fenvolia.common.viewmodel;

import listing.ItemCollection;
import app.listing.ItemController;
import app.listing.ListItemsManager;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RepositoryBaseListMemoryWithRefresher<TDataSourceRefresher extends ItemController, TItem, TItems extends ItemCollection> extends RepositoryBaseList<ListItemsManager, TDataSourceRefresher, TItem, TItems> {

    @Override
    public ListItemsManager getCache() {
        // The value held by refresherDataSource, which createRefresherDataSource fills.
        return this.refresherDataSource.getValue();
    }


    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to getCache still create
     * only one manager.
     */
    private final Lazy<ListItemsManager> refresherDataSource = LazyKt.lazy(() -> createRefresherDataSource(this));

    /**
     * Takes the repository itself, so getDataSourceArgs is read from the subclass only when
     * getCache is first called.
     */
    private static ListItemsManager createRefresherDataSource(RepositoryBaseListMemoryWithRefresher repository) {
        return new ListItemsManager(repository.getDataSourceArgs());
    }
}
