package com.fenvolia.common

/** This text without the prefix when it starts with it; a null text or prefix leaves it as it is. */
fun String?.removePrefix(prefix: String?): String? =
    if (this == null || prefix == null) this else (this as CharSequence).removePrefix(prefix).toString()

/** The text after the first delimiter, or the whole text when there is none. */
fun String?.substringAfter(delimiter: String): String? = this?.let { (it as CharSequence).toString().substringAfter(delimiter, it) }
