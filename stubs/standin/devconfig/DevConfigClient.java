/*
 * Stand-in for the activation/config app (package com.welvivel.devconfig), the peer that binds SmartDeviceMain:
 * it sends `what` requests to the service's Messenger with its own Messenger as replyTo, and keeps and prints
 * every reply the service sends back.
 */
package standin.devconfig;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevConfigClient {
    /** Every reply, in order. */
    public final List<Message> replies = new CopyOnWriteArrayList<>();
    private final Messenger service;
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        Message reply = Message.obtain(msg);
        System.out.println("[config app] <- what=" + reply.what + " " + reply.getData());
        replies.add(reply);
        return true;
    }));

    /** @param binder what the service's onBind returned */
    public DevConfigClient(IBinder binder) {
        service = new Messenger(binder);
    }

    public void send(int what, Bundle data) throws RemoteException {
        Message msg = Message.obtain(null, what);
        if (data != null) msg.setData(data);
        msg.replyTo = replyTo;
        System.out.println("[config app] -> what=" + what + (data != null ? " " + data : ""));
        service.send(msg);
    }
}
