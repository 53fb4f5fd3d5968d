/*
 * A list of ActionItems, with an empty constructor and a copying constructor.
 */
package app.listing

class ItemList: ItemBaseList<ActionItem> {
    constructor() {

    }

    constructor(c: Collection<ActionItem>) : super(items = c) {

    }
}
