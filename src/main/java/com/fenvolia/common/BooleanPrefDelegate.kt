/*
 * Backs a boolean property with a stored preference, keyed by key when given, otherwise by the
 * property name plus suffix.
 */
package com.fenvolia.common

import kotlin.reflect.KProperty

class BooleanPrefDelegate(private val defaultValue: Boolean = false, private val suffix: String = "", private val key: String? = null, private val onChange: ((Boolean) -> Unit)? = null,
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>) =
        SharedPrefsHelper.getBooleanOrDefault(
            AppContextHolder.getApp(),
            PrefKeys.buildKey(property, suffix, key), defaultValue
        )

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // onChange runs before the write, so a read inside it still returns the old value.
        onChange?.invoke(value)
        SharedPrefsHelper.setBoolean(
            AppContextHolder.getApp(),
            PrefKeys.buildKey(property, suffix, key), value
        )
    }
}
