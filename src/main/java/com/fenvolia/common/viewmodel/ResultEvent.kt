/*
 * Wraps a repository outcome either as an error event, which carries a throwable and a message, or
 * as an item event, which carries a value.
 */
package com.fenvolia.common.viewmodel

/**
 * message falls back to the throwable's message.
 */
sealed class ResultEvent(val value: Any? = null, private val throwable: Throwable? = null, val message:String? = throwable?.message) {
    class ErrorEvent(throwable: Throwable? = null, message: String? = throwable?.message, value: Any? = null) : ResultEvent(value, throwable, message)

    class ItemEvent(value: Any?, message: String? = null) : ResultEvent(value, message = message)
}
