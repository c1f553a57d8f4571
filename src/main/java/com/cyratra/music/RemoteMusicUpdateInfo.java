/*
 * Defines the Binder interface through which the music module in another process pushes its state
 * to this app: play time, music list, play info, source, play status, RS485 data, area control and
 * key events. This app implements Stub in a bound service; the music module wraps the binder with
 * asInterface and calls the Proxy, which writes the token and arguments into a Parcel under a
 * numbered code. Stub.onTransact checks the token and reads them back in the same order. Parcelable
 * arguments travel as a presence flag (1 or 0) followed by their fields, so a null argument arrives
 * as null.
 */
package com.cyratra.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 音乐模块状态回调接口。areaType 为区域id：区域1为11，区域2为12，系统为13。
 */
public interface RemoteMusicUpdateInfo extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements RemoteMusicUpdateInfo {
        /**
         * Interface token written first into every request and checked by enforceInterface, so both
         * processes must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.cyratra.music.RemoteMusicUpdateInfo";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Lets asInterface in the same process return this object instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.cyratra.music.RemoteMusicUpdateInfo interface,
         * generating a proxy if needed.
         */
        public static RemoteMusicUpdateInfo asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteMusicUpdateInfo))) {
                return ((RemoteMusicUpdateInfo) iin);
            }
            return new RemoteMusicUpdateInfo.Stub.Proxy(obj);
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
                case TRANSACTION_onPlayTimeUpdate: {
                    data.enforceInterface(descriptor);
                    // Arguments are read in the order the proxy wrote them.
                    int _arg0 = data.readInt();
                    long _arg1 = data.readLong();
                    int _arg2 = data.readInt();
                    this.onPlayTimeUpdate(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMusicListChange: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    this.onMusicListChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPlayInfoChange: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    PlayMusicInfo _arg1 = ((0 != data.readInt()) ? PlayMusicInfo.CREATOR.createFromParcel(data) : null);
                    this.onPlayInfoChange(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMusicSourceChanged: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.onMusicSourceChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPlayStatusChanged: {
                    data.enforceInterface(descriptor);
                    boolean _arg0 = (0 != data.readInt());
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.onPlayStatusChanged(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRs485DataListener: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    this.onRs485DataListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAreaControlChanaged: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.onAreaControlChanaged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onKeyEvent: {
                    data.enforceInterface(descriptor);
                    CustomKeyEvent _arg0 = ((0 != data.readInt()) ? CustomKeyEvent.CREATOR.createFromParcel(data) : null);
                    boolean _result = this.onKeyEvent(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements RemoteMusicUpdateInfo {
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
            public void onPlayTimeUpdate(int currTime, long totalTime, int areaType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(currTime);
                    _data.writeLong(totalTime);
                    _data.writeInt(areaType);
                    // Flags 0: a blocking two-way call; the reply is read after the remote
                    // onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_onPlayTimeUpdate, _data, _reply, 0);
                    // Rethrows any exception the remote method wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMusicListChange(String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    mRemote.transact(Stub.TRANSACTION_onMusicListChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPlayInfoChange(int areaType, PlayMusicInfo musicInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(areaType);
                    if ((musicInfo != null)) {
                        _data.writeInt(1);
                        musicInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onPlayInfoChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMusicSourceChanged(int areaType, int srcType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(areaType);
                    _data.writeInt(srcType);
                    mRemote.transact(Stub.TRANSACTION_onMusicSourceChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPlayStatusChanged(boolean isPlay, String areaName, int areaType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isPlay) ? (1) : (0)));
                    _data.writeString(areaName);
                    _data.writeInt(areaType);
                    mRemote.transact(Stub.TRANSACTION_onPlayStatusChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRs485DataListener(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_onRs485DataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAreaControlChanaged(int areaType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(areaType);
                    mRemote.transact(Stub.TRANSACTION_onAreaControlChanaged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onKeyEvent(CustomKeyEvent keyEvent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((keyEvent != null)) {
                        _data.writeInt(1);
                        keyEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onKeyEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; proxy and stub must
         * agree on them.
         */
        static final int TRANSACTION_onPlayTimeUpdate = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onMusicListChange = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onPlayInfoChange = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onMusicSourceChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onPlayStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onRs485DataListener = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onAreaControlChanaged = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onKeyEvent = (IBinder.FIRST_CALL_TRANSACTION + 7);
    }

    void onPlayTimeUpdate(int currTime, long totalTime, int areaType) throws RemoteException;

    void onMusicListChange(String json) throws RemoteException;

    void onPlayInfoChange(int areaType, PlayMusicInfo musicInfo) throws RemoteException;

    void onMusicSourceChanged(int areaType, int srcType) throws RemoteException;

    void onPlayStatusChanged(boolean isPlay, String areaName, int areaType) throws RemoteException;

    void onRs485DataListener(String data) throws RemoteException;

    void onAreaControlChanaged(int areaType) throws RemoteException;

    /**
     * Returns whether this side consumed the key event.
     */
    boolean onKeyEvent(CustomKeyEvent keyEvent) throws RemoteException;
}
