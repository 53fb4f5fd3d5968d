package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.net.URISyntaxException;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * The Tasker side of the plug-in protocol: relevant variables, variable bundles, synchronous
 * action results and event pass-through data, under the extra names Tasker reads.
 */
public class TaskerPlugin {
    public static final String EXTRA_RELEVANT_VARIABLES = "net.dinglisch.android.tasker.RELEVANT_VARIABLES";
    public static final String EXTRA_VARIABLES_BUNDLE = "net.dinglisch.android.tasker.extras.VARIABLES";
    public static final String EXTRA_HINTS_BUNDLE = "net.dinglisch.android.tasker.extras.HINTS";
    public static final String BUNDLE_KEY_HINT_TIMEOUT_MS = "net.dinglisch.android.tasker.extras.HINT_TIMEOUT";

    // %name: a letter first, then letters, digits or underscores, three characters at least
    private static final Pattern VARIABLE_NAME = Pattern.compile("^%[A-Za-z][A-Za-z0-9_]{1,}[A-Za-z0-9]$");

    public static boolean variableNameValid(String varName) {
        return varName != null && VARIABLE_NAME.matcher(varName).matches();
    }

    /**
     * Each entry is "%name\nlabel\ndescription"; Tasker lists them where the action or state is
     * used.
     */
    public static void addRelevantVariableList(Intent intentToHost, String[] variableNames) {
        intentToHost.putExtra(EXTRA_RELEVANT_VARIABLES, variableNames);
    }

    public static void addVariableBundle(Bundle resultExtras, Bundle variables) {
        resultExtras.putBundle(EXTRA_VARIABLES_BUNDLE, variables);
    }

    public static class Setting {
        public static final int RESULT_CODE_OK = -1;
        public static final int RESULT_CODE_OK_MINOR_FAILURES = 1;
        public static final int RESULT_CODE_FAILED = 2;
        public static final int RESULT_CODE_PENDING = 3;
        public static final String EXTRA_REQUESTED_TIMEOUT = "net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT";
        public static final String EXTRA_PLUGIN_COMPLETION_INTENT = "net.dinglisch.android.extras.PLUGIN_COMPLETION_INTENT";
        public static final String EXTRA_RESULT_CODE = "net.dinglisch.android.tasker.extras.RESULT_CODE";

        /**
         * Asks Tasker to wait up to timeoutMS for signalFinish; 0 means it doesn't wait.
         */
        public static void requestTimeoutMS(Intent intentToHost, int timeoutMS) {
            intentToHost.putExtra(EXTRA_REQUESTED_TIMEOUT, timeoutMS);
        }

        /**
         * -1 when Tasker gave no hint.
         */
        public static int getHintTimeoutMS(Bundle extrasFromHost) {
            if (extrasFromHost == null) return -1;
            Bundle hints = extrasFromHost.getBundle(EXTRA_HINTS_BUNDLE);
            return hints == null ? -1 : hints.getInt(BUNDLE_KEY_HINT_TIMEOUT_MS, -1);
        }

        /**
         * Sends the completion intent that came with the fire intent back to Tasker, with the result
         * code and the variables. False when the fire intent has none (Tasker isn't waiting).
         */
        public static boolean signalFinish(Context context, Intent originalFireIntent, int resultCode, Bundle vars) {
            String completionUri = originalFireIntent == null ? null : originalFireIntent.getStringExtra(EXTRA_PLUGIN_COMPLETION_INTENT);
            if (completionUri == null) return false;
            try {
                Intent completion = Intent.parseUri(completionUri, Intent.URI_INTENT_SCHEME);
                completion.putExtra(EXTRA_RESULT_CODE, resultCode);
                if (vars != null) completion.putExtra(EXTRA_VARIABLES_BUNDLE, vars);
                context.sendBroadcast(completion);
                return true;
            } catch (URISyntaxException e) {
                return false;
            }
        }
    }

    public static class Event {
        public static final String PASS_THROUGH_BUNDLE_MESSAGE_ID_KEY = "net.dinglisch.android.tasker.MESSAGE_ID";
        public static final String EXTRA_PASS_THROUGH_DATA = "net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA";
        private static final Random random = new Random();

        private static Bundle getPassThroughBundle(Intent intent) {
            Bundle passThrough = intent.getBundleExtra(EXTRA_PASS_THROUGH_DATA);
            if (passThrough == null) {
                passThrough = new Bundle();
                intent.putExtra(EXTRA_PASS_THROUGH_DATA, passThrough);
            }
            return passThrough;
        }

        /**
         * Tasker hands the pass-through bundle back in the query that answers this request, so the
         * query can find the update that caused it. Returns the id, never -1.
         */
        public static int addPassThroughMessageID(Intent requestQueryIntent) {
            int id = random.nextInt(Integer.MAX_VALUE);
            getPassThroughBundle(requestQueryIntent).putInt(PASS_THROUGH_BUNDLE_MESSAGE_ID_KEY, id);
            return id;
        }

        public static void addPassThroughData(Intent requestQueryIntent, Bundle data) {
            getPassThroughBundle(requestQueryIntent).putAll(data);
        }

        public static Bundle retrievePassThroughData(Intent queryIntent) {
            return queryIntent == null ? null : queryIntent.getBundleExtra(EXTRA_PASS_THROUGH_DATA);
        }

        public static int retrievePassThroughMessageID(Intent queryIntent) {
            Bundle passThrough = retrievePassThroughData(queryIntent);
            return passThrough == null ? -1 : passThrough.getInt(PASS_THROUGH_BUNDLE_MESSAGE_ID_KEY, -1);
        }
    }
}
