/*
 * Sends the payload from a new socket in each send task and receives on a socket bound inside the
 * receive task. The receive loop turns each datagram into a hex string and posts it to the base
 * Handler. Unless always-on receiving is allowed, the loop closes its socket and stops after the
 * first packet. stopUDPEvent clears the flags and closes whichever sockets were created last,
 * which makes a blocked receive throw and end the loop.
 */
package com.welvivel.smarthic.udp;

import android.os.Handler;

import com.welvivel.smarthic.util.DataUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

public class UDPBroadcastReceiver extends UDPBaseBroadcastReceiver {

    private DatagramSocket sendSocket;
    private DatagramSocket recvSocket;

    public UDPBroadcastReceiver(Handler handler) {
        super(handler);
    }

    @Override
    void launchDataSendProcess(List<String> ipAddresses) {
        executeTask(new UDPSendDataRunnable(ipAddresses));
    }

    @Override
    void launchDataReceiveProcess() {
        byte[] buf;
        DatagramSocket socket = null;
        try {
            // Created unbound so SO_REUSEADDR can be set before bind, and published in recvSocket
            // so stopUDPEvent can close it from another thread.
            socket = new DatagramSocket(null);
            recvSocket = socket;
            recvSocket.setReuseAddress(true);
            // A timeout of 0 keeps receive blocking; a positive value makes receive throw
            // SocketTimeoutException, an IOException, which ends the loop through the catch.
            if (timeout != 0)
                recvSocket.setSoTimeout(timeout);
            recvSocket.bind(new InetSocketAddress(recvPort));
            buf = new byte[1024];
            while (isDataReceiveOn) {
                DatagramPacket dataPacket = new DatagramPacket(buf, buf.length);
                recvSocket.receive(dataPacket);
                byte[] data = DataUtil.subBytes(buf, 0, dataPacket.getLength());
                String dataString = DataUtil.byteArrayToHexStr(data);
                if (!dataString.isEmpty())
                    sendMessageBack(dataString);
                // Without always-on, the socket is closed here and the flag cleared, so the
                // finally sees a closed socket and leaves the flag alone.
                if (!allowDataReceiveAlwaysOn) {
                    UDPBaseBroadcastLogger.error("Shutdown Receive");
                    isDataReceiveOn = false;
                    recvSocket.close();
                }
            }
        } catch (IOException e) {
        } finally {
            // Already closed: stopUDPEvent or the loop cleared the flag, and a later recvData may own it
            if (socket == null || !socket.isClosed()) {
                isDataReceiveOn = false;
                if (socket != null)
                    socket.close();
            }
        }
    }

    @Override
    public void stopUDPEvent() {
        super.stopUDPEvent();
        if (sendSocket != null)
            sendSocket.close();
        if (recvSocket != null)
            recvSocket.close();
    }

    class UDPSendDataRunnable extends SendDataRunnable {

        UDPSendDataRunnable(List<String> ipAddresses) {
            super(ipAddresses);
        }

        @Override
        public void sendData() {
            DatagramSocket socket = null;
            try {
                socket = new DatagramSocket();
                // Published so stopUDPEvent can close a send in progress; each send task
                // overwrites it with its own socket.
                sendSocket = socket;
                for (String ipAddress : ipAddresses) {
                    InetAddress sendAddress = InetAddress.getByName(ipAddress);
                    DatagramPacket dataPacket = new DatagramPacket(data_bytes,
                            data_bytes.length, sendAddress, sendPort);
                    socket.send(dataPacket);
                }
            } catch (IOException e) {
            } finally {
                if (socket != null)
                    socket.close();
            }
        }
    }
}
