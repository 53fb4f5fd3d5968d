package app.coroutine;

import coroutines.Continuation;

import dispatch.CoroutineDispatcherHelper;

import functions.SuspendFunction;
import functions.ValueConsumer;

import intrinsics.IntrinsicsHelper;

import results.FailureWrapper;
import results.ResultWrapper;
import results.UnitValue;

public abstract class CoroutineHelper {
    /**
     * Reports the failure to completion, then rethrows the same throwable unchecked so the caller
     * still sees it. If resumeWith itself throws, that exception propagates instead.
     */
    private static final void resumeWithFailure(Continuation completion, Throwable e) {
        try {
            ResultWrapper.Companion companion = ResultWrapper.companion;
            completion.resumeWith(ResultWrapper.success(FailureWrapper.failure(e)));
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Starts block on receiver through its interceptor. Any throw during creation, interception or
     * dispatch goes to completion and then propagates.
     */
    public static final void startCoroutine(SuspendFunction block, Object receiver, Continuation completion, ValueConsumer onCancellation) {
        try {
            Continuation continuation = IntrinsicsHelper.intercepted(IntrinsicsHelper.createUnintercepted(block, receiver, completion));
            ResultWrapper.Companion companion = ResultWrapper.companion;
            CoroutineDispatcherHelper.resume(continuation, ResultWrapper.success(UnitValue.instance), onCancellation);
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    public static final void resumeCreatedCoroutine(Continuation coroutine, Continuation completion) {
        try {
            Continuation continuation = IntrinsicsHelper.intercepted(coroutine);
            ResultWrapper.Companion companion = ResultWrapper.companion;
            // Resumes with Unit using resumeDefault's mask of 2 and no cancellation handler.
            CoroutineDispatcherHelper.resumeDefault(continuation, ResultWrapper.success(UnitValue.instance), null, 2, null);
        } catch (Throwable e) {
            resumeWithFailure(completion, e);
        }
    }

    public static void startCoroutineDefault(SuspendFunction block, Object receiver, Continuation completion, ValueConsumer onCancellation, int mask, Object unused) {
        // When bit 4 of mask is set, onCancellation is replaced by null.
        startCoroutine(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
