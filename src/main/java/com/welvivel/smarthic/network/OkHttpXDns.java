/*
 * OkHttp DNS with a time limit: the system lookup runs on its own thread, and a lookup that has not
 * answered within the given time fails as an unknown host, so a hanging resolver cannot hold a
 * request longer than that.
 */
package com.welvivel.smarthic.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Dns;

public class OkHttpXDns implements Dns {
    private final long timeout;
    private final TimeUnit unit;

    public OkHttpXDns(long timeout, TimeUnit unit) {
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        FutureTask<List<InetAddress>> task = new FutureTask<>(() -> Dns.SYSTEM.lookup(hostname));
        Thread thread = new Thread(task, "OkHttpXDns");
        thread.setDaemon(true);
        thread.start();
        try {
            return task.get(timeout, unit);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof UnknownHostException) {
                throw (UnknownHostException) e.getCause();
            }
            UnknownHostException unknownHostException = new UnknownHostException(hostname);
            unknownHostException.initCause(e.getCause());
            throw unknownHostException;
        } catch (InterruptedException | TimeoutException e) {
            task.cancel(true);
            UnknownHostException unknownHostException = new UnknownHostException("DNS lookup timeout: " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
