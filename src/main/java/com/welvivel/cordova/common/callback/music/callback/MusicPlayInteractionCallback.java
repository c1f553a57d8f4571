/*
 * Receives playback events: pause, resume, stop, item changes, buffering, seek completion, list
 * end or reset, VIP tips and progress, plus a catch-all for other typed messages. Most events pass
 * strings, such as music ids, status and error codes, rather than typed values, so implementers
 * must parse them. onBufferChange reports a buffered range as two long positions, bpos and epos,
 * for a music id. onPlaying gives an int proportion along with the current item.
 */
package com.welvivel.cordova.common.callback.music.callback;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;

/**
 * @Title: MusicPlayInteractionCallback
 * @Description: 设备音乐交互相关接口
 */
public interface MusicPlayInteractionCallback {

    /**
     * @Title: onPlayPause
     * @Description: 音频播放暂停
     */
    void onPlayPause();

    /**
     * @Title: onResumePlay
     * @Description: 音频播放继续
     */
    void onResumePlay();

    /**
     * @param playStatus
     * @Title: onPlayStatusReport
     * @Description: 音箱播放状态同步
     */
    void onPlayStatusReport(String playStatus);

    /**
     * @param errorCode
     * @param errorMessage
     * @Title: onPlayError
     * @Description: 音频播放错误时，音箱播放状态同步
     */
    void onPlayError(String errorCode, String errorMessage);

    /**
     * @Title: onPlayChange
     * @Description: 播放列表index调整时回调
     */
    void onPlayChange();

    /**
     * @param musicId
     * @param bpos
     * @param epos
     * @Title: onBufferChange
     * @Description: 缓冲进度回调
     */
    void onBufferChange(String musicId, long bpos, long epos);

    /**
     * @param musicId
     * @Title: onSeekComplete
     * @Description: 播放位置调整完成后回调
     */
    void onSeekComplete(String musicId);

    /**
     * @param playMode
     * @Title: onPlayModeCustom
     * @Description: 播放模式自定
     */
    void onPlayModeCustom(int playMode);

    /**
     * @Title: onPlayListEnd
     * @Description: 歌单播放完毕
     */
    void onPlayListEnd();

    /**
     * @param retCode
     * @Title: onPlayListReset
     * @Description: 歌单重置
     */
    void onPlayListReset(String retCode);

    /**
     * @param tipMessage
     * @Title: onVipInfoCallback
     * @Description: VIP信息回调
     */
    void onVipInfoCallback(String tipMessage);

    /**
     * @param proportion
     * @param musicInfo
     * @Title: onPlaying
     * @Description: 播放中
     */
    void onPlaying(int proportion, GeneralMusicInfo musicInfo);

    /**
     * Unlike the event methods, this one is queried and returns a sync source;
     * MusicInteractionCallback declares the same query.
     */
    GeneralMusicConstant.DeviceMusicListSyncSource getDeviceMusicListSyncSource();

    /**
     * @param type
     * @param msg
     * @Title: onOtherMessage
     * @Description: 音乐播放其他回调
     */
    void onOtherMessage(String type, String msg);

    /**
     * @Title: onPreChange
     * @Description: 切换到前一首
     */
    void onPreChange();

    /**
     * @Title: onStopPlay
     * @Description: 音频播放停止
     */
    void onStopPlay();


}
