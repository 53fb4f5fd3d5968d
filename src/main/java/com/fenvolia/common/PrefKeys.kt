/*
 * Builds preference keys: a non-null prefName is used as it is, otherwise the name and suffix are
 * joined, so "volume" and "_2" give "volume_2".
 */
package com.fenvolia.common

import kotlin.reflect.KProperty

abstract class PrefKeys {
    companion object {
        fun buildKey(property: KProperty<*>, suffix: String, prefName: String?): String {
            return buildKeyFromName(property.name, suffix, prefName)
        }

        fun buildKeyFromName(name: String, suffix: String, prefName: String?): String {
            return if (prefName == null) "" + name + suffix else prefName
        }
    }
}
