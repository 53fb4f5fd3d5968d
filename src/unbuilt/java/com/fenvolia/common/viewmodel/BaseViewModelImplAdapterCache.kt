/*
 * Narrows ModelBaseAdapterImpl by fixing both data-source type arguments to ItemController, while
 * the repository, items, item and view-state types stay open.
 */
package com.fenvolia.common.viewmodel

import app.listing.ItemController
import listing.ListItems
import app.listing.ListStateHolder
import app.listing.StateOwner

import android.app.Application

/**
 * TDataSourceCache only bounds the repository's first type argument and is not passed to the
 * superclass.
 */
abstract class BaseViewModelImplAdapterCache<
        TDataSourceCache : ItemController,
        TRepository : RepositoryBaseList<out TDataSourceCache,
                out ItemController,
                TItem,
                TItems>,
        TItems : ListItems,
        TItem : Any?,
        TViewState : ListStateHolder>(
    app: Application
) : ModelBaseAdapterImpl<
        ItemController,
        ItemController,
        TRepository,
        TItems,
        TItem,
        TViewState>(app), StateOwner
