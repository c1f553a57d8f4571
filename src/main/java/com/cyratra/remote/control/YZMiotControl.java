/*
 * Hand-written Binder interface for setting and reading string values across processes, following
 * the pattern AIDL generates. Stub is the service side: it decodes incoming transactions and calls
 * the subclass's setString and getString. Proxy is the client side that asInterface returns for a
 * remote binder. It writes arguments in the same order Stub reads them, so both sides must change
 * together. Default is an implementation that does nothing.
 */
package com.cyratra.remote.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程控制
 */

public interface YZMiotControl extends IInterface {

    /**
     * Interface token written by Proxy and checked by Stub; both processes must use the same
     * string.
     */
    String DESCRIPTOR = "com.cyratra.remote.control.YZMiotControl";

    void setString(String set, String value) throws RemoteException;

    String getString(String get) throws RemoteException;

    public static abstract class Stub extends Binder implements YZMiotControl {

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and both peers must agree on each number.
         */
        static final int TRANSACTION_setString = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getString = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself when the binder lives in this process, which skips parceling;
         * otherwise it wraps the binder in a Proxy. A null binder gives null.
         */
        public static YZMiotControl asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof YZMiotControl) {
                return (YZMiotControl) iInterface;
            } else {
                return new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String result = null;
            // Only user-defined codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION are sent without one, so checking them would fail.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setString:
                    // Reads the key and then the value, matching the write order in
                    // Proxy.setString.
                    setString(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getString:
                    result = getString(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements YZMiotControl {

            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setString(String set, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(set);
                    data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setString, data, reply, 0);
                    // readException rethrows an exception the remote side reported in the reply;
                    // otherwise it consumes the no-exception header written by Stub.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned even if transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getString(String get) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(get);
                    mRemote.transact(Stub.TRANSACTION_getString, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Implementation that does nothing: setString is ignored, and getString and asBinder return
     * null.
     */
    class Default implements YZMiotControl {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void setString(String set, String value) throws RemoteException {

        }

        @Override
        public String getString(String get) throws RemoteException {
            return null;
        }
    }
}
