/*
 * A binding-based version of BaseItemAdapter. Each item view is inflated as a data binding, and
 * the binding is stored in the view's tag. BindingViewHolder reads the binding back from that tag
 * and calls the creation hook. Population passes the holder's binding and the item to bindItem,
 * which subclasses implement.
 */
package app.listing

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

abstract class BindingItemAdapter<T : Any> (
    context: Activity,
    val model: ViewModel,
    items: ItemBaseList<T>, recyclerView: RecyclerView,
    optionSelectedCallback: ((T) -> Unit)?): BaseItemAdapter<T>(context, items, recyclerView, optionSelectedCallback) {


    override fun getNewViewHolder(view: View) = BindingViewHolder(view)

    override fun createViewForViewHolder(inflater: LayoutInflater): View {
        // The binding is inflated with the RecyclerView as parent so layout params resolve. It is
        // not attached, because RecyclerView attaches item views itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, itemLayout, recyclerView, false)
        val view = binding.root
        // the view holder reads the binding back from the tag
        view.tag = binding
        return view
    }

    override fun populateItem(holder: RecyclerView.ViewHolder, item: T) = populateBinding(holder as BindingViewHolder, item)


    protected fun populateBinding(holder: BindingViewHolder, item: T) = bindItem(holder.binding, item)

    /**
     * The item is typed Any, so implementations must cast it themselves.
     */
    protected abstract fun bindItem(binding: ViewDataBinding, item: Any)

    protected fun onBindingCreated(binding: ViewDataBinding) {

    }

    inner class BindingViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * This only works for views made by createViewForViewHolder. Any other view has no binding
         * tag and the cast fails.
         */
        val binding: ViewDataBinding = itemView.tag as ViewDataBinding
        init {
            onBindingCreated(binding)
        }
    }

}
