/*
 * Extension helpers on ViewModelContract for emitting true and for gathering its items.
 */
package app.listing

import com.fenvolia.common.viewmodel.ViewModelContract
import io.reactivex.subjects.PublishSubject

object ViewModelUtils {
    fun ViewModelContract.emitTrue(subject: PublishSubject<Boolean>) = subject.onNext(true)
    /**
     * Returns a new list that fillItems fills each time it is called.
     */
    fun ViewModelContract.collectList():ArrayList<Any> {
        return ArrayList<Any>().also {
            fillItems(it)
        }
    }
}
