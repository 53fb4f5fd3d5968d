package app.listing

import com.fenvolia.common.viewmodel.ViewModelContract
import q3.b_2

object ViewModelUtils {
    fun ViewModelContract.emitTrue(subject: b_2<Boolean>) = subject.onNext(true)
    /**
     * Returns a new list on each call, filled by the view model's fillItems.
     */
    fun ViewModelContract.collectList():ArrayList<Any> {
        return ArrayList<Any>().also {
            fillItems(it)
        }
    }
}
