/*
 * Defines the Binder interface of the voice app's control service: speaking text, wake-up switch
 * and wake-up words, message publishing, music results, vocabularies and DDS settings. This app
 * reaches it by binding to the voice app and wrapping the binder with Stub.asInterface, which gives
 * back the local object within one process and a Proxy otherwise. The Proxy writes the interface
 * token and the arguments into a Parcel under a numbered code; Stub.onTransact checks the token,
 * reads them back in the same order and calls the real method. Booleans travel as an int, 1 for
 * true and 0 for false.
 */
package com.cyratra.yz_duivoice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 语音控制接口
 */
public interface DUIVoiceControl extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements DUIVoiceControl {
        /**
         * Interface token written first into every request and checked by enforceInterface, so both
         * processes must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.cyratra.yz_duivoice.DUIVoiceControl";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Lets asInterface in the same process return this object instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.cyratra.yz_duivoice.DUIVoiceControl interface,
         * generating a proxy if needed.
         */
        public static DUIVoiceControl asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DUIVoiceControl))) {
                return ((DUIVoiceControl) iin);
            }
            return new DUIVoiceControl.Stub.Proxy(obj);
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
                case TRANSACTION_speak: {
                    data.enforceInterface(descriptor);
                    // Arguments are read in the order the proxy wrote them.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.speak(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_feedbackNativeMusicApiResult: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    String _arg5 = data.readString();
                    String _arg6 = data.readString();
                    String _arg7 = data.readString();
                    this.feedbackNativeMusicApiResult(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWakeUp: {
                    data.enforceInterface(descriptor);
                    boolean _arg0 = (0 != data.readInt());
                    boolean _arg1 = (0 != data.readInt());
                    this.setWakeUp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addMainWakeupWord: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.addMainWakeupWord(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMainWakeupWord: {
                    data.enforceInterface(descriptor);
                    String _result = this.getMainWakeupWord();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_removeMainWakeupWord: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    this.removeMainWakeupWord(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_publishMsg: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.publishMsg(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_publishMusicMsg: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    int _arg4 = data.readInt();
                    String _arg5 = data.readString();
                    String _arg6 = data.readString();
                    String _arg7 = data.readString();
                    this.publishMusicMsg(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_nativeResult: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.nativeResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateVocabs: {
                    data.enforceInterface(descriptor);
                    boolean _arg0 = (0 != data.readInt());
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.updateVocabs(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBoolean: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    boolean _result = this.getBoolean(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setDDSString: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.setDDSString(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_voiceControl: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.voiceControl(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements DUIVoiceControl {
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
            public void speak(String text, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    _data.writeString(key);
                    // Flags 0: a blocking two-way call; the reply is read after the remote
                    // onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_speak, _data, _reply, 0);
                    // Rethrows any exception the remote method wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void feedbackNativeMusicApiResult(int canOnx, String albumId, String albumName, String musicId, String musicName, String art, String artName, String imgurl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(canOnx);
                    _data.writeString(albumId);
                    _data.writeString(albumName);
                    _data.writeString(musicId);
                    _data.writeString(musicName);
                    _data.writeString(art);
                    _data.writeString(artName);
                    _data.writeString(imgurl);
                    mRemote.transact(Stub.TRANSACTION_feedbackNativeMusicApiResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWakeUp(boolean switchOn, boolean needKws) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((switchOn) ? (1) : (0)));
                    _data.writeInt(((needKws) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setWakeUp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addMainWakeupWord(String oldword, String newword, String cmd, String action) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(oldword);
                    _data.writeString(newword);
                    _data.writeString(cmd);
                    _data.writeString(action);
                    mRemote.transact(Stub.TRANSACTION_addMainWakeupWord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getMainWakeupWord() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMainWakeupWord, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void removeMainWakeupWord(String newword) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(newword);
                    mRemote.transact(Stub.TRANSACTION_removeMainWakeupWord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void publishMsg(String topic, int qos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    _data.writeInt(qos);
                    mRemote.transact(Stub.TRANSACTION_publishMsg, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void publishMusicMsg(String st, String albumID, String trackName, String albumName, int onxlyp, String cmd, String openid, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(st);
                    _data.writeString(albumID);
                    _data.writeString(trackName);
                    _data.writeString(albumName);
                    _data.writeInt(onxlyp);
                    _data.writeString(cmd);
                    _data.writeString(openid);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_publishMusicMsg, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void nativeResult(String data, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeString(type);
                    mRemote.transact(Stub.TRANSACTION_nativeResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateVocabs(boolean insert, String type, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((insert) ? (1) : (0)));
                    _data.writeString(type);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_updateVocabs, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getBoolean(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getBoolean, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setDDSString(String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setDDSString, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void voiceControl(int voicestate, String cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(voicestate);
                    _data.writeString(cmd);
                    mRemote.transact(Stub.TRANSACTION_voiceControl, _data, _reply, 0);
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
        static final int TRANSACTION_speak = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_feedbackNativeMusicApiResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setWakeUp = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_addMainWakeupWord = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getMainWakeupWord = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_removeMainWakeupWord = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_publishMsg = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_publishMusicMsg = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_nativeResult = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_updateVocabs = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getBoolean = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setDDSString = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_voiceControl = (IBinder.FIRST_CALL_TRANSACTION + 12);
    }

    void speak(String text, String key) throws RemoteException;

    void feedbackNativeMusicApiResult(int canOnx, String albumId, String albumName, String musicId, String musicName, String art, String artName, String imgurl) throws RemoteException;

    void setWakeUp(boolean switchOn, boolean needKws) throws RemoteException;

    void addMainWakeupWord(String oldword, String newword, String cmd, String action) throws RemoteException;

    String getMainWakeupWord() throws RemoteException;

    void removeMainWakeupWord(String newword) throws RemoteException;

    void publishMsg(String topic, int qos) throws RemoteException;

    void publishMusicMsg(String st, String albumID, String trackName, String albumName, int onxlyp, String cmd, String openid, String msg) throws RemoteException;

    void nativeResult(String data, String type) throws RemoteException;

    void updateVocabs(boolean insert, String type, String key) throws RemoteException;

    boolean getBoolean(String key) throws RemoteException;

    void setDDSString(String key, String value) throws RemoteException;

    void voiceControl(int voicestate, String cmd) throws RemoteException;
}
