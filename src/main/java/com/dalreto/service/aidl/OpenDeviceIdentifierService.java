/*
 * Defines a Binder IPC contract with two calls: one reads a device identifier string and one reads
 * a tracking-limited flag. Stub is the service side: onTransact turns each incoming transaction
 * code into a call to the abstract methods and writes the result into the reply Parcel. StubProxy
 * is the client side: it packs each call into Parcels, sends it through the remote IBinder and
 * decodes the reply. asInterface chooses between the local object and a proxy. Both ends must
 * agree on the descriptor, the transaction codes and the order of values in each Parcel.
 */
package com.dalreto.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface {

    public static abstract class Stub extends Binder implements OpenDeviceIdentifierService {

        /**
         * The proxy writes this as the interface token and onTransact checks it with
         * enforceInterface, so both processes must use the identical string or every call is
         * rejected.
         */
        private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order (getIdentifier +0,
         * isTrackingLimited +1); the remote side must number them the same, or a call reaches the
         * wrong method.
         */
        static final int TRANSACTION_getIdentifier = IBinder.FIRST_CALL_TRANSACTION + 0;

        static final int TRANSACTION_isTrackingLimited = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The constructor attaches this descriptor, so queryLocalInterface finds a Stub living in
         * the same process and returns it directly, skipping marshalling; any other binder is
         * wrapped in a StubProxy, and a null binder yields null.
         */
        public static OpenDeviceIdentifierService asInterface(IBinder obj) {
            if ((obj == null)) return null;
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OpenDeviceIdentifierService))) return ((OpenDeviceIdentifierService) iin);
            return new StubProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return (this);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getIdentifier:
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String result = this.getIdentifier();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_isTrackingLimited:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result1 = this.isTrackingLimited();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; the proxy reads any non-zero value
                    // back as true.
                    reply.writeInt(((result1) ? (1) : (0)));
                    return true;
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class StubProxy implements OpenDeviceIdentifierService {

            private IBinder remote;

            StubProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getIdentifier() throws RemoteException {
                // Parcels come from a shared pool, so the finally block returns both even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking call that waits for the reply to be filled in.
                    remote.transact(TRANSACTION_getIdentifier, _data, _reply, 0);
                    // This rethrows an exception the service side wrote into the reply; it must
                    // come before reading the result, because the reply starts with the exception
                    // header that writeNoException wrote.
                    _reply.readException();
                    java.lang.String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isTrackingLimited() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isTrackingLimited,
                            _data, _reply, 0);
                    _reply.readException();
                    int _reval = _reply.readInt();
                    return ((((_reval) == 0) ? (false) : (true)));
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public String getIdentifier() throws RemoteException;

    public boolean isTrackingLimited() throws RemoteException;

}
