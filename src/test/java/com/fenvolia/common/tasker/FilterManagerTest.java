/*
 * Unit tests of FilterManager.matches(value, filter, regex, not, alsoOther), which decides if a
 * received share passes a filter. A plain filter must equal the whole value, a regex must match
 * all of it, alsoOther lets a part match, and not inverts the result.
 */
package com.fenvolia.common.tasker;

import static com.fenvolia.common.tasker.FilterManager.matches;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The received share filter rules: plain, regex, not, also-other. */
public class FilterManagerTest {
    @Test
    public void plainFilterMatchesTheWholeValueOrWithAlsoOtherAPart() {
        // A null filter matches any value.
        assertTrue(matches("anything", null, false, false, false));
        assertTrue(matches("hello", "hello", false, false, false));
        assertFalse(matches("hello world", "hello", false, false, false));
        assertTrue(matches("hello world", "hello", false, false, true));
        // A null value fails a plain filter even when a part may match.
        assertFalse(matches(null, "hello", false, false, true));
    }

    @Test
    public void regexFilterMatchesTheWholeValueOrWithAlsoOtherAPart() {
        assertTrue(matches("order 42", "order \\d+", true, false, false));
        assertFalse(matches("my order 42", "order \\d+", true, false, false));
        assertTrue(matches("my order 42", "order \\d+", true, false, true));
        // An invalid pattern answers false rather than throwing.
        assertFalse(matches("(unclosed", "(unclosed", true, false, true));
    }

    @Test
    public void notInvertsTheMatch() {
        assertFalse(matches("hello", "hello", false, true, false));
        assertTrue(matches("bye", "hello", false, true, false));
        // With a null value the match fails, and not turns that into true.
        assertTrue(matches(null, "hello", true, true, true));
    }
}
