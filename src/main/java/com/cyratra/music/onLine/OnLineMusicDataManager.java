/*
 * Binds to the remote online music service found by an intent action and forwards each request to
 * it over Binder. The constructor starts binding. Until onServiceConnected stores the proxy, each
 * request method only triggers another bind attempt, and the request itself is not sent. A
 * callback registered before the connection is held in mCallback and registered when the
 * connection arrives. A RemoteException from any call is printed and swallowed, so callers never
 * see the failure.
 */
package com.cyratra.music.onLine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.music.OnLineMusicCallback;
import com.cyratra.music.OnLineMusicService;

import java.util.List;

public class OnLineMusicDataManager implements IOnLineMusicDataManager {

    private static final String TAG = OnLineMusicDataManager.class.getName();
    private Context mContext = null;
    private static final java.lang.String ACTION = "com.cyratra.music.OnLineMusic_Service";
    /**
     * Null until connected and again after a disconnection; every forwarding method checks it
     * first.
     */
    private OnLineMusicService musicService = null;
    /**
     * Pending callback waiting for the connection; only one is kept, so a second register before
     * connecting replaces the first.
     */
    private OnLineMusicCallback mCallback = null;

    protected OnLineMusicDataManager(Context mContext) {
        this.mContext = mContext;
        binderService();
    }

    /**
     * Binds through the application context, so the binding is not tied to the lifetime of the
     * context passed in; BIND_AUTO_CREATE starts the service if it is not running. If no service
     * matches, nothing is bound and musicService stays null.
     */
    private void binderService() {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        Intent destIntent = createAIDLIntent(mContext, intent);
        if (destIntent != null) {
            destIntent = new Intent(destIntent);
            mContext.getApplicationContext().
                    bindService(destIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Turns the action-only intent into an explicit one, because the platform requires a named
     * component to bind a service. With several matches, the first entry from queryIntentServices
     * is used; with none, null is returned.
     */
    private Intent createAIDLIntent(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, 0);
        if (resolveInfos == null || resolveInfos.size() < 1) {
            Log.d(TAG, "没有找到连接的aidl文件");
            return null;
        }
        ResolveInfo resolveInfo = resolveInfos.get(0);
        String className = resolveInfo.serviceInfo.name;
        String packageName = resolveInfo.serviceInfo.packageName;
        ComponentName componentName = new ComponentName(packageName, className);
        Intent destIntent = new Intent(intent);
        destIntent.setComponent(componentName);
        return destIntent;
    }

    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "在线音乐服务连接成功");
            musicService = OnLineMusicService.Stub.asInterface(service);
            // Registers the callback queued by register while disconnected, then clears the
            // pending slot either way.
            if (mCallback != null) {
                register(mCallback);
            }
            mCallback = null;
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "在线音乐服务断开连接");
            // After this, the next request method call re-binds instead of using the stale proxy.
            musicService = null;
        }
    };

    @Override
    public void getMusicData(int index) {
        // The pattern shared by all request methods: forward when connected, otherwise start
        // binding and drop this request, which the caller must repeat once the connection is up.
        if (musicService != null) {
            try {
                musicService.getMusicData(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            binderService();
        }
    }

    @Override
    public void getMusicInfo(int index, String mid) {
        if (musicService != null) {
            try {
                musicService.getMusicInfo(index, mid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            binderService();
        }
    }

    @Override
    public void getMusicInfoByListId(int index, List<String> ids) {
        if (musicService != null) {
            try {
                musicService.getMusicInfoByListId(index, ids);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            binderService();
        }
    }

    @Override
    public void getAlbumMusicByAlbumId(String id, int num) {
        if (musicService != null) {
            try {
                musicService.getAlbumMusicByAlbumId(id, num);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            binderService();
        }
    }

    @Override
    public void playMusicList(int index, String mid) {
        if (musicService != null) {
            try {
                musicService.playMusicList(index, mid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            binderService();
        }
    }

    @Override
    public void playMusic(List<String> ids) {
        if (musicService != null) {
            try {
                musicService.playMusicById(ids);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            binderService();
        }
    }

    @Override
    public void register(OnLineMusicCallback callback) {
        // A null callback is ignored entirely and does not start a bind.
        if (callback != null) {
            if (musicService != null) {
                try {
                    musicService.register(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                mCallback = callback;
                binderService();
            }
        }
    }

}
