/*
 * Backs a nullable string property with a preference keyed by key alone, and onChange may rewrite
 * a value before it is stored.
 */
package com.fenvolia.common

import kotlin.reflect.KProperty

open class StringPrefDelegate(
    private val defaultValue: String? = null,
    private val suffix: String = "",
    private val key: String,
    private val onChange: ((String?) -> String?)? = null
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        val value =
            tryOrNull { SharedPrefsHelper.getString(AppContextHolder.getApp(), PrefKeys.buildKey(property, suffix, key)) }
                ?: defaultValue
        // An empty stored string also reads as defaultValue.
        return if (value.isNullOrEmpty()) defaultValue else value
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        // A null from onChange keeps the original value, so onChange cannot turn a value into
        // null.
        val finalValue = onChange?.invoke(value) ?: value
        SharedPrefsHelper.setString(AppContextHolder.getApp(), PrefKeys.buildKey(property, suffix, key), finalValue)
    }
}
