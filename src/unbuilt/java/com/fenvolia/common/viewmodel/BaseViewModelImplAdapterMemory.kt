/*
 * Fixes the cache data-source type to ItemController and requires the repository's first data
 * source to be a ListItemsManager. Items, item and view-state types are left for subclasses to
 * choose.
 */
package com.fenvolia.common.viewmodel

import app.listing.ItemController
import listing.ListItems
import app.listing.ListItemsManager
import app.listing.ListStateHolder
import app.listing.StateOwner

import android.app.Application

abstract class BaseViewModelImplAdapterMemory<
        TRepository : RepositoryBaseList<out ListItemsManager,
                out ItemController,
                TItem,
                TItems>,
        TItems : ListItems,
        TItem : Any?,
        TViewState : ListStateHolder>(
    app: Application
) : BaseViewModelImplAdapterCache<
        ItemController,
        TRepository,
        TItems,
        TItem,
        TViewState>(app), StateOwner
