/*
 * Holds four values describing a playback problem: a vip string, a message, a music id and an
 * untyped payload. Plain getters and setters read and write them without checks, so every field
 * starts as null.
 */
package com.rich.player.bear;

public class ErrorMsg {

    private String vip;
    private String msg;

    private String musicId;

    private Object object;


    public String getMsg() {
        return msg;
    }

    public String getMusicId() {
        return musicId;
    }

    public Object getObject() {
        return object;
    }

    public String getVip() {
        return vip;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

}
