/*
 * Bridges a serial port to TCP clients in both directions. The constructor opens the port, then
 * launchSerialPortOperation must be called once to start two pool tasks. The read task copies each
 * chunk read from the serial port to every socket in the shared list. The accept task registers
 * each new connection in that list and starts a handler. Each handler writes the bytes it receives
 * to the serial port until the stream ends, then removes and closes its socket.
 */
package com.welvivel.smartdev.serial;

import android.serialport.SerialPort;

import api.szlt.com.api.api.MyManager;

import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.util.DataUtil;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SerialPortServer {

    private static final Logger SerialPortServerLogger = LoggerFactory.getLogger(SerialPortServer.class);
    private SerialPort mSerialPort;
    private int listenPort;

    /**
     * The most bytes taken per read, so a 300-byte serial burst reaches clients as writes of 128,
     * 128 and 44 bytes.
     */
    private static final int BUF_SIZE = 128;
    /**
     * Touched only by the accept thread, and used only in the connection log.
     */
    private int count = 0;
    /**
     * Shared by three kinds of thread: the accept thread adds, handler threads remove, and the
     * read task iterates. Vector's own methods lock on the Vector, so the synchronized block in
     * transSocketSendToHost keeps adds and removes out for the whole broadcast.
     */
    private final Vector<Socket> sockets = new Vector<>();
    private ServerSocket mServerSocket;

    public SerialPortServer(int port) {
        listenPort = port;
        // If this returns null, the read task logs and exits and handlers skip their serial
        // writes, but TCP clients are still accepted.
        mSerialPort = MyManager.getInstance().openSerialport(GeneralConfig.SERIALPORT_ADDR, GeneralConfig.SERIALPORT_BAUDRATE);
    }

    public void launchSerialPortOperation() {
        CommonThreadPool.getInstance().execute(mPortDataReceiveTask);
        CommonThreadPool.getInstance().execute(new SocketConnectionServerTask(listenPort, GeneralConfig.DEFAULT_TCP_RECV_TIMEOUT));
    }

    private Runnable mPortDataReceiveTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (mSerialPort == null) {
                    SerialPortServerLogger.error("Serial Port null");
                    return;
                }
                InputStream is = mSerialPort.getInputStream();
                byte[] buffer = new byte[BUF_SIZE];
                while (true) {
                    // The read blocks until data arrives; a result of 0 or -1 ends forwarding for
                    // good, because the task is not restarted.
                    int size = is.read(buffer);
                    if (size <= 0) {
                        break;
                    }
                    // Copying exactly size bytes keeps stale bytes from an earlier, longer read
                    // out of the sends and the log; after a 128-byte read, a 5-byte read leaves
                    // indices 5 to 127 unchanged.
                    byte[] data = new byte[size];
                    System.arraycopy(buffer, 0, data, 0, size);
                    transSocketSendToHost(data);
                    SerialPortServerLogger.info("Receive Serial Data In Hex: {}", DataUtil.byteArrayToHexStr(data));
                }
            } catch (IOException e) {
                AAACommonLogger.getLogger().error("Receive IOException: ", e);
            }

        }
    };

    // Send back to host
    private void transSocketSendToHost(byte[] data) {

        synchronized (sockets) {
            SerialPortServerLogger.info("Connected clients #{}.", sockets.size());
            // A failed write to one client is logged and the loop goes on to the next. The socket
            // stays in the list until its own handler removes it.
            for (Socket socket : sockets) {
                try {
                    // The wrapper is new on each send, and the flush pushes the bytes out before
                    // it is dropped.
                    BufferedOutputStream os = new BufferedOutputStream(socket.getOutputStream());
                    os.write(data);
                    os.flush();
                } catch (IOException e) {
                    AAACommonLogger.getLogger().error("Trans socket send to host IOException: ", e);
                }
            }
        }
    }

    ///Accept TCP connections from the host computer
    private class SocketConnectionServerTask implements Runnable {

        private int port;
        private int timeout;

        SocketConnectionServerTask(int port, int timeout) {
            this.port = port;
            this.timeout = timeout;
        }

        @Override
        public void run() {
            try {
                // A bind failure goes to the catch, so no client can connect, while the serial
                // read task keeps running.
                mServerSocket = new ServerSocket(port);

                while (true) {
                    SerialPortServerLogger.debug("Waiting for connection for serial data");
                    // Any IOException from accept ends the loop, and the finally block closes the
                    // server socket, so no later connections are taken.
                    Socket socket = mServerSocket.accept();
                    SerialPortServerLogger.error("#{} from {}:{}\n", (count++), socket.getInetAddress(), socket.getPort());

                    // A handler read that waits longer than this many milliseconds throws
                    // SocketTimeoutException, an IOException, so idle clients are dropped.
                    socket.setSoTimeout(timeout); //Set TCP Socket receiving timeout
                    // The socket is added before its handler starts, so the handler's remove finds
                    // it.
                    sockets.add(socket);

                    CommonThreadPool.getInstance().execute(new ServerConnectionResponseTask(socket));
                }
            } catch (IOException e) {
                AAACommonLogger.getLogger().error("Serial data socket connection server IOException: ", e);
            } finally {
                if (mServerSocket != null) {
                    try {
                        mServerSocket.close();
                    } catch (IOException e) {
                        AAACommonLogger.getLogger().error("Serial data socket connection server IOException: ", e);
                    }
                }
            }

        }
    }

    ///Forward data received on a host connection to the serial port, then close the connection
    private class ServerConnectionResponseTask implements Runnable {

        private Socket socket;

        ServerConnectionResponseTask(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());

                while (true) {
                    byte[] buffer = new byte[BUF_SIZE];
                    // A result of -1 at end of stream, or 0, ends the loop and moves on to
                    // cleanup.
                    int size = in.read(buffer);

                    if (size <= 0) {
                        break;
                    }
                    byte[] data = new byte[size];
                    System.arraycopy(buffer, 0, data, 0, size);
                    SerialPortServerLogger.error("Receive TCP Data In Hex: {}", DataUtil.byteArrayToHexStr(data));

                    // Send to serial port device
                    if (mSerialPort != null && mSerialPort.getOutputStream() != null) {
                        mSerialPort.getOutputStream().write(data);
                    }
                }
            } catch (IOException e) {
                AAACommonLogger.getLogger().error("Handle TCP Read IOException: ", e);
            }

            // The result is true only if the socket was still listed, so the log line appears at
            // most once per connection.
            if (sockets.remove(socket)) {
                SerialPortServerLogger.error("Remove Socket Connection: {}", socket);
            }

            try {
                // Both halves are shut down before close. Close runs in finally, so it happens
                // even if a shutdown throws.
                if (!socket.isInputShutdown()) {
                    socket.shutdownInput();
                }

                if (!socket.isOutputShutdown()) {
                    socket.shutdownOutput();
                }
            } catch (IOException e) {
                AAACommonLogger.getLogger().error("串口服务端连接处理异常: ", e);
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    AAACommonLogger.getLogger().error("串口服务端连接处理异常: ", e);
                }
            }
        }
    }
}
