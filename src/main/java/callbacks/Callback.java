package callbacks;

/** Receives one value. Also stands for callback.Callback, functional.Callback, functions.Callback and action.Action. */
public interface Callback<T> {
    void run(T value);
}
