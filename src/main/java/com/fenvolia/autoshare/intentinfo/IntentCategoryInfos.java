/*
 * A plain list of categories; the array constructor copies the array's items into it in order.
 */
package com.fenvolia.autoshare.intentinfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The categories of one intent.
 */
public class IntentCategoryInfos extends ArrayList<IntentCategoryInfo> {

	public IntentCategoryInfos() {
	}

	public IntentCategoryInfos(IntentCategoryInfo[] categories) {
		super(Arrays.asList(categories));
	}
}
