/*
 * Specializes RepositoryBaseList so that its refresher slot is an ItemController, which
 * getRefresher returns from the private cache field.
 */
package com.fenvolia.common.viewmodel;

import listing.ItemCollection;
import app.listing.ItemController;

public abstract class RepositoryBaseListCache<TDataSourceCache extends ItemController, TItem, TItems extends ItemCollection> extends com.fenvolia.common.viewmodel.RepositoryBaseList<TDataSourceCache, ItemController, TItem, TItems> {

    private ItemController cache;

    @Override
    public ItemController getRefresher() {
        return this.cache;
    }
}
