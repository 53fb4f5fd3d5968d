package com.fenvolia.reactive

import android.app.Activity
import com.fenvolia.common.AppContextHolder
import com.fenvolia.common.Util
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** Runs work that needs an Activity (dialogs, activity results) from code that has none. */
object RxRunner {
    /** Opens an ActivityBlankRx, runs block with it on a background thread, then closes it. */
    @JvmStatic
    fun <T : Any> getWithActivity(block: ActivityBlankRx.() -> T): Single<T> =
        ActivityBlankRx.start(AppContextHolder.getContext())
            .observeOn(Schedulers.io())
            .map { activity ->
                try {
                    activity.block()
                } finally {
                    activity.finish()
                }
            }

    @JvmStatic
    fun runWithActivity(block: (Activity) -> Unit) {
        getWithActivity { block(this) }
            .subscribe({}, { Util.logException(AppContextHolder.getContext(), it) })
    }
}
