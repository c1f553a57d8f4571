/*
 * Shared state and control for the UDP helpers. init stores the ports, sendData keeps the payload
 * and passes the targets to a subclass send task, and recvData runs the subclass receive loop on
 * the common thread pool. Receive loops check isDataReceiveOn to keep running and
 * allowDataReceiveAlwaysOn to decide whether to continue after one packet.
 */
package com.welvivel.smarthic.udp;

import android.os.Handler;
import android.os.Message;

import com.welvivel.cordova.common.pool.CommonThreadPool;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class UDPBaseBroadcastReceiver {

    static final Logger UDPBaseBroadcastLogger = LoggerFactory.getLogger(UDPBaseBroadcastReceiver.class);

    /**
     * Set before the receive task is queued, so a second recvData call does nothing while a loop
     * is still running.
     */
    boolean isDataReceiveOn;
    boolean allowDataReceiveAlwaysOn;
    int timeout;
    byte data_bytes[];
    int sendPort, recvPort;
    private Handler handler;

    private Runnable recvData = new Runnable() {
        @Override
        public void run() {
            launchDataReceiveProcess();
        }
    };

    abstract void launchDataSendProcess(List<String> ipAddresses);

    abstract void launchDataReceiveProcess();

    UDPBaseBroadcastReceiver(Handler handler) {
        this.handler = handler;
    }

    public void sendData(List<String> ipAddresses, byte[] data_bytes) {
        // Kept in a shared field that send tasks read when they run, so a later sendData call can
        // replace the payload before an earlier queued task sends it.
        this.data_bytes = data_bytes;
        launchDataSendProcess(ipAddresses);
    }

    public void recvData() {
        if (!isDataReceiveOn) {
            isDataReceiveOn = true;
            executeTask(recvData);
        }
    }

    void executeTask(Runnable recvData) {
        CommonThreadPool.getInstance().execute(recvData);
    }

    public void stopUDPEvent() {
        UDPBaseBroadcastLogger.debug("StopUDPEvent");
        allowDataReceiveAlwaysOn = false;
        isDataReceiveOn = false;
    }

    void sendMessageBack(String dataString) {
        Message msg = handler.obtainMessage();
        // Every received payload reaches the Handler with message code 1 and the hex string as
        // obj.
        msg.what = 1;
        msg.obj = dataString;
        handler.sendMessage(msg);
    }

    public void init(int sendPort, int recvPort) {
        this.sendPort = sendPort;
        this.recvPort = recvPort;
    }

    public void setAllowDataReceiveAlwaysOn(boolean allowDataReceiveAlwaysOn) {
        this.allowDataReceiveAlwaysOn = allowDataReceiveAlwaysOn;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
