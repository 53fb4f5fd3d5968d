/*
 * Empty abstract base type with no members; it cannot be instantiated directly.
 */
package com.fenvolia.common.web;

public abstract class WebBase {
}
