/*
 * Gets an activity through RxRunner and starts the described request from it.
 */
package com.fenvolia.reactive.rx.startactivityforresult

import com.fenvolia.reactive.RxRunner

fun getActivityResult(args: StartActivityArgs) =
    RxRunner.getWithActivity { ActivityResultRunner(this, args).doIt() }
