/*
 * Empty abstract type; it declares no fields or methods for subclasses.
 */
package com.fenvolia.common;

public abstract class BaseHolder {
}
