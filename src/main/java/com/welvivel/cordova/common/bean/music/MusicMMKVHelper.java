/*
 * Lazily creates one shared holder of MMKV stores: getInstance opens the props store on first
 * call, and setMusicSource opens three list stores whose IDs embed the source's label. Until
 * setMusicSource runs, the collection, content-list and metadata getters return null; each later
 * call replaces all three, so they then return the latest source's stores.
 */
package com.welvivel.cordova.common.bean.music;

import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.tencent.mmkv.MMKV;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MusicMMKVHelper {
    private MMKV contentRelatedMusicListKv;
    private MMKV musicListMetaDataKv;
    private MMKV collectionMusicListKv;
    private MMKV propsKv;
    private static MusicMMKVHelper musicMMKVHelper;
    protected static final Logger MusicMmkvHelperLogger = LoggerFactory.getLogger(MusicMMKVHelper.class);


    private MusicMMKVHelper() {
    }

    private void init() {
        propsKv = MMKV.mmkvWithID("device.music.props");
    }

    /**
     * Synchronized so two first callers cannot both build and init an instance.
     */
    public static synchronized MusicMMKVHelper getInstance() {
        if (musicMMKVHelper == null) {
            musicMMKVHelper = new MusicMMKVHelper();
            musicMMKVHelper.init();
        }
        return musicMMKVHelper;
    }


    public void setMusicSource(GeneralMusicConstant.DeviceMusicSource deviceMusicSource) {
        MusicMmkvHelperLogger.debug("Music list source: {}", deviceMusicSource);
        // With a label L the IDs become device.L.music.content.music.list and so on, so each
        // source keeps separate stores.
        contentRelatedMusicListKv = MMKV.mmkvWithID(String.format("device.%s.music.content.music.list", deviceMusicSource.getLabel()));
        musicListMetaDataKv = MMKV.mmkvWithID(String.format("device.%s.music.music.list.metadata", deviceMusicSource.getLabel()));
        collectionMusicListKv = MMKV.mmkvWithID(String.format("device.%s.music.collection.music.list", deviceMusicSource.getLabel()));
    }

    public MMKV getCollectionMusicListKv() {
        return collectionMusicListKv;
    }

    public MMKV getContentRelatedMusicListKv() {
        return contentRelatedMusicListKv;
    }

    public MMKV getMusicListMetaDataKv() {
        return musicListMetaDataKv;
    }

    public MMKV getPropsKv() {
        return propsKv;
    }
}
