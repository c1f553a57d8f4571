/*
 * Contract for turning a source-specific music record of type T into GeneralMusicInfo, either one
 * item at a time or a whole LinkedList into a List.
 */
package com.welvivel.smartdev.device.music.base;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;

import java.util.LinkedList;
import java.util.List;

public interface IMusicConverter<T>{

    /**
     * convert particular music info to general music info
     *
     * @param musicInfo
     * @return
     */
    GeneralMusicInfo convertToGeneralMusicInfo(T musicInfo);

    /**
     * convert particular music info to general music info
     *
     * @param musicInfos
     * @return
     */
    List<GeneralMusicInfo> convertToGeneralMusicInfo(LinkedList<T> musicInfos);
}
