/*
 * Memory-backed list repository. getCache builds one ListItemsManager from getDataSourceArgs on
 * its first call and returns that same instance afterwards.
 */
package com.fenvolia.common.viewmodel;

import listing.ItemCollection;
import app.listing.ListItemsManager;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RepositoryBaseListMemory<TItem, TItems extends ItemCollection> extends RepositoryBaseListCache<ListItemsManager, TItem, TItems> {
    private final Lazy<ListItemsManager> dataSource = LazyKt.lazy(() -> createDataSource(this));

    /**
     * The lambda passes the repository in explicitly, so getDataSourceArgs runs at the first
     * getCache call, not during construction.
     */
    private static ListItemsManager createDataSource(RepositoryBaseListMemory repository) {
        return new ListItemsManager(repository.getDataSourceArgs());
    }

    @Override
    public ListItemsManager getCache() {
        return this.dataSource.getValue();
    }
}
