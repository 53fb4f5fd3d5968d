/*
 * Typed list of App items used by the app list adapter.
 */
package com.fenvolia.autoshare.adapter;

import java.util.ArrayList;

public class Apps extends ArrayList<App> {
	private static final long serialVersionUID = 6476065849420620944L;
}
