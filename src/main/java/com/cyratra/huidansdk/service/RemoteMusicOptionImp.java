/*
 * Proxies music-module commands from this process to a remote IRemoteMusicOptionServer that is
 * reached by binding to a service in another process. getInstance creates one shared instance, and
 * its constructor resolves an action string to exactly one installed service and binds to it. The
 * ServiceConnection stores the binder proxy in remoteMusicOptionServer and clears it on
 * disconnect. Every public method checks that field first. When it is set, the call is forwarded
 * and an AreaType becomes a numeric area id through getArea. When it is unset, most methods start
 * a new bind and drop the request, and getters fall back to false, 0, an empty string or null.
 */
package com.cyratra.huidansdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.huidansdk.Interface.IRemoteMusicOption;
import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.music.IRemoteMusicOptionServer;
import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.onLine.IOnLineMusic;

import java.util.List;

/**
 * 代理音乐模块的远程调用
 */
public class RemoteMusicOptionImp implements IRemoteMusicOption {
    private static final String TAG = RemoteMusicOptionImp.class.getName();
    /**
     * Created lazily by getInstance; building it starts a bind, so creation has a side effect.
     */
    private static volatile RemoteMusicOptionImp instance;
    /**
     * Stays null until onServiceConnected runs and becomes null again after onServiceDisconnected;
     * every forwarding method branches on it.
     */
    private IRemoteMusicOptionServer remoteMusicOptionServer = null;//IRemoteMusicOptionServer音乐模块服务
    /**
     * The application context, stored so that later rebind attempts from the forwarding methods
     * have a context to bind with.
     */
    private Context mContext=null;
    /**
     * Receives the device id when the service connects; set through attach and may stay null.
     */
    private IOnLineMusic mOnLineMusic = null;

    //private构造方法，保证外部不能new实例化RemoteMusicOptionImp()
    private  RemoteMusicOptionImp(Context context){
        // The context must be stored here because the forwarding methods rebind with mContext, not
        // with the constructor argument.
        mContext=context;
        bindServer(mContext);
    }

    //外部只能通过该方法拿到RemoteMusicOptionImp()实例
    protected static RemoteMusicOptionImp getInstance(Context context) {
        if (instance == null) {//双重校验判断
            synchronized (RemoteMusicOptionImp.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and later calls get the existing
                    // instance whatever they pass. Taking the application context keeps the
                    // long-lived singleton from holding an Activity or Service context.
                    instance = new RemoteMusicOptionImp(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Binding is asynchronous: this returns before onServiceConnected runs, so a command that
     * triggered a rebind is not replayed once the connection arrives.
     */
    private void bindServer(Context mcontext){

       try {
           //绑定其他进程的服务
           Intent musicservice_intent = new Intent();
           musicservice_intent.setAction("com.cyratra.music.api_RemoteMusicOptionServer");
           // Android refuses implicit intents for binding services, so the action is first
           // resolved to one concrete component.
           Intent eintent = new Intent(createExplicitFromImplicitIntent(mcontext, musicservice_intent));
           int flag=Context.BIND_AUTO_CREATE;//Auto-create the service as long as the binding exists. This will cause the service to be created, but not to be started until you explicitly call Context.startService(Intent).
           mcontext.bindService(eintent, mConnection,flag);
       }catch (Exception e){
           // Any exception raised while resolving or binding is printed and swallowed.
           // remoteMusicOptionServer stays null, so the next forwarding call tries the bind again.
           e.printStackTrace();
       }

    }
    /**
     * One connection object is shared by every bindServer call, and it is the only code that sets
     * or clears remoteMusicOptionServer.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "RemoteMusicOptionImp 服务连接成功");
            // asInterface wraps the raw binder in the generated AIDL proxy, which the forwarding
            // methods then call directly.
            remoteMusicOptionServer = IRemoteMusicOptionServer.Stub.asInterface(iBinder);
            //服务连接后取到deviceID,attach给mOnLineMusic
            if (mOnLineMusic != null) {
                // getDeviceImi runs after the field is set, so it queries the remote service
                // instead of taking its unbound branch and returning an empty string. A listener
                // attached after this callback gets no id until the next connection.
                mOnLineMusic.attach(getDeviceImi());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "RemoteMusicOptionImp 服务断开连接");
            // Clearing the field sends every later call down its unbound branch, which for most
            // methods starts a fresh bind.
            remoteMusicOptionServer = null;
        }
    };

    @Override
    public void attach(IOnLineMusic mOnLineMusic) {
        // Only stores the listener; the device id is delivered by the next onServiceConnected, not
        // here, even when already connected.
        this.mOnLineMusic = mOnLineMusic;
    }

    /**
     * 用于根据implicit Intent来得到Explicit Intent(明确Intent)
     * @param mContext 上下文
     * @param implicitIntent 匹配的意图
     * @return 明确Intent，找到的Service组件数量不是1个时返回null
     */
    private Intent createExplicitFromImplicitIntent(Context mContext, Intent implicitIntent) {
        // 获取Service组件列表
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Both no match and more than one match return null, so a bind is attempted only when
        // exactly one installed service handles the action.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        // 根据获取的Service组件列表中获得该Service的信息
        // ResolveInfo是描述一个Service组件或BroadcastReceiver组件一般信息的数据结构, 指明组件的所在文件及其中的Service或BroadcastReceiver元素内部的必要信息
        ResolveInfo serviceInfo = resolveInfo.get(0);
        // The service's package and class name become the component that pins the intent to that
        // one service.
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        // 根据已经获取到的组件信息构造ComponentName, 是一个描述组件名字的数据结构, 属性包括: 组件的类名、组件所在应用程序的包名
        ComponentName component = new ComponentName(packageName, className);
        // 生成Explicit Intent
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }
    /******************* 音乐模块控制相关 *******************/
    @Override
    public void play(AreaType type) {
        // This shows the pattern shared by the control methods below. When connected, the call is
        // forwarded with the mapped area id, and a RemoteException is printed and ignored. When
        // unbound, a rebind starts and this command is dropped, so the caller must repeat it once
        // the connection is up.
        if (remoteMusicOptionServer != null) {
            try {
                // For example, AreaType.AREA_TYPE_AREA2 reaches the server as area id 12.
                remoteMusicOptionServer.play(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void pause(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // Works like play: while unbound, the pause is lost and only a rebind starts.
                remoteMusicOptionServer.pause(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void next(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.next(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void previous(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.previous(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else {
            bindServer(mContext);
        }
    }

    @Override
    public void playAndPause(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playAndPause(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void playByIndex(int index, AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // index is forwarded unchanged; no range check happens on this side.
                remoteMusicOptionServer.playByIndex(index, getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else { bindServer(mContext); }
    }

    @Override
    public void playByPath(String path, AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // path is forwarded exactly as given, including null or empty, and only the area
                // is mapped.
                remoteMusicOptionServer.playByPath(path, getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void playByMusicId(int musicId, AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // musicId passes through unchanged; only the area goes through getArea.
                remoteMusicOptionServer.playByMusicId(musicId, getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else {
            bindServer(mContext);
        }
    }

    @Override
    public void doSwitchSource(int sourceId, AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // sourceId is sent as a raw int with no validation here.
                remoteMusicOptionServer.doSwitchSource(sourceId, getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void reset(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.reset(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void setFavourite() {
        if (remoteMusicOptionServer != null) {
            try {
                // Unlike the playback commands, no area id is sent with this call or with
                // cancelFavourite.
                remoteMusicOptionServer.setFavourite();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void cancelFavourite() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.cancelFavourite();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void setEQMode(int eqMode, AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // eqMode is not checked locally; getEQMode reads the current value back from the
                // remote service.
                remoteMusicOptionServer.setEQMode(eqMode, getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void setPlayMode(int playMode, AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.setPlayMode(playMode, getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void setVolume(int volume, AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // volume is sent raw with no clamping here; getMaxVolume reports the upper bound
                // from the remote side.
                remoteMusicOptionServer.setVolume(volume, getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void seek(int seek, AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // The seek value goes through unchanged, with no check against track length on
                // this side.
                remoteMusicOptionServer.seek(seek, getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void openMute(AreaType type) {
        // Unlike the controls above, mute and unmute have no rebind branch, so while unbound the
        // request is dropped and no bind starts.
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.openMute(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        //没有就啥也不做
    }

    @Override
    public void cancelMute(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // Same as openMute: with no connection nothing happens at all.
                remoteMusicOptionServer.cancelMute(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void download() {
        if (remoteMusicOptionServer != null) {
            try {
                // Takes no area; it rebinds when unbound, like the playback commands.
                remoteMusicOptionServer.download();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }
    @Override
    public void shutDown() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.shutDown();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void playCustomMusic(String title, String path, AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // title and path are forwarded as given alongside the mapped area id.
                remoteMusicOptionServer.playCustomMusic(title, path, getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            bindServer(mContext);
        }
    }

    @Override
    public void playRandomMusic(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playRandomMusic(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    /**
     * 播放本地的收藏音乐
     */
    @Override
    public void playFavouriteMusic(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playFavouriteMusic(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    /**
     *播放本地音乐
     */
    @Override
    public void playLocalMusic(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playLocalMusic(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }
    /**
     * 播放喜马拉雅音乐
     */
    @Override
    public void playXMLYMusic(String albumId, String trackId, String category, String imageUrl, String sourceUrl, String sourceContent, AreaType type){
        if (remoteMusicOptionServer != null) {
            try {
                // This call and playRandomXMLY have no rebind branch, so while unbound they do
                // nothing.
                remoteMusicOptionServer.playXMLYMusic(albumId, trackId, category, imageUrl, sourceUrl, sourceContent,getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 喜马拉雅随机推荐播放音乐
     */
    @Override
    public void playRandomXMLY(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.playRandomXMLY(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回到首页
     */
    @Override
    public void backHome() {
        if (remoteMusicOptionServer != null) {
            try {
                // Takes no area id, as do openSettings, download and shutDown.
                remoteMusicOptionServer.backHome();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }
    /**
     * 打开蓝牙
     */
    @Override
    public void openBluetooth(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // openBluetooth, closeBluetooth, openAUX and closeAUX map the area like the
                // playback commands and rebind when unbound.
                remoteMusicOptionServer.openBluetooth(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }
    /**
     *关闭蓝牙
     */
    @Override
    public void closeBluetooth(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.closeBluetooth(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }
    /**
     *打开设置
     */
    @Override
    public void openSettings() {

        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.openSettings();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    /**
     * 打开外部音源
     */
    @Override
    public void openAUX(AreaType type)  {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.openAUX(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }
    /**
     *关闭外部音源
     */
    @Override
    public void closeAUX(AreaType type)  {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.closeAUX(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public boolean getPlayState(AreaType type)  {
        if (remoteMusicOptionServer != null) {
            try {
                // A false result means either not playing, not connected or a failed call, and
                // callers cannot tell these apart.
                return remoteMusicOptionServer.getPlayState(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
        // This value is reached both after a caught RemoteException and after starting a rebind.
        return false;
    }

    @Override
    public int getMusicSource(AreaType type)  {
        if (remoteMusicOptionServer != null) {
            try {
                // 0 is returned on disconnection or failure, the same value a real source or mode
                // of 0 would give, as with getEQMode, getPlayMode, getVolume and getMaxVolume.
                return remoteMusicOptionServer.getMusicSource(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
        return 0;
    }

    @Override
    public int getEQMode(AreaType type)  {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getEQMode(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
        return 0;
    }

    @Override
    public int getPlayMode(AreaType type)  {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getPlayMode(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
        return 0;
    }

    @Override
    public int getVolume(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getVolume(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
        return 0;
    }

    @Override
    public int getMaxVolume(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getMaxVolume(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
        return 0;
    }

    @Override
    public String getMusicList(int type) {
        if (remoteMusicOptionServer != null) {
            try {
                // type is a raw int passed without getArea mapping, and an empty string covers
                // both failure and disconnection.
                return remoteMusicOptionServer.getMusicList(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
        return "";
    }

    @Override
    public void setLauncherUrl(String url) {
        if (remoteMusicOptionServer != null) {
            try {
                // url is forwarded unchanged; while unbound it is dropped and a rebind starts.
                remoteMusicOptionServer.setLauncherUrl(url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void update() {
        if (remoteMusicOptionServer != null) {
            try {
                remoteMusicOptionServer.update();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }
    @Override
    public String getDeviceImi(){
        if (remoteMusicOptionServer != null) {
            try {
                // When called from onServiceConnected the field is already set; from elsewhere
                // while unbound it starts a rebind and returns an empty string.
                return remoteMusicOptionServer.getDeviceImi();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
        return "";
    }



    @Override
    public void areaControl(AreaType type) {
        if (remoteMusicOptionServer != null) {
            try {
                // Maps by comparison instead of getArea: AREA1 sends 11, AREA2 sends 12, and
                // anything else, including AREA_TYPE_SYS or null, sends 13. A null type therefore
                // works here, while getArea would throw on it.
                if (type ==AreaType.AREA_TYPE_AREA1){
                    remoteMusicOptionServer.areaControl(11);
                }
                else if (type ==AreaType.AREA_TYPE_AREA2){
                    remoteMusicOptionServer.areaControl(12);
                }
                else {
                    remoteMusicOptionServer.areaControl(13);
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            bindServer(mContext);
        }
    }

    @Override
    public void rs485Write(String paras){
        if (remoteMusicOptionServer != null) {
            try {
                // No rebind branch: paras is dropped while unbound.
                remoteMusicOptionServer.rs485Write(paras);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playMusicId(int songId,int musicSource){
        if (remoteMusicOptionServer != null) {
            try {
                // musicSource is forwarded as a raw int, not mapped through getArea, and nothing
                // happens while unbound.
                remoteMusicOptionServer.playMusicId(songId,musicSource);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getAreaControl() {
        if (remoteMusicOptionServer != null) {
            try {
                return remoteMusicOptionServer.getAreaControl();
            } catch (RemoteException e) {
                // Like the earlier getters, a RemoteException is printed and the default below is
                // returned.
                e.printStackTrace();
            }
        }
        // With no connection or a failed call this reports 11, the same id getArea gives area 1,
        // and no bind is started.
        return 11;
    }

    @Override
    public PlayMusicInfo getPlayMusicInfo(AreaType type) {
        // Stays null when unbound or when the remote call fails, so callers must null-check the
        // result.
        PlayMusicInfo mPlayMusicInfo = null;
        if (remoteMusicOptionServer != null) {
            try {
                mPlayMusicInfo = remoteMusicOptionServer.getPlayMusicInfo(getArea(type));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return mPlayMusicInfo;
    }

    @Override
    public void setBtName(String btname){
        if (remoteMusicOptionServer != null) {
            try {
                // Remote failures are printed and the name is dropped, and no rebind happens when
                // unbound.
                remoteMusicOptionServer.setBtName(btname);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得区域类型
     * @param type AreaType
     * @return 区域类型的id：区域1为11，区域2为12，系统为13
     */
    private int getArea(AreaType type) {
        int result ;
        // Switching on a null enum throws NullPointerException, so a null type fails in every
        // area-taking method while connected. While unbound, getArea is never reached and a null
        // type only triggers a rebind. The default branch sends any other constant to 11.
        switch (type) {
            case AREA_TYPE_AREA1:
                result = 11;
                break;
            case AREA_TYPE_AREA2:
                result = 12;
                break;
            case AREA_TYPE_SYS:
                result = 13;
                break;
            default:
                result = 11;
                break;
        }
        return result;
    }
}
