/*
 * Java callers see these as JsonUtils.toJsonString(obj) and JsonUtils.toJson(obj).
 */
@file:JvmName("JsonUtils")
package com.fenvolia.common

fun Any.toJsonString() : String = GsonHolder.getGson().toJson(this)
/**
 * Alias of toJsonString.
 */
fun Any.toJson() : String = toJsonString()
