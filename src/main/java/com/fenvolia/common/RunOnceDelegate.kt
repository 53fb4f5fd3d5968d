package com.fenvolia.common

import kotlin.reflect.KProperty

/**
 * [claimOnce] returns `true` only if the stored flag for the key was not yet set,
 * and then stores it so that later calls, also after a restart, return `false`.
 * After the first call on an instance, further calls on it return `false`
 * without reading the preferences.
 */
class RunOnceDelegate(
    private val suffix: String,
    private val prefName: String
) {
    private var claimed: Boolean = false

    fun claimOnce(thisRef: Any?, property: KProperty<*>): Boolean {
        var result = false
        try {
            if (claimed) return false
            val app = AppContextHolder.getApp()
            val key = PrefKeys.buildKey(property, suffix, prefName)
            // Here claimed is true if the flag was already stored by an earlier run.
            claimed =
                SharedPrefsHelper.getBooleanOrDefault(app, key, false)
            if (!claimed) {
                SharedPrefsHelper.setBoolean(app, key, true)
            }
            result = !claimed
        } finally {
            // Set even if a read or write throws, so after any first call this instance never
            // returns true again.
            claimed = true
        }
        return result
    }
}
