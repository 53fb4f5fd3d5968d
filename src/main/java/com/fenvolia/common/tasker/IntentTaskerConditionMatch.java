package com.fenvolia.common.tasker;

import android.content.Intent;

/**
 * What a query request carries to say which condition matched.
 */
public interface IntentTaskerConditionMatch {
    void applyToIntent(Intent requestQueryIntent);
}
