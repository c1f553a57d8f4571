/*
 * Older abstract RS485 manager without DE switching. Constructing it opens /dev/ttyS2 at 9600
 * baud, and the open completes by calling back onInitComplete, which stores the streams and starts
 * a polling read thread. Reads arrive as UTF-8 text through onReadMessageCallback on that thread.
 * Writes run in order on a single worker thread and report through onWriteDataFinish after a settling delay.
 * Subclasses supply both callbacks, which this class invokes only from background threads.
 */
package com.cyratra.rs485settings;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>描述：RS485系列的串口读写操作、线程的操作</p>
 * <p>功能：Read利用线程反复读，Write利用线程短任务完成后进行回调</p>
 * <p>使用：通过继承抽象类来覆写操作接口</p>
 * <p>注意：需进行RS485 DE控制的设备，不适用该类</p>
 */
public abstract class SerialPortManager implements ISerialPortManager, SerialPort.OnSerialPortInitListener {

    private static final String TAG = SerialPortManager.class.getName();
    // 规范化RS485设备文件定位
    private static final String RS485_DEVICE = "/dev/ttyS2";
    // 波特率
    private static final int baudrate = 9600;
    // 标志
    private static final int flags = 0;

    public abstract void onWriteDataFinish();
    public abstract void onReadMessageCallback(String message);

    private SerialPort mSerialPort = null;

    private File mDeFile = null;
    private FileInputStream mFileInputStream = null;
    private FileOutputStream mFileOutputStream = null;
    private ReadThread readThread = null;
    private ExecutorService threadPool = null;
    private byte[] mDataBuff = null;
    private String data;
    private File mFile = null;

    // 构造函数实现
    public SerialPortManager(){
        // The port is the shared SerialPort singleton; registering this as its listener replaces
        // any other manager's registration.
        mSerialPort = SerialPort.getInstance();
        mSerialPort.setOnInitCompleteListener(this);
        threadPool = Executors.newSingleThreadExecutor();
        // Called from the constructor, so onInitComplete and read() run before any subclass field
        // initializer or constructor body.
        init(RS485_DEVICE,baudrate,flags);
        Log.d(TAG,"SerialPortManager Create");
    }

    @Override
    public void init(String path,int baudrate,int flags){
        mFile = new File(path);
        mSerialPort.initSerialPort(mFile,baudrate,flags);
        Log.d(TAG,"SerialPortManager init:" + path);
    }

    @Override
    public void close() {
        // The read thread is stopped, then native close, then the streams are released.
        if(readThread != null){
            readThread.interrupt();
            readThread = null;
        }
        mSerialPort.close();
        mSerialPort.release();
    }

    @Override
    public void read() {
        // Each call stops the earlier read thread before starting another.
        if(readThread != null){
            readThread.interrupt();
        }
        readThread = new ReadThread();
        readThread.start();
    }

    @Override
    public void writeData(String message) {
        if(!message.isEmpty()){
            Log.d(TAG,"写入的数据：" + message);
            // String.getBytes uses the platform default charset; an empty string is skipped and a
            // null one throws.
            byte[] data = message.getBytes();
            // The single worker thread runs writes one at a time in the order of submission.
            threadPool.submit(new writeRunnable(data));
        }
    }

    @Override
    public void writeData(byte[] message) {
        // Concatenating a byte array logs its identity, not its contents.
        Log.d(TAG,"写入的数据：" + message);
        threadPool.submit(new writeRunnable(message));
    }

    private class ReadThread extends Thread{
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            while(!isInterrupted()){
                readMessage();
                // Polls every 100 ms instead of blocking on read.
                SystemClock.sleep(100);
            }
        }
    }

    private void readMessage(){
        if(mFileInputStream != null) {
            try {
                if(mFileInputStream.available() > 0){
                    // Takes everything available in one go; bytes that arrive later come as a
                    // separate message on a later poll, so one frame can be split across
                    // callbacks.
                    mDataBuff = new byte[mFileInputStream.available()];
                    mFileInputStream.read(mDataBuff);
                    data = new String(mDataBuff,"UTF-8");
                    onReadMessageCallback(data);
                }
            }catch (Exception e){
                Log.d(TAG,"读取内容异常：" + e.toString());
                e.printStackTrace();
            }
        }else{
            Log.d(TAG,"mFileInputStream == null");
        }
    }

    private class writeRunnable implements Runnable{
        private byte[] message;

        public writeRunnable(byte[] message){
            this.message = message;
            Log.d(TAG,"数据大小为：" + message.length);
        }

        @Override
        public void run() {
            try{
                mFileOutputStream.write(this.message);
                mFileOutputStream.flush();
                // RS485传输本身也需要一定时间来完成数据的写入
                if(this.message.length > 100){
                    SystemClock.sleep(500);
                }else{
                    SystemClock.sleep(100);
                }

                Log.d(TAG,"数据写入完毕");
                // Runs on the pool thread; a write that throws skips this callback.
                onWriteDataFinish();
            }catch (Exception e){
                Log.d(TAG,"数据写入异常：" + e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInitComplete(FileOutputStream fileOutputStream, FileInputStream fileInputStream) {
        mFileInputStream = fileInputStream;
        mFileOutputStream = fileOutputStream;
        // Reading starts only once the streams exist; a failed open never reaches here, so no read
        // thread is started.
        read();
    }
}
