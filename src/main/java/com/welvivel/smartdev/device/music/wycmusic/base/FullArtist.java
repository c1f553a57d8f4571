/*
 * Gson model for one entry of a song's fullArtists list: the artist's id and name, as in Artist.
 */
package com.welvivel.smartdev.device.music.wycmusic.base;

/**
 * 功能描述：完整歌手信息
 */
public class FullArtist extends Artist {
}
