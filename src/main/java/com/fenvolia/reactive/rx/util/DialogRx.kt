package com.fenvolia.reactive.rx.util

import android.app.AlertDialog
import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import com.fenvolia.common.UiThreadRunner
import io.reactivex.schedulers.Schedulers

/** Dialogs as Singles: each shows on the main thread and emits the button the user chose. */
object DialogRx {
    private val mainThread = Schedulers.from { UiThreadRunner().runOnUiThread(it) }

    enum class ThreeChoices { one, two, three }

    /** Emits the choice; cancelling the dialog (back) emits nothing but an error. */
    @JvmStatic
    fun showThreeChoices(context: Context, title: String, text: String, option1: String, option2: String, option3: String): Single<ThreeChoices> =
        Single.create<ThreeChoices> { emitter ->
            AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(option1) { _, _ -> emitter.onSuccess(ThreeChoices.one) }
                .setNegativeButton(option2) { _, _ -> emitter.onSuccess(ThreeChoices.two) }
                .setNeutralButton(option3) { _, _ -> emitter.onSuccess(ThreeChoices.three) }
                .setOnCancelListener { emitter.tryOnError(DialogCancelledException()) }
                .show()
        }.subscribeOn(mainThread)

    /** Emits true for OK and false for Cancel or a dismissed dialog. */
    @JvmStatic
    fun ask(context: Context, title: String, text: String): Single<Boolean> =
        Single.create<Boolean> { emitter ->
            AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok) { _, _ -> emitter.onSuccess(true) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> emitter.onSuccess(false) }
                .setOnCancelListener { emitter.onSuccess(false) }
                .show()
        }.subscribeOn(mainThread)

    /** Completes when the alert is closed. */
    @JvmStatic
    fun okAlert(context: Context, title: String, text: String): Completable =
        Completable.create { emitter ->
            AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok) { _, _ -> emitter.onComplete() }
                .setOnCancelListener { emitter.onComplete() }
                .show()
        }.subscribeOn(mainThread)

    class DialogCancelledException : Exception("Dialog cancelled")
}
