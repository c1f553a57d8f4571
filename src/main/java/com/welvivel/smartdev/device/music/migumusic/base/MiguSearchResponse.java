/*
 * Reply of the Migu smart search: a result code ("000000" means success), its message and the
 * songs found. Gson fills the fields by name; a missing key leaves the field null.
 */
package com.welvivel.smartdev.device.music.migumusic.base;

import com.rich.czlylibary.bean.MusicInfo;

import java.util.LinkedList;

public class MiguSearchResponse {

    private String resCode;

    private String resMsg;

    private LinkedList<MusicInfo> data;

    public LinkedList<MusicInfo> getData() {
        return data;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
