/*
 * Ties a setting to its table, giving a type:name id and live read/write; a failed or null read
 * gives "", and a null value is written as "".
 */
package com.fenvolia.common

import androidx.annotation.Keep

@Keep
data class SettingWithType(val type: SettingType, val setting: Setting) {
    val id get() = "$type:${setting.name}"
    val valueFromSystem get() = tryOrNull {
        type.getter.invoke(setting.name) as String?
    } ?: ""

    fun setInSystem() {
        type.setter(setting.name, setting.value ?: "")
    }

    override fun toString(): String {
        return "$type - ${setting.name}: ${setting.value}"
    }
}
