/*
 * Defines what a view model exposes: intent handling, a view state, an item list with its count,
 * and a PublishSubject event stream.
 */
package com.fenvolia.common.viewmodel

import android.content.Intent
import listing.ViewState
import io.reactivex.subjects.PublishSubject

interface ViewModelContract {
    fun handleIntent(intent: Intent)

    val state: ViewState

    companion object DefaultsHolder {
        fun createSubject(): PublishSubject<Any> = PublishSubject.create()
    }

    val count: Int

    var items: ArrayList<*>

    val events: PublishSubject<Any>

}
