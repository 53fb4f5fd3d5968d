/*
 * Holds one shared default flag, a boxed Boolean set to false.
 */
package app.share;

public abstract class DefaultValues {
    public static final Boolean defaultFlag = false;
}
