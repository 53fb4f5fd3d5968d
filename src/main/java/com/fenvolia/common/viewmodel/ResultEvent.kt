package com.fenvolia.common.viewmodel

/**
 * message falls back to the throwable's message. Only message2 exposes it publicly.
 */
sealed class ResultEvent(val value: Any? = null, private val throwable: Throwable? = null, private val message:String? = throwable?.message) {
    class ErrorEvent(throwable: Throwable? = null, message: String? = throwable?.message, value: Any? = null) : ResultEvent(value, throwable, message)

    class ItemEvent(value: Any?, message: String? = null) : ResultEvent(value, message = message)
    val message2 get() = message
}
