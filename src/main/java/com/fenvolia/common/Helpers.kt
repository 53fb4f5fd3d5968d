package com.fenvolia.common

import android.content.Context

/** The block's value, or null when it throws. */
fun <T> tryOrNull(block: () -> T): T? = try {
    block()
} catch (e: Throwable) {
    null
}

fun getAppContext(): Context = AppContextHolder.getContext()

/** The text of this string resource id. */
fun Int.getString(): String = getAppContext().getString(this)

fun Context.getApplicationLabel(): String = Util.getAppName(this)
