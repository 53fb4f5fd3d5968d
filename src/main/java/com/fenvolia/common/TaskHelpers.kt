package com.fenvolia.common

import com.fenvolia.common.tasker.ActionFireResult
import com.google.android.gms.tasks.Task
import io.reactivex.Single

/** A Play services task as a Single: success gives a successful ActionFireResult, failure the task's exception. */
fun <T> Task<T>.toSingle(): Single<ActionFireResult> = Single.create { emitter ->
    addOnCompleteListener { task ->
        if (task.isSuccessful) emitter.onSuccess(ActionFireResult())
        else emitter.onError(task.exception ?: RuntimeException("Task failed"))
    }
}
