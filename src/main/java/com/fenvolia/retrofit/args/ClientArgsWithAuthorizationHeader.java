/*
 * Adds an Authorization header of the form type, space, key (for example "Bearer abc" for key
 * "abc") and reuses the key as the secret key.
 */
package com.fenvolia.retrofit.args;

import java.util.HashMap;

public abstract class ClientArgsWithAuthorizationHeader<T> extends ClientArgs<T> {
    public abstract String getAuthKey();

    public String getAuthKeyType() {
        return "Bearer";
    }

    @Override
    public void addCustomHeaders(HashMap<String, String> customHeaders) {
        super.addCustomHeaders(customHeaders);
        // Added only when the header map is first built, so a key that changes later is not
        // reflected.
        customHeaders.put("Authorization", getAuthKeyType() + " " + getAuthKey());
    }

    @Override
    public String getSecretKey() {
        return getAuthKey();
    }
}
