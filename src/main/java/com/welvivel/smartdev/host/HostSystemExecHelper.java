/*
 * Sends verification text and command strings to a local host process over a socket. connect
 * builds a SocketConnect for the stored address and callback and runs it on the shared thread
 * pool. Sending requires that connection to exist and the enabled flag to be set, and
 * setHostSystemExecEnabled updates that flag. release disconnects and drops the connection.
 */
package com.welvivel.smartdev.host;

import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.smarthic.callback.SocketCallback;
import com.welvivel.smarthic.connect.SocketConnect;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostSystemExecHelper {

    public static final Logger HostSystemExecHelperLogger = LoggerFactory.getLogger(HostSystemExecHelper.class);

    private SocketConnect socketConnect;

    private ExecutorService executorService;

    private boolean isHostSystemExecEnabled = false;

    private final int DEFAULT_MAX_CONCURRENT = 1;
    private final int DEFAULT_SIZE = 1;
    private final long DEFAULT_KEEP_ALIVE = 10L;
    private BlockingQueue<Runnable> executeQueue = new ArrayBlockingQueue<>(1);


    private String domain;
    private int port;
    private SocketCallback socketCallback;

    public HostSystemExecHelper(String domain, int port, SocketCallback socketCallback) {
        this.domain = domain;
        this.port = port;
        this.socketCallback = socketCallback;
    }

    /**
     * Only logs and stores the flag; it does not open or close the socket.
     */
    public void setHostSystemExecEnabled(boolean hostSystemExecEnabled) {
        if (hostSystemExecEnabled) {
            HostSystemExecHelperLogger.info("本地系统命令 连接成功");
        } else {
            HostSystemExecHelperLogger.error("本地系统命令 连接断开");
        }
        this.isHostSystemExecEnabled = hostSystemExecEnabled;
    }

    public void connect() {
        // Each call makes a new SocketConnect and overwrites the field, so only the newest one is
        // reachable by send and release.
        socketConnect = new SocketConnect(socketCallback);
        socketConnect.setRemoteAddress(domain, port);
        socketConnect.setLabel("HostSystemExecHelper");
        // 断开连接  等待时间
        socketConnect.setDefaultDisconnectWaitTimeInterval(3000);
        // Runs on a pool thread, so connect returns before the socket is up.
        CommonThreadPool.getInstance().execute(socketConnect);
    }

    /**
     * 发送本地系统验证信息
     */
    public void sendVerifyCommand(String verifyInfo) {
        // Silently drops the text when there is no connection or the flag is off. The log prints a
        // mask, never the verify text.
        if (socketConnect != null && isHostSystemExecEnabled) {
            HostSystemExecHelperLogger.debug("验证信息: {}", "***");
            // getBytes with no argument encodes with the platform default charset.
            socketConnect.send(verifyInfo.getBytes());
        }
    }

    /**
     * 发送本地系统命令
     */
    public void execCommand(String cmd) {
        if (socketConnect != null && isHostSystemExecEnabled) {
            HostSystemExecHelperLogger.debug("执行本地系统命令: {}", cmd);
            socketConnect.send(cmd.getBytes());
        }
    }

    public void release() {
        // The enabled flag is left unchanged; with socketConnect null, later sends are still
        // skipped.
        if (socketConnect != null) {
            socketConnect.disconnect();
            socketConnect = null;
        }
    }

    public boolean isHostSystemExecEnabled() {
        return isHostSystemExecEnabled;
    }
}
