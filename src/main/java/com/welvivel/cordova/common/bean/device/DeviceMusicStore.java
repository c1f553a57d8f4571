/*
 * Holds the shared music state for the device: the current track, the chosen music source, the
 * music user, the player object, and a flag saying whether music may play directly. Feature code
 * plugs in five operation interfaces for user, music, playback, collection and download actions.
 * Listeners register for three callback kinds, and getters expose those lists. Everything lives in
 * one lazily created instance, so all callers share the same fields and listener lists.
 */
package com.welvivel.cordova.common.bean.device;

import com.welvivel.cordova.common.bean.music.BaseMusic;
import com.welvivel.cordova.common.bean.music.BaseMusicPlayer;
import com.welvivel.cordova.common.bean.music.api.IMusicUser;
import com.welvivel.cordova.common.callback.music.callback.MusicInteractionCallback;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayInteractionCallback;
import com.welvivel.cordova.common.callback.music.callback.MusicUserInteractionCallback;
import com.welvivel.cordova.common.callback.music.operation.MusicCollectionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicDownloadOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicInteractionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicPlayInteractionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicUserInteractionOperations;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 设备音乐数据
 * </pre>
 */
public class DeviceMusicStore {
    /**
     * Current track; null until setMusic is called.
     */
    private BaseMusic music;
    /**
     * Defaults to the DEVICE_MUSIC_SOURCE_WANGYICLOUD_MUSIC constant until setMusicSource replaces
     * it.
     */
    private GeneralMusicConstant.DeviceMusicSource musicSource = GeneralMusicConstant.DeviceMusicSource.DEVICE_MUSIC_SOURCE_WANGYICLOUD_MUSIC;
    /**
     * 是否可以直接播放音乐
     */
    private boolean isMusicPlayingEnabled = false;

    /**
     * Backing field for the single instance, created on the first getInstance call.
     */
    private static DeviceMusicStore deviceMusicStore = null;

    /**
     * The three listener lists are final and created once. The add methods keep each list free of
     * null and of duplicate entries.
     */
    private final List<MusicUserInteractionCallback> musicUserInteractionCallbacks = new ArrayList<>();
    private final List<MusicInteractionCallback> musicInteractionCallbacks = new ArrayList<>();
    private final List<MusicPlayInteractionCallback> musicPlayInteractionCallbacks = new ArrayList<>();
    /**
     * 用于执行用户逻辑相关操作接口
     */
    private MusicUserInteractionOperations musicUserInteractionOperations;

    /**
     * 用于执行音乐逻辑相关操作接口
     */
    private MusicInteractionOperations musicInteractionOperations;

    /**
     * 用于执行音乐播放逻辑相关操作接口
     */
    private MusicPlayInteractionOperations musicPlayInteractionOperations;

    /**
     * 用于执行音乐收藏相关操作接口
     */
    private MusicCollectionOperations musicCollectionOperations;

    /**
     * 用于执行音乐下载相关操作接口
     */
    private MusicDownloadOperations musicDownloadOperations;

    /**
     * 用户信息
     */
    private IMusicUser musicUser;

    /**
     * 用于获取媒体对象
     */
    private BaseMusicPlayer musicPlayer;


    private DeviceMusicStore() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two stores.
     */
    public static synchronized DeviceMusicStore getInstance() {
        if (deviceMusicStore == null) {
            deviceMusicStore = new DeviceMusicStore();
        }
        return deviceMusicStore;
    }

    /**
     * The tag only appears in the debug log line, which identifies who changed the flag; it does
     * not affect the stored value. The last call wins, whatever its tag.
     */
    public void setMusicPlayingEnabled(String tag, boolean isEnabled) {
        AAACommonLogger.getLogger().debug("测试语音结束后是否继续播放: {}, {}", tag, isEnabled);
        isMusicPlayingEnabled = isEnabled;
    }

    public void addMusicUserInteractionCallback(MusicUserInteractionCallback musicUserInteractionCallback) {
        // contains uses equals, so a listener equal to one already present is skipped, and null is
        // ignored. For example, adding the same object twice leaves one entry. The other two add
        // methods follow the same rule.
        if (musicUserInteractionCallback != null && !musicUserInteractionCallbacks.contains(musicUserInteractionCallback)) {
            musicUserInteractionCallbacks.add(musicUserInteractionCallback);
        }
    }

    public void addMusicInteractionCallback(MusicInteractionCallback musicInteractionCallback) {
        if (musicInteractionCallback != null && !musicInteractionCallbacks.contains(musicInteractionCallback)) {
            musicInteractionCallbacks.add(musicInteractionCallback);
        }
    }

    public void addMusicPlayInteractionCallback(MusicPlayInteractionCallback musicPlayInteractionCallback) {
        if (musicPlayInteractionCallback != null && !musicPlayInteractionCallbacks.contains(musicPlayInteractionCallback)) {
            musicPlayInteractionCallbacks.add(musicPlayInteractionCallback);
        }
    }

    public BaseMusic getMusic() {
        return music;
    }

    public MusicCollectionOperations getMusicCollectionOperations() {
        return musicCollectionOperations;
    }

    public MusicDownloadOperations getMusicDownloadOperations() {
        return musicDownloadOperations;
    }

    /**
     * Returns the internal list itself, so callers iterating it see listeners added later, and any
     * removal through it changes the store.
     */
    public List<MusicInteractionCallback> getMusicInteractionCallbacks() {
        return musicInteractionCallbacks;
    }

    /**
     * Every operation getter returns null until the matching setter runs, so callers need a null
     * check before invoking an action.
     */
    public MusicInteractionOperations getMusicInteractionOperations() {
        return musicInteractionOperations;
    }

    public List<MusicPlayInteractionCallback> getMusicPlayInteractionCallbacks() {
        return musicPlayInteractionCallbacks;
    }

    public MusicPlayInteractionOperations getMusicPlayInteractionOperations() {
        return musicPlayInteractionOperations;
    }

    public BaseMusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    public GeneralMusicConstant.DeviceMusicSource getMusicSource() {
        return musicSource;
    }

    public IMusicUser getMusicUser() {
        return musicUser;
    }

    public List<MusicUserInteractionCallback> getMusicUserInteractionCallbacks() {
        return musicUserInteractionCallbacks;
    }

    public MusicUserInteractionOperations getMusicUserInteractionOperations() {
        return musicUserInteractionOperations;
    }

    public boolean isMusicPlayingEnabled() {
        return isMusicPlayingEnabled;
    }

    /**
     * Stores the reference as given; passing null clears the current track.
     */
    public void setMusic(BaseMusic music) {
        this.music = music;
    }

    public void setMusicCollectionOperations(MusicCollectionOperations musicCollectionOperations) {
        this.musicCollectionOperations = musicCollectionOperations;
    }

    public void setMusicDownloadOperations(MusicDownloadOperations musicDownloadOperations) {
        this.musicDownloadOperations = musicDownloadOperations;
    }

    public void setMusicInteractionOperations(MusicInteractionOperations musicInteractionOperations) {
        this.musicInteractionOperations = musicInteractionOperations;
    }

    public void setMusicPlayInteractionOperations(MusicPlayInteractionOperations musicPlayInteractionOperations) {
        this.musicPlayInteractionOperations = musicPlayInteractionOperations;
    }

    /**
     * Replaces the player returned by getMusicPlayer; null is accepted and stored.
     */
    public void setMusicPlayer(BaseMusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    public void setMusicSource(GeneralMusicConstant.DeviceMusicSource musicSource) {
        this.musicSource = musicSource;
    }

    /**
     * Stores the user object by reference, replacing any previous user.
     */
    public void setMusicUser(IMusicUser user) {
        this.musicUser = user;
    }

    public void setMusicUserInteractionOperations(MusicUserInteractionOperations musicUserInteractionOperations) {
        this.musicUserInteractionOperations = musicUserInteractionOperations;
    }
}
