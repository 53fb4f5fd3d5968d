/*
 * Applies add, delete and replace operations at once to an ItemBaseList that is created lazily.
 * Each operation returns an already-completed Completable.
 */
package app.listing

import io.reactivex.Completable

class ListItemsManager<T>(newItems: ItemBaseList<T>) : ItemController<T> {
    /**
     * The given list is used as is, not copied, on first access.
     */
    private val itemsLazy = lazy { newItems }

    val items: ItemBaseList<T>
        get() = itemsLazy.value

    // runs the action on the list right away and reports completion
    private fun runOnItems(action: (ItemBaseList<T>) -> Unit): Completable {
        action(items)
        return Completable.complete()
    }

    /**
     * Adding goes through addItem, so values already present, or repeated within the input, are
     * stored once.
     */
    override fun buildPrimary(values: Collection<T>): Completable {
        return runOnItems {
            values.forEach { addItem(it) }
        }
    }

    fun addItem(o: T) = runOnItems { if (!it.contains(o)) it.add(o) }



    override fun deleteItem(o: T) = runOnItems { it.remove(o) }

    override fun get() = o3.a_2.a(items)

    /**
     * Does nothing to the list and completes right away.
     */
    override fun buildSecondary(values: Collection<T>) = Completable.complete()

    /**
     * Replaces the whole contents with the given values. Unlike buildPrimary, it keeps duplicates.
     */
    override fun buildTertiary(values: Collection<T>) = runOnItems { it.apply {
        clear()
        addAll(values)
    }}
}
