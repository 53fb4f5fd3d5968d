package com.google.android.gms.common.api;

/** Stand-in for Google Play services (not served here): only the type that requests carry. */
public interface GoogleApiClient {
}
