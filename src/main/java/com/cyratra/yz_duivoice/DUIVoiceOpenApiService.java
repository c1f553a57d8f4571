/*
 * Defines a cross-process contract for a voice service with five calls (wake-up, TTS result, voice
 * status, an action string and a smart-home key/value pair), carried over Android Binder. A caller
 * turns an IBinder into the interface with Stub.asInterface, getting either the local object or a
 * Proxy. The Proxy writes arguments into a Parcel and sends them with a numeric code, and
 * Stub.onTransact on the receiving side reads them back in the same order and calls the real
 * implementation. A process-wide default implementation can be registered once and is used by the
 * Proxy when a transaction is not handled. Default is a do-nothing implementation that returns
 * false.
 */
package com.cyratra.yz_duivoice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DUIVoiceOpenApiService extends IInterface {
    void VoiceStatus(String status) throws RemoteException;

    boolean ddsAction(String action) throws RemoteException;

    void onWakeUp() throws RemoteException;

    boolean onTTSResult(int code, String text) throws RemoteException;

    boolean setSmartHomeData(String key, String value) throws RemoteException;

    /**
     * Server-side base class: a service subclasses it and implements the five methods, and
     * incoming transactions are routed to them by code.
     */
    abstract class Stub extends Binder implements DUIVoiceOpenApiService {

        private static final String DESCRIPTOR = "com.cyratra.yz_duivoice.DUIVoiceOpenApiService";

        /**
         * These codes must agree with the literals in the onTransact switch and in each
         * Proxy.transact call, or a call would reach the wrong method on the other side.
         */
        static final int TRANSACTION_VoiceStatus = 3;

        static final int TRANSACTION_ddsAction = 4;

        static final int TRANSACTION_onTTSResult = 2;

        static final int TRANSACTION_onWakeUp = 1;

        static final int TRANSACTION_setSmartHomeData = 5;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it when
            // the binder is used inside the same process.
            this.attachInterface(this, "com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
        }

        public static DUIVoiceOpenApiService asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // A non-null result means the binder lives in this process, so calls go straight
                // to the object without parceling; otherwise a Proxy wraps the remote binder.
                android.os.IInterface iInterface = binder.queryLocalInterface("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                return iInterface != null && iInterface instanceof DUIVoiceOpenApiService ? (DUIVoiceOpenApiService) iInterface : new Stub.Proxy(binder);
            }
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            // Each case first checks the interface token and then reads arguments in exactly the
            // order the matching Proxy method wrote them.
            switch (code) {
                case 1: {
                    // enforceInterface throws if the parcel's token differs from this descriptor,
                    // so a parcel meant for another interface is not interpreted here.
                    data.enforceInterface("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                    this.onWakeUp();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                    // For onTTSResult the int code is read before the text, matching the Proxy's
                    // writeInt then writeString.
                    int resultCode = data.readInt();
                    String text = data.readString();
                    boolean result = this.onTTSResult(resultCode, text);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the Proxy turns any
                    // nonzero value back into true.
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                    String status = data.readString();
                    this.VoiceStatus(status);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                    String action = data.readString();
                    boolean result = this.ddsAction(action);
                    reply.writeNoException();
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                    String key = data.readString();
                    String value = data.readString();
                    boolean result = this.setSmartHomeData(key, value);
                    reply.writeNoException();
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
                // This code breaks out of the switch so the reply carries the descriptor string
                // below, letting a caller learn which interface this binder implements.
                case 1598968902: {
                    break;
                }
                default: {
                    // Codes not listed here are passed to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
            return true;
        }

        /**
         * Only one default can ever be stored: a second non-null registration throws
         * IllegalStateException, and passing null returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(DUIVoiceOpenApiService duiVoiceOpenApiService) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (duiVoiceOpenApiService != null) {
                Stub.Proxy.sDefaultImpl = duiVoiceOpenApiService;
                return true;
            } else {
                return false;
            }
        }

        public static DUIVoiceOpenApiService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation that packs each call into a Parcel and sends it through the
         * remote binder.
         */
        private static class Proxy implements DUIVoiceOpenApiService {
            /**
             * Static, so it is shared by every Proxy in the process; it is written only through
             * Stub.setDefaultImpl.
             */
            public static DUIVoiceOpenApiService sDefaultImpl;

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public void onWakeUp() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                    // If transact returns false and a default is registered, the call is served by
                    // the default instead; in every other case readException rethrows any
                    // exception the remote side wrote into the reply.
                    if (mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        Stub.getDefaultImpl().onWakeUp();
                    }
                } finally {
                    // Both pooled parcels go back to the pool in finally, so this also happens on
                    // an early return or an exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onTTSResult(int code, String text) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                    data.writeInt(code);
                    // The order here (int, then string) is what Stub.onTransact case 2 expects
                    // when it reads them back.
                    data.writeString(text);
                    IBinder remote = mRemote;
                    if (remote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The remote writes 1 or 0 after the exception header, so a reply int of 1
                        // yields true and 0 yields false.
                        return reply.readInt() != 0;
                    } else {
                        return Stub.getDefaultImpl().onTTSResult(code, text);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void VoiceStatus(String status) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                    data.writeString(status);
                    if (mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        Stub.getDefaultImpl().VoiceStatus(status);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean ddsAction(String action) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                    // A single string is written after the token; onTransact case 4 reads it back
                    // with one readString.
                    data.writeString(action);
                    IBinder remote = mRemote;
                    if (remote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    } else {
                        return Stub.getDefaultImpl().ddsAction(action);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSmartHomeData(String key, String value) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cyratra.yz_duivoice.DUIVoiceOpenApiService");
                    data.writeString(key);
                    // Key is written before value, and case 5 reads them in the same order;
                    // swapping these two lines would swap the arguments on the remote side.
                    data.writeString(value);
                    IBinder remote = mRemote;
                    if (remote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    } else {
                        return Stub.getDefaultImpl().setSmartHomeData(key, value);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder rather than this object, so the proxy can be
                // passed on or wrapped again.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.cyratra.yz_duivoice.DUIVoiceOpenApiService";
            }
        }
    }

    /**
     * Placeholder implementation: void calls do nothing, boolean calls return false, and asBinder
     * returns null, so it has no binder of its own.
     */
    class Default implements DUIVoiceOpenApiService {
        @Override
        public void onWakeUp() throws RemoteException {
        }

        @Override
        public boolean onTTSResult(int code, String text) throws RemoteException {
            return false;
        }

        @Override
        public void VoiceStatus(String status) throws RemoteException {
        }

        @Override
        public boolean ddsAction(String action) throws RemoteException {
            return false;
        }

        @Override
        public boolean setSmartHomeData(String key, String value) throws RemoteException {
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
