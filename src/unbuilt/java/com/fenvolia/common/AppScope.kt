package com.fenvolia.common

import H3.A0_2
import H3.E_2
import H3.F_2
import H3.Q_2

class AppScope(private val app: AppContextHolder) {
    /**
     * The scope is built on the first getScope call and the same instance is returned after that.
     */
    private val scopeLazy by lazy {
        createScope()
    }

    private fun createScope(): E_2 = F_2.c(F_2.a(Q_2.b()), A0_2.b(null, 1, null))

    fun getScope() = scopeLazy
}
