/*
 * Entry point that looks up an IService by name, initialises the serial port, and releases
 * resources.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;

/**
 * Service管理器。
 */
public interface IServiceManager {

    void release();

    /**
     * 串口初始化
     */
    void initSerialPort();

    IService getService(String service);

}
