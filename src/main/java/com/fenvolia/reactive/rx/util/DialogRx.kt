package com.fenvolia.reactive.rx.util

import android.app.AlertDialog
import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import com.fenvolia.common.UiThreadRunner
import com.fenvolia.common.dialogs.Dialog3Choices
import io.reactivex.schedulers.Schedulers

/** Dialogs as Singles: each shows on the main thread and emits the button the user chose. */
object DialogRx {
    private val mainThread = Schedulers.from { UiThreadRunner().runOnUiThread(it) }

    enum class ThreeChoices { one, two, three }

    /** Emits the choice (Dialog3Choices' three buttons); cancelling the dialog (back) emits an error. */
    @JvmStatic
    fun showThreeChoices(context: Context, title: String, text: String, option1: String, option2: String, option3: String): Single<ThreeChoices> =
        Single.create { emitter ->
            Dialog3Choices.showThreeChoices(context, title, text, option1, option2, option3,
                { emitter.onSuccess(ThreeChoices.one) },
                { emitter.onSuccess(ThreeChoices.two) },
                { emitter.onSuccess(ThreeChoices.three) },
                { emitter.tryOnError(DialogCancelledException()) })
        }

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
