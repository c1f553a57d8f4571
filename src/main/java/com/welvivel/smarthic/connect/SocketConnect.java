/*
 * Keeps a labelled TCP connection alive with backoff and feeds it from a send queue. run, meant
 * for its own thread, loops while isConnect: it waits connect_wait_time, connects through
 * SocketBase, and adjusts the next wait from how long ago the previous connect happened. It then
 * blocks in SocketBase.read until the link drops. On the first success it hands WriteRunnable to
 * the shared pool, which drains the datas vector filled by send. A Timer started on each
 * connection clears all backoff if the link lasts 180 s. resetConnection forces a reconnect, and
 * disconnect ends both loops.
 */
package com.welvivel.smarthic.connect;

import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.smarthic.callback.SocketCallback;
import com.welvivel.smarthic.util.DataUtil;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketConnect implements Runnable {

    private static final Logger SocketConnectLogger = LoggerFactory.getLogger(SocketConnect.class);
    /**
     * start and end are only used to log elapsed time when the quick-reconnect count is reset.
     */
    private long start;
    private long end;
    /**
     * 连接稳定性检测时长，连接后180s内未断开则重置惩罚连接状态
     */
    private static final int CONNECT_STABLE_MAX_TIMEOUT = 180 * 1000;
    /**
     * A gap of more than 10 s and at most 30 s between two successful connects counts as a long
     * outage and adds 3 s to the connect wait. Any other gap counts as a quick drop.
     */
    private static final int CONNECT_WAIT_EAGER_TIMEOUT = 10 * 1000;
    private static final int CONNECT_WAIT_MAX_TIMEOUT = 30 * 1000;
    /**
     * After each failed attempt, disconnect_wait_time grows by the default step, and it goes back
     * to the default once it has reached this value.
     */
    private static final int DISCONNECT_WAIT_TIMEOUT = 60 * 1000;
    
    /**
     * 连接等待时间
     */
    private int connect_wait_time = 1000;
    /**
     * 断开等待时间
     */
    private int disconnect_wait_time = 6 * 1000;
    /**
     * 默认断连等待时间
     */
    private int defaultDisconnectWaitTimeInterval = 6 * 1000;
    /**
     * 是否连接状态，true为连接状态
     */
    private boolean isConnect = false;
    /**
     * 是否可以异步发送数据，true为线程可执行数据写入
     */
    private boolean isWrite = false;
    /**
     * Outgoing packets in FIFO order. send fills it and WriteRunnable drains it. It is cleared
     * whenever a connect fails, the connection is reset or it is closed.
     */
    private final Vector<byte[]> datas = new Vector<>();
    private SocketBase socketBase;
    private WriteRunnable writeRunnable;
    /**
     * IP地址
     */
    private String ip = null;
    /**
     * 端口号
     */
    private int port = -1;
    /**
     * Socket 名字
     */
    private String label = "Default";
    /**
     * ops连接稳定性检测任务定时器
     */
    private Timer opsDetectStableConnectionTaskTimer;
    /**
     * Counts quick reconnects. The count picks a 1 s or 6 s wait, and at 20 it triggers a callback
     * reset.
     */
    private int retriedUnstableConnectCount = 0;
    private final Object opsLock = new Object();
    /**
     * Time of the last successful connect. It is 0 until then, so the first connect always takes
     * the quick-reconnect branch.
     */
    private long time_copy;
    /**
     * Stops the writer from being submitted to the pool again on each reconnect. Only disconnect
     * clears it.
     */
    private boolean isDataWriteRunning;

    public SocketConnect(SocketCallback socketCallback) {
        this.socketBase = new SocketBase(socketCallback);
        this.writeRunnable = new WriteRunnable();
    }

    @Override
    public void run() {
        // setRemoteAddress must be called before the thread starts. Otherwise this exception ends
        // run.
        if (ip == null || port == -1) {
            throw new NullPointerException("not set address");
        }

        start = System.currentTimeMillis();

        isConnect = true;
        while (isConnect) {
            synchronized (this) {
                try {
                    SocketConnectLogger.debug("{} - 连接线程连接等待，等待时间 - {}", label, connect_wait_time);
                    // wait releases the monitor, so resetConnection and disconnect can notify to
                    // cut it short. The connect below still holds the monitor, so those calls wait
                    // until the attempt returns.
                    wait(connect_wait_time);
                    if (!isConnect) {
                        break;
                    }
                    SocketConnectLogger.info("{} - TCP 连接地址与端口: <{}, {}>", label, ip, port);
                    socketBase.connect(ip, port);
                    final long diff = System.currentTimeMillis() - time_copy;
                    // Example: with a 1 s wait, a connect 20 s after the previous one gives diff
                    // 20000, so the next wait becomes 4 s.
                    if (diff > CONNECT_WAIT_EAGER_TIMEOUT && diff <= CONNECT_WAIT_MAX_TIMEOUT) { // 超过10秒并且不超过30秒的连接间隔，增加等待时间惩罚
                        SocketConnectLogger.error("{} - Time diff: {}, 长时间断开 增加时间惩罚", label, diff);
                        connect_wait_time += 3 * 1000;
                    } else {
                        SocketConnectLogger.info("{} - Time diff: {}, 短时间内断开 尝试快速连接 尝试次数: {}", label, diff, ++retriedUnstableConnectCount);
                        // For quick drops, attempts 1 to 9 wait 1 s and attempts 10 to 19 wait 6
                        // s. The 20th attempt logs, zeroes the count and asks the callback to
                        // reset.
                        if (retriedUnstableConnectCount < 10) {
                            connect_wait_time = 1 * 1000;
                        } else if (retriedUnstableConnectCount < 20) {
                            connect_wait_time = 6 * 1000;
                        } else {
                            end = System.currentTimeMillis();
                            SocketConnectLogger.error("{} - Time diff: {}, 重置计数及等待时间 尝试次数: {}", label, end - start, ++retriedUnstableConnectCount);
                            retriedUnstableConnectCount = 0;
                            connect_wait_time = 1 * 1000;
                            socketBase.resetConnection();
                        }
                    }
                    time_copy = System.currentTimeMillis();
                    if (!datas.isEmpty()) {
                        SocketConnectLogger.debug("{} - 尝试连接 Vector 中数据不为空", label);
                    } else {
                        SocketConnectLogger.info("{} - Vector 中数据为空", label);
                    }
                    // Cancels the previous connection's timer, so only the timer started below for
                    // this connection can clear the penalties.
                    haltOpsDetectStableConnectionTaskTimer();
                } catch (Exception e) {
                    SocketConnectLogger.error("{} - Socket Connect Error - 发起连接异常,等待几秒重连", label);
                    // Queued data is dropped on a failed connect and is not kept for the next one.
                    synchronized (datas) {
                        if (!datas.isEmpty()) {
                            SocketConnectLogger.error("{} - 连接异常 Vector 中数据不为空", label);
                            datas.clear();
                        }
                    }
                    try {
                        socketBase.disConnect();
                        SocketConnectLogger.error("{} - 连接线程连接异常等待，等待时间 - {}", label, disconnect_wait_time);
                        // With the 6 s default, the waits run 6, 12, up to 60 s and then start
                        // again at 6 s.
                        wait(disconnect_wait_time);
                        if (disconnect_wait_time >= DISCONNECT_WAIT_TIMEOUT) {
                            disconnect_wait_time = defaultDisconnectWaitTimeInterval;
                        } else {
                            disconnect_wait_time += defaultDisconnectWaitTimeInterval;
                        }
                        haltOpsDetectStableConnectionTaskTimer();
                    } catch (Exception busy) {
                        SocketConnectLogger.error("{} - InterruptedException - Connect", label);
                    }
                    // Skips the read and the writer start, so the loop goes straight to the next
                    // connect attempt.
                    continue;
                }
            }
            synchronized (this) {
                if (!isConnect) {
                    break;
                }
                // Set again on every connect. Only stop clears it, which ends the writer loop.
                isWrite = true;
            }
            SocketConnectLogger.info("{} - 数据可发送", label);
            synchronized (opsLock) {
                if (opsDetectStableConnectionTaskTimer == null) {
                    SocketConnectLogger.error("连接成功 连接稳定性检测任务定时器为空!!!");
                    // A new Timer is created for each connection, after the earlier one was
                    // cancelled before the connect.
                    SocketConnectLogger.error("连接成功 连接稳定性检测任务定时器为空!!! - {} - {}", this, opsDetectStableConnectionTaskTimer = new Timer());
                    if (isConnect) {
                        // If the link stays up for 180 s, the retry count and both waits go back
                        // to their starting values.
                        opsDetectStableConnectionTaskTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                synchronized (SocketConnect.this) {
                                    SocketConnectLogger.debug("连接稳定性检测到稳定，重置惩罚连接状态 - {} - {}", this, opsDetectStableConnectionTaskTimer);
                                    retriedUnstableConnectCount = 0;
                                    connect_wait_time = 1 * 1000;
                                    disconnect_wait_time = defaultDisconnectWaitTimeInterval;
                                }
                            }
                        }, CONNECT_STABLE_MAX_TIMEOUT);
                    } else {
                        SocketConnectLogger.error("当前连接已断开 不需要启动连接稳定性检测任务定时器");
                    }
                } else {
                    SocketConnectLogger.debug("连接成功 连接稳定性检测任务定时器不为空");
                }
            }
            // The writer is submitted only once. Later reconnects reuse it because it waits on the
            // queue and does not exit when a link drops.
            synchronized (this) {
                if (isConnect && !isDataWriteRunning) {
                    SocketConnectLogger.info("{} - 当前线程 - {}", label, Thread.currentThread().getName());
                    CommonThreadPool.getInstance().execute(writeRunnable);
                    isDataWriteRunning = true;
                }
            }
            // Blocks until the peer closes or a read fails. Then the outer loop reconnects.
            socketBase.read();
        }
    }

    /**
     * 停止连接稳定性检测任务定时器。
     */
    protected void haltOpsDetectStableConnectionTaskTimer() {
        synchronized (opsLock) {
            if (opsDetectStableConnectionTaskTimer != null) {
                opsDetectStableConnectionTaskTimer.cancel();
                opsDetectStableConnectionTaskTimer = null;
            }
        }
    }

    /**
     * Clears all backoff, wakes a pending connect wait and closes the socket. run's read then
     * returns and the loop reconnects after about 1 s. Queued data is discarded.
     */
    public synchronized void resetConnection() {
        retriedUnstableConnectCount = 0;
        connect_wait_time = 1 * 1000;
        disconnect_wait_time = defaultDisconnectWaitTimeInterval;
        notify();
        socketBase.disConnect();
        SocketConnectLogger.error("{} - 连接已重置", label);
        haltOpsDetectStableConnectionTaskTimer();
        datas.clear();
    }

    /**
     * isConnect is cleared before notify, so the woken run loop exits and does not reconnect.
     * Clearing isDataWriteRunning lets a later run submit a new writer.
     */
    public synchronized void disconnect() {
        isConnect = false;
        notify();
        writeRunnable.stop();
        isDataWriteRunning = false;
        socketBase.disConnect();
        SocketConnectLogger.error("{} - 连接已断开", label);
        haltOpsDetectStableConnectionTaskTimer();
        datas.clear();
    }
    
    /**
     * Only queues the data, so true means queued, not sent. writeRunnable is set in the
     * constructor and never reassigned, so this always returns true.
     */
    public boolean send(byte[] data) {
        if (writeRunnable != null) {
            writeRunnable.threadWrite(data);
            return true;
        }

        return false;
    }

    /**
     * 异步写线程。
     */
    private class WriteRunnable implements Runnable {
        /**
         * Waits on its own monitor, which threadWrite and stop notify. It then drains the whole
         * queue under the datas lock and writes each packet in order. Write failures are reported
         * by SocketBase to the callback and do not end the loop.
         */
        @Override
        public void run() {
            SocketConnectLogger.info("{} - TCP 发送线程开启", label);
            while (isWrite) {
                synchronized (this) {
                    // Emptiness is checked before waiting, so items added while the queue was
                    // draining are sent without another wait.
                    if (datas.isEmpty()) {
                        try {
                            SocketConnectLogger.debug("{} - WriteRunnable - 发送线程等待", label);
                            wait();
                        } catch (InterruptedException e) {
                            SocketConnectLogger.error("{} - InterruptedException...", label);
                            // Loops back to check isWrite again, so an interrupt does not end the
                            // writer by itself.
                            continue;
                        }
                    }
                    synchronized (datas) {
                        while (!datas.isEmpty()) {
                            byte[] bytes = datas.remove(0);
                            SocketConnectLogger.info("{} - Currently Send Data: {}", label, DataUtil.byteArrayToHexStr(bytes));
                            SocketConnectLogger.info("{} - Currently Send Data In String: {}", label, new String(bytes, StandardCharsets.UTF_8));
                            // Once stop has cleared isWrite, the remaining items are removed
                            // without being written, and the loop then ends.
                            if (isWrite) {
                                socketWrite(bytes);
                            } else {
                                notify();
                            }
                        }
                    }
                }
            }
            SocketConnectLogger.info("{} - TCP 发送线程结束", label);
        }

        /**
         * 数据写入异步队列。
         *
         * @param data byte[]
         */
        public synchronized void threadWrite(byte[] data) {
            // Adding and notifying under this monitor means a writer that just found the queue
            // empty cannot miss the signal.
            datas.add(data);
            notify();
        }

        /***
         * 清理异步线程内部参数，停止异步写数据能力。
         */
        public synchronized void stop() {
            // The flag is cleared before notify, so the woken writer leaves its loop.
            isWrite = false;
            notify();
        }
    }

    private boolean socketWrite(byte[] data) {
        return socketBase.write(data);
    }

    /**
     * Affects only later resets. A disconnect wait that is already running keeps its current
     * value.
     */
    public void setDefaultDisconnectWaitTimeInterval(int defaultDisconnectWaitTimeInterval) {
        this.defaultDisconnectWaitTimeInterval = defaultDisconnectWaitTimeInterval;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Must be called before run starts. A port of -1 counts as unset.
     */
    public void setRemoteAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
    
}
