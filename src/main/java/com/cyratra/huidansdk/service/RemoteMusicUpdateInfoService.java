/*
 * Bound service whose binder is a RemoteMusicUpdateInfo.Stub, through which a remote party pushes
 * playback time, list, play info, source, play-status, RS485, zone-control and key events. Each
 * call is forwarded to the RemoteUpdateInfoManager singleton obtained in onCreate. Int zone codes
 * are first converted to AreaType, except in onAreaControlChanaged, which passes the raw int.
 * Android calls onCreate before onBind, so infoManager is already set when binder calls arrive.
 * Calls from another process run on binder threads, so the manager receives them off the main
 * thread.
 */
package com.cyratra.huidansdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.huidansdk.RemoteUpdateInfoManager;
import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.music.CustomKeyEvent;
import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.RemoteMusicUpdateInfo;

public class RemoteMusicUpdateInfoService extends Service{

    private static final String TAG = RemoteMusicUpdateInfoService.class.getName();

    /**
     * Scratch field written and read only inside getAreaType; it holds the most recently mapped
     * zone.
     */
    private AreaType mType;

    private RemoteUpdateInfoManager infoManager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"RemoteMusicUpdateInfoService onCreate");
        infoManager = RemoteUpdateInfoManager.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Adds nothing to the default start behaviour; the service's work happens through binding.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new Stub instance is created for every bind, but all of them forward to the same
        // infoManager.
        return new RemoteMusicUpdateInfo.Stub() {
            @Override
            public void onPlayTimeUpdate(int currTime, long totalTime, int areaType) throws RemoteException {
                if(infoManager != null)
                    infoManager.onPlayTimeCallback(currTime, totalTime, getAreaType(areaType));
            }

            @Override
            public void onMusicListChange(String json) throws RemoteException {
                if(infoManager != null)
                    infoManager.onMusicListChanged(json);
            }

            @Override
            public void onPlayInfoChange(int areaType, PlayMusicInfo musicInfo) throws RemoteException {
                Log.d(TAG,"onPlayInfoChange area:"+areaType+",musicInfo:"+musicInfo);
                if(infoManager != null)
                    infoManager.onPlayInfoChanged(musicInfo, getAreaType(areaType));
            }

            @Override
            public void onMusicSourceChanged(int areaType, int srcType) throws RemoteException {
                Log.d(TAG,"onMusicSourceChanged:"+areaType+",source:"+srcType);
                if(infoManager != null)
                    infoManager.onMusicSourceChanged(srcType,getAreaType(areaType));
            }

            @Override
            public void onPlayStatusChanged(boolean isPlay, String areaName, int areaType) throws RemoteException {
                Log.d(TAG,"播放状态改变："+areaName+" --->isPlay:"+isPlay);
                if(infoManager != null)
                    infoManager.onPlayStatusChanged(isPlay,areaName,getAreaType(areaType));
            }

            @Override
            public void onRs485DataListener(String s) throws RemoteException {
                Log.d("CyraTra"+TAG,"onRs485DataListener: data = "+s);
                if(infoManager != null)
                    infoManager.onRs485Data(s);
            }

            @Override
            public void onAreaControlChanaged(int areaType) throws RemoteException {
                // Unlike the other callbacks, the zone code is passed through as a raw int without
                // getAreaType.
                if(infoManager != null)
                    infoManager.onAreaChanged(areaType);
            }

            @Override
            public boolean onKeyEvent(CustomKeyEvent customKeyEvent) throws RemoteException {
                // A null event or a missing manager makes this return false; otherwise the
                // manager's boolean result goes back to the remote caller.
                if(customKeyEvent != null && infoManager != null)
                    return infoManager.onKeyEvent(customKeyEvent);
                return false;
            }
        };
    }


    /**
     * Maps 12 to AREA_TYPE_AREA2, 13 to AREA_TYPE_SYS, and any other value to AREA_TYPE_AREA1,
     * matching RemoteMusicOptionManger.getArea.
     */
    private synchronized AreaType getAreaType(int type){
        switch (type){
            case 12:
                mType = AreaType.AREA_TYPE_AREA2;
                break;
            case 13:
                mType = AreaType.AREA_TYPE_SYS;
                break;
            default:
                mType = AreaType.AREA_TYPE_AREA1;
                break;
        }
        return mType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"RemoteMusicUpdateInfoService onDestroy");
    }
}
