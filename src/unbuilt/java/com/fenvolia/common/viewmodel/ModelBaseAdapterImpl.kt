/*
 * Base list view model that links a RepositoryBaseList to menu options, lifecycle callbacks and Rx
 * subjects. The list-mode option cycles state.listMode and pushes it to pendingItems, refresh
 * pushes true to doneItems, and the menu option pushes false to menuSubject. Subscription errors
 * reach the repository through onError. Pause and reset pass failedItems to bindSubject, and
 * resume and reset ask the repository to refresh. Clearing releases the repository's disposables
 * after the base class disposes its own.
 */
package com.fenvolia.common.viewmodel

import app.listing.ActionItem
import app.listing.ItemController
import app.listing.ItemList
import listing.ListItems
import app.listing.ListStateHolder
import app.listing.SavedPosition
import app.listing.StateOwner
import listing.createState

import app.menu.MenuOption

import reactive.prepare

import android.app.Application

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import com.fenvolia.common.ImageConstants
import com.fenvolia.common.LayoutIds
import com.fenvolia.common.MenuIds
import com.fenvolia.common.StringRes
import com.fenvolia.common.getDrawable
import com.fenvolia.common.plus

import kotlin.math.max
import kotlin.math.min

@Suppress("UNCHECKED_CAST", "MemberVisibilityCanBePrivate")
abstract class ModelBaseAdapterImpl<
        TDataSourceCache : ItemController,
        TDataSourceRefresher : ItemController,
        TRepository : RepositoryBaseList<out TDataSourceCache,
                out TDataSourceRefresher,
                TItem,
                TItems>,
        TItems : ListItems,
        TItem : Any?,
        TViewState : ListStateHolder>(
    app: Application
) : ModelBaseImpl<
        TRepository,
        TViewState>(app), StateOwner {
    private fun onError(e: Throwable) {
        repository.emitError(e)
    }

    /**
     * Runs prepare on the Single, subscribes observer with onError as the error handler, and adds
     * the result to disposables through plus; a null receiver hands null to plus.
     */
    protected fun <T> Single<T>?.subscribeTo(
        observer: (T) -> Unit
    ) =
        disposables + this?.prepare()?.subscribe(observer, ::onError)

    override fun getOptions(): ItemList {
        return createState(this)
    }

    /**
     * Stores the position in the view state, so it lives as long as the state object.
     */
    override fun setListener(savedPosition: SavedPosition) {
        state.savedPosition = savedPosition
    }

    protected open fun onZoomChanged(currentScale: Float) {

    }

    open fun emitRefresh() {
        doneItems.onNext(true)
    }

    /**
     * Adds one action item whose action casts its argument to TItem and hands it to loadItems, and
     * whose check returns showMenuByDefault.
     */
    override fun applyDefaultState(options: ItemList) {
        options.add(
            ActionItem(
                ImageConstants.itemAction,
                StringRes.itemAction,
                action = {
                    loadItems(it as TItem)
                },
                check = {
                    showMenuByDefault
                }
            )
        )
    }

    override val isReady: Boolean = false
    /**
     * failedItems is passed to bindSubject before the repository is asked for fresh items.
     */
    override fun reset() {
        disposeSubscriptions()
        repository.refreshItems()
    }

    override fun updateItems(items: Collection<TItem>) {
        repository.updateItems(items)
    }

    /**
     * Called by the default action item with its argument; the base version hands that item to
     * repository.deleteItem.
     */
    open fun loadItems(item: TItem) {
        repository.deleteItem(item)
    }

    /**
     * Only passes failedItems to bindSubject, which ModelBaseImpl forwards to emitTrue; the
     * disposables are left untouched here.
     */
    private fun disposeSubscriptions() {
        bindSubject(failedItems)
    }

    /**
     * super.onCleared disposes this model's own composite first, then the repository clears its
     * disposables.
     */
    override fun onCleared() {
        super.onCleared()
        repository.clearDisposables()
    }

    /**
     * Keeps the base options, then appends list-mode, refresh and menu entries, each with a click
     * action and a setup callback that returns early on a null item.
     */
    override fun setItems(options: ArrayList<MenuOption>) {
        super.setItems(options)
        options.addAll(
            arrayOf(
                MenuOption(MenuIds.listMode, {
                    // cycle to the next list mode
                    val listModes = ListMode.values()
                    // The when below covers List and Grid, so there are two modes: ordinal 1
                    // becomes (1 + 1) % 2 = 0, wrapping back to the first.
                    state.listMode = listModes[(state.listMode.ordinal + 1) % listModes.size]
                    pendingItems.onNext(state.listMode)
                }) { item ->
                    if (item == null) return@MenuOption
                    item.icon = when (state.listMode) {
                        ListMode.List -> ImageConstants.listMode.getDrawable()
                        ListMode.Grid -> ImageConstants.gridMode.getDrawable()
                    }
                },
                MenuOption(MenuIds.refresh, { emitRefresh() }) { item ->
                    if (item == null) return@MenuOption
                    // When enabledByDefault is false the refresh item is hidden rather than
                    // disabled; when true it gets iconRes and is enabled.
                    if (enabledByDefault) {
                        item.setIcon(iconRes)
                        item.isEnabled = enabledByDefault
                    } else {
                        item.isVisible = false
                    }
                },

                MenuOption(
                    MenuIds.menu,
                    { menuSubject.onNext(false) }
                ) { item ->
                    if (item == null) return@MenuOption
                    // menuVisible defaults to false, so the base class hides this item unless a
                    // subclass overrides it.
                    if (menuVisible) {
                        item.setIcon(ImageConstants.menu)
                        item.isEnabled = true
                    } else {
                        item.isVisible = false
                    }
                }
            )
        )
    }

    override fun onPause() {
        disposeSubscriptions()
    }

    /**
     * The repository is asked to refresh on every resume.
     */
    override fun onResume() {
        repository.refresh()
    }

    /**
     * Multiplies and then clamps to 0.1..5.0; for example, scale 4.0 with factor 2.0 gives 8.0,
     * stored as 5.0, and onZoomChanged receives 5.0.
     */
    override fun zoom(scaleFactor: Float) {
        state.scale = state.scale * scaleFactor
        // keep the scale between 0.1 and 5
        state.scale = max(0.1f, min(state.scale, 5.0f))
        onZoomChanged(state.scale)
    }

    /**
     * doneItems receives true from emitRefresh, and failedItems is handed to bindSubject on pause
     * and reset.
     */
    override val doneItems: PublishSubject<Any?> = ViewModelContract.DEFAULTS.createSubject()
    override val failedItems: PublishSubject<Any?> = ViewModelContract.DEFAULTS.createSubject()
    /**
     * Read from the repository on each access rather than stored here.
     */
    override val selectedItems
        get() = repository.subject
    override val pendingItems: PublishSubject<Any?> = PublishSubject.create()
    override val isLoading: Boolean = false
    /**
     * Mirrors repository.hasRefresher on every read.
     */
    override val isCancelled
        get() = repository.hasRefresher
    override val isDirty: Boolean = true
    /**
     * Hooks for subclasses: showMenuByDefault drives the action item's check, enabledByDefault and
     * iconRes the refresh item, menuVisible and menuSubject the menu item.
     */
    open val showMenuByDefault = true
    open val enabledByDefault = true
    open val menuVisible = false
    open val menuSubject: PublishSubject<Any?> = ViewModelContract.DEFAULTS.createSubject()

    open val iconRes = ImageConstants.refresh
    override val layoutRes = LayoutIds.list
}
