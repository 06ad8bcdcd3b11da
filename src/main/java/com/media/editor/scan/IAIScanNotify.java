/*
 * Defines a second Binder interface through which scan state is set and queried and single
 * MediaAIBean items are reported as added or removed by path. Its Stub and Proxy2 mirror each
 * other. The proxy writes the token and then the arguments, and reads back an exception slot plus,
 * for the four calls that return a value, an int. The stub's onTransact reads and writes in that
 * same order. Booleans travel as ints, 1 or 0, and an item travels as a presence flag followed by
 * its fields. IAIMediaBeanInterface.registerCallback carries an object of this type between
 * processes.
 */
package com.media.editor.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAIScanNotify extends IInterface {
    void setScanning(boolean flag) throws RemoteException;
    void setPaused(boolean flag) throws RemoteException;
    int getCount() throws RemoteException;
    boolean isRunning() throws RemoteException;
    /**
     * The item may be null, and the boolean result is passed back to the caller through the reply.
     */
    boolean onItemAdded(String path, MediaAIBean item) throws RemoteException;
    boolean onItemRemoved(String path, MediaAIBean item) throws RemoteException;
    void setFinished(boolean flag) throws RemoteException;
    /**
     * No-op implementation returning 0 and false; its asBinder is null, so IAIMediaBeanInterface's
     * proxy would send it as a null binder.
     */
    class EmptyImpl implements IAIScanNotify{

        @Override
        public void setScanning(boolean flag) throws RemoteException {

        }

        @Override
        public void setPaused(boolean flag) throws RemoteException {

        }

        @Override
        public int getCount() throws RemoteException {
            return 0;
        }

        @Override
        public boolean isRunning() throws RemoteException {
            return false;
        }

        @Override
        public boolean onItemAdded(String path, MediaAIBean item) throws RemoteException {
            return false;
        }

        @Override
        public boolean onItemRemoved(String path, MediaAIBean item) throws RemoteException {
            return false;
        }

        @Override
        public void setFinished(boolean flag) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
    abstract class Stub extends Binder implements IAIScanNotify {
        private static final String DESCRIPTOR = "com.media.editor.scan.IAIScanNotify";
        /**
         * Seven codes, FIRST_CALL_TRANSACTION through +6, one per method; proxy and stub must keep
         * the same numbering.
         */
        static final int TRANSACTION_setScanning= IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setPaused= IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getCount= IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isRunning= IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onItemAdded= IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onItemRemoved= IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setFinished = IBinder.FIRST_CALL_TRANSACTION + 6;


        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            // Lets asInterface hand back this object unwrapped when it is queried from its own
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAIScanNotify
         * interface, generating a proxy if needed.
         */
        public static IAIScanNotify asInterface(IBinder obj)
        {
            if (obj==null) {
                return null;
            }
            // A local stub is returned as is; any other binder gets a Proxy2, so calls through it
            // are marshalled.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin!=null && iin instanceof IAIScanNotify) {
                return (IAIScanNotify)iin;
            }
            return new Proxy2(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                case TRANSACTION_setScanning:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Any nonzero int reads as true; the proxy sends 1 or 0.
                    _arg0 = (0!=data.readInt());
                    setScanning(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPaused:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    setPaused(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCount:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The exception slot is written before the result, which is the order
                    // Proxy2.getCount reads them in.
                    int count =getCount();
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                }
                case TRANSACTION_isRunning:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean results =isRunning();
                    reply.writeNoException();
                    // The boolean result goes back as 1 or 0 after the exception slot.
                    reply.writeInt(results?1:0);
                    return true;
                }
                case TRANSACTION_onItemAdded:
                {
                    data.enforceInterface(DESCRIPTOR);

                    MediaAIBean bean =null;
                    String _arg0;
                    // Fields are read in the proxy's write order: path, then an int flag, then the
                    // item only when the flag is nonzero. Example: a null item is sent as path
                    // then 0, so bean stays null and nothing more is read.
                    _arg0 = data.readString();

                    if (0!=data.readInt()) {
                        // The item's fields follow the flag directly and are rebuilt with
                        // MediaAIBean.CREATOR, matching item.writeToParcel on the sending side.
                        bean = MediaAIBean.CREATOR.createFromParcel(data);
                    } else {
                        bean = null;
                    }
                    boolean results =onItemAdded(_arg0,bean);
                    reply.writeNoException();
                    reply.writeInt(results?1:0);

                    return true;
                }
                case TRANSACTION_onItemRemoved:
                {
                    data.enforceInterface(DESCRIPTOR);

                    MediaAIBean bean =null;
                    String _arg0;
                    // Same layout as onItemAdded: path, presence flag, then the item if present.
                    _arg0 = data.readString();

                    if (0!=data.readInt()) {
                        bean = MediaAIBean.CREATOR.createFromParcel(data);
                    } else {
                        bean = null;
                    }
                    boolean results =onItemRemoved(_arg0,bean);
                    reply.writeNoException();
                    reply.writeInt(results?1:0);

                    return true;
                }
                case TRANSACTION_setFinished:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0!=data.readInt());
                    setFinished(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Returns the interface token so a client can check which interface this binder
                // serves.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes not listed fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements IAIScanNotify {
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
            public void setScanning(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 or 0; the stub treats any nonzero value as true.
                    _data.writeInt(flag ? 1:0);
                    // A two-way call with flags 0. When transact returns false and a default
                    // implementation is set, the call goes there and nothing is read from the
                    // reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setScanning, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setScanning(flag);
                        return;
                    }
                    // Throws any exception the stub recorded; void calls read nothing else.
                    _reply.readException();
                }
                finally {
                    // Recycling in finally returns the parcels to the pool even when readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPaused(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag ? 1:0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setPaused, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setPaused(flag);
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
            public int getCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token; the count comes back in the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCount, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCount();
                    }

                    // The exception slot must be read before the int, since the stub wrote it
                    // first.
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isRunning, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isRunning();
                    }

                    _reply.readException();
                    // Any nonzero int in the reply means true.
                    boolean result = 0!=_reply.readInt();
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onItemAdded(String path, MediaAIBean item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The path is written before the item, matching the stub's read order; a null
                    // path reads back as null.
                    _data.writeString(path);
                    // A leading 1 or 0 tells the stub whether item fields follow, so a null item
                    // costs one int and arrives as null.
                    if ((item!=null)) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onItemAdded, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // Falls back to the default implementation with the original arguments
                        // when the remote side does not handle the code.
                        return getDefaultImpl().onItemAdded(path,item);
                    }
                    _reply.readException();
                    boolean result = 0!=_reply.readInt();
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onItemRemoved(String path, MediaAIBean item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    // Same presence-flag encoding as onItemAdded.
                    if ((item!=null)) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onItemRemoved, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().onItemRemoved(path,item);
                    }
                    _reply.readException();
                    boolean result = 0!=_reply.readInt();
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFinished(boolean flag) throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag ? 1:0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setFinished, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFinished(flag);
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
             * Shared by every Proxy2 of this interface; read through Stub.getDefaultImpl and set
             * once by setDefaultImpl3.
             */
            public static IAIScanNotify sDefaultImpl;
        }

        /**
         * A second call after a non-null value was stored throws IllegalStateException; null
         * stores nothing and returns false, so a later call can still succeed.
         */
        public static boolean setDefaultImpl3(IAIScanNotify impl) {
            if (Proxy2.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy2.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IAIScanNotify getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
