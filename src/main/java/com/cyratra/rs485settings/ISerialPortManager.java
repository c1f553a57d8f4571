/*
 * Contract for a serial port manager: open a device at a baud rate with flags, close it, start
 * reading, and write text or bytes.
 */
package com.cyratra.rs485settings;

/**
 * <p>描述：硬件规格串口管理接口</p>
 * <p>功能：提供规范的接口【串口操作关联机器】</p>
 * <p>使用：通过构造抽象类复写</p>
 */

public interface ISerialPortManager {
    void init(String path,int baudrate,int flags);
    void close();
    void read();
    void writeData(String message);
    void writeData(byte[] message);
}
