package functional;

public class Functions {
    /** Maps a value to another. */
    public interface Mapper<T, R> {
        R run(T value);
    }
}
