/*
 * Holds one layout resource identifier as a shared int constant.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int layoutId = 2131230841;
}
