/*
 * Parses a list of JSON song strings into SongInfo objects, keeping their input order.
 */
package com.welvivel.smartdev.util;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.entity.SongInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicConvertUtil {

  /**
   * Keys every entry must carry; each is read with getString, so numeric values are returned as
   * strings.
   */
  private static final String KEY_ID = "id";
  private static final String KEY_TITLE = "title";
  private static final String KEY_URL = "url";
  private static final String KEY_ALBUM = "album";
  private static final String KEY_ARTIST = "artist";
  private static final String KEY_ALBUM_ID = "albumId";
  private static final String KEY_DURATION = "duration";

  /**
   * An empty list yields an empty result, and a null list throws NullPointerException at size().
   */
  public static List<SongInfo> convertToSongInfo(List<String> cordovaData) {
    List<SongInfo> songInfos;

    try {
      songInfos = new LinkedList<>();

      int nSize = cordovaData.size();

      String songWithJ
          = null;
      JSONObject jsonObject;
      SongInfo songInfo;
      for (int index = 0; index < nSize; index++) {
        songWithJ = cordovaData.get(index);
        // One malformed entry or missing key throws JSONException, which discards the whole batch
        // and returns null rather than a partial list.
        jsonObject = new JSONObject(songWithJ);

        songInfo = new SongInfo();
        songInfo.setSongId(jsonObject.getString(KEY_ID));
        songInfo.setAlbumId(jsonObject.getString(KEY_ALBUM_ID));
        songInfo.setSongName(jsonObject.getString(KEY_TITLE));
        songInfo.setPath(jsonObject.getString(KEY_URL));
        songInfo.setDuration(jsonObject.getString(KEY_DURATION));
        songInfo.setAlbumName(jsonObject.getString(KEY_ALBUM));
        songInfo.setSinger(jsonObject.getString(KEY_ARTIST));

        songInfos.add(songInfo);
      }
    } catch (JSONException e) {
      AAACommonLogger.getLogger().error("转换为EglSong异常: ", e);

      return null;
    }

    return songInfos;
  }

}
