/*
 * Holds what a sign-in asks for, set through a builder that writes straight into public fields.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for Google sign-in (not served here): what a sign-in asks for. */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
    public boolean email;
    public String idTokenClientId, serverAuthCodeClientId, accountName;
    public final List<Scope> scopes = new ArrayList<>();

    public static final class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions base) {
            options.email = base.email;
            options.scopes.addAll(base.scopes);
        }

        public Builder requestEmail() {
            options.email = true;
            return this;
        }

        public Builder requestIdToken(String clientId) {
            options.idTokenClientId = clientId;
            return this;
        }

        /**
         * forceRefresh is ignored in this stub, unlike the library, which records it for the
         * sign-in request.
         */
        public Builder requestServerAuthCode(String clientId, boolean forceRefresh) {
            options.serverAuthCodeClientId = clientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            options.scopes.add(scope);
            options.scopes.addAll(Arrays.asList(more));
            return this;
        }

        public Builder setAccountName(String accountName) {
            options.accountName = accountName;
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
