/*
 * Builds org.json objects that report music playback state and song lists, using SongInfo or
 * GeneralMusicInfo for the track and MusicPlayStatus for the player. The methods are static and
 * share no state, only the key constants. The first packMusicStatus overload multiplies duration
 * and position by 1000. The second copies them unchanged and adds the playing source and optional
 * free-trial bounds. Both always report eqMode 0, mute 0 and maxVolume 100, whatever the device
 * state. packMusicList wraps one object per song in a data array tagged with srcType.
 */
package com.welvivel.smartdev.util;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.smartdev.bean.status.MusicPlayStatus;
import com.welvivel.smartdev.entity.SongInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicJsonUtil {

    public static final String KEY_LYRIC_AUTHOR_NAME = "lyricAuthorName"; // 歌词作者名
    public static final String KEY_SONG_AUTHOR_NAME = "songAuthorName"; // 歌曲作者名
    public static final String KEY_VIP = "vip"; // 是否是 VIP 音乐
    public static final String KEY_PIC_URL = "picUrl"; // 歌曲封面图片 url
    public static final String KEY_LISTEN_URL = "listenUrl"; // 试听 url
    public static final String KEY_LANGUAGE = "language"; // 语种
    public static final String KEY_LRC_URL = "lrcUrl"; // 歌词 url
    public static final String KEY_SINGER_ID = "singerId"; // 歌手 id
    public static final String KEY_IS_CP_AUTH = "isCpAuth"; // 是否拥有 CP 授权
    /**
     * These private keys are the field names written into the output JSON, so renaming a value
     * changes what every consumer of these objects must read.
     */
    private static final String KEY_DURATION = "duration";
    private static final String KEY_ARTIST = "artist";
    private static final String KEY_ALBUM = "album";
    private static final String KEY_EQ_MODE = "eqMode";
    private static final String KEY_ALBUM_ID = "albumId";
    private static final String KEY_MUSIC_ID = "musicId";
    private static final String KEY_MUSIC_NAME = "musicName";
    private static final String KEY_PATH = "path";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_PLAY_STATE = "playState";
    private static final String KEY_INDENT = "indent";
    private static final String KEY_ID = "id";
    private static final String KEY_PLAY_MODE = "playMode";
    private static final String KEY_PLAYING_SOURCE = "playSource";
    private static final String KEY_MAX_VOLUME = "maxVolume";
    private static final String KEY_CUR_VOLUME = "curVolume";
    private static final String KEY_MUTE = "mute";
    private static final String KEY_SRC_TYPE = "srcType";
    private static final String KEY_DATA = "data";
    private static final String KEY_FREE_TRIAL = "freeTrial";
    private static final String START = "start";
    private static final String END = "end";

    /**
     * This is always sent as maxVolume, so curVolume from the status is read against a ceiling of
     * 100.
     */
    private static final int DEFAULT_MAX_VOLUME = 100;

    /**
     * device and status are dereferenced without checks, so a null argument throws
     * NullPointerException rather than producing partial JSON.
     */
    public static JSONObject packMusicStatus(SongInfo device, MusicPlayStatus status) throws JSONException {
        JSONObject json = new JSONObject();

        json.put(KEY_ALBUM_ID, device.getAlbumId());
        // The 1000L literal makes the product a long before it can overflow int; for example a dur
        // of 215 is written as 215000.
        json.put(KEY_DURATION, status.getDur() * 1000L);
        json.put(KEY_MUSIC_ID, device.getSongId());
        // The boolean is sent as an integer flag, 1 for playing and 0 otherwise.
        json.put(KEY_PLAY_STATE, status.isPlaying() ? 1 : 0);
        json.put(KEY_INDENT, status.getIndent() * 1000L);
        json.put(KEY_ARTIST, device.getSinger());
        json.put(KEY_MUSIC_NAME, device.getSongName());
        json.put(KEY_PATH, device.getPath());
        json.put(KEY_SOURCE, status.getSource());

        // eqMode and mute are fixed at 0 and are not taken from the status.
        json.put(KEY_EQ_MODE, 0);
        json.put(KEY_PLAY_MODE, status.getMode());
        json.put(KEY_MAX_VOLUME, DEFAULT_MAX_VOLUME);
        json.put(KEY_CUR_VOLUME, status.getVolume());
        json.put(KEY_MUTE, 0);

        return json;
    }

    /**
     * The result has the shape {srcType, data:[...]}; an empty list gives an empty data array, and
     * a null list throws at size().
     */
    public static JSONObject packMusicList(int srcType, List<GeneralMusicInfo> musicInfoList) throws JSONException {

        int size = musicInfoList.size();
        JSONObject dataJson = new JSONObject();

        JSONArray array = new JSONArray();
        JSONObject itemJson;
        for (int i = 0; i < size; i++) {
            itemJson = new JSONObject();
            // id is the item's position in the list, not its musicId; three songs get ids 0, 1 and
            // 2.
            itemJson.put(KEY_ID, i);
            itemJson.put(KEY_MUSIC_ID, musicInfoList.get(i).getMusicId());
            itemJson.put(KEY_MUSIC_NAME, musicInfoList.get(i).getMusicName());
            // Length is copied as returned, with no scaling by 1000 as in the SongInfo overload.
            itemJson.put(KEY_DURATION, musicInfoList.get(i).getLength());
            itemJson.put(KEY_ALBUM, musicInfoList.get(i).getAlbumName());
            itemJson.put(KEY_ARTIST, musicInfoList.get(i).getSingerName());
            itemJson.put(KEY_IS_CP_AUTH, musicInfoList.get(i).getIsCpAuth());

            array.put(itemJson);
        }

        dataJson.put(KEY_SRC_TYPE, srcType);
        dataJson.put(KEY_DATA, array);

        return dataJson;
    }

    /**
     * Unlike the SongInfo overload, this one copies dur and indent unscaled, omits albumId and
     * path, and needs a non-null playSource because getSource() is called on it.
     */
    public static JSONObject packMusicStatus(GeneralMusicInfo music, MusicPlayStatus status, GeneralMusicConstant.DeviceMusicListPlayingSource playSource) throws JSONException {
        JSONObject json = new JSONObject();

        json.put(KEY_DURATION, status.getDur());
        json.put(KEY_MUSIC_ID, music.getMusicId());
        json.put(KEY_PLAY_STATE, status.isPlaying() ? 1 : 0);
        json.put(KEY_INDENT, status.getIndent());
        json.put(KEY_ARTIST, music.getSingerName());
        json.put(KEY_MUSIC_NAME, music.getMusicName());
        json.put(KEY_SOURCE, status.getSource());
        json.put(KEY_EQ_MODE, 0);
        json.put(KEY_PLAY_MODE, status.getMode());
        json.put(KEY_MAX_VOLUME, DEFAULT_MAX_VOLUME);
        json.put(KEY_CUR_VOLUME, status.getVolume());
        json.put(KEY_MUTE, 0);
        // freeTrial is added only when trial info exists, so its absence in the JSON means the
        // music has no trial range.
        GeneralMusicInfo.FreeTrialInfo freeTrial = music.getFreeTrialInfo();
        if (freeTrial != null) {
            JSONObject fTJson = new JSONObject();
            fTJson.put(START, freeTrial.getStart());
            fTJson.put(END, freeTrial.getEnd());
            json.put(KEY_FREE_TRIAL, fTJson);
        }
        json.put(KEY_PLAYING_SOURCE, playSource.getSource());
        return json;
    }
}
