/*
 * RS485 link: write sends a string, and incoming data is delivered as strings to added listeners.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;

public interface IRs485Service extends IService {
    interface OnRs485DataListener{

        void onRs485Data(String data);
    }

    void addRs485Listener(OnRs485DataListener listener);

    void removeRs485Listener(OnRs485DataListener listener);

    void write(String data);
}
