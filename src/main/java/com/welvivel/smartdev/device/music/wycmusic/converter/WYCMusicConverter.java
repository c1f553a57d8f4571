/*
 * Turns third-party WYCMusicInfo song records into the GeneralMusicInfo objects the rest of the
 * app plays from. Both public entry points lead into one private mapper. The list overload drops
 * null entries and tells the mapper to leave out the lyric, while the single-item overload copies
 * it. The mapper reads every field through getSong() and getPlayUrlInfo(), so both must be present
 * on each record.
 */
package com.welvivel.smartdev.device.music.wycmusic.converter;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.base.Artist;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 网易云第三方歌曲Info类转业务统一使用的播放歌曲信息时使用
 */
public class WYCMusicConverter {


    /**
     * Null or empty input gives a new empty list rather than null, so callers can iterate without
     * a check. Output keeps input order, but null elements are skipped, so the result can be
     * shorter than the input.
     */
    public static List<GeneralMusicInfo> convertToGeneralMusicInfo(LinkedList<WYCMusicInfo> recordsBean) {
        if (recordsBean == null || recordsBean.isEmpty()) {
            return new LinkedList<>();
        }
        List<GeneralMusicInfo> musicList = new LinkedList<>();
        for (WYCMusicInfo musicInfo : recordsBean) {
            if (musicInfo == null) {
                continue;
            }
            musicList.add(convertToGeneralMusicInfo(musicInfo, true));
        }
        return musicList;
    }


    public static GeneralMusicInfo convertToGeneralMusicInfo(WYCMusicInfo music) {

        return convertToGeneralMusicInfo(music, false);
    }

    /**
     * When withoutLyric is true the lyric is not copied; every other field is mapped the same
     * way in both cases.
     */
    private static GeneralMusicInfo convertToGeneralMusicInfo(WYCMusicInfo music, boolean withoutLyric) {
        GeneralMusicInfo musicInfo = new GeneralMusicInfo();

        musicInfo.setMusicId(music.getSong().getId());

        musicInfo.setMusicName(music.getSong().getName());

        StringBuilder singerNames = new StringBuilder();
        List<Artist> artists = music.getSong().getArtists();
        // Joins all artist names with a slash and no spaces, e.g. artists A and B give "A/B". One
        // artist gives just its name, and an empty list gives an empty string.
        for (int i = 0; i < artists.size(); i++) {
            if (i != 0) {
                singerNames.append("/");
            }
            singerNames.append(artists.get(i).getName());
        }


        musicInfo.setSingerName(singerNames.toString());

        musicInfo.setAlbumName(music.getSong().getAlbum().getName());

        // Length is the same duration written as text, e.g. 215000 becomes "215000", while
        // duration keeps the number.
        musicInfo.setLength(String.valueOf(music.getSong().getDuration()));

        musicInfo.setDuration(music.getSong().getDuration());

        musicInfo.setPicUrl(music.getSong().getCoverImgUrl());

        musicInfo.setIsCollection(music.getIsCollection());

        musicInfo.setVisible(music.getSong().isVisible());
        musicInfo.setPlayFlag(music.getSong().isPlayFlag());
        musicInfo.setVipPlayFlag(music.getSong().isVipPlayFlag());

        if (!withoutLyric) {
            musicInfo.setLyric(music.getLyric());
        }
        // Trial info is attached only when the play-URL data carries a free-trial window;
        // otherwise it is left unset.
        if (music.getPlayUrlInfo().getFreeTrail() != null) {
            GeneralMusicInfo.FreeTrialInfo trialInfo = new GeneralMusicInfo.FreeTrialInfo();
            trialInfo.setStart(music.getPlayUrlInfo().getFreeTrail().getStart());
            trialInfo.setEnd(music.getPlayUrlInfo().getFreeTrail().getEnd());
            musicInfo.setFreeTrialInfo(trialInfo);
        }
        return musicInfo;
    }


}
