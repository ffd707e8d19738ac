/*
 * Defines a one-method Binder interface for asking another component to show an advert. A caller
 * turns an IBinder into an IAdvertBinder with Stub.asInterface. In the same process it gets the
 * Stub subclass itself; otherwise it gets an AdvertBinderProxy that sends each showAdvert call as
 * a transaction. On the receiving side Stub.onTransact checks the interface token and dispatches
 * the call code to showAdvert.
 */
package com.quatelin.dating;

import android.os.RemoteException;

public interface IAdvertBinder extends android.os.IInterface {

    String DESCRIPTOR = "com.quatelin.dating.IAdvertBinder";

    public abstract class Stub extends android.os.Binder implements IAdvertBinder {

        /**
         * This is the only call code: the proxy sends it and onTransact matches it, so both sides
         * must agree on its value.
         */
        static final int TRANSACTION_showAdvert = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;

        private static class AdvertBinderProxy implements IAdvertBinder {
            private android.os.IBinder remote;

            AdvertBinderProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void showAdvert() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token lets the receiving Stub's enforceInterface confirm that the caller
                    // targets this descriptor.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so it blocks until the remote showAdvert
                    // returns; readException then rethrows any exception the stub reported.
                    remote.transact(Stub.TRANSACTION_showAdvert, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels come from a pool and are handed back in finally, even when the
                    // transaction throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface hand it back to in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.quatelin.dating.IAdvertBinder interface,
         * generating a proxy if needed.
         */
        public static IAdvertBinder asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go straight to
            // the object without parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAdvertBinder))) {
                return ((IAdvertBinder) iin);
            }
            return new AdvertBinderProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user call codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION pass unchecked.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_showAdvert: {
                    this.showAdvert();
                    // Marks the reply as successful, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

    }

    class Default implements IAdvertBinder {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void showAdvert() throws RemoteException {
        }
    }

    void showAdvert() throws RemoteException;
}
