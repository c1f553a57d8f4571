/*
 * Online music data API. It forwards every request to the OnLineMusicManager singleton and spreads
 * the asynchronous results back out to registered listeners. Request methods return nothing.
 * Results come later through onMusicDataResult as an action name and a data string, which is
 * logged and then passed unchanged to each listener in registration order. The constructor
 * registers this object as the manager's data listener, so results reach listeners added at any
 * later time.
 */
package com.cyratra.huidansdk;

import android.content.Context;
import android.util.Log;

import com.cyratra.huidansdk.openApi.IOnLineMusicService;
import com.cyratra.music.OnLineMusicService;
import com.cyratra.music.onLine.IOnLineMusicManager;
import com.cyratra.music.onLine.OnLineMusicManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnLineMusicDataService implements IOnLineMusicService, IOnLineMusicManager.OnMusicDataListener {

    /**
     * The log tag uses OnLineMusicService's class name, so this class's log lines appear under
     * that name.
     */
    private static final String TAG = OnLineMusicService.class.getName();
    private IOnLineMusicManager dataManager = null;

    /**
     * May hold the same listener more than once, and each copy is called for every result.
     */
    private List<OnLineMusicDataListener> callBacks = new CopyOnWriteArrayList<>();

    public OnLineMusicDataService(Context context) {
        dataManager = OnLineMusicManager.getInstance(context);
        dataManager.setOnMusicDataListener(this);
    }

    /**
     * Removes all listeners; the manager registration remains after release.
     */
    @Override
    public void release() {
        callBacks.clear();
    }

    /**
     * 初始化在线音乐服务
     */
    @Override
    public void init(){
        dataManager.init();
    }

    /**
     * 获取在线音乐 主界面数据
     *
     * @param sourceType
     */
    @Override
    public void getMusicListData(int sourceType) {
        // Returns at once; the data comes back through onMusicDataResult, tagged by its action.
        dataManager.getOnLineMusicData(sourceType);
    }

    /**
     * 获取歌曲详情
     *
     * @param sourceType
     * @param song_id
     */
    @Override
    public void getSongMusicInfo(int sourceType, String song_id) {
        // The source type and song id are passed through; the details come back through
        // onMusicDataResult.
        dataManager.getOnLineMusicInfoById(sourceType,song_id);
    }

    /**
     * 获取专辑详情
     *
     * @param type
     * @param id
     */
    @Override
    public void getNewAlbumMusicInfo(int type, String id){
        dataManager.getNewAlbumInfo(type,id);
    }

    /**
     * 根据专辑Id获取专辑音乐
     *
     * @param albumId
     * @param pager
     */
    @Override
    public void getAlbumMusicByAlbumId(String albumId,int pager){
        // The pager value is forwarded as given; which page it selects is up to the manager.
        dataManager.getAlbumMusicByAlbumId(albumId,pager);
    }

    /**
     * 获取播放列表
     *
     * @param type   来源
     * @param musicIds
     */
    @Override
    public void getPlayMusicList(int type, List<String> musicIds){
        // The list of ids is passed on as given, and the resulting list comes back through
        // onMusicDataResult.
        dataManager.getPlayMusicList(type,musicIds);
    }

    /**
     * 播放指定播放列表
     *
     * @param type   来源
     * @param listId 歌单或专辑Id
     */
    @Override
    public void playMusicList(int type, String listId){
        // Starts playback of a whole playlist or album, identified by listId within the given
        // source type.
        dataManager.playMusicList(type,listId);
    }

    /**
     * 播放音乐列表
     *
     * @param musicIds
     */
    @Override
    public void playMusic(List<String> musicIds){
        dataManager.playMusic(musicIds);
    }

    @Override
    public void addOnLineMusicDataListener(OnLineMusicDataListener onLineMusicDataListener) {
        if(onLineMusicDataListener != null){
            // Null is ignored, but no duplicate check is made.
            callBacks.add(onLineMusicDataListener);
        }
    }

    @Override
    public void removeOnLineMusicDataListener(OnLineMusicDataListener onLineMusicDataListener) {
        if(onLineMusicDataListener != null){
            // Removes only the first matching entry, per List.remove(Object).
            callBacks.remove(onLineMusicDataListener);
        }
    }

    @Override
    public void onMusicDataResult(String action,String data){
        // Every result is logged in full, including its data string, before dispatch.
        Log.d(TAG,"OnLineMusicDataService onMusicDataResult action:" + action+" --->"+"data:"+data);
        // Iterates a snapshot of the list, so listeners may be added or removed from inside this
        // callback or from another thread.
        for(OnLineMusicDataListener onLineMusicDataListener : callBacks){
            onLineMusicDataListener.onMusicDataResult(action,data);
        }
    }

    @Override
    public String getFlag() {
        // Fixed flag string that identifies this service.
        return "online_music_service";
    }

}
