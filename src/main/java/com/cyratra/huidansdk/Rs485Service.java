/*
 * Bridges RS-485 traffic between callers and the shared RemoteUpdateInfoManager: writes go out
 * through RemoteMusicOptionManger, and incoming data is fanned out to every registered listener.
 * The constructor registers this object as the manager's RS-485 receiver, so creating a second
 * instance takes over that role. ServiceManager looks the service up by the flag that getFlag
 * returns.
 */
package com.cyratra.huidansdk;

import android.content.Context;
import android.text.TextUtils;

import com.cyratra.huidansdk.openApi.IRs485Service;
import com.cyratra.huidansdk.service.RemoteMusicOptionManger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Rs485Service implements IRs485Service, RemoteUpdateInfoManager.IRs485DataListener {

    private List<OnRs485DataListener> rs485DataListeners = new CopyOnWriteArrayList<>();
    private Context mContext = null;

    private RemoteUpdateInfoManager remoteUpdateInfoManager = RemoteUpdateInfoManager.getInstance();

    protected Rs485Service(Context context) {
        remoteUpdateInfoManager.setRs485DataListener(this);
        mContext = context;
    }

    @Override
    public void write(String msg) {
        RemoteMusicOptionManger.getInstance(mContext).rs485Write(msg);
    }

    @Override
    public void addRs485Listener(OnRs485DataListener listener) {
        if (rs485DataListeners != null) {
            // Duplicates are ignored, so a listener added twice is still called once per message.
            if (!rs485DataListeners.contains(listener)){
                rs485DataListeners.add(listener);
            }
        }
    }

    @Override
    public void removeRs485Listener(OnRs485DataListener listener) {
        if (listener != null) {
            if (rs485DataListeners != null) {
                rs485DataListeners.remove(listener);
            }
        }
    }

    @Override
    public void onRs485DataListener(String data) {
        if (TextUtils.isEmpty(data)) return;
        // Returns early when nobody is listening. Listeners run in the order they were added, on
        // the thread that delivered the data.
        if (rs485DataListeners == null || rs485DataListeners.size() <= 0) return;
        for (OnRs485DataListener listener : rs485DataListeners) {
            listener.onRs485Data(data);
        }
    }

    @Override
    public String getFlag() {
        return "rs485_service";
    }

    @Override
    public void release() {
        if(mContext != null){
            mContext = null;
        }
    }
}
