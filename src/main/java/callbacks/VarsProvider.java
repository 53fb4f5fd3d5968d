package callbacks;

/**
 * Gives the Tasker variables (name to value) for a plug-in intent.
 */
public interface VarsProvider<TContext, TIntent, TVars> {
    TVars get(TContext context, TIntent intent);
}
