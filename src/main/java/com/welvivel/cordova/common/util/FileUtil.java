/*
 * Static helpers for local files: writing and reading text, checking a name in a directory, sizing
 * a folder, deleting files or trees, and finding a URI's MIME type. Methods share no state; read
 * and write failures are logged through AAACommonLogger and not thrown, while deletions report
 * their outcome by return value and print to standard output.
 */
package com.welvivel.cordova.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtil {

	/**
	 * Overwrites the file with data; any IOException is logged and swallowed, so callers cannot
	 * tell whether the write happened.
	 */
	public static void writeToFile(String data, String fileName) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(fileName);
			writer.write(data);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			AAACommonLogger.getLogger().error("将数据写入文件异常: ", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Reads as UTF-8 line by line and joins lines with no separator, so "a\nb" comes back as "ab";
	 * on any exception it logs and returns the initial empty value.
	 */
	public static String readFile(String filePath) {
		String readValue = "";
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			readValue = sb.toString();
			br.close();
		} catch (Exception e) {
			AAACommonLogger.getLogger().error("读取文件异常: ", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
		return readValue;
	}

	/**
	 * file exists in directory
	 * @param fileName file name
	 * @param filePath file path
	 * @return true if exists, otherwise false
	 */
	public static boolean isFileExistsInDirectory(String fileName, String filePath) {
		// Matches only direct children by exact, case-sensitive name; listFiles gives null when
		// the path is not a listable directory, which yields false.
		File file = new File(filePath);
		File[] fileList = file.listFiles();

		if(fileList != null) {
			for (File value : fileList) {
				if (value.getName().equals(fileName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Return a number of folder size by MB unit.
	 * @param folderPath the path of folder
	 * @return current folder size
	 */
	public static long folderSize(String folderPath){
		long totalSize = 0;
		File file = new File(folderPath);
		File[] files = file.listFiles();
		if (files != null) {
			for (File value : files) {
				// Sums the lengths of direct children only; subdirectory contents are not counted.
				totalSize += value.length();
			}
		}
		// Adds 1 before truncating, so 0 bytes gives 1 and 1572864 bytes (1.5 MB) gives 2.
		return (long) (totalSize / Math.pow(1024, 2) + 1);
	}

	/**
	 * Delete all files in specified directory(recursively) and finally delete the directory itself.
	 *
	 * @param directory specified directory
	 * @return true if the directory was deleted, otherwise false
	 */
	public static boolean deleteDirectory(String directory) {
		if (!directory.endsWith(File.separator)) {
			directory = directory + File.separator;
		}
		File dir = new File(directory);
		if (!(dir.exists() && dir.isDirectory())) {
			return false;
		}

		boolean flag = true;
		File[] files = dir.listFiles();
		// Depth-first: files are deleted directly, subdirectories by recursion; the first failure
		// stops the loop and leaves the remaining entries in place.
		for (File file : files) {
			if (file.isFile()) {
				flag = file.delete();
				if (!flag) {
					break;
				}
			} else {
				flag = deleteDirectory(file.getAbsolutePath());
				if (!flag) {
					break;
				}
			}
		}
		if (!flag) {
			System.out.println("删除目录失败");
			return false;
		}

		// Runs only after every child is gone, since File.delete fails on a non-empty directory.
		if (dir.delete()) {
			System.out.println("删除目录" + directory + "成功！");
			return true;
		} else {
			System.out.println("删除目录" + directory + "失败！");
			return false;
		}
	}

	/**
	 * Delete all files in specified directory(Not include sub directory).
	 *
	 * @param directory specified directory
	 * @return false if failed, otherwise true
	 */
	public static boolean deleteFilesInDirectory(String directory) {
		if (!directory.endsWith(File.separator)) {
			directory = directory + File.separator;
		}
		File dir = new File(directory);
		if (!(dir.exists() && dir.isDirectory())) {
			return false;
		}

		boolean flag = true;
		// Only regular files are deleted; subdirectories are left alone, and the first failed
		// delete stops the loop with false.
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				flag = file.delete();
				if (!flag) {
					break;
				}
			}
		}
		if (!flag) {
			System.out.println("删除目录失败");
			return false;
		}

		return true;
	}

	/**
	 * Delete a file by giving file full name (The file full name include file path,name and extension).
	 * @param path file full name
	 * @return false if file not exists or failed to delete file, otherwise true
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			return file.delete();
		}

		return false;
	}

	/**
	 * content: URIs ask the ContentResolver; other URIs take the extension from the URI string,
	 * lowercase it and look it up in MimeTypeMap, which yields null for an unknown extension.
	 */
	public static String getMimeType(Context context, Uri uri) {
	    String extension;
	    //check uri format to avoid null
	    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
	        //If scheme is a content
			ContentResolver resolver = context.getContentResolver();
			extension = resolver.getType(uri);
	    } else {
	        //Otherwise, look up the type by file extension
	        extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
	        extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
	    }
	    return extension;
	}
}
