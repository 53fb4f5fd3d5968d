package callbacks;

import extras.ExtraHandler;

/**
 * An ExtraHandler written as a three-value consumer: accept(extra, id, idInt).
 */
public interface ExtraCallback<T, TId, TIdInt> extends ExtraHandler<T> {
    void accept(T extra, TId id, TIdInt idInt);

    @SuppressWarnings("unchecked")
    @Override
    default void handle(T extra, String id, int idInt) {
        accept(extra, (TId) id, (TIdInt) Integer.valueOf(idInt));
    }
}
