/*
 * Backs a float property with a stored preference. Because prefName is non-null, PrefKeys uses it
 * as the whole key, so the property name and suffix play no part.
 */
package com.fenvolia.common

import kotlin.reflect.KProperty

class FloatPrefDelegate(private val defaultValue: Float, private val suffix: String, private val prefName: String) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>) =
        SharedPrefsHelper.getFloat(
            AppContextHolder.getApp(),
            PrefKeys.buildKey(property, suffix, prefName), defaultValue
        )

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
        SharedPrefsHelper.setFloat(
            AppContextHolder.getApp(),
            PrefKeys.buildKey(property, suffix, prefName), value
        )
    }
}
