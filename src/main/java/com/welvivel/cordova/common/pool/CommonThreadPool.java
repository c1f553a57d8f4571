/*
 * Lazily builds one process-wide ThreadPoolExecutor and wraps execute and submit with logging of
 * pool size, queue length, active count and completed count, both before and after each hand-off.
 * Core and maximum threads scale with the processor count, and waiting tasks sit in a bounded
 * queue. When both the queue and the maximum thread count are full, the calling thread runs the
 * task itself.
 */
package com.welvivel.cordova.common.pool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonThreadPool {
    private static CommonThreadPool commonThreadPool;
    private ThreadPoolExecutor executor;

    private static final Logger CommonThreadPoolLogger = LoggerFactory.getLogger(CommonThreadPool.class);

    // 默认最大可同时执行的任务数
    private final int DEFAULT_MAX_CONCURRENT = Runtime.getRuntime().availableProcessors() * 2;
    /**
     * This is the queue capacity. Once the core threads are busy, up to 10 tasks wait, then 2
     * extra threads start, and further tasks run on the caller.
     */
    private final int DEFAULT_SIZE = 10;
    private final long DEFAULT_KEEP_ALIVE = 2;

    private CommonThreadPool() {
    }

    /**
     * Synchronisation makes concurrent first calls create and initialise only one instance.
     */
    public static synchronized CommonThreadPool getInstance() {
        if (commonThreadPool == null) {
            commonThreadPool = new CommonThreadPool();
            commonThreadPool.init();
        }
        return commonThreadPool;
    }

    private void init() {
        CommonThreadPoolLogger.debug("Default max concurrent: {}", DEFAULT_MAX_CONCURRENT);
        executor = new ThreadPoolExecutor(
                DEFAULT_MAX_CONCURRENT,
                DEFAULT_MAX_CONCURRENT + 2,
                DEFAULT_KEEP_ALIVE,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(DEFAULT_SIZE),
                new ThreadPoolExecutor.CallerRunsPolicy());
        // Core threads also exit after 2 idle seconds, so an idle pool can shrink to zero threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable command) {
        CommonThreadPoolLogger.debug("执行前 线程池中线程数: {}, 队列中等待执行的任务数: {}, 正在执行的任务数: {}, 已执行完的任务数: {}",
                executor.getPoolSize(),executor.getQueue().size(), executor.getActiveCount(), executor.getCompletedTaskCount());
        // Under CallerRunsPolicy this call may run the command on the current thread and return
        // only after it finishes.
        executor.execute(command);

        if (executor != null) {
            CommonThreadPoolLogger.info("执行后 线程池中线程数: {}, 队列中等待执行的任务数: {}, 正在执行的任务数: {}, 已执行完的任务数: {}",
                    executor.getPoolSize(), executor.getQueue().size(), executor.getActiveCount(), executor.getCompletedTaskCount());
        }
    }

    public Future<?> submit(Runnable task) {
        CommonThreadPoolLogger.debug("提交前 线程池中线程数: {}, 队列中等待执行的任务数: {}, 正在执行的任务数: {}, 已执行完的任务数: {}",
                executor.getPoolSize(),executor.getQueue().size(), executor.getActiveCount(), executor.getCompletedTaskCount());
        // Exceptions from the task are held in the returned Future rather than thrown here.
        Future<?> future = executor.submit(task);

        if (executor != null) {
            CommonThreadPoolLogger.info("提交后 线程池中线程数: {}, 队列中等待执行的任务数: {}, 正在执行的任务数: {}, 已执行完的任务数: {}",
                    executor.getPoolSize(), executor.getQueue().size(), executor.getActiveCount(), executor.getCompletedTaskCount());
        }

        return future;
    }


    public boolean isTerminated() {
        // The executor only reports terminated after a shutdown, and only then are the final
        // counts logged.
        if (executor.isTerminated()) {
            CommonThreadPoolLogger.debug("线程池中线程数目: {}, 队列中等待执行的任务数目: {}, 已执行完的任务数目: {}", executor.getPoolSize(), executor.getQueue().size(), executor.getCompletedTaskCount());
        }
        return executor.isTerminated();
    }
}
