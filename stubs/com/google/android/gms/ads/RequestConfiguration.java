package com.google.android.gms.ads;

import java.util.List;

/** Stand-in for Google Mobile Ads (not served here): the test devices of a request. */
public final class RequestConfiguration {
    public static final class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
