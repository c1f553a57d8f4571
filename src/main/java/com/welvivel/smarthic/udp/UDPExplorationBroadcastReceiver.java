/*
 * Uses one socket for both the send task and the receive loop. init creates and binds that socket,
 * so probes go out with recvPort as their source port. Callers need init before sendData or
 * recvData, and a second init keeps the existing socket even when the ports differ. The receive
 * loop logs each sender, posts the hex payload to the Handler, and stops after one packet unless
 * always-on receiving is allowed.
 */
package com.welvivel.smarthic.udp;

import android.os.Handler;

import com.welvivel.smarthic.util.DataUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.List;

public class UDPExplorationBroadcastReceiver extends UDPBaseBroadcastReceiver {
    private DatagramSocket datagramSocket;

    public UDPExplorationBroadcastReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public void init(int sendPort, int recvPort) {
        super.init(sendPort, recvPort);
        try {
            if (datagramSocket == null) {
                datagramSocket = new DatagramSocket(null);
                datagramSocket.setReuseAddress(true);
                // The timeout is read only when the socket is first created, so setTimeout must
                // come before the first init to affect it; 0 leaves receive blocking.
                if (timeout != 0)
                    datagramSocket.setSoTimeout(timeout);
                datagramSocket.bind(new InetSocketAddress(recvPort));
            }
        } catch (SocketException e) {
        }
    }

    @Override
    void launchDataSendProcess(List<String> ipAddresses) {
        executeTask(new UDPExplorationSendDataRunnable(ipAddresses));
    }

    @Override
    void launchDataReceiveProcess() {
        try {
            UDPBaseBroadcastLogger.debug("{} - 接收数据", Thread.currentThread());
            byte[] buf = new byte[1024];
            // stopUDPEvent here only clears the flags, so a receive that is already blocked still
            // waits for a packet or timeout, and that packet is posted before the flag is checked
            // again.
            while (isDataReceiveOn) {
                DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);
                datagramSocket.receive(recvPacket);
                byte[] data = DataUtil.subBytes(buf, 0, recvPacket.getLength());
                String dataString = DataUtil.byteArrayToHexStr(data);

                UDPBaseBroadcastLogger.error("Received from - {}, port: {}",
                        recvPacket.getAddress().getHostAddress(),
                        recvPacket.getPort());

                if (dataString != null && !dataString.isEmpty())
                    sendMessageBack(dataString);
                if (!allowDataReceiveAlwaysOn) {
                    isDataReceiveOn = false;
                }
            }
        } catch (IOException ignored) {
            // A timeout or socket error clears the flag so a later recvData can start a new loop
            // on the same bound socket.
            isDataReceiveOn = false;
        }
    }

    @Override
    public void stopUDPEvent() {
        super.stopUDPEvent();
    }

    class UDPExplorationSendDataRunnable extends SendDataRunnable {

        UDPExplorationSendDataRunnable(List<String> ipAddresses) {
            super(ipAddresses);
        }

        @Override
        public void sendData() {
            try {
                UDPBaseBroadcastLogger.debug("{} - 发送数据", Thread.currentThread());
                for (int i = 0; i < ipAddresses.size(); i++) {
                    InetAddress sendAddress = InetAddress.getByName(ipAddresses.get(i));
                    DatagramPacket dataPacket = new DatagramPacket(data_bytes,
                            data_bytes.length, sendAddress, sendPort);
                    if (datagramSocket.isClosed()) {
                        UDPBaseBroadcastLogger.error("Send {} - Socket Closed..", ipAddresses.get(i));
                    }
                    datagramSocket.send(dataPacket);
                }
            } catch (IOException ignored) {
            }
        }
    }
}
