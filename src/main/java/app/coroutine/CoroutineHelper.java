/*
 * Starts a coroutine, or resumes one that was already created, and sends any exception thrown
 * while starting it to the completion continuation as a failure result. The exception is then
 * rethrown unchecked. startCoroutine builds an unintercepted coroutine from the two-argument block
 * and its receiver, intercepts it, and resumes it with Unit through a cancellable resume.
 * startCoroutineDefault chooses the cancellation handler from a mask bit and then delegates to
 * startCoroutine.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.ResultKt;
import kotlin.Unit;

public abstract class CoroutineHelper {
    /**
     * Completion receives the failure first, and then the original throwable is thrown again. The
     * catch sends it through rethrow so that a checked exception can escape without a throws
     * clause. If resumeWith itself throws, that exception is rethrown in its place.
     */
    private static void resumeWithFailure(Continuation completion, Throwable e) {
        try {
            completion.resumeWith(ResultKt.createFailure(e));
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static final void startCoroutine(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
        try {
            // intercepted wraps the new coroutine with the interceptor found in completion's
            // context, so the resume below goes through that dispatcher rather than running the
            // block directly.
            Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, onCancellation);
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    public static final void resumeCreatedCoroutine(Continuation coroutine, Continuation completion) {
        try {
            Continuation continuation = IntrinsicsKt.intercepted(coroutine);
            // Resumes with Unit and no cancellation handler.
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, null);
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    public static void startCoroutineDefault(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
        // When bit 4 of mask is set, onCancellation is replaced by null. For example, mask 4 or 6
        // drops it and mask 0 or 2 keeps it. The last parameter is never read.
        startCoroutine(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the Throwable passes through unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
