/*
 * Process-wide singleton wrapping a native serial port opened through the serial_port JNI library.
 * initSerialPort opens the device and wraps the returned descriptor in an input stream and an
 * output stream that share it. It then hands both streams to the single registered
 * OnSerialPortInitListener, synchronously on the calling thread. The listener must be set before
 * initSerialPort is called, since the streams are handed over only at that moment. release drops
 * the descriptor and closes both streams; the managers call it after the native close().
 */
package com.cyratra.rs485settings;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>描述：串口操作类</p>
 * <p>功能：提供JNI接口调用C++与Linux完成串口控制操作</p>
 * <p>使用：实现串口打开初始化动作、读写Stream流。注意，调用时务必实现OnSerialPortInitListener接口注册监听</p>
 */
public class SerialPort {

    private static final String TAG = SerialPort.class.getName();
    private static final String LIBRARY_NAME = "serial_port";

    private FileDescriptor mFd;
    private FileInputStream mFileInputStream = null;
    private FileOutputStream mFileOutputStream = null;
    private ExecutorService mService = null;
    /**
     * Only one listener is held; each setOnInitCompleteListener call replaces the previous one.
     */
    private OnSerialPortInitListener initListener = null;

    protected interface OnSerialPortInitListener{
        void onInitComplete(FileOutputStream fileOutputStream, FileInputStream fileInputStream);
    }

    private SerialPort() {
        mService = Executors.newSingleThreadExecutor();
    }
    private static final SerialPort instance = new SerialPort();

    protected static SerialPort getInstance() {
        return instance;
    }

    protected void setOnInitCompleteListener(OnSerialPortInitListener initListener){
        this.initListener = initListener;
    }

    // 动态库加载
    static {
        // Runs once when the class is loaded; if the native library cannot be found, class loading
        // fails with UnsatisfiedLinkError.
        System.loadLibrary(LIBRARY_NAME);
    }

    private native static FileDescriptor open(String path,int baudrate,int flags);
    public native void close();
    public native void setDataBits(int bits);
    public native void setStopBits(int bits);
    public native void setParityBits(int bits);

    protected void initSerialPort(File deviceFile,int baudrate,int flags){
        try{
            // Missing permission is only logged; the open is still attempted.
            if (!deviceFile.canRead() || !deviceFile.canWrite()) {
                Log.d(TAG,deviceFile.getAbsolutePath() + "------->没有权限操作该地址");
            }
            mFd = open(deviceFile.getAbsolutePath(),baudrate,flags);
            if(mFd == null) {
                Log.d(TAG,"native open return null");
                // Thrown and caught just below, so a failed open only prints a stack trace, the
                // listener is not called, and the caller gets no error.
                throw new IOException("try open " + deviceFile.getAbsolutePath() + " failure");
            }
            // 初始化完成 创建读写Stream流供外部使用
            mFileInputStream = new FileInputStream(mFd);
            mFileOutputStream = new FileOutputStream(mFd);
            if(this.initListener != null){
                // Called synchronously, so the listener runs before initSerialPort returns.
                this.initListener.onInitComplete(mFileOutputStream,mFileInputStream);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // 释放资源
    protected void release(){
        mFd = null;
        try {
            // If the port was never opened, the stream is null and the resulting exception is
            // caught and printed.
            mFileInputStream.close();
            mFileOutputStream.close();
            mFileInputStream = null;
            mFileOutputStream = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected FileInputStream getFileInputStream(){
        return mFileInputStream;
    }

    protected FileOutputStream getFileOutputStream(){
        return mFileOutputStream;
    }
}
