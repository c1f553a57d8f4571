/*
 * Wraps a remote voice service that is reached through Android binding. The constructor resolves
 * an implicit action to the first matching installed service and binds to it, and the connection
 * callback stores the binder proxy once it arrives. Each forwarding method calls through that
 * proxy when it is present and swallows RemoteException. While the proxy is absent, most methods
 * drop the call and start another bind attempt, so the first calls after creation are lost until
 * onServiceConnected has run. A few methods return fixed values without calling the service.
 */
package com.cyratra.huidansdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.huidansdk.Interface.VoiceControl;
import com.cyratra.yz_duivoice.DUIVoiceControl;

import java.util.List;

/**
 * 语音控制
 */
public class VoiceControlImp implements VoiceControl {

    private static final String TAG = VoiceControlImp.class.getName();

    private Context mContext = null;
    /**
     * The connection callbacks set and clear this together with voiceControl, but the forwarding
     * methods test voiceControl directly instead.
     */
    private boolean isConnect = false;
    private DUIVoiceControl voiceControl = null;
    private static final String VOICE_ACTION = "com.youzhaun.duivoice";

    protected VoiceControlImp(Context context){
        this.mContext = context;
        bindService();
    }

    /**
     * Binding goes through the application context, so the connection outlives the context stored
     * here. If no service matches the action, nothing is bound, and the next forwarding call tries
     * again.
     */
    protected void bindService() {
        if(mContext == null) return;
        Intent intent = new Intent();
        intent.setAction(VOICE_ACTION);
        // Android rejects implicit intents passed to bindService on current releases, so the
        // action is first turned into an explicit component.
        Intent explicitIntent = createAIDLIntent(mContext, intent);
        if(explicitIntent == null) return;
        mContext.getApplicationContext().bindService(explicitIntent,connection,Context.BIND_AUTO_CREATE);
    }

    protected Intent createAIDLIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentServices(intent, 0);
        // A null result is treated like an empty one. When several services match, the first in
        // the package manager's list is used.
        int numServices = resolveInfoList != null ? resolveInfoList.size() : 0;
        if (numServices >= 1) {
            ResolveInfo componentInfo = resolveInfoList.get(0);
            String serviceClassName = componentInfo.serviceInfo.name;
            String packageName = componentInfo.serviceInfo.packageName;
            ComponentName component = new ComponentName(packageName, serviceClassName);
            Intent explicitIntent = new Intent(intent);
            explicitIntent.setComponent(component);
            return explicitIntent;
        } else {
            Log.d(TAG, "没有找到连接的aidl文件");
            return null;
        }
    }

    /**
     * Both callbacks arrive on the main thread. After a disconnect, voiceControl is null again, so
     * the next forwarding call rebinds.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface wraps the binder in a proxy, or returns the local object when the
            // service runs in this process.
            voiceControl = DUIVoiceControl.Stub.asInterface(binder);
            isConnect = true;
            Log.d(TAG,"语音控制连接成功");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            voiceControl = null;
            isConnect = false;
            Log.d(TAG,"语音服务连接断开");
        }
    };

    @Override
    public void speak(String text, String key) {
        if(voiceControl != null){
            try {
                voiceControl.speak(text,key);
                // This is logged only after the remote call returns without a RemoteException.
                Log.d(TAG,"playTTS:"+text);
            } catch (RemoteException e) {
                Log.d(TAG,"speak exception :"+e.toString());
                e.printStackTrace();
            }
        }else{
            // Without a connection the text is not queued: it is dropped, and only a new bind is
            // started.
            bindService();
        }

    }

    @Override
    public void feedbackNativeMusicApiResult(int canOnx, String albumId, String albumName, String musicId, String musicName, String art, String artName, String imgurl) {
        if(voiceControl != null){
            try {
                voiceControl.feedbackNativeMusicApiResult(canOnx,albumId,albumName,musicId,musicName,art,artName,imgurl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            bindService();
        }
    }

    /**
     * VoiceService passes true,true here to open voice and false,true to close it.
     */
    @Override
    public void setWakeUp(boolean switchOn, boolean needKws) {
        if(voiceControl != null){
            try {
                voiceControl.setWakeUp(switchOn,needKws);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            bindService();
        }
    }

    @Override
    public void addMainWakeupWord(String oldword, String newword, String cmd, String action) {
        if(voiceControl != null){
            try {
                voiceControl.addMainWakeupWord(oldword,newword,cmd,action);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            bindService();
        }
    }

    @Override
    public String getMainWakeupWord() {
        if(voiceControl != null){
            try {
                return voiceControl.getMainWakeupWord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            bindService();
        }
        // Returned both when the service is unbound and when the remote call throws.
        return "";
    }

    @Override
    public void removeMainWakeupWord(String newword) {
        if(voiceControl != null){
            try {
                voiceControl.removeMainWakeupWord(newword);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            bindService();
        }
    }

    @Override
    public void publishMsg(String topic, int qos) {
        if(voiceControl != null){
            try {
                voiceControl.publishMsg(topic,qos);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            bindService();
        }
    }

    @Override
    public void publishMusicMsg(String st, String albumID, String trackName, String albumName, int onxlyp, String cmd, String openid, String msg) {
        if(voiceControl != null){
            try {
                voiceControl.publishMusicMsg(st,albumID,trackName,albumName,onxlyp,cmd,openid,msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            bindService();
        }
    }

    @Override
    public void nativeResult(String data, String type) {
        if(voiceControl != null){
            try {
                voiceControl.nativeResult(data,type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            bindService();
        }
    }

    @Override
    public void updateVocabs(boolean insert, String type, String key) {
        if(voiceControl != null){
            try {
                voiceControl.updateVocabs(insert,type,key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            bindService();
        }
    }

    @Override
    public boolean getBoolean(String key) {
        if(voiceControl != null){
            try {
                return voiceControl.getBoolean(key);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public void setDDSString(String key, String value) {
        // setDDSString, like voiceControl below, drops the call without starting a bind when no
        // service is connected.
        if(voiceControl != null){
            try {
                voiceControl.setDDSString(key,value);
                Log.d(TAG,"setDDSString: value = "+value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean showDLAQRCode() {
        if(voiceControl != null){
            return false;
        }
        return false;
    }

    @Override
    public boolean setDDSVersion(String version) {
        if(voiceControl != null){
            return false;
        }
        return false;
    }

    @Override
    public void voiceControl(int voicestate, String cmd) {
        if(voiceControl != null){
            try {
                voiceControl.voiceControl(voicestate,cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getDDSString(String key) {
        if(voiceControl != null){
            return null;
        }
        return null;
    }

    /**
     * Unbinds the connection made through the application context and drops the stored context.
     */
    protected void release() {
        if(mContext != null){
            try {
                mContext.getApplicationContext().unbindService(connection);
            } catch (IllegalArgumentException e) {
                Log.d(TAG,"unbindService exception :"+e.toString());
            }
            voiceControl = null;
            isConnect = false;
            mContext = null;
        }
    }
}
