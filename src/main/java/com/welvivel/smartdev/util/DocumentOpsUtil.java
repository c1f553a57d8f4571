/*
 * Reads text from app assets or from the file system and returns all of it, a character range, or
 * a range of lines. Every method picks its source the same way. A path starting with the asset URL
 * prefix is opened through the AssetManager after the prefix is removed; any other path goes
 * through FileReader. Reading then proceeds line by line through a BufferedReader. Each returned
 * line ends in "\n" whatever its original terminator, and an IOException is logged and yields
 * null.
 */
package com.welvivel.smartdev.util;

import android.content.Context;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DocumentOpsUtil {

  private static final String ASSET_LOAD_PATH = "file:///android_asset/";

  public static String getStringAsWhole(Context context, String filePath) {
    String result = null;
    BufferedReader bufferedReader = null;

    try {
      StringBuilder stringBuilder = new StringBuilder();
      InputStreamReader readerInput;

      if (filePath != null && filePath.startsWith(ASSET_LOAD_PATH)) {
        InputStream inputStream = context.getAssets()
            .open(filePath.substring(ASSET_LOAD_PATH.length()));
        readerInput = new InputStreamReader(inputStream);
      } else {
        // A null path reaches FileReader and throws NullPointerException, which the IOException
        // handler does not catch.
        readerInput = new FileReader(filePath);
      }

      bufferedReader = new BufferedReader(readerInput);

      String line;
      while ((line = bufferedReader.readLine()) != null) {
        stringBuilder.append(line);
        stringBuilder.append("\n");
      }

      bufferedReader.close();
      result = stringBuilder.toString();
    } catch (IOException exceptionIO) {
      AAACommonLogger.getLogger().error("读取文档所有内容异常: ", exceptionIO);
    } finally {
      closeQuietly(bufferedReader);
    }

    return result;
  }

  /**
   * Positions count characters, with each line terminator counted as one character. startPos is
   * zero-based, length is the number of characters wanted, and every line touched by the range is
   * followed by "\n" in the result.
   */
  public static String getStringByLength(Context context, String filePath, long startPos, long length) {
    String result = null;
    BufferedReader bufferedReader = null;

    try {
      StringBuilder stringBuilder = new StringBuilder();
      InputStreamReader readerInput;

      if (filePath != null && filePath.startsWith(ASSET_LOAD_PATH)) {
        InputStream inputStream = context.getAssets()
            .open(filePath.substring(ASSET_LOAD_PATH.length()));
        readerInput = new InputStreamReader(inputStream);
      } else {
        readerInput = new FileReader(filePath);
      }

      bufferedReader = new BufferedReader(readerInput);

      String line;
      long currentPos = 0;
      while ((line = bufferedReader.readLine()) != null) {
        long lineLength = line.length();
        // The line is skipped only when startPos lies beyond its terminator position. A start
        // exactly on the terminator falls through to the branches below.
        if (startPos > currentPos + lineLength) {
          // 略过
          currentPos += (lineLength + 1);
        } else if ((startPos + length) <= (currentPos + lineLength)) {
          // 提取最后一段
          int end = (int) (startPos + length - currentPos);
          // begin is clamped to 0 when the range started on an earlier line, and to end so
          // substring never sees begin > end. With lines "abc" and "defg", startPos 2 and length
          // 4, the first line adds "c\n" and this branch adds "de\n" with begin 0 and end 2.
          int begin = (int) Math.min(Math.max(startPos - currentPos, 0), end);
          stringBuilder.append(line.substring(begin, end));
          stringBuilder.append("\n");
          break;
        } else {
          // The range starts inside this line, so everything from startPos to the line end is
          // taken.
          if (startPos >= currentPos && (currentPos + lineLength) >= startPos) {
            // 提取第一段
            stringBuilder
                .append(line.substring((int) (startPos - currentPos), (int) lineLength));
            stringBuilder.append("\n");
          } else {
            // 提取完整段
            stringBuilder.append(line);
            stringBuilder.append("\n");
          }
          // Advances by the line length plus one for the terminator, keeping positions aligned
          // with the character count used above.
          currentPos += (line.length() + 1);
        }
      }

      bufferedReader.close();
      result = stringBuilder.toString();
    } catch (IOException exceptionIO) {
      AAACommonLogger.getLogger().error("按照长度读取文档内容异常: ", exceptionIO);
    } finally {
      closeQuietly(bufferedReader);
    }

    return result;
  }

  public static String getStringByLines(Context context, String filePath, int startLine, int linesPicking) {
    String result = null;
    BufferedReader bufferedReader = null;

    try {
      StringBuilder stringBuilder = new StringBuilder();
      InputStreamReader readerInput;

      if (filePath != null && filePath.startsWith(ASSET_LOAD_PATH)) {
        InputStream inputStream = context.getAssets()
            .open(filePath.substring(ASSET_LOAD_PATH.length()));
        readerInput = new InputStreamReader(inputStream);
      } else {
        readerInput = new FileReader(filePath);
      }

      bufferedReader = new BufferedReader(readerInput);

      String line;
      long currentPos = 0;
      while ((line = bufferedReader.readLine()) != null) {
        if (startLine <= currentPos) {
          if (currentPos < (startLine + linesPicking)) {
            stringBuilder.append(line);
            stringBuilder.append("\n");
          } else {
            break;
          }
        }

        ++currentPos;
      }

      bufferedReader.close();
      result = stringBuilder.toString();
    } catch (IOException exceptionIO) {
      AAACommonLogger.getLogger().error("按照行索引读取文档内容异常: ", exceptionIO);
    } finally {
      closeQuietly(bufferedReader);
    }

    return result;
  }

  private static void closeQuietly(BufferedReader reader) {
    if (reader == null) {
      return;
    }
    try {
      reader.close();
    } catch (IOException exceptionIO) {
      AAACommonLogger.getLogger().error("Failed to close reader: ", exceptionIO);
    }
  }

}
