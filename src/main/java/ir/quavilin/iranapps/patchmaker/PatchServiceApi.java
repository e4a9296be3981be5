/*
 * Defines a two-method remote interface: one call patches a file and the other asks about free
 * heap. It also holds the Binder plumbing that carries those calls between processes. Stub is the
 * receiving side: onTransact reads arguments off the Parcel in the order Proxy wrote them and
 * forwards them to the subclass's applyPatch or hasEnoughMemory. Proxy is the calling side; it
 * marshals each call into a transaction whose code selects the method. The proxy writes the same
 * descriptor string that the stub enforces.
 */
package ir.quavilin.iranapps.patchmaker;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface PatchServiceApi extends IInterface {

    /**
     *
     * @param oldFilePath path to the file to be patched
     * @param newFilePath path to the file to be built
     * @param patchFilePath path to the patch file
     * @param requiredMemory required free memory for patching
     * @return a bundle with "SUCCESS" and, on failure, "EXCEPTION"
     * @throws RemoteException
     */
    Bundle applyPatch(String oldFilePath, String newFilePath, String patchFilePath,
                      long requiredMemory) throws RemoteException;

    /**
     * @param requiredMemory required free memory for patching
     * @return true if available memory is greater than the required memory, otherwise false
     * @throws RemoteException
     */
    boolean hasEnoughMemory(long requiredMemory) throws RemoteException;


    abstract class Stub extends Binder implements PatchServiceApi {

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, "ir.quavilin.iranapps.patchmaker.IPatchService");
        }

        /**
         * Cast an IBinder object into a PatchServiceApi interface,
         * generating a proxy if needed.
         */
        public static PatchServiceApi asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls skip marshalling.
            // Otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface("ir.quavilin.iranapps.patchmaker.IPatchService");
            if (((iin != null) && (iin instanceof PatchServiceApi))) {
                return ((PatchServiceApi) iin);
            }
            return new PatchServiceApi.Stub.Proxy(obj);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            String descriptor = "ir.quavilin.iranapps.patchmaker.IPatchService";
            switch (code) {
                // Answers the framework's descriptor query without reading the data parcel.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_application: {
                    // Throws SecurityException if the caller's interface token does not match the
                    // descriptor.
                    data.enforceInterface(descriptor);
                    // Reads three strings and then one long, matching the write order in
                    // Proxy.applyPatch. Changing either side alone shifts every field.
                    Bundle result = this.applyPatch(data.readString(), data.readString(), data
                            .readString(), data.readLong());
                    reply.writeNoException();
                    // A leading int marks either null (0) or a Bundle that follows (1). The proxy
                    // reads it back the same way.
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_hasEnoughMemory: {
                    data.enforceInterface(descriptor);
                    boolean result = this.hasEnoughMemory(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
            }
            // Codes not handled above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        private static class Proxy implements PatchServiceApi {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle applyPatch(String oldFilePath, String newFilePath, String patchFilePath
                    , long requiredMemory) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle result;
                try {
                    data.writeInterfaceToken("ir.quavilin.iranapps.patchmaker.IPatchService");
                    data.writeString(oldFilePath);
                    data.writeString(newFilePath);
                    data.writeString(patchFilePath);
                    data.writeLong(requiredMemory);
                    // Flag 0 makes this a blocking two-way call that waits for the reply.
                    remote.transact(Stub.TRANSACTION_application, data, reply, 0);
                    // Rethrows any exception the stub wrote into the reply instead of
                    // writeNoException.
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        result = android.os.Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // Both parcels go back to the pool even when transact or reading throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean hasEnoughMemory(long requiredMemory) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("ir.quavilin.iranapps.patchmaker.IPatchService");
                    data.writeLong(requiredMemory);
                    remote.transact(Stub.TRANSACTION_hasEnoughMemory, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION. Their values must stay in step with the switch in
         * onTransact and the calls in Proxy.
         */
        static final int TRANSACTION_application = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_hasEnoughMemory = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}
