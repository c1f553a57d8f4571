/*
 * Contract for the newer serial port manager: open and close a device, write text or bytes, switch
 * the baud rate, and deliver read and write-finish events to registered listeners.
 */
package com.cyratra.rs485settings;

public interface ISerialPortManagerNew {
    void init(String path, int baudrate, int flags);
    void close();
    void write(String message);
    void write(byte[] message);
    void changedBaudRate(int rate);
    // 设置一个监听接口 以便于在主Activity中持有该对象 且在回调中将返回值作用于UI
    interface onReadResultCallback{
        void onReadMessage(String message); // 读取内容时回调
        void onWriteFinish(byte[] message); // 写入结束时的回调
    }
    // 设置多监听：主 + 次
    void setOnReadResultCallback(onReadResultCallback callback);
    /**
     * These manage extra listeners kept alongside the single primary one set above.
     */
    void addOnReadResultCallback(onReadResultCallback callback);
    void removeReadResultCallback(onReadResultCallback callback);
    void removeReadResultCallback(String key);
}
