/*
 * Calls the trial service for the current account: getTrialDate reads the trial end with a GET and
 * startTrial requests one with a PUT. Both send to one URL built from the default or an overriding
 * server base plus this app's package name. Each request carries a Google auth token for the
 * account name saved by UtilTrial. handleResponseTrial caches any returned end time through
 * UtilTrial and turns every other reply into 0.
 */
package com.fenvolia.trial;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.Util;
import com.fenvolia.common.file.FileUpload;
import com.fenvolia.common.file.HttpCommunicator;

import java.io.IOException;

public class CommunicatorTrial extends HttpCommunicator {
    private String getToken() throws IOException, GoogleAuthException {
        Context context = AppContextHolder.get();
        String accountName = UtilTrial.getSavedAccountName();
        return GoogleAuthUtil.getToken(context, accountName, "oauth2:email");
    }

    public static final String TRIAL_SERVER = "https://trial-server.example/";

    /**
     * A null override selects TRIAL_SERVER; any override must end with a slash, because the path
     * is appended directly.
     */
    private String getUrl(String trialServerOverride) {
        return (trialServerOverride == null?TRIAL_SERVER:trialServerOverride) + "_ah/api/trialservice/v1/trial?app=" + AppContextHolder.get().getPackageName();
    }

    public long getTrialDate(String nameOverride) throws IOException, GoogleAuthException {
        ResponseTrial response = doRequest(getToken(), getUrl(nameOverride), FileUpload.HttpMethod.GET, ResponseTrial.class, null);
        return handleResponseTrial(response, false);
    }

    /**
     * Only startTrial passes true, so a failed read stays silent while a failed start shows the
     * server's error text.
     */
    private long handleResponseTrial(ResponseTrial response, boolean showError) {
        if (response.success) {
            Long dateEnd = response.getDateEnd();
            if (dateEnd != null) {
                UtilTrial.setTrialDateCache(dateEnd);
                return dateEnd;
            }
        }
        if (showError)
            Util.showMessage(AppContextHolder.get(), "Error starting trial: " + response.errorMessage);
        return 0;
    }

    public long startTrial(String nameOverride) throws IOException, GoogleAuthException {
        ResponseTrial response = doRequest(getToken(), getUrl(nameOverride), FileUpload.HttpMethod.PUT, ResponseTrial.class, null);
        return handleResponseTrial(response, true);
    }
}
