/*
 * A base RecyclerView adapter over a fixed ArrayList. Subclasses supply the item view, the view
 * holder and the way an item fills it. onCreateViewHolder inflates through
 * createViewForViewHolder, wraps the view with getNewViewHolder, and attaches a click listener.
 * The listener turns the holder's current adapter position back into an item through
 * getSelectedItem and passes that item to the optional callback. onBindViewHolder hands each item
 * in range to populateItem.
 */
package app.listing

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemAdapter<T : Any> (
    val context: Activity,
    private val items: ArrayList<T>,
    val recyclerView: RecyclerView,
    private val callbackOptionSelected: ((T) -> Unit)?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every holder ever created is added here and none is ever removed.
     */
    private val viewHolders = ArrayList<RecyclerView.ViewHolder>()

    protected abstract fun getNewViewHolder(view: View): RecyclerView.ViewHolder

    protected abstract val itemLayout: Int

    protected abstract fun populateItem(holder: RecyclerView.ViewHolder, item: T)

    /**
     * An index at or past the end gives null instead of throwing, so callers must handle a missing
     * item.
     */
    protected fun getItem(i: Int): T? {
        return if(items.size > i) items[i] else null
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // A position outside the list skips binding, so the holder keeps whatever it showed
        // before.
        val item = getItem(i) ?: return
        populateItem(holder, item)
    }

    protected abstract fun createViewForViewHolder(inflater: LayoutInflater): View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = context.layoutInflater
        val view = createViewForViewHolder(layoutInflater)
        val viewHolder = getNewViewHolder(view)
        viewHolders.add(viewHolder)
        // The listener reads the position when the click happens, not when the holder is created,
        // so a recycled holder reports its current item.
        view.setOnClickListener {
            callbackOptionSelected?.let {
                val selectedItem = getSelectedItem(viewHolder)
                selectedItem?.let { callbackOptionSelected(selectedItem) }
            }
        }
        return viewHolder
    }

    fun getSelectedItem(viewHolder: RecyclerView.ViewHolder): T? {
        val adapterPosition = viewHolder.adapterPosition
        // RecyclerView reports -1 (NO_POSITION) while a holder is unbound or being removed, and a
        // click then selects nothing.
        if (adapterPosition < 0)
            return null
        return getItem(adapterPosition)
    }
}
