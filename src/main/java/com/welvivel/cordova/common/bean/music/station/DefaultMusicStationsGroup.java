/*
 * Groups stations under an id and a name; its fields are private and have no accessors.
 */
package com.welvivel.cordova.common.bean.music.station;

import java.util.List;

/**
 * @Title: DefaultMusicStationsGroup
 */
public class DefaultMusicStationsGroup {
    private long id;
    private String name;
    private List<DefaultMusicStations> musicStationsList;
}
