/*
 * Empty abstract base type that declares no members or behavior.
 */
package com.fenvolia.common8.db.autodb;

public abstract class AutoDbModel {
}
