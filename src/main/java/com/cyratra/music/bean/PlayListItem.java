/*
 * Describes one playlist and its contents: metadata strings such as the id, name, type, summary,
 * image and timestamps, plus the list of ContentItem entries. Because it is Serializable, Java
 * serialization of an instance succeeds only if every field value can be serialized too, including
 * each ContentItem and the list implementation. All values are stored exactly as given, with no
 * checks.
 */
package com.cyratra.music.bean;

import java.io.Serializable;
import java.util.List;

public class PlayListItem implements Serializable {
    /**
     * A String kept separately from contentList, so it is not tied to contentList.size() and the
     * two can disagree.
     */
    private String contentCount;

    private List<ContentItem> contentList;

    /**
     * Both timestamps are kept as raw strings in whatever format the setter received, so comparing
     * or ordering them needs parsing first.
     */
    private String createTime;

    private String image;

    private String imageChangeType;

    private String playListId;

    private String playListName;

    private String playListType;

    private String summary;

    private String updateTime;

    public PlayListItem() {
    }

    public String getContentCount() {
        return this.contentCount;
    }

    public List<ContentItem> getContentList() {
        return this.contentList;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getImage() {
        return this.image;
    }

    public String getImageChangeType() {
        return this.imageChangeType;
    }

    public String getPlayListId() {
        return this.playListId;
    }

    public String getPlayListName() {
        return this.playListName;
    }

    public String getPlayListType() {
        return this.playListType;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setContentCount(String contentCount) {
        this.contentCount = contentCount;
    }

    public void setContentList(List<ContentItem> contentList) {
        this.contentList = contentList;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageChangeType(String imageChangeType) {
        this.imageChangeType = imageChangeType;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public void setPlayListType(String playListType) {
        this.playListType = playListType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
