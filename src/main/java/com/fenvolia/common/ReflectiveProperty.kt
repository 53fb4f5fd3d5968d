/*
 * Delegate that writes a value into a named declared field of another object by reflection; the
 * field is looked up once, lazily, and a null target or missing field turns writes into no-ops.
 */
package com.fenvolia.common

import kotlin.reflect.KProperty

class ReflectiveProperty(private val target: Any?, private val fieldName: String) {
    private val field by lazy {
        val safeTarget = target ?: return@lazy null
        val declaredFields = safeTarget.javaClass.getDeclaredFieldsCompat()
        val foundField = declaredFields.find {
            it.name == fieldName
        } ?: return@lazy null
        foundField.isAccessible = true
        foundField
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        target?.let {
            field?.set(target, value)
        }
    }
}
