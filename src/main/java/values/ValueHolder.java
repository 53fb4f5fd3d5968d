package values;

/** Holds a text value. */
public interface ValueHolder {
    String getValue();
}
