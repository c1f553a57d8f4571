/*
 * Events a socket client reports to its owner: connection changes, received raw bytes, and read or
 * write IOExceptions; HostCommandCallback implements it.
 */
package com.welvivel.smarthic.callback;

import java.io.IOException;

/**
 * the callback interface to receive messages from socket
 *
 */
public interface SocketCallback {

    public void connected();

    public void receive(byte[] msg);

    public void disconnect();

    public void resetConnection();

    public void onReadIOException(IOException ioe);

    public void onWriteIOException(IOException ioe);
}
