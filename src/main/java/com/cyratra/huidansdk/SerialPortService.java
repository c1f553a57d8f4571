/*
 * Exposes a serial port through ISerialPortService by extending SerialPortManager. Outgoing text
 * or bytes go to writeData, and the base class's read and write callbacks are fanned out to the
 * registered status listeners. ServiceManager creates this service in initSerialPort rather than
 * at registration time.
 */
package com.cyratra.huidansdk;

import android.text.TextUtils;
import android.util.Log;

import com.cyratra.huidansdk.openApi.ISerialPortService;
import com.cyratra.rs485settings.SerialPortManager;

import java.util.ArrayList;
import java.util.List;

public class SerialPortService extends SerialPortManager implements ISerialPortService {

    private static final String TAG = "SerialPortService";

    private List<OnSerialPortStatusListener> statusList = new ArrayList<>();

    protected SerialPortService() {
        super();
        // Reading begins as soon as the object exists, so data may arrive before any listener is
        // added; that data is then only logged.
        read();
    }

    @Override
    public void onReadMessageCallback(String msg) {
        Log.d(TAG, "读取到的串口数据：" + msg);
        for (OnSerialPortStatusListener listener: statusList) {
            if (listener != null) {
                listener.onReadResult(msg);
            }
        }
    }

    @Override
    public void onWriteDataFinish() {
        for (OnSerialPortStatusListener listener: statusList) {
            if (listener != null) {
                listener.onWriteFinish();
            }
        }
    }

    @Override
    public void release() {
        close();
    }

    @Override
    public void write(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            writeData(msg);
        }
    }

    @Override
    public void write(byte[] data) {
        if (data != null) {
            writeData(data);
        }
    }

    @Override
    public void addSerialPortStatusListener(OnSerialPortStatusListener listener) {
        if (listener != null) {
            // Unlike Rs485Service, this does not filter duplicates, so a listener added twice gets
            // each event twice. Each remove call takes out one copy.
            statusList.add(listener);
        }
    }

    @Override
    public void removeSerialPortStatusListener(OnSerialPortStatusListener listener) {
        if (listener != null) {
            statusList.remove(listener);
        }
    }

    @Override
    public String getFlag() {
        return "serialPort_service";
    }
}
