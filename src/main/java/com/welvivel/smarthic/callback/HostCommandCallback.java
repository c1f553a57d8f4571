/*
 * Turns SocketCallback events into Handler messages so the Handler's thread can react to them:
 * what is 0 for connected, 1 for data, 2 for disconnect and 3 for reset. Data arrives in obj as a
 * hex string from DataUtil.byteArrayToHexStr rather than as raw bytes.
 */
package com.welvivel.smarthic.callback;

import android.os.Handler;
import android.os.Message;

import com.welvivel.smarthic.util.DataUtil;

import java.io.IOException;

/**
 * forwards socket events to a handler
 *
 */
public class HostCommandCallback implements SocketCallback {

    /**
     * Must be non-null, since every event obtains its Message from it.
     */
    private Handler handler;
    public HostCommandCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void connected() {
        Message msg = handler.obtainMessage();
        msg.what = 0; // connected
        handler.sendMessage(msg);
    }

    @Override
    public void receive(byte[] msgArray) {
        Message msg = handler.obtainMessage();
        msg.what = 1; // message received
        msg.obj = DataUtil.byteArrayToHexStr(msgArray);
        handler.sendMessage(msg);
    }

    @Override
    public void disconnect() {
        Message msg = handler.obtainMessage();
        msg.what = 2; // disconnected
        handler.sendMessage(msg);
    }

    @Override
    public void resetConnection() {
        Message msg = handler.obtainMessage();
        msg.what = 3; // connection reset
        handler.sendMessage(msg);
    }

    @Override
    public void onReadIOException(IOException ioe) {

    }

    @Override
    public void onWriteIOException(IOException ioe) {

    }
}
