package threads;

import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.Util;

import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/** Runs work off the main thread. */
public class ThreadUtil {
    /** Runs the work on a background thread; a failure is logged. */
    public static Disposable execute(Runnable runnable) {
        return Completable.fromRunnable(runnable).subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> Util.logException(AppContextHolder.getContext(), e));
    }

    /** A Single whose value the call computes on a background thread when subscribed. */
    public static <T> Single<T> getSingle(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io());
    }

    /** A Completable that runs the action on a background thread when subscribed. */
    public static Completable completable(Action action) {
        return Completable.fromAction(action).subscribeOn(Schedulers.io());
    }
}
