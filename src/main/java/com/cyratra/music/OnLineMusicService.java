/*
 * Defines a cross-process music service contract over Android Binder. A caller holds a Proxy that
 * writes each call's arguments into a Parcel after the interface token and sends it through
 * transact with a fixed code. On the service side, Stub.onTransact checks the token, reads the
 * arguments back in the same order and dispatches to the abstract methods a subclass implements.
 * asInterface chooses between the two paths, handing back the local object within one process and
 * a Proxy otherwise. A process-wide fallback, set once through setDefaultImpl, receives any call
 * whose code the remote side did not handle.
 */
package com.cyratra.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns void. The only channels back to the caller are the OnLineMusicCallback
 * passed to register and the two list-taking calls, whose lists are copied back. A new method
 * needs a new transaction code, a case in onTransact and a Proxy method, with arguments written
 * and read in the same order.
 */
public interface OnLineMusicService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements OnLineMusicService {
        /**
         * Interface token written at the head of every request and checked by enforceInterface. It
         * must be identical in both processes or calls are rejected. It is also the key
         * asInterface uses to find a same-process object.
         */
        private static final String DESCRIPTOR = "com.cyratra.music.OnLineMusicService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
            // returns it, which is what lets asInterface skip the Proxy inside one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.cyratra.music.OnLineMusicService interface,
         * generating a proxy if needed.
         */
        public static OnLineMusicService asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder was attached in this process with the same descriptor.
            // Calls then go straight to the implementation with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OnLineMusicService))) {
                return ((OnLineMusicService) iin);
            }
            // Remote binder: each call on the returned object is marshalled through transact. A
            // new Proxy is built on every asInterface call.
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, whereas Proxy returns the remote handle it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query by writing the token. No arguments are
                // read.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_register: {
                    // Rejects the request before any argument is read if it was not written with
                    // this interface's token.
                    data.enforceInterface(descriptor);
                    OnLineMusicCallback _arg0;
                    // The callback arrives as a binder and is wrapped again here, so the
                    // implementation calls back through it rather than holding the caller's object
                    // directly.
                    _arg0 = OnLineMusicCallback.Stub.asInterface(data.readStrongBinder());
                    this.register(_arg0);
                    // Must precede any result data, because Proxy calls readException before
                    // reading anything else.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMusicData: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.getMusicData(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMusicInfo: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    // Wire order matches Proxy.getMusicInfo: int first, then string. Swapping
                    // either side would misread the parcel.
                    String _arg1 = data.readString();
                    this.getMusicInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMusicInfoByListId: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.util.List<String> _arg1;
                    // A fresh list is built from the request and written back to the reply after
                    // the call, so changes the implementation makes to it reach the caller's list
                    // through Proxy's readStringList.
                    _arg1 = data.createStringArrayList();
                    this.getMusicInfoByListId(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStringList(_arg1);
                    return true;
                }
                case TRANSACTION_playMusicById: {
                    data.enforceInterface(descriptor);
                    java.util.List<java.lang.String> _arg0;
                    _arg0 = data.createStringArrayList();
                    this.playMusicById(_arg0);
                    reply.writeNoException();
                    reply.writeStringList(_arg0);
                    return true;
                }
                case TRANSACTION_getMusicInfoList: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.getMusicInfoList(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playMusicList: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.playMusicList(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAlbumMusicByAlbumId: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // The order is reversed compared with the calls above: the string id comes
                    // first, then the int page.
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.getAlbumMusicByAlbumId(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the framework's own transactions
                    // and otherwise returns false. That false is what makes Proxy fall back to the
                    // default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * @noinspection unchecked
         */
        public static boolean setDefaultImpl(OnLineMusicService impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Stub.Proxy.sDefaultImpl != null) {
                // Once a default is set, any further call throws, even one with null, so the
                // default cannot be replaced or cleared through this method.
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // Passing null while no default is set changes nothing and returns false.
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl succeeds, and Proxy methods then skip the fallback.
         */
        public static OnLineMusicService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method, for example
         * getAlbumMusicByAlbumId is FIRST_CALL_TRANSACTION + 7. Caller and service must use the
         * same numbers, so renumbering breaks calls with any process built with different values.
         */
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getMusicData = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getMusicInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getMusicInfoByListId = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_playMusicById = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getMusicInfoList = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_playMusicList = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getAlbumMusicByAlbumId = IBinder.FIRST_CALL_TRANSACTION + 7;

        private static class Proxy implements OnLineMusicService {
            /**
             * Handle to the service's binder. Every call goes through it, and nothing in Proxy
             * reassigns it after construction.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface. Returns the same token written into each request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void register(OnLineMusicCallback callback) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally on every
                // exit: normal return, fallback return or exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than failing here.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 makes this a blocking two-way call, so the caller waits until the
                    // service's onTransact returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    // transact returns false when the remote onTransact did not handle this code.
                    // The call then goes to the process-wide default if one is set; otherwise
                    // execution continues to readException.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().register(callback);
                        return;
                    }
                    // Rethrows on this thread an exception the service reported in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getMusicData(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMusicData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().getMusicData(type);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getMusicInfo(int type, String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(id);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMusicInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().getMusicInfo(type, id);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getMusicInfoByListId(int type, java.util.List<String> idList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeStringList(idList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMusicInfoByListId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // On fallback the caller's own list goes to the default, so no copy is
                        // made and no reply is read.
                        getDefaultImpl().getMusicInfoByListId(type, idList);
                        return;
                    }
                    _reply.readException();
                    _reply.readStringList(idList);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playMusicById(java.util.List<String> idList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(idList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_playMusicById, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().playMusicById(idList);
                        return;
                    }
                    _reply.readException();
                    _reply.readStringList(idList);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getMusicInfoList(int type, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(path);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMusicInfoList, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().getMusicInfoList(type, path);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playMusicList(int type, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(path);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_playMusicList, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().playMusicList(type, path);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAlbumMusicByAlbumId(String id, int page) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written string first, then int, matching the read order in onTransact's
                    // getAlbumMusicByAlbumId case.
                    _data.writeString(id);
                    _data.writeInt(page);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAlbumMusicByAlbumId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().getAlbumMusicByAlbumId(id, page);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by all Proxy instances in the process. It is set through setDefaultImpl and
             * read on every unhandled transaction.
             */
            public static OnLineMusicService sDefaultImpl;
        }

    }

    void getMusicData(int type) throws RemoteException;

    void getMusicInfo(int type, String id) throws RemoteException;

    void getMusicInfoByListId(int type, java.util.List<String> idList) throws RemoteException;

    void playMusicById(java.util.List<String> idList) throws RemoteException;

    void getMusicInfoList(int type, String path) throws RemoteException;

    void playMusicList(int type, String path) throws RemoteException;

    void getAlbumMusicByAlbumId(String id, int page) throws RemoteException;

    /**
     * Declaration order here differs from the transaction numbering, where register has code 0.
     */
    void register(OnLineMusicCallback callback) throws RemoteException;

    /**
     * No-op implementation: every call returns without effect, so it can serve as a setDefaultImpl
     * fallback that silently drops unhandled calls.
     */
    class Default implements OnLineMusicService {
        public void getMusicData(int type) throws RemoteException {
        }

        @Override
        public void getMusicInfo(int type, String id) throws RemoteException {
        }

        @Override
        public void getMusicInfoByListId(int type, java.util.List<String> idList) throws RemoteException {
        }

        @Override
        public void playMusicById(java.util.List<String> idList) throws RemoteException {
        }

        @Override
        public void getMusicInfoList(int type, String path) throws RemoteException {
        }

        @Override
        public void playMusicList(int type, String path) throws RemoteException {
        }

        @Override
        public void getAlbumMusicByAlbumId(String id, int page) throws RemoteException {
        }

        @Override
        public void register(OnLineMusicCallback callback) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Returns a null binder, so this object cannot be sent across processes.
            return null;
        }
    }
}
