/*
 * Service-side base for a Binder interface. It attaches itself as the local implementation for its
 * descriptor, so queryLocalInterface in the same process returns it directly. Incoming
 * transactions are routed to the subclass's dispatchTransact.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    protected abstract boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above the user range are system transactions handled by Binder itself.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        // A system transaction that super handled is answered without calling dispatchTransact,
        // while unhandled system codes still reach it. User codes reach dispatchTransact only
        // after enforceInterface, which throws if the caller's token does not match.
        return handled || this.dispatchTransact(code, data, reply, flags);
    }
}
