/*
 * Abstract RS485 manager with direction control. Constructing it opens /dev/ttyS2 at 9600 baud
 * through the SerialPort singleton, which calls back onInitComplete synchronously. The first
 * completion does not keep the streams; it schedules a close and reopen on the thread pool, and
 * only the second completion stores them. Writes run one at a time on the same single-thread pool,
 * queued behind that reopen. Each write drives GPIO PH05 to 1, writes and flushes, waits, reports through
 * onWriteDataFinish, then drives PH05 back to 0. Subclasses supply the callbacks, the DE file path
 * and the read/write flags.
 */
package com.cyratra.rs485settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.welvivel.smarthic.util.DataUtil;
import com.cyratra.utils.GPIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>描述：硬件规格串口管理抽象类</p>
 * <p>功能：提供串口管理，利用线程池来操作串口的写入</p>
 * <p>使用：动态文件路径获取，通过使用GPIO来进行对DE状态的切换</p>
 */
public abstract class SerialPortManagerNew implements ISerialPortManagerNew, SerialPort.OnSerialPortInitListener{
    // 日志切面
    public static final Logger SerialPortManagerNewLogger = LoggerFactory.getLogger(SerialPortManagerNew.class);

    /**
     * Broadcast action and int extra key handled by BaudRateChangedReceiver.
     */
    public static final String ACTION_BAUD_RATE_CHANGED = "action_baudtate_changed";
    public static final String BAUD_RATE_VALUE_KEY = "baudrate";

    // 规范化RS485设备文件定位
    private static final String RS485_DEVICE = "/dev/ttyS2";
    // 标志
    private static final int flags = 0;

    // implement
    public abstract void onWriteDataFinish(byte[] message);
    public abstract void onReadMessageCallback(String message);
    public abstract boolean isSupportDE();
    public abstract String getDEFilePath();
    public abstract String getReadFlag();
    public abstract String getWriteFlag();

    private SerialPort serialPort = null;

    private File mDeFile = null;
    private FileInputStream mFileInputStream = null;
    private FileOutputStream mFileOutputStream = null;
    private ExecutorService threadPool = null;
    private byte[] mDataBuff = null;
    private File mFile = null;
    private BaudRateChangedReceiver rateChangedReceiver;

    // 构造函数实现
    public SerialPortManagerNew(){
        // 初始化
        SerialPortManagerNewLogger.debug("初始化 串口操作");
        serialPort = SerialPort.getInstance();
        serialPort.setOnInitCompleteListener(this);
        threadPool = Executors.newSingleThreadExecutor();
        // init runs before the constructor returns; isReinitEnabled and REDE_BAUD_RATE are already
        // initialized when onInitComplete fires, but subclass fields are not.
        init(RS485_DEVICE,9600,flags);
        rateChangedReceiver = new BaudRateChangedReceiver();
        registerBaudRateChangedReceiver();
    }

    @Override
    public void init(String path,int baudrate,int flags){
        mFile = new File(path);
        // The DE file is recorded only when the subclass reports DE support; otherwise mDeFile
        // stays null.
        if(isSupportDE()){
            mDeFile = new File(getDEFilePath());
        }
        serialPort.initSerialPort(mFile,baudrate,flags);
    }

    private void registerBaudRateChangedReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BAUD_RATE_CHANGED);
    }

    public void unRegisterBaudRateChangedReceiver(){
    }

    private void reInit(final int baudrate){
        // Runs asynchronously on the pool, so the caller returns before the port is reopened; the
        // reopen triggers onInitComplete again.
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                SerialPortManagerNew.this.close();
                init(RS485_DEVICE,baudrate,flags);
            }
        });
    }

    @Override
    public void close() {
        serialPort.close();
        // Only the SerialPort's stream references are cleared; this class keeps its own until the
        // next onInitComplete replaces them.
        serialPort.release();
    }

    @Override
    public void write(String message) {
        if(!message.isEmpty()){
            SerialPortManagerNewLogger.debug("写入的数据：{}",message);
            // The text goes through DataUtil.hexStrToByteArray, while the byte overload writes its
            // bytes as given; an empty string is skipped.
            byte[] data = DataUtil.hexStrToByteArray(message);
            threadPool.submit(new writeRunnable(data));
        }
    }

    @Override
    public void write(byte[] message) {
        SerialPortManagerNewLogger.debug("待写入的数据：{}", DataUtil.byteArrayToHexStr(message));
        threadPool.submit(new writeRunnable(message));

    }

    private class writeRunnable implements Runnable{
        private byte[] message;

        public writeRunnable(byte[] message){
            this.message = message;
            SerialPortManagerNewLogger.debug("待写入数据大小为：{}，原数据：{}",message.length,DataUtil.byteArrayToHexStr(message));
        }

        @Override
        public void run() {
            try{
                // Drives PH05 to the write level before any bytes go out, whatever isSupportDE()
                // returns.
                startWrite();
                // Throws NullPointerException if no onInitComplete has stored the stream; it is
                // caught below.
                mFileOutputStream.write(message);
                mFileOutputStream.flush();
                // RS485传输本身也需要一定时间来完成数据的写入
                if(this.message.length > 100){
                    SystemClock.sleep(500);
                }else{
                    SystemClock.sleep(100);
                }
                onWriteDataFinish(this.message);
                // If the write throws, onWriteDataFinish is not called; PH05 is still returned
                // to the read level below.
            }catch (Exception e){
                SerialPortManagerNewLogger.debug("数据写入异常：",e);
                e.printStackTrace();
            }finally {
                startRead();
            }
        }
    }

    private void startRead(){
        try{
            // 切换进入Read状态
            GPIO.gpio_ctrl("PH05","out", 0);
        }catch (FileNotFoundException e){
            SerialPortManagerNewLogger.debug("startRead Exception：",e);
            e.printStackTrace();
        }
    }

    private void startWrite(){
        try{
            // 切换进入Write状态
            GPIO.gpio_ctrl("PH05","out", 1);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onInitComplete(FileOutputStream fileOutputStream, FileInputStream fileInputStream) {
        SerialPortManagerNewLogger.debug("初始化完成 开始读取");
        // 首次初始化完成后重新初始化一次串口
        if(isReinitEnabled) {
            reInit(REDE_BAUD_RATE);
            isReinitEnabled = false;
        }else{
            mFileInputStream = fileInputStream;
            mFileOutputStream = fileOutputStream;
        }
    }

    private boolean isReinitEnabled = true;
    private final int REDE_BAUD_RATE = 9600;

    private class BaudRateChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_BAUD_RATE_CHANGED:
                    // A missing extra falls back to 9600.
                    int baudRate = intent.getIntExtra(BAUD_RATE_VALUE_KEY, 9600);
                    reInit(baudRate);
                    break;
                default: break;
            }
        }
    }

    @Override
    public void changedBaudRate(int rate) {
        // Unlike reInit, this reopens synchronously on the caller's thread; if the open succeeds,
        // onInitComplete stores the new streams before this returns.
        serialPort.close();
        serialPort.release();
        init(RS485_DEVICE,rate,flags);
    }
}
