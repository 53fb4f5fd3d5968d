/*
 * Robolectric tests of the query side of the Tasker plugin. One test reads the @TaskerVariable
 * getters of a sample class into variable descriptions and into name-to-value pairs under a
 * prefix. The other test sends a configured condition with no type through TaskerExample.query and
 * expects the unknown result.
 */
package com.fenvolia.common.tasker;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autoshare.TaskerExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverQueryTest {
    /**
     * Sample data class: one single-valued getter and one multiple-valued getter with an explicit
     * name.
     */
    public static class Update {
        @TaskerVariable(Label = "Shared Text")
        public String getText() {
            return "hi";
        }

        /**
         * Name replaces the name taken from the getter, and Multiple spreads the array over
         * numbered variables.
         */
        @TaskerVariable(Label = "Shared Files", Name = "file", Multiple = true)
        public String[] getFiles() {
            return new String[]{"a", "b"};
        }
    }

    @Test
    public void variablesComeFromTheAnnotatedGettersUnderThePrefix() {
        ArrayList<String> names = new ArrayList<>();
        // "as" is the prefix put before every variable name.
        for (TaskerVariableClass var : BroadcastReceiverQuery.getTaskerVariableClasses(RuntimeEnvironment.getApplication(), "as", Update.class, true))
            names.add(var.toString());
        // Each description is %, prefix, name, then a newline and the label; a multiple variable
        // ends in "()". The file variable is expected before the text one.
        assertEquals(Arrays.asList("%asfile()\nShared Files", "%astext\nShared Text"), names);
        // Values: a single value goes under prefix plus name, and each array element goes under
        // the name with a 1-based index.
        HashMap<String, String> vars = IntentTaskerPlugin.getLocalVarAndValues(RuntimeEnvironment.getApplication(), "as", new Update());
        assertEquals("hi", vars.get("astext"));
        assertEquals("a", vars.get("asfile1"));
        assertEquals("b", vars.get("asfile2"));
    }

    @Test
    public void aConditionOfNoKnownTypeAnswersUnknown() {
        Bundle answer = new Bundle();
        // An empty bundle stands for a configuration whose condition has no known type.
        Intent configured = new Intent().putExtra(TaskerExample.EXTRA_BUNDLE, new Bundle());
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_UNKNOWN, TaskerExample.query(configured, answer));
        // No variables bundle is added to the answer for an unknown condition.
        assertNull(answer.getBundle(TaskerPlugin.EXTRA_VARIABLES_BUNDLE));
    }
}
