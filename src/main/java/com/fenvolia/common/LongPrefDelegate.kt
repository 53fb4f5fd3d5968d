/*
 * Backs a long property with a preference keyed by prefName alone, and setValue stores values
 * unchanged.
 */
package com.fenvolia.common

import kotlin.reflect.KProperty

class LongPrefDelegate(
    private val defaultValue: Long = 0,
    private val suffix: String = "",
    private val prefName: String,
    private val customGetter: (Long) -> Long = { it }
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        var value = SharedPrefsHelper.getLong(
            AppContextHolder.getApp(),
            PrefKeys.buildKey(
                property,
                suffix,
                prefName
            ), defaultValue
        )
        // customGetter changes only the returned value: with { maxOf(it, 0) }, a stored -5 reads
        // as 0 but stays -5 in preferences.
        value = customGetter(value)
        return value
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        SharedPrefsHelper.setLong(
            AppContextHolder.getApp(),
            PrefKeys.buildKey(
                property,
                suffix,
                prefName
            ), value
        )
    }
}
