/*
 * Keeps a cache controller and an optional refresher controller in step, and reports outcomes on
 * subject. Writes go through updateDataSources, which runs the refresher's write only when
 * resyncing, then the cache's write, then reloads the cache and emits its items as an ItemEvent.
 * Any failure, whether thrown or signalled by a stream, becomes an ErrorEvent on the same subject.
 */
package com.fenvolia.common.viewmodel

import com.fenvolia.common.RunOnceDelegate
import com.fenvolia.common.plus
import app.listing.ControllerProvider
import app.listing.ItemController
import listing.ItemData
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import q3.c_2

abstract class RepositoryBaseList<TDataSourceCache : ItemController, TDataSourceRefresher : ItemController, TItem, TItems : ItemData> : RepositoryBase() {
    val subject: c_2<ResultEvent> = c_2.G()
    abstract val cache: TDataSourceCache
    abstract val refresher: TDataSourceRefresher?
    val hasRefresher get() = refresher != null
    protected abstract fun defaultItems(): TItems

    val refreshFirstTime: Boolean by RunOnceDelegate("repository ${this::class.java.name}", "refreshFirstTime")

    fun emitError(throwable: Throwable) = emitErrorEvent(subject, throwable)

    /**
     * Reloads the cache and emits the result as an ItemEvent; a failed read reaches subject as an
     * ErrorEvent.
     */
    fun refresh() = subscribeSingle(cache.get()) { item -> emitItem(subject, item as TItems) }

    fun delete(t: TItem, resync: Boolean = false) {
        listOf(t).updateDataSources(resync) {
            deleteItem(t)
        }
    }

    // Reads from the refresher (and stores what it returns) when asked to or the first time, otherwise from the cache
    fun get(updateFromRefresher: Boolean = false): Single<*> {
        val refresher = refresher
        // Example: with a refresher and updateFromRefresher false, the refresher is still read
        // whenever refreshFirstTime yields true; without a refresher, the cache is read whatever
        // the flags.
        val fromRefresher = updateFromRefresher || refreshFirstTime
        if (refresher != null && fromRefresher) {
            return refresher.get().g { replace(it as Collection<TItem>) }
        }
        return cache.get()
    }

    fun insert(items: Collection<TItem>, resync: Boolean = false) {
        items.updateDataSources(resync) {
            buildPrimary(it)
        }
    }

    fun refreshItems(resync: Boolean = false) {
        when {
            // With a refresher, its items replace the stored ones in the cache only, because
            // replace is called with its default resync of false.
            hasRefresher -> subscribeRefresher(refresher)
            resync -> subscribeRefresher(refresher)
        }
    }

    fun replace(items: Collection<TItem>, resync: Boolean = false) {
        items.updateDataSources(resync) {
            buildTertiary(it)
        }
    }

    fun update(
        t: TItem,
        resync: Boolean = false
    ) {
        listOf(t).updateDataSources(resync) {
            buildSecondary(it)
        }
    }

    private fun subscribeRefresher(
        refresher: ControllerProvider?
    ) {
        subscribeSingle(refresher?.get()) { refreshedItems -> replace(refreshedItems as Collection<TItem>) }
    }

    // The refresher is only written to when resyncing; the cache is always written to and then reloaded
    protected fun Collection<TItem>.updateDataSources(resync: Boolean, block: ItemController.(Collection<TItem>) -> Completable?) {
        try {
            // The cache write is subscribed only after the refresher step completes; without
            // resync that step is an already completed Completable, so the cache write follows at
            // once.
            subscribeCompletable(resolveCompletable(resync) { it.block(this) }) {
                subscribeCompletable(cache.block(this)) { refresh() }
            }
        } catch (e: Throwable) {
            emitErrorEvent(subject, e)
        }
    }

    protected fun resolveCompletable(resync: Boolean, block: (ItemController) -> Completable?): Completable = when {
        // Resync without a refresher also yields a completed Completable, so only the cache is
        // written.
        !resync -> Completable.complete()
        else -> refresher?.let { block(it) } ?: Completable.complete()
    }

    protected fun subscribeCompletable(completable: Completable?, observer: () -> Unit): CompositeDisposable =
        disposables + completable?.subscribe({ observer() }, { emitErrorEvent(subject, it) })

    protected fun <T> subscribeSingle(single: Single<T>?, observer: (T) -> Unit): CompositeDisposable =
        disposables + single?.subscribe({ observer(it) }, { emitErrorEvent(subject, it) })

    private fun emitItem(c: c_2<ResultEvent>, items: TItems) {
        c.onNext(ResultEvent.ItemEvent(items))
    }

    private fun emitErrorEvent(
        subject: c_2<ResultEvent>,
        throwable: Throwable
    ) = subject.onNext(ResultEvent.ErrorEvent(throwable))
}
