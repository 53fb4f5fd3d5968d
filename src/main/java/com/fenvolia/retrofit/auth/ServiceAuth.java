/*
 * Foreground service kept running while authorization happens, with fixed notification text and a
 * localized title. The static start and stop methods build the same intent from the application
 * context, so callers need no Context of their own.
 */
package com.fenvolia.retrofit.auth;

import resources.Strings;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.services.ForegroundService;

public class ServiceAuth extends ForegroundService {


    @Override
    public boolean isForegroundOn(Context context) {
        // Returns true regardless of the context, so the service always asks to run in the
        // foreground.
        return true;
    }

    @Override
    protected String getNotificationText() {
        return "Authorizing...";
    }

    @Override
    protected String getServiceTitle() {
        return getString(Strings.authServiceTitle);
    }

    private static Intent getServiceIntent() {
        return new Intent(AppContextHolder.getContext(), ServiceAuth.class);
    }

    public static void start() {
        AppContextHolder.getContext().startService(getServiceIntent());
    }

    public static void stop() {
        AppContextHolder.getContext().stopService(getServiceIntent());
    }
}
