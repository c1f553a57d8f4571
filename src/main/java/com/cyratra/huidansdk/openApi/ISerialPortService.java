/*
 * Serial port access: writes strings or raw bytes, and tells added listeners when a write finishes
 * and when data is read as a String.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;

public interface ISerialPortService extends IService {
    /**
     * 串口状态监听
     */
    interface OnSerialPortStatusListener{
        void onWriteFinish();
        void onReadResult(String data);
    }

    void addSerialPortStatusListener(OnSerialPortStatusListener listener);

    void removeSerialPortStatusListener(OnSerialPortStatusListener listener);

    void write(String data);

    void write(byte[] data);
}
