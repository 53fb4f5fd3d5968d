/*
 * Backs a nullable object property with a stored object preference keyed by prefName alone, and
 * can keep the last value in memory.
 */
package com.fenvolia.common

import kotlin.reflect.KProperty

class ObjectPrefDelegate<T>(
    private val clzz: Class<T>,
    private val defaultValue: T?,
    private val useCache: Boolean,
    private val suffix: String,
    private val prefName: String
) {
    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // With useCache, a cached non-null value skips the read. A null cache, including one left
        // by setting null, always rereads preferences.
        if (value == null || !useCache) {
            value = SharedPrefsHelper.getObject(
                AppContextHolder.getApp(),
                PrefKeys.buildKey(property, suffix, prefName),
                clzz
            ) as T?
        }
        return value ?: defaultValue
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
        SharedPrefsHelper.setObject(
            AppContextHolder.getApp(),
            PrefKeys.buildKey(property, suffix, prefName),
            value
        )
    }
}
