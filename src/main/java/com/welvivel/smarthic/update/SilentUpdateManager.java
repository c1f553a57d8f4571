/*
 * Checks an update service in the background and, when the server's version code is newer than the
 * installed one, makes sure a matching package file is in the download directory, without any UI.
 * The query thread parses the XML reply into info and posts a status code. The handler callback
 * then reuses an existing file whose MD5 matches or starts a download thread. The download posts
 * DOWN_OVER only after its own MD5 check passes, and DOWN_OVER hands the name and path to the
 * listener passed to checkUpdateInfo.
 */
package com.welvivel.smarthic.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.parser.XMLParser;
import com.welvivel.smarthic.version.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SilentUpdateManager {
    private static final int VERSION_INFO = 0;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int VERSION_LATEST = 3;
    private static final int ACCESS_FAIL = 4;
    private static final Logger SilentUpdateManagerLogger = LoggerFactory.getLogger(SilentUpdateManager.class);
    private String queryUrl; //用于接收指定查询更新信息服务地址
    private Context mContext;

    /**
     * Written by the query thread before it posts any status message, which is what lets the
     * handler callback and download thread read it.
     */
    private VersionInfo info = null;
    private int progress;
    private boolean interceptFlag = false;
    /**
     * Set in the VERSION_INFO case before any download starts; both the download runnable and the
     * DOWN_OVER case depend on that order.
     */
    private String savedFilePath;

    private OnUpdateInfoEchoBack onUpdateInfoEchoBack;
    /**
     * 获得指定下载链接与包名、版本号
     */
    private Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(queryUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                try {
                    info = XMLParser.getUpdateInfo(httpURLConnection.getInputStream());
                } finally {
                    httpURLConnection.disconnect();
                }
                if (info != null) {// 如果解析到数据
                    try {
                        PackageManager packageManager = mContext.getPackageManager();
                        PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                        // Only a strictly newer server version counts: installed 12 against server
                        // 12 posts VERSION_LATEST, while installed 12 against server 13 posts
                        // VERSION_INFO.
                        if (packInfo.versionCode < info.getVersionCode()) {
                            mUpdateEventHandler.sendEmptyMessage(VERSION_INFO);
                        } else {
                            mUpdateEventHandler.sendEmptyMessage(VERSION_LATEST);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            } catch (MalformedURLException e) {
            } catch (IOException e) {
                // Connection and read failures post ACCESS_FAIL, on which the callback takes no
                // action; a malformed URL posts nothing.
                mUpdateEventHandler.sendEmptyMessage(ACCESS_FAIL);
            }
        }
    };
    /**
     * 下载自动更新apk包
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(info.getDownloadURL());
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // Drives the percentage below: with a length of 2048 and 1024 bytes read so far,
                // progress is (1024/2048)*100 = 50.
                int length = connection.getContentLength();

                File file = new File(GeneralConstant.DOWN_PATH);
                if (!file.exists()) {
                    file.mkdir();
                }
                int count = 0;
                boolean finished = false;
                // savedFilePath was set by the VERSION_INFO case before this thread started.
                File apkfile = new File(savedFilePath);
                try (InputStream is = connection.getInputStream();
                     FileOutputStream fos = new FileOutputStream(apkfile)) {
                    byte buf[] = new byte[1024];
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);
                        SilentUpdateManagerLogger.debug("Downloading in progress: {}%", progress);
                        mUpdateEventHandler.sendEmptyMessage(DOWN_UPDATE);
                        // read returns -1 at end of stream, which sets finished; leaving through
                        // the loop condition keeps finished false and skips the MD5 check.
                        if (numread <= 0) {
                            finished = true;
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!interceptFlag);
                }
                if (finished) {
                    try (FileInputStream in = new FileInputStream(apkfile)) {
                        // Hex.encodeHex produces lowercase digits, so the server's MD5 must also
                        // be lowercase for equals to match.
                        String md5Hex = new String(Hex.encodeHex(DigestUtils.md5(in)));
                        // A null expected MD5 counts as a mismatch: DOWN_OVER is not posted and
                        // the downloaded file stays on disk.
                        if (info.getMd5() != null && info.getMd5().equals(md5Hex)) {
                            mUpdateEventHandler.sendEmptyMessage(DOWN_OVER);
                        } else {
                            SilentUpdateManagerLogger.error("Check md5 not match, file broken..");
                        }
                    }
                }
            } catch (IOException e) {
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    };
    private Handler.Callback updateEventCallback = new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    break;
                case DOWN_OVER:
                    onUpdateInfoEchoBack.onDownloadFinished(info.getApkName(), savedFilePath);
                    break;
                case VERSION_INFO:
                    // The name is appended directly to DOWN_PATH, so DOWN_PATH "/d/" and name
                    // "a.apk" give "/d/a.apk".
                    savedFilePath = GeneralConstant.DOWN_PATH + info.getApkName();
                    // A missing file starts a fresh download; an existing file is hashed and
                    // downloaded again only if its MD5 differs.
                    if (!FileUtil.isFileExistsInDirectory(info.getApkName(), GeneralConstant.DOWN_PATH)) {
                        SilentUpdateManagerLogger.error("Update apk file {} not exist in directory {}",
                                info.getApkName(), GeneralConstant.DOWN_PATH);
                        downloadApk();
                    }
                    else {
                        // 已下载的apk校验md5，不一致则重新下载
                        try (FileInputStream in = new FileInputStream(savedFilePath)) {
                            String md5Hex = new String(Hex.encodeHex(DigestUtils.md5(in)));
                            SilentUpdateManagerLogger.debug("Check md5: {}", md5Hex);
                            SilentUpdateManagerLogger.debug("Check md5: {}", info.getMd5());
                            if (info.getMd5().equals(md5Hex)) {
                                SilentUpdateManagerLogger.debug("Check md5 passed, ready to install...");
                                // Posting DOWN_OVER instead of calling the listener directly sends
                                // a cached file through the same completion path as a new
                                // download.
                                mUpdateEventHandler.sendEmptyMessage(DOWN_OVER);
                            } else {
                                SilentUpdateManagerLogger.error("Check md5 not match, file broken..");
                                downloadApk();
                            }
                        } catch (IOException e) {
                        }
                    }
                    break;
                case VERSION_LATEST:
                    break;
                case ACCESS_FAIL:
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Built with the Looper of the thread that constructs this manager, so that thread needs a
     * Looper; every case above runs on it, including the file hashing.
     */
    private Handler mUpdateEventHandler = new Handler(updateEventCallback);

    /**
     * 检查自动更新主类
     */
    public SilentUpdateManager(Context context) {
        // With a null context nothing is stored, and the later version comparison needs mContext.
        if (context == null)
            return;
        mContext = context;
    }

    /**
     * 查询服务器是否有新版本
     */
    public void checkUpdateInfo(OnUpdateInfoEchoBack onUpdateInfoEchoBack) {
        // Replaced on each call, so a download started by an earlier check reports to whichever
        // listener was set last.
        this.onUpdateInfoEchoBack = onUpdateInfoEchoBack;
        new Thread(networkTask).start();
    }

    /**
     * 下载apk包
     */
    private void downloadApk() {
        // Each call starts a separate thread that runs the same runnable over the shared fields.
        new Thread(mdownApkRunnable).start();
    }

    public void setQueryUrl(String url) {
        this.queryUrl = url;
    }
}
