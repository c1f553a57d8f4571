/*
 * Scans the local media directory tree and groups files by MIME category into a public static
 * SparseArray of lists keyed by a category code. Each check empties the per-category lists in
 * place, then a recursive scan refills them. Readers therefore see the latest scan's result, and a
 * read made during a scan can see partly filled lists.
 */
package com.welvivel.smartdev.util;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.smartdev.bean.LocalResourceUnit;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smarthic.constant.GeneralConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiMediaResourceUtil {

  /**
   * Keys are assigned in listAllFile: 0 video, 1 audio, 2 text or PDF, 3 image. The field is null
   * until the first check.
   */
  public static SparseArray<List<LocalResourceUnit>> allTypedLocalResourceUnits;

  public static void checkForMultiMediaResources(Context context) {
    checkForMultiMediaResources(context, GeneralConfig.LOCAL_MULTIMEDIA_RESOURCES_DIR);
  }

  private static void checkForMultiMediaResources(Context context, String rootDirPath) {
    File target = new File(rootDirPath);

    if (!target.exists()) {
      target.mkdir();
    }

    // 清空原数据
    if (allTypedLocalResourceUnits == null) {
      allTypedLocalResourceUnits = new SparseArray<>();
      List<LocalResourceUnit> localResourceUnitList;
      for (int mmType : DeviceConfiguration.MultiMediaType) {
        localResourceUnitList = new ArrayList<>();
        allTypedLocalResourceUnits.put(mmType, localResourceUnitList);
      }
    } else {
      for (int mmType : DeviceConfiguration.MultiMediaType) {
        allTypedLocalResourceUnits.get(mmType).clear();
      }
    }

    listAllFile(context, target);
  }

  private static void listAllFile(Context context, File target) {
    File[] files = target.listFiles();
    // 为空直接return,否则files.length会抛出空指针异常
    if (files == null) {
      return;
    }

    String fileFullName;
    String fileName;
    String mimeType;

    for (File leisure : files) {
      if (leisure.isDirectory()) {
        listAllFile(context, leisure);
      } else {
        mimeType = FileUtil.getMimeType(context, Uri.fromFile(leisure));
        if (mimeType == null || mimeType.isEmpty()) {
          continue;
        }

        fileFullName = leisure.getName();
        // Removes the extension at the last dot, so "clip.final.mp4" becomes "clip.final".
        fileName = fileFullName.substring(0, fileFullName.lastIndexOf("."));

        String absolutePath = leisure.getAbsolutePath();
        // Video
        if (mimeType.contains("video")) {
          saveToLocalResourceUnitList(0, fileName, absolutePath, mimeType);
        }
        // Audio
        else if (mimeType.contains("audio")) {
          saveToLocalResourceUnitList(1, fileName, absolutePath, mimeType);
        }
        // Image
        else if (mimeType.contains("image")) {
          saveToLocalResourceUnitList(3, fileName, absolutePath, mimeType);
        }
        // Text
        else if (mimeType.contains("text") || mimeType.contains("pdf")) {
          saveToLocalResourceUnitList(2, fileName, absolutePath, mimeType);
        }
      }
    }
  }

  private static void saveToLocalResourceUnitList(int mmType, String name, String path, String type) {
    List<LocalResourceUnit> localResourceUnitList = allTypedLocalResourceUnits.get(mmType);
    // Creates and registers a list for a code that was not pre-filled from MultiMediaType.
    if (localResourceUnitList == null) {
      localResourceUnitList = new ArrayList<>();
      allTypedLocalResourceUnits.put(mmType, localResourceUnitList);
    }

    LocalResourceUnit localResourceUnit = new LocalResourceUnit();
    localResourceUnit.setName(name);
    localResourceUnit.setPath(path);
    localResourceUnit.setType(type);
    localResourceUnitList.add(localResourceUnit);
  }

}
