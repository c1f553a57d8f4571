/*
 * Holds one station's id, name, listener count and url in private fields with no accessors.
 */
package com.welvivel.cordova.common.bean.music.station;

/**
 * @Title: DefaultMusicStations
 */
public class DefaultMusicStations {
    private long id;
    private String name;
    private int numberOfListeners;
    private String url;
}
