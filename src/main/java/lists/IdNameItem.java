package lists;

/**
 * An id with its display name.
 */
public class IdNameItem {
    private final String id;
    private final String name;

    public IdNameItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
