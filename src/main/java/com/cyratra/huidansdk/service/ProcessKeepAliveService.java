/*
 * A bound Android service that logs when it is created and destroyed and hands each binding client
 * an AppService.Stub binder implementing process_Keep_Alive, openProcess and setStartService.
 * Start requests are passed to the base Service.
 */
package com.cyratra.huidansdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.music.AppService;

public class ProcessKeepAliveService extends Service {

    private static final String TAG = "ProcessKeepAliveService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "ProcessKeepAliveService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegating to the base class returns whatever restart mode Service chooses by default,
        // so no custom start handling happens here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new anonymous stub object is built each time onBind runs.
        return new AppService.Stub() {
            @Override
            public void process_Keep_Alive(boolean b) throws RemoteException {

            }

            @Override
            public void openProcess(String process_PackageName) throws RemoteException {

            }

            @Override
            public void setStartService(String processPackageName, String serviceName) throws RemoteException {

            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "ProcessKeepAliveService onDestroy");
    }
}
