package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for Google Mobile Ads (not served here): a request with its extras. */
public final class AdRequest {
    public final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    public static final class Builder {
        private final Bundle extras = new Bundle();

        public Builder addNetworkExtras(Bundle more) {
            extras.putAll(more);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
