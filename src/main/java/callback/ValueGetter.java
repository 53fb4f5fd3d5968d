package callback;

/**
 * Supplies a value when asked, for example the current value a dialog opens on.
 */
public interface ValueGetter<T> {
    T call() throws Exception;
}
