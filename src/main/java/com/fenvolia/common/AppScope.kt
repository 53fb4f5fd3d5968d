/*
 * Lazily builds one coroutine scope on the IO dispatcher, whose supervisor job stops one failing
 * child from cancelling the others.
 */
package com.fenvolia.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

class AppScope(private val app: AppContextHolder) {
    private val scopeLazy by lazy {
        createScope()
    }

    private fun createScope(): CoroutineScope = CoroutineScope(Dispatchers.IO) + SupervisorJob()

    fun getScope() = scopeLazy
}
