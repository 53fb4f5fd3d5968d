/*
 * Runtime annotation giving a model class's schema version, which AutoDatabase's constructor
 * reads.
 */
package com.fenvolia.common8.db.autodb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoDbTable {
	int Version() default 1;
}
