package rx

import com.fenvolia.common.AppContextHolder
import com.fenvolia.common.Util
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/** Subscribes so the work runs even though nobody waits for its result; a failure is logged. */
fun <T : Any> Single<T>.ensureSubscribed(): Disposable =
    subscribe({}, { Util.logException(AppContextHolder.getContext(), it) })

fun Completable.ensureSubscribed(): Disposable =
    subscribe({}, { Util.logException(AppContextHolder.getContext(), it) })
