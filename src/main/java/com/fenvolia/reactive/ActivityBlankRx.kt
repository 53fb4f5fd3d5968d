package com.fenvolia.reactive

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * An empty activity that code without a screen starts, to show dialogs or start activities for a
 * result; it hands itself to whoever asked for it.
 */
open class ActivityBlankRx : Activity() {
    companion object {
        private const val EXTRA_REQUEST = "com.fenvolia.reactive.EXTRA_REQUEST"
        private val nextRequest = AtomicInteger()
        private val waiting = ConcurrentHashMap<Int, SingleEmitter<ActivityBlankRx>>()

        /** Starts a blank activity and emits it once it is created. */
        @JvmStatic
        fun start(context: Context): Single<ActivityBlankRx> = Single.create { emitter ->
            val request = nextRequest.incrementAndGet()
            waiting[request] = emitter
            context.startActivity(
                Intent(context, ActivityBlankRx::class.java)
                    .putExtra(EXTRA_REQUEST, request)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            )
        }
    }

    private var resultEmitter: SingleEmitter<Instrumentation.ActivityResult>? = null

    /** Starts the intent for its result and waits for it (off the UI thread): its code and data. */
    fun getActivityResult(intent: Intent): Instrumentation.ActivityResult = Single.create<Instrumentation.ActivityResult> { emitter ->
        resultEmitter = emitter
        runOnUiThread { startActivityForResult(intent, 1) }
    }.blockingGet()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultEmitter?.onSuccess(Instrumentation.ActivityResult(resultCode, data))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val emitter = waiting.remove(intent.getIntExtra(EXTRA_REQUEST, -1))
        if (emitter == null) finish() else emitter.onSuccess(this)
    }
}
