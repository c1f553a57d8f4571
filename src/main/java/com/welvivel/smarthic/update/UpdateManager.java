/*
 * Checks an update service on a background thread and, when the server's version code is newer,
 * guides the user through the download and install with dialogs. The query thread parses the XML
 * reply into info and posts a status code. VERSION_INFO sets saveFileName and shows a notice, and
 * its confirm button opens a progress dialog and starts the download thread. That thread posts
 * DOWN_UPDATE after each read to move the bar, and DOWN_OVER at end of stream, which dismisses the
 * dialog and launches the installer.
 */
package com.welvivel.smarthic.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.welvivel.smartdev.api.R;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.parser.XMLParser;
import com.welvivel.smarthic.version.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
    private static final int VERSION_INFO = 0;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int VERSION_LATEST = 3;
    private static final int ACCESS_FAIL = 4;
    private String queryUrl; //用于接收指定查询更新信息服务地址
    private Context mContext;
    /**
     * Assigned when the download dialog is built; DOWN_UPDATE messages arrive only after that,
     * because the download thread is started last.
     */
    private ProgressBar mProgress;

    private VersionInfo info = null;
    private int progress;
    /**
     * Set by the download dialog's cancel button and checked by the download loop after each
     * write; it is reset to false before each new download thread starts.
     */
    private boolean interceptFlag = false;
    private String saveFileName;
    private AlertDialog downloadDia;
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
                        // Installed 7 against server 8 posts VERSION_INFO; installed 8 against
                        // server 8 or lower posts VERSION_LATEST.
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
                // Network failures post ACCESS_FAIL, on which the callback takes no action; a
                // malformed URL posts nothing.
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
            try {
                URL url = new URL(info.getDownloadURL());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    connection.connect();
                    int length = connection.getContentLength();
                    is = connection.getInputStream();

                    File file = new File(GeneralConstant.DOWN_PATH);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    int count = 0;
                    File apkfile = new File(saveFileName);
                    fos = new FileOutputStream(apkfile);
                    byte buf[] = new byte[1024];
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // A whole-number percentage: 3072 of 4096 bytes gives (3072/4096)*100 =
                        // 75.
                        progress = (int) (((float) count / length) * 100);
                        mUpdateEventHandler.sendEmptyMessage(DOWN_UPDATE);
                        // Only end of stream posts DOWN_OVER; a cancel leaves through the loop
                        // condition and posts nothing, so the partial file is never installed.
                        if (numread <= 0) {
                            mUpdateEventHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!interceptFlag);
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } finally {
                            connection.disconnect();
                        }
                    }
                }
            } catch (IOException e) {
            }
        }
    };
    private Handler.Callback updateEventCallback = new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    downloadDia.dismiss();
                    installApk();
                    break;
                case VERSION_INFO:
                    // The path is fixed before the notice is shown so the download thread and
                    // installApk use the same file.
                    saveFileName = GeneralConstant.DOWN_PATH + info.getApkName();
                    showNoticeDialog();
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
     * Looper, and all dialogs and progress updates run on it.
     */
    private Handler mUpdateEventHandler = new Handler(updateEventCallback);

    /**
     * 检查自动更新主类
     */
    public UpdateManager(Context context) {
        // With a null context nothing is stored, and the version check and dialogs later need
        // mContext.
        if (context == null)
            return;
        mContext = context;
    }

    /**
     * 查询服务器是否有新版本
     */
    public void checkUpdateInfo() {
        new Thread(networkTask).start();
    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog() {
        // 构造对话框
        AlertDialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.notice_title)
                .setMessage(info.getDisplayMessage())
                .setCancelable(false)
                .setPositiveButton(R.string.notice_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 显示下载对话框
                        showDownloadDialog();
                    }
                })
                .setNegativeButton(R.string.notice_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();// 创建
        // A system alert window type lets the dialog appear without an activity window, which
        // needs the SYSTEM_ALERT_WINDOW permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // 显示对话框
        dialog.show();
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        // 给下载对话框增加进度条
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View v = factory.inflate(R.layout.progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.pb_update_progress);
        // 取消更新
        downloadDia = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.download_title)
                .setView(v)
                .setNegativeButton(R.string.download_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 设置取消状态
                        dialog.dismiss();
                        // The download loop sees this only after its current read and write, then
                        // exits without posting DOWN_OVER.
                        interceptFlag = true;
                    }
                }).create();

        downloadDia.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        downloadDia.show();
        // 下载文件
        interceptFlag = false;
        // interceptFlag is reset right before this start, so a cancel from an earlier dialog
        // cannot end the new download after its first chunk.
        new Thread(mdownApkRunnable).start();
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        File apkfile = new File(saveFileName);
        // If the file is missing, the method returns without telling the user.
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when mContext is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type routes this file URI to the system package installer.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    public void setQueryUrl(String url) {
        this.queryUrl = url;
    }
}
