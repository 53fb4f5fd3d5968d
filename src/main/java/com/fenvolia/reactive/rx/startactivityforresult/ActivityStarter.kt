/*
 * Sealed root for the kinds of target a start-for-result request can launch.
 */
package com.fenvolia.reactive.rx.startactivityforresult

sealed class ActivityStarter {
}
