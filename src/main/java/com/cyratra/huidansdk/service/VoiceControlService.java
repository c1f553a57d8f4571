/*
 * Receives voice-engine events from another process over Binder and hands each one to the shared
 * VoiceManager singleton, which passes it on to whatever callback the app registered. onCreate
 * fetches the manager before any bind can happen, and onBind builds a DUIVoiceOpenApiService stub
 * whose methods only log and forward. Results of the boolean calls go back to the remote caller
 * unchanged, so they are false whenever no callback is registered.
 */
package com.cyratra.huidansdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.huidansdk.voice.VoiceManager;
import com.cyratra.yz_duivoice.DUIVoiceOpenApiService;

/**
 * SDK AIDL 通信服务
 */
public class VoiceControlService extends Service {
    private final static String TAG =  VoiceControlService.class.getName();
    /**
     * Filled in onCreate; the stub methods read it, which works because the service is created
     * before onBind is called.
     */
    private VoiceManager manager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        manager = VoiceManager.getInstance();
        Log.d(TAG, "VoiceControlService onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new stub object is returned on each bind, and all of them share the same manager.
        return new DUIVoiceOpenApiService.Stub() {
            /**
             * 语音唤醒回调
             * @throws RemoteException
             */
            @Override
            public void onWakeUp() throws RemoteException {
                Log.d(TAG , "语音唤醒");
                manager.onWakeUp();
            }

            /**
             * 回复内容消息
             * @param type 回复内容类型
             * @param jsonDirectiveStr
             * @return
             * @throws RemoteException
             */
            @Override
            public boolean onTTSResult(int type, String jsonDirectiveStr) throws RemoteException {
                Log.d(TAG , "语音内容消息："+jsonDirectiveStr);
                // The manager takes the arguments in the opposite order, text first and type
                // second.
                return manager.onTTSResult(jsonDirectiveStr,type);
            }

            /**
             * 用户说话和处理状态
             * @param jsonStr
             * @throws RemoteException
             */
            @Override
            public void VoiceStatus(String jsonStr) throws RemoteException {
                Log.d(TAG , "语音状态返回："+jsonStr);
                manager.onVoiceStatus(jsonStr);
            }

            /**
             * 废弃
             * @param jsonDirectiveStr
             * @return
             * @throws RemoteException
             */
            @Override
            public boolean ddsAction(String jsonDirectiveStr) throws RemoteException {
                Log.d(TAG , "ddsAction:播放器 data = " + jsonDirectiveStr);
                // The result is whatever the registered callback returns, or false if none is set.
                return manager.ddsAction(jsonDirectiveStr);
            }

            /**
             * 智能家居管控
             * @param type
             * @param jsonData
             * @return
             * @throws RemoteException
             */
            @Override
            public boolean setSmartHomeData(String type, String jsonData) throws RemoteException {
                Log.d(TAG , "SDK setSmartHomeData: type = "+type
                        + "   jsonData = "+jsonData);
                // Both strings are passed through as received; the manager makes no decision on
                // them itself.
                return manager.onSmartHomeData(type,jsonData);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"VoiceControlService Destroy");
    }
}
