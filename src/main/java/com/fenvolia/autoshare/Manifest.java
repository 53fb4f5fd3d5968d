/*
 * Holds permission name constants, laid out like Android's generated Manifest class.
 */
package com.fenvolia.autoshare;

public final class Manifest {
	public static final class permission {
		public static final String CREATE_AUTOSHARE_INTENT = "com.fenvolia.permission.CREATE_AUTOSHARE_INTENT";
		public static final String CHECK_FENVOLIA_LICENSE = "com.fenvolia.permission.CHECK_FENVOLIA_LICENSE";
	}
}
