package extras;

/**
 * Handles one extra of a stored intent: the extra, its id (the preference key of its value) and
 * the id's int form.
 */
public interface ExtraHandler<T> {
    void handle(T extra, String id, int idInt);
}
