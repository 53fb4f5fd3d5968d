/*
 * Checked exception reported when a model class has no field marked as its id column.
 */
package com.fenvolia.common8.db.autodb;

public class NoIdFieldException extends Exception {
	public NoIdFieldException() {
		super("No ID field present");
	}
}
