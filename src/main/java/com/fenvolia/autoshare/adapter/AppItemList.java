/*
 * Typed list of AppItem entries that backs AppListAdapter.
 */
package com.fenvolia.autoshare.adapter;

import java.util.ArrayList;

public class AppItemList extends ArrayList<AppItem> {

}
