/*
 * Public wrappers return a fixed flag value and self name, format non-null text as HTML only when
 * asked, and create a value if null before passing it to an optional callback.
 */
package com.fenvolia.common8

fun getDefaultFlags(): Int = defaultFlags()

fun getSelfName(): String = selfName()

fun String?.formatText(html: Boolean): CharSequence? = toHtmlOrText(html)

private fun defaultFlags(): Int = 256

private fun selfName(): String = "Me"

private fun String?.toHtmlOrText(html: Boolean): CharSequence? =
    if (this != null && html) NotificationInfo.html(html, this) else this

fun <T> T?.initIfNull(doWithValue: ((T) -> Unit)?, initer: () -> T): T {
    val value = this ?: initer()
    doWithValue?.invoke(value)
    return value
}
