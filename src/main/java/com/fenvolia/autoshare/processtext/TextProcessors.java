/*
 * A plain list of text processors, as TextProcessorDB.selectAll builds it.
 */
package com.fenvolia.autoshare.processtext;

import java.util.ArrayList;

public class TextProcessors extends ArrayList<TextProcessor> {
}
