/*
 * Maps Migu SDK MusicInfo records onto the app's GeneralMusicInfo, copying fields one by one, for
 * a single item or for a whole list. The list method calls the single-item method for each
 * non-null entry and keeps the input order.
 */
package com.welvivel.smartdev.device.music.migumusic.converter;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.rich.czlylibary.bean.MusicInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 音乐对象转化类
 */
public class MiguMusicConverter {

    /**
     * 将 MusicInfo 列表转化为 GeneralMusicInfo 列表
     *
     * @param originalList 原始音频信息列表
     */
    public static List<GeneralMusicInfo> convertToGeneralMusicInfo(LinkedList<MusicInfo> originalList) {
        // Null or empty input yields a new empty list rather than null, so callers can iterate the
        // result without a null check.
        if (originalList == null || originalList.isEmpty()) {
            return new LinkedList<>();
        }
        List<GeneralMusicInfo> generalMusicInfoList = new LinkedList<>();
        for (MusicInfo musicInfo : originalList) {
            // Null entries are dropped, so the result can be shorter than the input: for example,
            // [a, null, b] yields two items.
            if (musicInfo == null) {
                continue;
            }
            generalMusicInfoList.add(convertToGeneralMusicInfo(musicInfo));
        }
        return generalMusicInfoList;
    }


    /**
     * 将 MusicInfo 转化为GeneralMusicInfo
     *
     * @param originalMusicInfo 原始音频信息
     */
    public static GeneralMusicInfo convertToGeneralMusicInfo(MusicInfo originalMusicInfo) {
        // The argument must be non-null, since its getters are called directly; only the list
        // method filters out nulls.
        GeneralMusicInfo generalMusicInfo = new GeneralMusicInfo();
        generalMusicInfo.setMusicId(originalMusicInfo.getMusicId());
        generalMusicInfo.setMusicName(originalMusicInfo.getMusicName());
        generalMusicInfo.setSingerName(originalMusicInfo.getSingerName());
        // GeneralMusicInfo holds one album name, so an absent or empty array becomes "" and
        // otherwise the first is kept: for example, ["A", "B"] gives "A".
        if (originalMusicInfo.getAlbumNames() == null || originalMusicInfo.getAlbumNames().length == 0) {
            generalMusicInfo.setAlbumName("");
        } else {
            //取咪咕音乐专辑列表中的第一专辑名称
            generalMusicInfo.setAlbumName(originalMusicInfo.getAlbumNames()[0]);
        }
        generalMusicInfo.setSongAuthorName(originalMusicInfo.getSongAuthorName());
        generalMusicInfo.setLyricAuthorName(originalMusicInfo.getLyricAuthorName());
        generalMusicInfo.setLength(originalMusicInfo.getLength());
        generalMusicInfo.setLanguage(originalMusicInfo.getLanguage());
        generalMusicInfo.setPicUrl(originalMusicInfo.getPicUrl());
        generalMusicInfo.setLrcUrl(originalMusicInfo.getLrcUrl());
        generalMusicInfo.setIsCollection(originalMusicInfo.getIsCollection());
        generalMusicInfo.setIsCpAuth(originalMusicInfo.getIsCpAuth());
        generalMusicInfo.setVip(originalMusicInfo.getVIP());
        return generalMusicInfo;
    }
}
