/*
 * Client for the Google Play services credentials service. The base class binds using the START
 * action and the descriptor, and createInterface turns the returned binder into a usable
 * interface. getMinApkVersion reports 12800000, and the extras sent are an empty bundle.
 */
package app.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ApiClient;

import auth.AuthApi;

import client.ConnectionCallbacks;
import client.ServiceClientBase;

public final class CredentialsServiceClient extends ServiceClientBase {
    public CredentialsServiceClient(Context context, Looper looper, ConnectionCallbacks callbacks, AuthApi.ApiOptions options, ApiClient.ConnectionListener connectionListener, ApiClient.ConnectionFailedListener failedListener) {
        super(context, looper, 68, callbacks, connectionListener, failedListener);
    }

    @Override
    public final int getMinApkVersion() {
        return 12800000;
    }

    @Override
    protected final Bundle createExtras() {
        return new Bundle();
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final String getServiceAction() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    @Override
    protected final IInterface createInterface(IBinder binder) {
        // A null binder gives a null interface.
        if (binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
            // queryLocalInterface returns a local object only when the binder lives in this
            // process with the descriptor attached. If that object is a CredentialsService it is
            // used directly; otherwise the binder is wrapped in a CredentialsServiceProxy that
            // parcels each call.
            return (IInterface)(localInterface instanceof CredentialsService ? (CredentialsService)localInterface : new CredentialsServiceProxy(binder));
        }
    }
}
