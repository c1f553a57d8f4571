/*
 * Keeps a SQLite resource table in step with the media files under the local resources directory.
 * checkForMultiMediaResources opens the database and loads the stored names. It then scans the
 * directory tree recursively, collecting the name and path of every file with a known MIME type.
 * Finally it compares the two name lists and inserts or deletes rows. All state is static, so the
 * public entry point must run before the retrieve methods, which use the helper it creates.
 */
package com.welvivel.smartdev.util;

import android.content.Context;
import android.net.Uri;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.smartdev.bean.LocalResourceUnit;
import com.welvivel.smartdev.database.DatabaseHelper;
import com.welvivel.smarthic.constant.GeneralConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiMediaResourceDBUtil {

  /**
   * Created by the public entry point and null until then.
   */
  private static DatabaseHelper mDatabaseHelper;

  /**
   * File names found on disk by the scan, matched by the name-to-absolute-path map below.
   */
  private static List<String> _localResourcesFileNames;

  private static Map<String, String> localResourcesFileNamePathMap;

  /**
   * Names as stored in the database; reloaded after every insert or sync.
   */
  private static List<String> localResourceFileNames;

  public static void checkForMultiMediaResources(Context context) {
    mDatabaseHelper = new DatabaseHelper(context, "hic_res.db",null, 1);
    localResourceFileNames = retrieveResourceFileInfo();
    checkForDifferencesThenSync(context);
  }

  private static void checkForDifferencesThenSync(Context context) {
    checkForMultiMediaResources(context, GeneralConfig.LOCAL_MULTIMEDIA_RESOURCES_DIR);
    // A scan that finds no files returns here, so the database is left untouched.
    if (_localResourcesFileNames == null || _localResourcesFileNames.isEmpty()) {
      return;
    }

    // There are three cases: an empty table inserts everything, different counts run a two-way
    // diff, and equal counts use retainAll on a copy. retainAll returns true only when some stored
    // name is missing on disk. For example, stored [a, b] against disk [a, c] drops b and triggers
    // a sync, while equal name sets write nothing.
    if (localResourceFileNames.isEmpty()) {
      AAACommonLogger.getLogger().debug("原列表为空");
      insertIntoDatabaseAndSyncLocalResources(context, _localResourcesFileNames);
    } else if (localResourceFileNames.size() != _localResourcesFileNames.size()) {
      AAACommonLogger.getLogger().debug("列表长度不同");
      syncDatabaseToLocalResourceDir(context, _localResourcesFileNames);
    } else if (new ArrayList<>(localResourceFileNames).retainAll(_localResourcesFileNames)) {
      AAACommonLogger.getLogger().debug("元素名称发生改变");
      syncDatabaseToLocalResourceDir(context, _localResourcesFileNames);
    }
  }

  private static void checkForMultiMediaResources(Context context, String rootDirPath) {
    File target = new File(rootDirPath);

    if (!target.exists()) {
      target.mkdir();
    }

    if (_localResourcesFileNames == null) {
      _localResourcesFileNames = new ArrayList<>();
    }

    if (localResourcesFileNamePathMap == null) {
      localResourcesFileNamePathMap = new HashMap<>();
    }

    _localResourcesFileNames.clear();
    localResourcesFileNamePathMap.clear();
    listAllFile(context, target);
  }

  private static void listAllFile(Context context, File target) {
    // listFiles returns null for a non-directory or on an I/O error.
    File[] files = target.listFiles();
    // 为空直接return,否则files.length会抛出空指针异常
    if (files == null) {
      return;
    }

    String fileFullName;
    String mimeType;

    for (File leisure : files) {
      if (leisure.isDirectory()) {
        listAllFile(context, leisure);
      } else {
        // Files whose MIME type cannot be determined are skipped and never reach the database.
        mimeType = FileUtil.getMimeType(context, Uri.fromFile(leisure));
        if (mimeType == null || mimeType.isEmpty()) {
          continue;
        }

        fileFullName = leisure.getName();

        String absolutePath = leisure.getAbsolutePath();
        _localResourcesFileNames.add(fileFullName);
        // When the same name appears in two subdirectories, the list holds it twice and the map
        // keeps the path seen last.
        localResourcesFileNamePathMap.put(fileFullName, absolutePath);
      }
    }
  }

  private static void insertIntoDatabaseAndSyncLocalResources(Context context, List<String> insertItemNames) {
    for (String insertItemName : insertItemNames) {
      insertResourceFileInfo(context, insertItemName);
    }
    localResourceFileNames = retrieveResourceFileInfo();
  }

  private static void syncDatabaseToLocalResourceDir(Context context, List<String> realLocalItemNames) {
    // Two set differences drive the sync. Stored names absent on disk are deleted by name, and
    // disk names absent from the table are inserted. removeAll drops every occurrence of a
    // matching name.
    List<String> curNameList = new ArrayList<>(localResourceFileNames);
    List<String> newNameList = new ArrayList<>(realLocalItemNames);

    curNameList.removeAll(realLocalItemNames);
    newNameList.removeAll(localResourceFileNames);

    for (String deleteItemName : curNameList) {
      mDatabaseHelper.deleteItemWithName(deleteItemName);
    }

    for (String insertItemName : newNameList) {
      insertResourceFileInfo(context, insertItemName);
    }
    localResourceFileNames = retrieveResourceFileInfo();
  }

  private static void insertResourceFileInfo(Context context, String resItemName) {
    String absolutePath = localResourcesFileNamePathMap.get(resItemName);
    // A name with no recorded path is skipped without an insert.
    if (absolutePath == null) {
      return;
    }
    File item = new File(absolutePath);
    LocalResourceUnit resourceUnit = new LocalResourceUnit();

    String mimeType = FileUtil.getMimeType(context, Uri.fromFile(item));
    String name = item.getName();
    name.substring(0, name.lastIndexOf("."));
    String path = item.getAbsolutePath();

    resourceUnit.setName(name);
    resourceUnit.setPath(path);
    resourceUnit.setType(mimeType);
    mDatabaseHelper.insertItemDirectly(resourceUnit);
  }

  /**
   * Maps every row to its name; used both as the baseline before a sync and to refresh it
   * afterwards.
   */
  private static List<String> retrieveResourceFileInfo() {
    List<LocalResourceUnit> resourceUnitList = mDatabaseHelper.queryAllItems();
    List<String> curResourceNameList = new ArrayList<>();
    for (LocalResourceUnit resourceUnit : resourceUnitList) {
      curResourceNameList.add(resourceUnit.getName());
    }
    return curResourceNameList;
  }

  /**
   * Pass-through to the helper, which is null until checkForMultiMediaResources has run.
   */
  public static LocalResourceUnit retrieveResourceFileInfo(int id) {
    return mDatabaseHelper.querySingleItemWithID(id);
  }

  public static List<LocalResourceUnit> retrieveResourceFileInfo(List<String> typeStrings) {
    return mDatabaseHelper.queryItemsWithTypes(typeStrings);
  }

}
