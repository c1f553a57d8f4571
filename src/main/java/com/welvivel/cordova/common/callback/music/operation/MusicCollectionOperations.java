/*
 * Declares the two collection actions an implementer must provide: adding music item records to
 * the collection, and cancelling collected entries identified by integer indexes.
 */
package com.welvivel.cordova.common.callback.music.operation;

import com.welvivel.cordova.common.bean.music.collection.GeneralMusicCollectionItemInfo;

import java.util.List;

public interface MusicCollectionOperations {

    /**
     * 添加音乐到收藏列表
     * @param collectionItemInfoList
     */
    void addMusicCollection(List<GeneralMusicCollectionItemInfo> collectionItemInfoList);

    /**
     * 取消收藏音乐
     * @param collectionIndexList
     */
    void cancelMusicCollection(List<Integer> collectionIndexList);
}
