/*
 * Defines a Binder interface with three calls: register an IAIScanNotify callback, report
 * progress, and deliver a batch of MediaAIBean results tagged with an id. It also holds both ends
 * of the transport. Stub.asInterface wraps a remote IBinder in a Proxy2, which writes each call's
 * arguments into a Parcel and sends it with a transaction code. A Stub subclass's onTransact reads
 * the same fields in the same order and calls the matching method. The proxy falls back to a
 * static default implementation, set once, when transact returns false.
 */
package com.media.editor.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IAIMediaBeanInterface extends IInterface {
    void onProgress(int progress) throws RemoteException ;
    void onResults(int transactionId, List<MediaAIBean> items) throws RemoteException ;
    void registerCallback(IAIScanNotify callback) throws RemoteException ;
    /**
     * No-op implementation; asBinder returns null, so it has no binder to hand to another process.
     */
    class EmptyImpl implements IAIMediaBeanInterface{

        @Override
        public void onProgress(int progress) throws RemoteException {

        }

        @Override
        public void onResults(int transactionId, List<MediaAIBean> items) throws RemoteException {

        }

        @Override
        public void registerCallback(IAIScanNotify callback) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
    abstract class Stub extends Binder implements IAIMediaBeanInterface {
        /**
         * Interface token written first in every outgoing Parcel and checked by enforceInterface
         * on arrival; both sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.media.editor.scan.IAIMediaBeanInterface";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION; proxy and stub must agree on each number, or
         * calls reach the wrong method.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResults = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 2;


        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly when it is queried from its own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAIMediaBeanInterface
         * interface, generating a proxy if needed.
         */
        public static IAIMediaBeanInterface asInterface(IBinder obj)
        {
            if (obj==null) {
                return null;
            }
            // A local stub is used as is, without marshalling; any other binder is wrapped in a
            // Proxy2 that sends each call through transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin!=null && iin instanceof IAIMediaBeanInterface) {
                return (IAIMediaBeanInterface)iin;
            }
            return new Proxy2(obj);
        }



        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                case TRANSACTION_registerCallback:{
                    data.enforceInterface(DESCRIPTOR);
                    IAIScanNotify _arg0;
                    // The callback arrives as a binder and is turned back into an IAIScanNotify; a
                    // null binder gives a null callback.
                    _arg0 = IAIScanNotify.Stub.asInterface(data.readStrongBinder());
                    registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResults:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // The id is read before the list to match the write order in Proxy2.onResults,
                    // which uses writeTypedList.
                    List<MediaAIBean> items = data.createTypedArrayList(MediaAIBean.CREATOR);
                    onResults(_arg0,items);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    onProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements IAIMediaBeanInterface {
            private IBinder mRemote;
            Proxy2(IBinder remote)
            {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(IAIScanNotify callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder so the receiver can call back into it; a null
                    // callback goes as a null binder.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() :null);
                    // Flags of 0 make this a two-way call that waits for the reply. If transact
                    // returns false and a default implementation is set, the call is made on that
                    // instead.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    // Throws here any exception the receiving side wrote into the reply.
                    _reply.readException();
                }
                finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // and exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResults(int transactionId, List<MediaAIBean> items) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    _data.writeTypedList(items);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onResults, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onResults(transactionId, items);
                        return;
                    }
                    _reply.readException();

                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onProgress, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onProgress(progress);
                        return;
                    }
                    _reply.readException();

                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Used when the remote side does not handle a transaction; shared by every Proxy2
             * instance.
             */
            public static IAIMediaBeanInterface sDefaultImpl;
        }

        /**
         * Can be set only once. A second call after a successful one throws IllegalStateException,
         * while null leaves it unset and returns false.
         */
        public static boolean setDefaultImpl2(IAIMediaBeanInterface impl) {
            if (Proxy2.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy2.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IAIMediaBeanInterface getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
