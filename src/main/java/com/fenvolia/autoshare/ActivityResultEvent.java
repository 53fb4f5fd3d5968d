/*
 * Copies an activity result when it is built, so it can be read after the returned Intent is gone.
 * The data URI string and every extra, each turned into text, are kept. The getters marked as
 * plug-in variables expose the request name, result code and data.
 */
package com.fenvolia.autoshare;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.tasker.TaskerVariable;

import java.util.HashMap;

/**
 * The result of an intent that a share action started for its output, under the request name of
 * that share (its stored intent's id).
 */
public class ActivityResultEvent {
    private final String requestName;
    private final int resultCode;
    private final String data;
    private final HashMap<String, String> extras = new HashMap<>();

    public ActivityResultEvent(String requestName, int resultCode, Intent result) {
        this.requestName = requestName;
        this.resultCode = resultCode;
        // A null result Intent leaves data null and the extras map empty.
        this.data = result == null ? null : result.getDataString();
        Bundle bundle = result == null ? null : result.getExtras();
        // String.valueOf turns each extra into text, so a null value becomes "null".
        if (bundle != null) for (String key : bundle.keySet()) extras.put(key, String.valueOf(bundle.get(key)));
    }

    @TaskerVariable(Label = "Request name", Name = "requestname")
    public String getRequestName() {
        return requestName;
    }

    @TaskerVariable(Label = "Result code", Name = "resultcode")
    public String getResultCode() {
        // Returned as text because plug-in variables are strings; RESULT_OK (-1), for example,
        // becomes "-1".
        return String.valueOf(resultCode);
    }

    @TaskerVariable(Label = "Data returned from the called intent", Name = "data")
    public String getData() {
        return data;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return requestName + ": " + resultCode + " " + data + " " + extras;
    }
}
