package com.fenvolia.common.viewmodel;

import listing.ItemCollection;
import app.listing.ItemController;
import app.listing.ListItemsManager;

import s3.f_2;
import s3.g_2;

/**
 * Keeps the cache in a ListItemsManager built from getDataSourceArgs, while the refresher type
 * stays open to subclasses.
 */
public abstract class RepositoryBaseListMemoryWithRefresher<TDataSourceRefresher extends ItemController, TItem, TItems extends ItemCollection> extends RepositoryBaseList<ListItemsManager, TDataSourceRefresher, TItem, TItems> {

    @Override
    public ListItemsManager getCache() {
        // Cast from the value held by refresherDataSource, which createRefresherDataSource fills.
        return (ListItemsManager)this.refresherDataSource.getValue();
    }


    private final f_2 refresherDataSource = g_2.a(() -> createRefresherDataSource(this));

    private static final ListItemsManager createRefresherDataSource(RepositoryBaseListMemoryWithRefresher repository) {
        return new ListItemsManager(repository.getDataSourceArgs());
    }
}
