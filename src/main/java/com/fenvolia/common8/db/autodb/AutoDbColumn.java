/*
 * Runtime annotation that marks a field as a stored column; AutoDatabase finds it through
 * reflection.
 */
package com.fenvolia.common8.db.autodb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoDbColumn {
	boolean IsId() default false;
	String Name() default "";
	boolean AutoGenerateId() default true;
	/**
	 * Passed to StorageHelper.addColumnIfNeeded during upgrades.
	 */
	int Version() default 1;
}
