/*
 * Process-wide entry point that wraps one OnLineMusicDataManager and relays results from the
 * remote service to a single app listener. Creating the instance starts the service bind. init
 * registers the internal Binder callback, and OnDataResult hands each key/json pair to whatever
 * listener is set at that moment. Every request method simply delegates to the data manager.
 */
package com.cyratra.music.onLine;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.music.OnLineMusicCallback;

import java.util.List;

/**
 * 在线音乐单例模式，提供在线音乐
 */
public final class OnLineMusicManager implements IOnLineMusic, IOnLineMusicManager {

    private static final String TAG = OnLineMusicManager.class.getName();
    /**
     * Typed as IOnLineMusicManager, so callers of getInstance see only that interface's methods,
     * not attach.
     */
    private static volatile IOnLineMusicManager instance;
    private OnLineMusicDataManager musicDataManager = null;
    private Context mContext = null;
    private OnMusicDataListener dataListener = null;

    private OnLineMusicManager(Context context) {
        mContext = context;
        musicDataManager = new OnLineMusicDataManager(mContext);
    }

    /**
     * Double-checked creation under the class lock; only the context from the first call is used,
     * and later contexts are ignored.
     */
    public static final IOnLineMusicManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OnLineMusicManager.class) {
                if (instance == null) {
                    instance = new OnLineMusicManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        // If the service is not yet connected, the callback waits in the data manager and is
        // registered when the connection arrives.
        if (musicDataManager != null){
            musicDataManager.register(callback);
        }
    }

    @Override
    public void setOnMusicDataListener(OnMusicDataListener listener) {
        dataListener = listener;
    }

    @Override
    public void getOnLineMusicData(int index) {
        if (musicDataManager != null) {
            musicDataManager.getMusicData(index);
        }
    }

    @Override
    public void getOnLineMusicInfoById(int index, String id) {
        if (musicDataManager != null) {
            musicDataManager.getMusicInfo(index, id);
        }
    }

    /**
     * Sends the same getMusicInfo request as getOnLineMusicInfoById; the two differ only in name.
     */
    @Override
    public void getNewAlbumInfo(int index, String id) {
        if (musicDataManager != null) {
            musicDataManager.getMusicInfo(index, id);
        }
    }

    @Override
    public void getAlbumMusicByAlbumId(String id, int num) {
        if (musicDataManager != null) {
            musicDataManager.getAlbumMusicByAlbumId(id, num);
        }
    }

    @Override
    public void getPlayMusicList(int index, List<String> ids) {
        if (musicDataManager != null) {
            musicDataManager.getMusicInfoByListId(index, ids);
        }
    }

    @Override
    public void playMusicList(int index, String mid) {
        if (musicDataManager != null){
            musicDataManager.playMusicList(index, mid);
        }
    }

    @Override
    public void playMusic(List<String> ids) {
        if (musicDataManager != null){
            musicDataManager.playMusic(ids);
        }
    }

    @Override
    public void attach(String name) {

    }

    /**
     * Binder stub that the remote service calls back into. Because it is invoked over IPC, it may
     * run on a binder thread rather than the main thread. With no listener set, results are only
     * logged.
     */
    private OnLineMusicCallback callback = new OnLineMusicCallback.Stub() {
        @Override
        public void OnDataResult(String key, String json) throws RemoteException {
            Log.d(TAG, "接收到的在线音乐数据：" + key + " --->数据为：" + json);
            if (dataListener != null) {
                dataListener.onMusicDataResult(key, json);
            }
        }
    };

}
