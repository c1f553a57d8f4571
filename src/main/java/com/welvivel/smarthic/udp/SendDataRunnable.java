/*
 * Runnable that keeps a list of target IP address strings and runs the subclass's sendData on the
 * executing thread.
 */
package com.welvivel.smarthic.udp;

import java.util.List;

public abstract class SendDataRunnable implements Runnable {
    List<String> ipAddresses;

    SendDataRunnable(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    @Override
    public void run() {
        sendData();
    }

    public abstract void sendData();
}
