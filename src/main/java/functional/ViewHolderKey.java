package functional;

/** A function that may throw. Also stands for functions./callables.ViewHolderKey. */
public interface ViewHolderKey<T, R> {
    R call(T value) throws Exception;
}
