/*
 * Adapts StartActivityArgs to RxActivityStarter: the args supply the request code, the payload,
 * the intent to launch and the converter for the returned intent.
 */
package com.fenvolia.reactive.rx.startactivityforresult

import android.content.Intent
import com.fenvolia.reactive.ActivityBlankRx

class ActivityResultRunner internal constructor(
    private val rx: ActivityBlankRx,
    private val args: StartActivityArgs
) : RxActivityStarter(rx) {

    override fun getPayload(): Any? {
        return args.payload
    }

    fun doIt() = startActivityForResult(
        ActivityStartRequest(args.requestCode)
    )

    override fun createIntent(request: ActivityStartRequest?): Intent {
        // The when is an expression over a sealed type, so adding an ActivityStarter subclass will
        // not compile until it gets a branch here.
        return when (val starter = args.activityStarter) {
            is IntentActivityStarter -> starter.intent
        }
    }

    override fun convertResult(intent: Intent): Any? {
        return args.convertResults(intent)
    }

}
