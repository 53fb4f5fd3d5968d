package com.fenvolia.common

fun Any.toJsonString() : String = GsonHolder.gson.toJson(this)
/**
 * Alias of toJsonString.
 */
fun Any.toJson() : String = toJsonString()
