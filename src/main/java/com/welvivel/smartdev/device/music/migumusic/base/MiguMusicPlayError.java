/*
 * Holds a Migu playback error as plain fields: a message, the music id, the vip type and an
 * untyped object string, each with a getter and a setter and no validation.
 */
package com.welvivel.smartdev.device.music.migumusic.base;

public class MiguMusicPlayError {

    private String msg; //错误提示

    private String musicId; //音乐id

    private String object;

    private String vip; //vip类型

    public String getMsg() {

        return this.msg;
    }

    public String getMusicId() {

        return this.musicId;
    }

    public String getObject() {

        return this.object;
    }

    public String getVip() {

        return this.vip;
    }

    public void setMsg(String msg) {

        this.msg = msg;
    }

    public void setMusicId(String musicId) {

        this.musicId = musicId;
    }

    public void setObject(String object) {

        this.object = object;
    }

    public void setVip(String vip) {

        this.vip = vip;
    }
}
