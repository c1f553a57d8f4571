/*
 * Wraps a single TCP socket. connect opens it with a timeout and wraps its streams, write sends
 * and flushes whole buffers, and read blocks while it copies each received chunk into a fresh
 * array for the callback. Connection events and I/O failures are reported through the
 * SocketCallback, and only a failed connect throws to the caller.
 */
package com.welvivel.smarthic.connect;

import com.welvivel.smarthic.callback.SocketCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketBase {

    private final static int BUF_SIZE = 128;

    private DataOutputStream out;
    private DataInputStream in;

    private Socket mSocket;
    private SocketCallback callback;

    private int timeout = 30 * 1000;

    SocketBase(SocketCallback callback) {
        this.callback = callback;
    }

    void connect(String ip, int port) throws Exception {

        // Signals disconnect before every attempt, so listeners treat the link as down until
        // connected() fires below.
        this.callback.disconnect();

        this.mSocket = new Socket();
        this.mSocket.setTcpNoDelay(true);

        InetSocketAddress sAddr = new InetSocketAddress(ip, port);
        // Throws if the address is not reached within timeout ms (30 s unless setTimeOut changed
        // it).
        this.mSocket.connect(sAddr, this.timeout);

        if (this.mSocket.isConnected()) {
            this.out = new DataOutputStream(this.mSocket.getOutputStream());
            this.in = new DataInputStream(this.mSocket.getInputStream());

            this.callback.connected();
        }

    }

    void resetConnection() {
        callback.resetConnection();
    }

    void disConnect() {
        try {
            if (this.mSocket != null) {
                try {
                    if (!this.mSocket.isInputShutdown()) {
                        this.mSocket.shutdownInput();
                    }
                    if (!this.mSocket.isOutputShutdown()){
                        this.mSocket.shutdownOutput();
                    }
                } catch (Exception e) {
                }
                if (out != null) {
                    this.out.close();
                }
                if (in != null) {
                    this.in.close();
                }
                this.mSocket.close();
            }

        } catch (Exception e) {
        } finally {
            // Runs even when closing threw, so the callback always hears disconnect and mSocket is
            // cleared.
            this.callback.disconnect();
            this.mSocket = null;
        }

    }

    public boolean write(byte[] data) {
        try {
            // Null or empty data, or no open stream, returns false without calling the callback.
            if (data != null && data.length > 0 && this.out != null) {
                this.out.write(data);
                this.out.flush();
                return true;
            }

        } catch (IOException e) {
            callback.onWriteIOException(e);
        }

        return false;
    }

    void read() {

        try {
            if (this.in != null) {
                byte[] buf = new byte[BUF_SIZE];
                int len = 0;
                // read returns -1 at end of stream, which ends the loop. With BUF_SIZE 128, a
                // 300-byte burst may arrive as chunks of 128, 128 and 44, each delivered on its
                // own.
                while ((len = this.in.read(buf)) > 0) {
                    byte[] dest = new byte[len];
                    System.arraycopy(buf, 0, dest, 0, len);
                    callback.receive(dest);
                }
            }

        } catch (IOException e) {
            callback.onReadIOException(e);
        }
    }

    /**
     * 设置超时
     *
     * @param time
     */
    public void setTimeOut(int time) {
        this.timeout = time;
    }
    
}
