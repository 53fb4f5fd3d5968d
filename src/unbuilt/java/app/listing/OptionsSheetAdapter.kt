/*
 * Shows ActionItems in a bottom sheet. Each row is bound to an icon and a title. A tap passes the
 * selected ActionItem to the callback through the base adapter's click handling.
 */
package app.listing

import android.app.Activity
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.fenvolia.common.R
import databinding.ItemBottomSheetOptionBinding

class OptionsSheetAdapter(context: Activity, bottomSheetOptions: ItemList,
                          recyclerView: RecyclerView,
                          private val callbackOptionSelected: (ActionItem) -> Unit)
    : BindingItemAdapter<ActionItem>(context, OptionsViewModel(), bottomSheetOptions, recyclerView, callbackOptionSelected) {

    private val layoutId = R.layout.item_bottom_sheet_option

    override val itemLayout: Int
        get() = layoutId


    override fun bindItem(binding: ViewDataBinding, item: Any) {
        // Both casts fail if the layout or the items are ever of another type.
        bindOption(binding as ItemBottomSheetOptionBinding, item as ActionItem)
    }

    protected fun bindOption(binding: ItemBottomSheetOptionBinding, item: ActionItem) {
        val imageView = binding.imageViewIcon
        val icon = item.icon
        // An option without an icon collapses the image, so the title takes the row's full width.
        if(icon == null)
            imageView.visibility = View.GONE
        else {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(icon)
        }
        // The title is resolved through the activity each time a row is bound.
        binding.textViewTitle.text = context.getString(item.textResId)
    }

}
