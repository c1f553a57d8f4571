/*
 * Eager singleton that specializes the base RS485 manager: it supplies the DE control file path
 * and the read/write flag strings, takes DE support from Rs485Configuration, and fans serial
 * events out to listeners. Three listener sources are notified in a fixed order: the single
 * primary callback, then the list of added callbacks, then the keyed map. Read events are
 * delivered on whatever thread calls onReadMessageCallback, while write-finish events are posted
 * to mHandler. Only the keyed map is guarded by mLock.
 */
package com.cyratra.rs485settings;

import android.os.Handler;
import android.text.TextUtils;

import com.welvivel.smarthic.util.DataUtil;
import com.cyratra.config.Rs485Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>描述：RS485系列的串口操作实现</p>
 * <p>特点：具体实现了RS485串口操作业务（单例，继承自SerialPortManagerNew，可控制是否支持DE控制，支持多回调监听模式）</p>
 * <p>使用：静默式自动初始化，选择性供外部调用API（getInstance()）</p>
 * <p>注意：需在Configuration中配置是否支持DE控制</p>
 */
public class Rs485SerialPortManager extends SerialPortManagerNew {
    // 单例模式
    private static final ISerialPortManagerNew instance = new Rs485SerialPortManager();
    /**
     * Private so getInstance is the only access; the base constructor runs here and opens
     * /dev/ttyS2 before this class's field initializers (lock, handler, callback lists) have run.
     */
    private Rs485SerialPortManager() {}
    public static ISerialPortManagerNew getInstance(){
        return instance;
    }
    private Lock mLock = new ReentrantLock();
    /**
     * Handler() binds to the Looper of the thread that first loads this class, so that thread must
     * have a Looper, and it is where the onWriteFinish callbacks run.
     */
    private Handler mHandler = new Handler();

    @Override
    public String getDEFilePath() {
        return "/proc/qdroid/rs485_de";
    }

    @Override
    public String getReadFlag() {
        return "0";
    }

    @Override
    public String getWriteFlag() {
        return "1";
    }

    @Override
    public boolean isSupportDE() {
        return Rs485Configuration.isSupportDE;
    }

    /**
     * Secondary listeners; duplicates are allowed, so a callback added twice is notified twice.
     */
    private List<onReadResultCallback> onReadResultCallbacks = new CopyOnWriteArrayList<>();
    private onReadResultCallback onReadResultCallback;

    /**
     * Keyed listeners, read and removed only while holding mLock.
     */
    private Map<String,onReadResultCallback> callbackMap = new HashMap<>();

    @Override
    public void onReadMessageCallback(String message) {
        // 回调集一一执行
        SerialPortManagerNewLogger.debug("读取到的数据：{}",message);
        if(onReadResultCallback != null) onReadResultCallback.onReadMessage(message);
        for(onReadResultCallback callback : onReadResultCallbacks){
            callback.onReadMessage(message);
        }
        // 实现回调集合回调
        notifyReadMessageCallbackMap(message);
    }

    @Override
    public void onWriteDataFinish(final byte[] message) {
        SerialPortManagerNewLogger.debug("数据写入完成回调: {}", DataUtil.byteArrayToHexStr(message));
        // RS485: 写入完成发送到UI线程
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on mHandler's thread after the writer's delay has passed; the array passed
                // on is the same one the writer sent.
                if (onReadResultCallback != null) onReadResultCallback.onWriteFinish(message);
                for (onReadResultCallback callback : onReadResultCallbacks) {
                    callback.onWriteFinish(message);
                }
                // 实现回调集合回调
                notifyWriteFinishCallbackMap(message);
            }
        });
    }

    public void notifyReadMessageCallbackMap(String message) {
        // Listeners run while the lock is held, so removeReadResultCallback(String) from another
        // thread waits until notification finishes.
        mLock.lock();
        for (String item : callbackMap.keySet()) {
            onReadResultCallback callback = callbackMap.get(item);
            if (callback != null) callback.onReadMessage(message);
        }
        mLock.unlock();
    }

    private void notifyWriteFinishCallbackMap(byte[] message) {
        mLock.lock();
        for (String item : callbackMap.keySet()) {
            onReadResultCallback callback = callbackMap.get(item);
            if (callback != null) callback.onWriteFinish(message);
        }
        mLock.unlock();
    }

    @Override
    public void setOnReadResultCallback(onReadResultCallback callback) {
        // A null argument is ignored, so the primary callback can be replaced but never cleared
        // through this method.
        if(callback != null) this.onReadResultCallback = callback;
    }

    @Override
    public void addOnReadResultCallback(onReadResultCallback callback) {
        if(callback != null) this.onReadResultCallbacks.add(callback);
    }

    @Override
    public void removeReadResultCallback(onReadResultCallback callback) {
        // List.remove drops only the first matching entry; the primary callback is not
        // affected.
        if(callback != null)  this.onReadResultCallbacks.remove(callback);
    }

    @Override
    public void removeReadResultCallback(String key) {
        mLock.lock();
        // Null, empty and unknown keys are ignored.
        if (!TextUtils.isEmpty(key) && callbackMap.containsKey(key)) {
            callbackMap.remove(key);
        }
        mLock.unlock();
    }
}
