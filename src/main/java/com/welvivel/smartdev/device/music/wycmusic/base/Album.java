/*
 * Gson model for a song's album as the open API sends it: an id and a name. Songs are also cached
 * with fastjson, which reads the getters and writes through the setters, so each field has both.
 */
package com.welvivel.smartdev.device.music.wycmusic.base;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：专辑信息
 */
public class Album {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
