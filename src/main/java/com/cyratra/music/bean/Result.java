/*
 * Base of the music result beans (MusicInfo, AlbumMusicResult, SheetMusicInfo): the status code and
 * message of the reply that carried them. It is Serializable, so the two fields are written along
 * with each subclass's own fields.
 */
package com.cyratra.music.bean;

import java.io.Serializable;

public class Result implements Serializable {
    /**
     * 结果码
     */
    protected String resCode;
    /**
     * 结果信息
     */
    protected String resMsg;
}
