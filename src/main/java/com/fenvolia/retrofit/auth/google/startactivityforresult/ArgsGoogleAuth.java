/*
 * Parameters for a Google sign-in started for a result. They are built with chained setters that
 * return this. getFromAPI fills them from the AuthorizationGoogle annotation on a service class.
 * RxFragmentGoogleAuth reads the api client from them to build the sign-in intent. Every instance
 * passes the same request code to ActivityStartRequest.
 */
package com.fenvolia.retrofit.auth.google.startactivityforresult;

import com.google.android.gms.common.api.GoogleApiClient;
import com.fenvolia.common.Util;
import com.fenvolia.reactive.rx.startactivityforresult.ActivityStartRequest;
import com.fenvolia.retrofit.annotation.AuthorizationGoogle;

import java.util.ArrayList;
import java.util.Arrays;

public class ArgsGoogleAuth extends ActivityStartRequest {

    private GoogleApiClient googleApiClient;
    private Class serviceClass;
    private ArrayList<String> scopes;
    private String serverClientId;
    private boolean requestServerAuthCode;
    private boolean revokeAccess;
    private boolean signOut;

    public ArgsGoogleAuth(Class serviceClass) {
        // Every instance uses REQUEST_CODE, so sign-in requests are not told apart by code.
        super(REQUEST_CODE);
        this.serviceClass = serviceClass;
    }

    /**
     * Returns null when the class has no annotation. Otherwise it takes the scopes, client id and
     * server-auth-code flag from the annotation and always sets revoke access and sign-out. The
     * api client is left unset.
     */
    public static ArgsGoogleAuth getFromAPI(Class serviceClass) {
        AuthorizationGoogle authorizationApiGoogle = Util.getAnnotation(serviceClass, AuthorizationGoogle.class);
        if (authorizationApiGoogle == null) return null;

        return new ArgsGoogleAuth(serviceClass)
                .setScopes(authorizationApiGoogle.Scopes())
                .setServerClientId(authorizationApiGoogle.CliendID())
                .setRequestServerAuthCode(authorizationApiGoogle.RequestServerAuthCode().isRequest())
                .setRevokeAccess(true)
                .setSignOut(true);
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    /**
     * Never returns null: an empty list is created and kept on first call, so items added to it
     * persist.
     */
    public ArrayList<String> getScopes() {
        if (scopes == null) scopes = new ArrayList<>();
        return scopes;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public Class getServiceClass() {
        return serviceClass;
    }

    public boolean isRequestServerAuthCode() {
        return requestServerAuthCode;
    }

    public boolean isRevokeAccess() {
        return revokeAccess;
    }

    public boolean isSignOut() {
        return signOut;
    }

    public ArgsGoogleAuth setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
        return this;
    }

    public ArgsGoogleAuth setRequestServerAuthCode(boolean requestServerAuthCode) {
        this.requestServerAuthCode = requestServerAuthCode;
        return this;
    }

    public ArgsGoogleAuth setRevokeAccess(boolean revokeAccess) {
        this.revokeAccess = revokeAccess;
        return this;
    }

    /**
     * Keeps the caller's list itself, so later changes by the caller show up here.
     */
    public ArgsGoogleAuth setScopes(ArrayList<String> scopes) {
        this.scopes = scopes;
        return this;
    }

    public ArgsGoogleAuth setScopes(String... scopes) {
        // Copies into a new ArrayList because the list from Arrays.asList alone is fixed-size and
        // cannot grow.
        this.scopes = new ArrayList<>(Arrays.asList(scopes));
        return this;
    }

    public ArgsGoogleAuth setServerClientId(String serverClientId) {
        this.serverClientId = serverClientId;
        return this;
    }

    public ArgsGoogleAuth setSignOut(boolean signOut) {
        this.signOut = signOut;
        return this;
    }

    public static final int REQUEST_CODE = 62;

    /**
     * Lets annotations state yes or no, which getFromAPI turns into a boolean through isRequest.
     */
    public enum RequestServerAuthCode {
        yes(true),
        no(false);
        private boolean request;

        RequestServerAuthCode(boolean request) {
            this.request = request;
        }

        public boolean isRequest() {
            return request;
        }
    }

}
