/*
 * Defines the Binder interface of the music module's remote control service in another process:
 * playback, volume, EQ and play-mode control per area, source switching, favourites, Bluetooth/AUX,
 * RS485 writes and a few queries. Stub.asInterface gives back the local object within one process
 * and a Proxy otherwise. The Proxy writes the interface token and the arguments into a Parcel and
 * sends them under a numbered code; Stub.onTransact checks the token, reads the arguments in the
 * same order, calls the real method and writes the result after the exception header.
 */
package com.cyratra.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 音乐模块远程控制接口。area 为区域id：区域1为11，区域2为12，系统为13。
 */
public interface IRemoteMusicOptionServer extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IRemoteMusicOptionServer {
        /**
         * Interface token written first into every request and checked by enforceInterface, so both
         * processes must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.cyratra.music.IRemoteMusicOptionServer";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Lets asInterface in the same process return this object instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.cyratra.music.IRemoteMusicOptionServer interface,
         * generating a proxy if needed.
         */
        public static IRemoteMusicOptionServer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteMusicOptionServer))) {
                return ((IRemoteMusicOptionServer) iin);
            }
            return new IRemoteMusicOptionServer.Stub.Proxy(obj);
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
                case TRANSACTION_play: {
                    data.enforceInterface(descriptor);
                    // Arguments are read in the order the proxy wrote them.
                    int _arg0 = data.readInt();
                    this.play(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.pause(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_next: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.next(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_previous: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.previous(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playAndPause: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.playAndPause(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playByIndex: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.playByIndex(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playByPath: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.playByPath(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playByMusicId: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.playByMusicId(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doSwitchSource: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.doSwitchSource(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.reset(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFavourite: {
                    data.enforceInterface(descriptor);
                    this.setFavourite();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelFavourite: {
                    data.enforceInterface(descriptor);
                    this.cancelFavourite();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEQMode: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setEQMode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPlayMode: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setPlayMode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVolume: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setVolume(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seek: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.seek(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openMute: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.openMute(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelMute: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.cancelMute(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_download: {
                    data.enforceInterface(descriptor);
                    this.download();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shutDown: {
                    data.enforceInterface(descriptor);
                    this.shutDown();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playCustomMusic: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.playCustomMusic(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playRandomMusic: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.playRandomMusic(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playFavouriteMusic: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.playFavouriteMusic(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playLocalMusic: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.playLocalMusic(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playXMLYMusic: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    String _arg5 = data.readString();
                    int _arg6 = data.readInt();
                    this.playXMLYMusic(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playRandomXMLY: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.playRandomXMLY(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_backHome: {
                    data.enforceInterface(descriptor);
                    this.backHome();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openBluetooth: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.openBluetooth(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closeBluetooth: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.closeBluetooth(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openSettings: {
                    data.enforceInterface(descriptor);
                    this.openSettings();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openAUX: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.openAUX(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closeAUX: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.closeAUX(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlayState: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    boolean _result = this.getPlayState(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getMusicSource: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _result = this.getMusicSource(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getEQMode: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _result = this.getEQMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPlayMode: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _result = this.getPlayMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getVolume: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _result = this.getVolume(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getMaxVolume: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _result = this.getMaxVolume(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getMusicList: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    String _result = this.getMusicList(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setLauncherUrl: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    this.setLauncherUrl(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_update: {
                    data.enforceInterface(descriptor);
                    this.update();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceImi: {
                    data.enforceInterface(descriptor);
                    String _result = this.getDeviceImi();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_areaControl: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.areaControl(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_rs485Write: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    this.rs485Write(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playMusicId: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.playMusicId(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAreaControl: {
                    data.enforceInterface(descriptor);
                    int _result = this.getAreaControl();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPlayMusicInfo: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    PlayMusicInfo _result = this.getPlayMusicInfo(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setBtName: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    this.setBtName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IRemoteMusicOptionServer {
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
            public void play(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    // Flags 0: a blocking two-way call; the reply is read after the remote
                    // onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_play, _data, _reply, 0);
                    // Rethrows any exception the remote method wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void next(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_next, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void previous(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_previous, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playAndPause(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_playAndPause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playByIndex(int index, int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_playByIndex, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playByPath(String path, int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_playByPath, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playByMusicId(int musicId, int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(musicId);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_playByMusicId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doSwitchSource(int sourceId, int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sourceId);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_doSwitchSource, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reset(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFavourite() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_setFavourite, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelFavourite() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelFavourite, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEQMode(int eqMode, int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eqMode);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_setEQMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPlayMode(int playMode, int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playMode);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_setPlayMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVolume(int volume, int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(volume);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_setVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void seek(int seek, int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(seek);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_seek, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openMute(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_openMute, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelMute(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_cancelMute, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void download() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_download, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void shutDown() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_shutDown, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playCustomMusic(String title, String path, int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(title);
                    _data.writeString(path);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_playCustomMusic, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playRandomMusic(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_playRandomMusic, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playFavouriteMusic(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_playFavouriteMusic, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playLocalMusic(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_playLocalMusic, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playXMLYMusic(String albumId, String trackId, String category, String imageUrl, String sourceUrl, String sourceContent, int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(albumId);
                    _data.writeString(trackId);
                    _data.writeString(category);
                    _data.writeString(imageUrl);
                    _data.writeString(sourceUrl);
                    _data.writeString(sourceContent);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_playXMLYMusic, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playRandomXMLY(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_playRandomXMLY, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void backHome() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_backHome, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openBluetooth(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_openBluetooth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeBluetooth(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_closeBluetooth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openSettings() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_openSettings, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openAUX(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_openAUX, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeAUX(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_closeAUX, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getPlayState(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_getPlayState, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMusicSource(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_getMusicSource, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getEQMode(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_getEQMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPlayMode(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_getPlayMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getVolume(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_getVolume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMaxVolume(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_getMaxVolume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getMusicList(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getMusicList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLauncherUrl(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    mRemote.transact(Stub.TRANSACTION_setLauncherUrl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void update() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_update, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceImi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceImi, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void areaControl(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_areaControl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void rs485Write(String paras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paras);
                    mRemote.transact(Stub.TRANSACTION_rs485Write, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playMusicId(int songId, int musicSource) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(songId);
                    _data.writeInt(musicSource);
                    mRemote.transact(Stub.TRANSACTION_playMusicId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getAreaControl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAreaControl, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public PlayMusicInfo getPlayMusicInfo(int area) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PlayMusicInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    mRemote.transact(Stub.TRANSACTION_getPlayMusicInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? PlayMusicInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setBtName(String btName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btName);
                    mRemote.transact(Stub.TRANSACTION_setBtName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; proxy and stub must
         * agree on them.
         */
        static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_next = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_previous = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_playAndPause = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_playByIndex = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_playByPath = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_playByMusicId = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_doSwitchSource = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_reset = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_setFavourite = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_cancelFavourite = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setEQMode = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_setPlayMode = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_setVolume = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_seek = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_openMute = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_cancelMute = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_download = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_shutDown = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_playCustomMusic = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_playRandomMusic = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_playFavouriteMusic = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_playLocalMusic = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_playXMLYMusic = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_playRandomXMLY = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_backHome = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_openBluetooth = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_closeBluetooth = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_openSettings = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_openAUX = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_closeAUX = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_getPlayState = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_getMusicSource = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_getEQMode = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_getPlayMode = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_getVolume = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_getMaxVolume = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_getMusicList = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_setLauncherUrl = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_update = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_getDeviceImi = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_areaControl = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_rs485Write = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_playMusicId = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_getAreaControl = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_getPlayMusicInfo = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_setBtName = (IBinder.FIRST_CALL_TRANSACTION + 47);
    }

    void play(int area) throws RemoteException;

    void pause(int area) throws RemoteException;

    void next(int area) throws RemoteException;

    void previous(int area) throws RemoteException;

    void playAndPause(int area) throws RemoteException;

    void playByIndex(int index, int area) throws RemoteException;

    void playByPath(String path, int area) throws RemoteException;

    void playByMusicId(int musicId, int area) throws RemoteException;

    void doSwitchSource(int sourceId, int area) throws RemoteException;

    void reset(int area) throws RemoteException;

    void setFavourite() throws RemoteException;

    void cancelFavourite() throws RemoteException;

    void setEQMode(int eqMode, int area) throws RemoteException;

    void setPlayMode(int playMode, int area) throws RemoteException;

    void setVolume(int volume, int area) throws RemoteException;

    void seek(int seek, int area) throws RemoteException;

    void openMute(int area) throws RemoteException;

    void cancelMute(int area) throws RemoteException;

    void download() throws RemoteException;

    void shutDown() throws RemoteException;

    void playCustomMusic(String title, String path, int area) throws RemoteException;

    void playRandomMusic(int area) throws RemoteException;

    void playFavouriteMusic(int area) throws RemoteException;

    void playLocalMusic(int area) throws RemoteException;

    void playXMLYMusic(String albumId, String trackId, String category, String imageUrl, String sourceUrl, String sourceContent, int area) throws RemoteException;

    void playRandomXMLY(int area) throws RemoteException;

    void backHome() throws RemoteException;

    void openBluetooth(int area) throws RemoteException;

    void closeBluetooth(int area) throws RemoteException;

    void openSettings() throws RemoteException;

    void openAUX(int area) throws RemoteException;

    void closeAUX(int area) throws RemoteException;

    boolean getPlayState(int area) throws RemoteException;

    int getMusicSource(int area) throws RemoteException;

    int getEQMode(int area) throws RemoteException;

    int getPlayMode(int area) throws RemoteException;

    int getVolume(int area) throws RemoteException;

    int getMaxVolume(int area) throws RemoteException;

    /**
     * type is a list index, not an area id.
     */
    String getMusicList(int type) throws RemoteException;

    void setLauncherUrl(String url) throws RemoteException;

    void update() throws RemoteException;

    String getDeviceImi() throws RemoteException;

    void areaControl(int area) throws RemoteException;

    void rs485Write(String paras) throws RemoteException;

    /**
     * musicSource is a raw source id, not an area id.
     */
    void playMusicId(int songId, int musicSource) throws RemoteException;

    int getAreaControl() throws RemoteException;

    /**
     * The result travels as a presence flag (1 or 0) followed by the PlayMusicInfo fields, so a
     * null result reaches the caller as null.
     */
    PlayMusicInfo getPlayMusicInfo(int area) throws RemoteException;

    void setBtName(String btName) throws RemoteException;
}
