/*
 * Pairs an entry id with the name shown for it.
 */
package com.fenvolia.common.tasker

data class ListPreferenceValue(val id: String, val name: String)
