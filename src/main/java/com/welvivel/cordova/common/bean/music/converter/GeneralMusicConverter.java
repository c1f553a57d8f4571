/*
 * Flattens a GeneralMusicInfo into an org.json JSONObject under fixed dotted keys, with the
 * free-trial start and end nested in a sub-object. The single static method never returns null. A
 * null input and a JSONException both yield an empty object; the exception is logged at debug
 * level first.
 */
package com.welvivel.cordova.common.bean.music.converter;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: GeneralMusicConverter
 * @Description: 音乐相关数据转换
 */

public class GeneralMusicConverter {
    /**
     * These are the key names the converter writes. Consumers must read these dotted names, such
     * as music.id, not the bean's property names.
     */
    private static final String MUSIC_ID = "music.id";
    private static final String MUSIC_NAME = "music.name";
    private static final String SINGER_NAME = "singer.name";
    private static final String ALBUM_NAME = "album.name";
    private static final String SONG_AUTHOR_NAME = "song.author.name";
    private static final String LYRIC_AUTHOR_NAME = "lyric.author.name";
    private static final String LENGTH = "length";
    private static final String LANGUAGE = "language";
    private static final String PIC_URL = "pic.url";
    private static final String LRC_URL = "lrc.url";
    private static final String LISTEN_URL = "listen.url";
    private static final String IS_COLLECTION = "is.collection";
    private static final String IS_CP_AUTH = "is.cp.auth";
    private static final String VIP = "vip";
    private static final String DURATION = "duration";
    private static final String VISIBLE = "visible";
    private static final String PLAY_FLAG = "play.flag";
    private static final String VIP_PLAY_FLAG = "vip.play.flag";
    private static final String FREE_TRIAL = "free.trial";
    private static final String START = "start";
    private static final String END = "end";
    private static final String AUDITIONS_FLAG = "auditions.flag";
    private static final String CONTENT_ID = "content.id";
    private static final String LYRIC = "lyric";

    /**
     * Reads each getter once in a fixed order and copies it under its key. org.json removes a key
     * when put is given a null object value, so an object-typed getter that returns null leaves
     * its key out of the output rather than writing JSON null.
     */
    public static JSONObject convertMusicInfoToJson(GeneralMusicInfo generalMusicInfo) {
        // A null bean gives an empty object, so callers can serialise the result without checking
        // for null.
        if (null == generalMusicInfo) {
            return new JSONObject();
        }

        try {
            JSONObject musicInfoJsonObject = new JSONObject();
            musicInfoJsonObject.put(MUSIC_ID, generalMusicInfo.getMusicId());
            musicInfoJsonObject.put(MUSIC_NAME, generalMusicInfo.getMusicName());
            musicInfoJsonObject.put(SINGER_NAME, generalMusicInfo.getSingerName());
            musicInfoJsonObject.put(ALBUM_NAME, generalMusicInfo.getAlbumName());
            musicInfoJsonObject.put(SONG_AUTHOR_NAME, generalMusicInfo.getSongAuthorName());
            musicInfoJsonObject.put(LYRIC_AUTHOR_NAME, generalMusicInfo.getLyricAuthorName());
            musicInfoJsonObject.put(LENGTH, generalMusicInfo.getLength());
            musicInfoJsonObject.put(LANGUAGE, generalMusicInfo.getLanguage());
            musicInfoJsonObject.put(PIC_URL, generalMusicInfo.getPicUrl());
            musicInfoJsonObject.put(LRC_URL, generalMusicInfo.getLrcUrl());
            musicInfoJsonObject.put(IS_COLLECTION, generalMusicInfo.getIsCollection());
            musicInfoJsonObject.put(IS_CP_AUTH, generalMusicInfo.getIsCpAuth());
            musicInfoJsonObject.put(VIP, generalMusicInfo.getVip());
            musicInfoJsonObject.put(DURATION, generalMusicInfo.getDuration());
            musicInfoJsonObject.put(VISIBLE, generalMusicInfo.isVisible());
            musicInfoJsonObject.put(PLAY_FLAG, generalMusicInfo.isPlayFlag());
            musicInfoJsonObject.put(VIP_PLAY_FLAG, generalMusicInfo.isVipPlayFlag());
            // The lyric text itself goes in inline, next to the lrc.url key.
            musicInfoJsonObject.put(LYRIC, generalMusicInfo.getLyric());
            GeneralMusicInfo.FreeTrialInfo freeTrialInfo = generalMusicInfo.getFreeTrialInfo();
            // Without trial info the free.trial key is left out entirely. With getStart() 30 and
            // getEnd() 60, free.trial holds start 30 and end 60.
            if (null != freeTrialInfo) {
                JSONObject freeTrialJsonObject = new JSONObject();
                freeTrialJsonObject.put(START, freeTrialInfo.getStart());
                freeTrialJsonObject.put(END, freeTrialInfo.getEnd());
                musicInfoJsonObject.put(FREE_TRIAL, freeTrialJsonObject);
            }

            return musicInfoJsonObject;
        } catch (JSONException e) {
            AAACommonLogger.getLogger().debug("Convert music info to json exception: ", e);
        }

        return new JSONObject();
    }
}
