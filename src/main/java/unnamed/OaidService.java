/*
 * Binder client for a remote service that registers and unregisters an OaidCallback.
 * OaidServiceStub adds only a zero flag constant. Its nested OaidServiceProxy wraps a remote
 * IBinder and turns each interface call into one synchronous transact. It writes the interface
 * token and the callback's binder into a data Parcel, sends code 2 to register or 3 to unregister,
 * and then rethrows any exception recorded in the reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    abstract class OaidServiceStub extends Binder implements OaidService {
        public static final int NO_TRANSACTION = 0;

        public static class OaidServiceProxy implements OaidService {
            public IBinder remote;

            public OaidServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void unregisterCallback(OaidCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Both methods write the same descriptor before the payload. A null callback
                    // is sent as a null binder, and any other callback must be an OaidCallbackStub
                    // or the cast throws.
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    data.writeStrongBinder(callback != null ? (OaidCallback.OaidCallbackStub) callback : null);
                    // Flag 0 makes the call block until the remote side replies, and the
                    // transaction code is the only thing that tells register from unregister.
                    boolean success = remote.transact(3, data, reply, NO_TRANSACTION);
                    if (!success) {
                        int unused = OaidServiceStub.NO_TRANSACTION;
                    }
                    // Rethrows here an exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both pooled Parcels are recycled in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(OaidCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    data.writeStrongBinder(callback != null ? (OaidCallback.OaidCallbackStub) callback : null);
                    boolean success = remote.transact(2, data, reply, NO_TRANSACTION);
                    if (!success) {
                        int unused = OaidServiceStub.NO_TRANSACTION;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void unregisterCallback(OaidCallback callback) throws RemoteException;

    void registerCallback(OaidCallback callback) throws RemoteException;
}
