package functional;

/** A function that may throw. */
public interface ViewHolderKey<T, R> {
    R call(T value) throws Exception;
}
