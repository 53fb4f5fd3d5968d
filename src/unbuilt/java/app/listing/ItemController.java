/*
 * Adds to ControllerProvider three ways to build an ItemList from a collection and a delete
 * operation that also returns an ItemList.
 */
package app.listing;

import data.ItemList;

import java.util.Collection;

public interface ItemController extends ControllerProvider {
    ItemList buildPrimary(Collection items);

    ItemList deleteItem(Object item);

    ItemList buildSecondary(Collection items);

    ItemList buildTertiary(Collection items);
}
