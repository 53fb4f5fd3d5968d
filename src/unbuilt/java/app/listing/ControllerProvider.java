/*
 * A single-method source of an ItemControllerBase, so it can be supplied as a lambda.
 */
package app.listing;

import data.ItemControllerBase;

public interface ControllerProvider {
    ItemControllerBase get();
}
