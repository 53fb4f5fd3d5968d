/*
 * Pairs a setting's old and new state; the id joins both ids, and toString shows the value change.
 */
package com.fenvolia.common

import androidx.annotation.Keep

@Keep
data class SettingWithChange(val old: SettingWithType, val new: SettingWithType) {
    val id get() = old.id + ":" + new.id
    override fun toString(): String {
        return "${old.type} - ${old.setting.name}: ${old.setting.value} -> ${new.setting.value}"
    }
}
