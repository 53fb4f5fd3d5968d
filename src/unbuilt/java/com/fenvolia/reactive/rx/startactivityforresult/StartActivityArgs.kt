/*
 * Bundles what one start-for-result call needs; the secondary constructor wraps a plain Intent in
 * IntentActivityStarter.
 */
package com.fenvolia.reactive.rx.startactivityforresult

import android.content.Intent

class StartActivityArgs(
    val requestCode: Int,
    val activityStarter: ActivityStarter,
    val convertResults: (Intent) -> Any?,
    val payload: Any? = null
) {
    constructor(requestCode: Int, intent: Intent, convertResults: (Intent) -> Any?, payload: Any?) :
            this(requestCode, IntentActivityStarter(intent), convertResults, payload)
}
