package com.fenvolia.common

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The block's value, or null when it throws. */
fun <T> tryOrNull(block: () -> T): T? = try {
    block()
} catch (e: Throwable) {
    null
}

fun <T> getOrNull(block: () -> T): T? = tryOrNull(block)

fun getAppContext(): Context = AppContextHolder.getAppContext()

/** The text of this string resource id. */
fun Int.getString(): String = getAppContext().getString(this)

fun getAppName(): String = Util.getAppName()

fun Context.getAppName(): String = Util.getAppName(this)

fun Context.getApplicationLabel(): String = applicationInfo.loadLabel(packageManager).toString()

/** Adds the disposable, so it is disposed with the others, and returns it. */
fun CompositeDisposable.addDisposable(disposable: Disposable): Disposable = disposable.also { add(it) }
