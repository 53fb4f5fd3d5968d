package com.fenvolia.common.viewmodel;

import listing.ItemCollection;
import app.listing.ListItemsManager;

import s3.f_2;
import s3.g_2;

public abstract class RepositoryBaseListMemory<TItem, TItems extends ItemCollection> extends RepositoryBaseListCache<ListItemsManager, TItem, TItems> {
    /**
     * Passing this lets the static factory read getDataSourceArgs from the concrete subclass.
     */
    private final f_2 dataSource = g_2.a(() -> createDataSource(this));

    private static final ListItemsManager createDataSource(RepositoryBaseListMemory repository) {
        return new ListItemsManager(repository.getDataSourceArgs());
    }

    /**
     * The in-memory ListItemsManager is what serves as the cache.
     */
    @Override
    public ListItemsManager getCache() {
        return (ListItemsManager)this.dataSource.getValue();
    }
}
