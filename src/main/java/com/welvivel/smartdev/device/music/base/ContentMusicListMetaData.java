/*
 * Bookkeeping for one cached content song list: the content text that keys the list in the
 * song-list store, how many songs it holds and when it was cached (epoch milliseconds). The list of
 * these is written with fastjson through the getters and read back with Gson through the field
 * names, so both spellings must stay content, valueSize and timeStamp.
 */
package com.welvivel.smartdev.device.music.base;

public class ContentMusicListMetaData {

    private String content;
    private int valueSize;
    private long timeStamp;

    public String getContent() {
        return content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getValueSize() {
        return valueSize;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValueSize(int valueSize) {
        this.valueSize = valueSize;
    }
}
