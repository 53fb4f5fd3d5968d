package com.fenvolia.common.viewmodel

import android.content.Intent
import listing.ViewState
import q3.b_2

interface ViewModelContract {
    fun handleIntent(intent: Intent)

    val state: ViewState

    /**
     * Default factory that implementations can use to build their events value.
     */
    companion object DefaultsHolder {
        fun createSubject(): b_2<Any> = b_2.G()
    }

    val count: Int

    var items: ArrayList<*>

    val events: b_2<Any>

}
