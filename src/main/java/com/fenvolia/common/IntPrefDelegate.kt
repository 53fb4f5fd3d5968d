/*
 * Backs an int property with a stored preference keyed by prefName alone, since a non-null
 * prefName is the whole key.
 */
package com.fenvolia.common

import kotlin.reflect.KProperty

class IntPrefDelegate(private val defaultValue: Int = 0, private val suffix: String = "", private val prefName: String) {
    /**
     * Unlike the setter, the read goes through tryOrNull, and a null from it falls back to
     * defaultValue.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>) =
        tryOrNull {
            SharedPrefsHelper.getInt(
                AppContextHolder.getApp(),
            PrefKeys.buildKey(property, suffix, prefName), defaultValue
        )
    } ?: defaultValue

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        SharedPrefsHelper.setInt(
            AppContextHolder.getApp(),
            PrefKeys.buildKey(property, suffix, prefName), value
        )
    }
}
