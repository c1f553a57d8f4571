/*
 * Defines a Binder callback with one method, OnDataResult, which delivers a type string and a JSON
 * string, along with the stub, proxy and no-op default classes that carry it between processes.
 * The receiving side extends Stub and implements OnDataResult. The sending side wraps the IBinder
 * it received with asInterface and calls the method on the result. Each request carries the
 * interface token and the two strings, and the stub checks the token before reading the strings
 * back.
 */
package com.cyratra.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnLineMusicCallback extends IInterface{
    abstract class Stub extends Binder implements OnLineMusicCallback {
        private static final String DESCRIPTOR = "com.cyratra.music.OnLineMusicCallback";
        /**
         * The only call code; the stub and every proxy must use the same value.
         */
        static final int TRANSACTION_OnDataResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Lets asInterface in the same process return this object directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnLineMusicCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object that is not an OnLineMusicCallback falls through to a proxy.
            if (((iin != null) && (iin instanceof OnLineMusicCallback))) {
                return ((OnLineMusicCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            // Checks the token, then reads type before jsonData, matching the order the proxy
            // writes them.
            if (code == TRANSACTION_OnDataResult) {
                data.enforceInterface(descriptor);
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                this.OnDataResult(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            // Other codes go to Binder, which reports the ones it does not know as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OnLineMusicCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void OnDataResult(String type, String jsonData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(jsonData);
                    // When the other side does not handle the code and a default implementation is
                    // set, the call is made on that default instead and the reply is not read.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_OnDataResult, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().OnDataResult(type, jsonData);
                        return;
                    }
                    // Rethrows an exception the remote method wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the fallback return and
                    // thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static OnLineMusicCallback sDefaultImpl;
        }

        /**
         * One-time setter: a second call throws even with null, and passing null first sets
         * nothing and returns false.
         */
        public static boolean setDefaultImpl(OnLineMusicCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnLineMusicCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }


    }

    public void OnDataResult(String type, String jsonData) throws RemoteException;

    /**
     * Ignores every result and returns no binder.
     */
    class Default implements OnLineMusicCallback {

        @Override
        public void OnDataResult(String type, String jsonData) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
