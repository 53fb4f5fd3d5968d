package com.fenvolia.common;

import android.app.Application;
import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

/** The app's Application: holds the running instance for code that has no Context at hand. */
public class AppContextHolder extends Application {
    private static AppContextHolder instance;
    private static JobManager jobManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Built on a daemon thread: the queue's threads inherit that, so they never keep the
        // process (or a test run) alive.
        Thread builder = new Thread(() -> jobManager = new JobManager(new Configuration.Builder(this).build()));
        builder.setDaemon(true);
        builder.start();
        try {
            builder.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Where the privacy policy is; apps that have one override this. */
    public String getPrivacyPolicyUrl() {
        return null;
    }

    public static AppContextHolder getApp() {
        return instance;
    }

    public static Context get() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static JobManager getJobManager() {
        return jobManager;
    }
}
