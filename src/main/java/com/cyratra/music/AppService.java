/*
 * Defines a Binder interface with three calls: one keeps a process alive, one starts a service by
 * component and action, and one opens a process by package name. It also holds the classes that
 * carry those calls across processes. Stub.asInterface turns an IBinder into an AppService, giving
 * back the object itself when it lives in the same process and a Proxy otherwise. The Proxy writes
 * the interface token and the arguments into a Parcel and sends them under a numbered code, and
 * Stub.onTransact checks the token, reads the arguments in the same order and calls the real
 * method.
 */
package com.cyratra.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppService extends IInterface {
    /**
     * Default implementation for AppService.
     */
    public static class Default implements AppService {
        @Override
        public void process_Keep_Alive(boolean enable) throws RemoteException {
        }

        @Override
        public void setStartService(String component, String action) throws RemoteException {
        }

        @Override
        public void openProcess(String packageName) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements AppService {
        /**
         * Written first into every request and checked by enforceInterface, so both sides must use
         * exactly this string.
         */
        private static final String DESCRIPTOR = "com.cyratra.music.AppService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process finds it and asInterface skips the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an AppService interface,
         * generating a proxy if needed.
         */
        public static AppService asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AppService))) {
                return ((AppService) iin);
            }
            return new AppService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_process_Keep_Alive: {
                    // Throws if the request does not start with this interface's token.
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // The proxy sends true as 1 and false as 0; any nonzero value reads as true.
                    _arg0 = (0 != data.readInt());
                    this.process_Keep_Alive(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setStartService: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // Strings are read in the order the proxy wrote them: component, then action.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setStartService(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openProcess: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.openProcess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles its own reserved codes and reports
                    // the rest as unhandled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements AppService {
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
            public void process_Keep_Alive(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enable) ? (1) : (0)));
                    // A false result means the other side did not handle the code; a registered
                    // default implementation then runs the call locally, and the reply is not
                    // read.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_process_Keep_Alive, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().process_Keep_Alive(enable);
                        return;
                    }
                    // Rethrows any exception the remote method wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool whether the call returns, falls back or
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setStartService(String component, String action) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(component);
                    _data.writeString(action);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setStartService, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setStartService(component, action);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openProcess(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_openProcess, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().openProcess(packageName);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by all proxies of this interface and set only through Stub.setDefaultImpl.
             */
            public static AppService sDefaultImpl;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, and proxy and stub
         * must agree on them, so reordering or inserting methods changes what existing clients
         * send.
         */
        static final int TRANSACTION_process_Keep_Alive = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setStartService = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_openProcess = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Allowed once per process: a second call throws even if the new value is null, and a null
         * argument sets nothing and returns false.
         */
        public static boolean setDefaultImpl(AppService impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static AppService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    public void process_Keep_Alive(boolean enable) throws RemoteException;

    public void setStartService(String component, String action) throws RemoteException;

    public void openProcess(String packageName) throws RemoteException;
}
