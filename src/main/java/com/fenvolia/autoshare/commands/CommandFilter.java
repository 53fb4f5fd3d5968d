/*
 * Empty abstract base type for command filters, stored as JSON in the sharefilter column.
 */
package com.fenvolia.autoshare.commands;

public abstract class CommandFilter {
}
