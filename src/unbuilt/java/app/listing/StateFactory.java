/*
 * Creates a new ListState and has the owner fill it through applyState before returning it.
 */
package app.listing;

public abstract class StateFactory {
    public static ListState createState(StateOwner stateOwner) {
        ListState state = new ListState();
        stateOwner.applyState(state);
        return state;
    }
}
