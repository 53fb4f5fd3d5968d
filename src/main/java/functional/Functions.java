package functional;

public class Functions {
    /** Maps a value to another. Also stands for functions.Functions.PreferenceValueMapper and mapping.ValueMapping.Mapper. */
    public interface Mapper<T, R> {
        R run(T value);
    }
}
