package callbacks;

/** Receives one value. */
public interface Callback<T> {
    void run(T value);
}
